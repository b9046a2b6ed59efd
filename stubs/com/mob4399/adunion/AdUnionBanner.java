/* Stand-in for the 4399 ad union SDK, which is not in this build: a placeholder ad, no network. */
package com.mob4399.adunion;

import android.app.Activity;
import android.graphics.Color;

import com.mob4399.adunion.listener.OnAuBannerAdListener;

public class AdUnionBanner {
    private final Activity activity;
    private final String posId;
    private final OnAuBannerAdListener listener;

    public AdUnionBanner(Activity activity, String posId, OnAuBannerAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.load(posId, () -> listener.onBannerFailed("empty position id"),
                () -> listener.onBannerLoaded(Placeholder.view(activity, Color.rgb(21, 101, 192),
                        v -> listener.onBannerClicked(), v -> listener.onBannerClosed())));
    }
}

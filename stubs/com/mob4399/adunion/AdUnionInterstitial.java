/* Stand-in for the 4399 ad union SDK, which is not in this build: a placeholder ad, no network. */
package com.mob4399.adunion;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

import com.mob4399.adunion.listener.OnAuInterstitialAdListener;

/** Loads on creation; show() shows the ad in a dialog once it has loaded. */
public class AdUnionInterstitial {
    private final Activity activity;
    private final OnAuInterstitialAdListener listener;
    private boolean loaded;

    public AdUnionInterstitial(Activity activity, String posId, OnAuInterstitialAdListener listener) {
        this.activity = activity;
        this.listener = listener;
        Placeholder.load(posId, () -> listener.onInterstitialLoadFailed("empty position id"), () -> {
            loaded = true;
            listener.onInterstitialLoaded();
        });
    }

    public void show() {
        Placeholder.post(() -> {
            if (!loaded) {
                return;
            }
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(Placeholder.view(activity, Color.rgb(46, 125, 50), v -> listener.onInterstitialClicked(), v -> {
                dialog.dismiss();
                listener.onInterstitialClosed();
            }));
            dialog.show();
        });
    }
}

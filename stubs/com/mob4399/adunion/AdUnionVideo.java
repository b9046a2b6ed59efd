/* Stand-in for the 4399 ad union SDK, which is not in this build: a placeholder ad, no network. */
package com.mob4399.adunion;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

import com.mob4399.adunion.listener.OnAuVideoAdListener;

/** Loads on creation; show() plays the placeholder at once to its end, full screen, until Close. */
public class AdUnionVideo {
    private final Activity activity;
    private final OnAuVideoAdListener listener;

    public AdUnionVideo(Activity activity, String posId, OnAuVideoAdListener listener) {
        this.activity = activity;
        this.listener = listener;
        Placeholder.load(posId, () -> listener.onVideoAdFailed("empty position id"), listener::onVideoAdLoaded);
    }

    public void show() {
        Placeholder.post(() -> {
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(Placeholder.view(activity, Color.rgb(183, 28, 28), v -> listener.onVideoAdClicked(), v -> {
                dialog.dismiss();
                listener.onVideoAdClosed();
            }));
            dialog.show();
            listener.onVideoAdShow();
            listener.onVideoAdComplete();
        });
    }
}

/* Stand-in for the 4399 ad union SDK, which is not in this build: a placeholder ad, no network. */
package com.mob4399.adunion;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mob4399.adunion.listener.AuNativeAdListener;
import com.mob4399.adunion.model.NativeAdSize;

/** Loads on creation and gives the view to show; onAdDestroy takes it down. */
public class AdUnionNative {
    private LinearLayout view;
    private boolean destroyed;

    public AdUnionNative(Activity activity, String posId, NativeAdSize size, AuNativeAdListener listener) {
        Placeholder.load(posId, () -> listener.onNativeAdError("empty position id"), () -> {
            if (destroyed) {
                return;
            }
            view = Placeholder.view(activity, Color.rgb(106, 27, 154), v -> listener.onNativeAdClicked(), v -> listener.onNativeAdClosed());
            view.setMinimumWidth(size.width);
            view.setMinimumHeight(size.height);
            listener.onNativeAdLoaded(view);
            listener.onNativeAdExposure();
        });
    }

    public void onAdDestroy() {
        destroyed = true;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

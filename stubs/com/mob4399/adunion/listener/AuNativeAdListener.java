/* Stand-in for the 4399 ad union SDK, which is not in this build: a placeholder ad, no network. */
package com.mob4399.adunion.listener;

import android.view.View;

public interface AuNativeAdListener {
    void onNativeAdLoaded(View view);

    void onNativeAdExposure();

    void onNativeAdError(String msg);

    void onNativeAdClosed();

    void onNativeAdClicked();
}

/* Stand-in for the 4399 ad union SDK, which is not in this build: a placeholder ad, no network. */
package com.mob4399.adunion.listener;

public interface OnAuVideoAdListener {
    void onVideoAdShow();

    void onVideoAdLoaded();

    void onVideoAdFailed(String msg);

    void onVideoAdComplete();

    void onVideoAdClosed();

    void onVideoAdClicked();
}

/*
 * UnityADAdapter gives empty defaults; the tests call ApplicationInitAd and then initAd before any
 * showAd.
 */
package com.sg.brironor.pay;

import java.util.Map;

/** An ad channel, as UnityAd drives it. */
public interface UnityAdInterface {
    void ApplicationInitAd(Object application);

    void initAd(Object activity);

    void showAd(int adType, Map<String, Object> params, UnityAdCallback callback);

    void dismissAd(int adType);

    void destroyAd();

    long getAdcurrentTimeMillis();
}

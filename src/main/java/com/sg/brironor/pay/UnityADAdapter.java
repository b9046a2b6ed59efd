/*
 * Implements UnityAdInterface with empty bodies and getters returning 0, false or null, so a
 * channel subclass overrides only what it supports. The static field is typed Object, so a reader
 * must cast it to reach a Unity's methods.
 */
package com.sg.brironor.pay;

import java.util.Map;

/** Do-nothing defaults for an ad channel; subclasses override what they offer. */
public class UnityADAdapter implements UnityAdInterface {
    /** The Unity that reads the online parameters; each Unity sets it to itself. */
    public static Object unity;

    @Override
    public void ApplicationInitAd(Object application) {
    }

    @Override
    public void initAd(Object activity) {
    }

    @Override
    public void showAd(int adType, Map<String, Object> params, UnityAdCallback callback) {
    }

    @Override
    public void dismissAd(int adType) {
    }

    @Override
    public void destroyAd() {
    }

    @Override
    public long getAdcurrentTimeMillis() {
        return 0;
    }

    /**
     * These four are outside UnityAdInterface, so they are reachable only through a
     * UnityADAdapter-typed reference.
     */
    public String getAdName() {
        return null;
    }

    public long getAdClickTimeMillis() {
        return 0;
    }

    public boolean isClickMore() {
        return false;
    }

    public int getAdShowTime() {
        return 0;
    }
}

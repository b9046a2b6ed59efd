/*
 * Loads the online parameters from the config.properties asset, answers lookups on them, reads the
 * SIM operator through TelephonyManager, and declines every payment. The Unity given to the
 * constructor supplies the Context for both the assets and the telephony service. init() must run
 * before getConfig gives anything but null, and it reports through the UnityInitCallback passed
 * alongside.
 */
package com.sg.brironor.pay;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * The online parameters and the default (carrier) payment behind Unity. The parameters come
 * from assets/config.properties, which stands in for the remote config server. The carrier
 * billing is not in this build: pay answers unpaid, and moreGame, onPause, onResume, resetPay
 * and prePay have nothing to forward to.
 */
public class SGPay {
    private final Unity unity;
    private final UnityInitCallback callback;
    private final Properties config = new Properties();

    public SGPay(Unity unity, UnityInitCallback callback) {
        this.unity = unity;
        this.callback = callback;
    }

    public void init() {
        // On a failed open or read, initFailed gets the exception's text, and the return keeps
        // initSuccess from also firing, so the callback hears exactly one of the two.
        try (Reader reader = new InputStreamReader(unity.context.getAssets().open("config.properties"), "UTF-8")) {
            config.load(reader);
        } catch (IOException e) {
            callback.initFailed(e.toString());
            return;
        }
        callback.initSuccess();
    }

    /** The online parameter's value, or null when it has none. */
    public String getConfig(String key) {
        return config.getProperty(key);
    }

    /** The SIM's operator code (MCC and MNC, as 46000), or -1 when no SIM is ready. */
    public int getSimId() {
        TelephonyManager manager = (TelephonyManager) unity.context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager.getSimOperator();
        // Any of the three cases gives -1, so an absent SIM, one not yet ready, and one with no
        // operator string all look the same to callers.
        if (manager.getSimState() != TelephonyManager.SIM_STATE_READY || operator == null || operator.isEmpty()) {
            return -1;
        }
        return Integer.parseInt(operator);
    }

    /**
     * Answers on the caller's thread before pay returns, passing the index back unchanged.
     */
    public void pay(int index, UnityPayCallback callback) {
        callback.payFail(index, "no carrier billing");
    }

    public void moreGame() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void resetPay() {
    }

    public void prePay(int id, int[] payItems) {
    }
}

/*
 * Each SGPay.init() run makes exactly one of these two calls.
 */
package com.sg.brironor.pay;

/** Reports whether SGPay.init() loaded the online parameters. */
public interface UnityInitCallback {
    void initSuccess();

    void initFailed(String reason);
}

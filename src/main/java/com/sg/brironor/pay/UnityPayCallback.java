/*
 * SGPay.pay answers with payFail and the index it was given.
 */
package com.sg.brironor.pay;

/** What a payment reports back to the game, for the pay item's index. */
public interface UnityPayCallback {
    void paySuccess(int index);

    void payFail(int index, String errorCode);

    void payCancel(int index);
}

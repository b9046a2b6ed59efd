/*
 * Calls records each of these as a plain string, such as "click".
 */
package com.sg.brironor.pay;

/** What an ad request reports back to the game. */
public interface UnityAdCallback {
    void failed(String reason);

    void completed();

    void close();

    void click();
}

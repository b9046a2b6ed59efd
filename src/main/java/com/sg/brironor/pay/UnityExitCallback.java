/*
 * Unity.defaultExit's dialog sends exit from its positive button and cancel from its negative one.
 */
package com.sg.brironor.pay;

/** The player's answer to the exit question. */
public interface UnityExitCallback {
    void exit();

    void cancel();
}

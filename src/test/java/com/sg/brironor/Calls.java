/*
 * Test double for all four callback interfaces. Every method turns its name and arguments into one
 * string, prints it and appends it. A test then asserts on the list's toString, such as "[payFail
 * 1 no carrier billing]", and clears the list between steps.
 */
package com.sg.brironor;

import com.sg.brironor.pay.UnityAdCallback;
import com.sg.brironor.pay.UnityExitCallback;
import com.sg.brironor.pay.UnityInitCallback;
import com.sg.brironor.pay.UnityPayCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records and prints every callback that comes back, from any thread. */
public class Calls implements UnityAdCallback, UnityPayCallback, UnityExitCallback, UnityInitCallback {
    /**
     * A CopyOnWriteArrayList lets the test thread read the list while callbacks run on the main
     * looper append to it.
     */
    public final List<String> list = new CopyOnWriteArrayList<>();

    private void add(String call) {
        System.out.println("callback: " + call);
        list.add(call);
    }

    /**
     * An ad's close records "close" and the exit's cancel records "cancel", so the strings still
     * tell the interfaces apart.
     */
    @Override public void failed(String reason) { add("failed " + reason); }
    @Override public void completed() { add("completed"); }
    @Override public void close() { add("close"); }
    @Override public void click() { add("click"); }
    @Override public void paySuccess(int index) { add("paySuccess " + index); }
    @Override public void payFail(int index, String errorCode) { add("payFail " + index + " " + errorCode); }
    @Override public void payCancel(int index) { add("payCancel " + index); }
    @Override public void exit() { add("exit"); }
    @Override public void cancel() { add("cancel"); }
    @Override public void initSuccess() { add("initSuccess"); }
    @Override public void initFailed(String reason) { add("initFailed " + reason); }
}

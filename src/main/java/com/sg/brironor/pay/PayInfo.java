/*
 * Immutable pay item that the Unity constructor builds for each accepted line of payinfo.txt.
 */
package com.sg.brironor.pay;

/** A pay item: its name and its price in fen. */
public class PayInfo {
    public final String name;
    public final int price;

    public PayInfo(String name, int price) {
        this.name = name;
        this.price = price;
    }
}

/*
 * Plain mutable statics that stay null until assigned; UnityAdTest checks the five position ids
 * after initAd and leaves APP_ID and MAIN_ACTIVITY unchecked.
 */
package com.sg.brironor.statistics;

/** The ad position ids that m4399ad reads from BuildConfig at init. */
public class Constants {
    public static String APP_ID;
    public static String MAIN_ACTIVITY;
    public static String SPLASH_POS_ID;
    public static String INTERSTITIAL_POS_ID;
    public static String BANNER_POS_ID;
    public static String RWDVd_POS_ID;
    public static String NATIVE_POS_ID;
}

/*
 * Holds the app ID and the splash, banner, rewarded and interstitial slot IDs that AdManager
 * passes to the ad SDK constructors.
 */
package com.mt.fancyblock.mi.util;

public class MyConstants {

    //xiaomi
    public static final String XM_APPID = "YOUR_XM_APPID";
    public static final String XM_SPLASHAD_ID = "YOUR_XM_SPLASHAD_ID";
    public static final String XM_BANNERAD_ID = "YOUR_XM_BANNERAD_ID";
    public static final String XM_REWARDAD_ID = "YOUR_XM_REWARDAD_ID";
    public static final String XM_SCREENAD_ID = "YOUR_XM_SCREENAD_ID";
}

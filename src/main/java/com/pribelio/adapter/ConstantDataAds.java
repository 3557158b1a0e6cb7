package com.pribelio.adapter;

/**
 * Ad unit and placement ids read by the screens. The values are placeholders: the ad stand-in
 * ignores them and never fills.
 */
public class ConstantDataAds {

    /**
     * The fields are public and not final, so any screen may replace an id at run time, and every
     * later read sees the new value.
     */
    public static String fb_inter_ID = "placeholder-fb-interstitial";
    public static String admobInterstitialId = "placeholder-admob-interstitial";
    public static String fbNativeId = "placeholder-fb-native";
    public static String FB_NATIVE_BANNER_ID = "placeholder-fb-native-banner";
    public static String admobNativeId = "placeholder-admob-native";
    public static String facebookBannerId = "placeholder-fb-banner";
    public static String admobBannerId = "placeholder-admob-banner";
}

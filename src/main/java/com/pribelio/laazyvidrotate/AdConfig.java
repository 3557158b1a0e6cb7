/*
 * Keeps an ads counter in the app's private SharedPreferences file named after the package,
 * reading 1 when nothing is stored yet.
 */
package com.pribelio.laazyvidrotate;

import android.content.Context;
import android.content.SharedPreferences;

public class AdConfig {

    public static int adInterval = 2;
    private static String adsCountKey = "adscount";

    public static int getAdsCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getInt(adsCountKey, 1);
    }

    public static void setAdsCount(Context context, int count) {
        // commit writes before returning; its success flag is ignored.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(adsCountKey, count).commit();
    }
}

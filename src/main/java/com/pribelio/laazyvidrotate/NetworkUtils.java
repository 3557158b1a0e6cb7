/*
 * Opens the home footer's outside links through view intents. view() tries the primary address
 * first and falls back to the web address only if no app can handle it. Store links try the market
 * scheme first. The share action builds a text message holding the store web page and shows a
 * chooser.
 */
package com.pribelio.laazyvidrotate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Links of the home screen's footer: privacy policy, store page, developer page and sharing the
 * app. Store links open the store app, or the store's web page when no store app is installed.
 */
public class NetworkUtils {

    private static final String STORE_WEB = "https://play.google.com/store/apps/";

    public static void openPrivacyPolicy(Context context) {
        view(context, context.getString(R.string.privacy_policy_url), null);
    }

    public static void rateApp(Context context) {
        String query = "details?id=" + context.getPackageName();
        view(context, "market://" + query, STORE_WEB + query);
    }

    public static void moreApps(Context context) {
        String developer = context.getString(R.string.developer_id);
        view(context, "market://search?q=pub:" + developer, STORE_WEB + "developer?id=" + developer);
    }

    public static void shareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, STORE_WEB + "details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(share, context.getString(R.string.app_name)));
    }

    private static void view(Context context, String address, String fallback) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
        } catch (ActivityNotFoundException e) {
            if (fallback != null) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallback)));
            }
        }
    }
}

/*
 * Builds a Typeface from the font asset mriam.ttf, read through the given activity's assets.
 */
package com.pribelio.laazyvidrotate;

import android.app.Activity;
import android.graphics.Typeface;

public class FontUtils {
    public static Typeface loadTypeface(Activity activity) {
        return Typeface.createFromAsset(activity.getAssets(), "mriam.ttf");
    }
}

// Stand-in for the Audience Network SDK's AdSize (not served; ads never fill here).
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}

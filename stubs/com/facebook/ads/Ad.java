// Stand-in for the Audience Network SDK's Ad (not served; ads never fill here): what every ad
// hands its listener.
package com.facebook.ads;

public interface Ad {

    /**
     * The real Ad also declares destroy.
     */
    void loadAd();
}

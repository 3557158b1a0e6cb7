// Stand-in for the Audience Network SDK's AdChoicesView (not served): an empty view, as no ad
// ever fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
    }
}

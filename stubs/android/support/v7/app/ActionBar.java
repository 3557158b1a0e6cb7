// Stand-in for appcompat-v7's ActionBar (not served): the action bar an AppCompatActivity builds
// over its Toolbar.
package android.support.v7.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBar {

    private final Activity activity;
    private final Toolbar toolbar;

    ActionBar(Activity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    public void setBackgroundDrawable(Drawable background) {
        toolbar.setBackground(background);
    }

    // The up arrow navigates to the parent activity declared in the manifest, if any.
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        // This stub sets no up icon, unlike appcompat, which shows the arrow.
        toolbar.setNavigationOnClickListener(!showHomeAsUp ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onNavigateUp();
            }
        });
    }
}

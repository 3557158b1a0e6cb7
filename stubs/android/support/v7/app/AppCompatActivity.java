// Stand-in for appcompat-v7's AppCompatActivity (not served): a support-v4 FragmentActivity that
// can use a Toolbar from its layout as its action bar, showing the activity's title.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    private Toolbar toolbar;
    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        this.toolbar = toolbar;
        if (toolbar == null) {
            supportActionBar = null;
            return;
        }
        toolbar.setTitle(getTitle());
        supportActionBar = new ActionBar(this, toolbar);
    }

    /**
     * Returns null until a Toolbar is set, unlike appcompat under an action-bar theme.
     */
    public ActionBar getSupportActionBar() {
        return supportActionBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }
}

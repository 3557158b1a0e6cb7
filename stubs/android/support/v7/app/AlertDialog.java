// Stand-in for appcompat-v7's AlertDialog (not served): the framework AlertDialog with a Builder
// that takes a theme and a custom view.
package android.support.v7.app;

import android.content.Context;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private final Context context;
        private final int themeResId;
        private View view;

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * Title, message and buttons cannot be set through this stub's Builder, unlike
         * appcompat's.
         */
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context, themeResId);
            if (view != null) {
                dialog.setView(view);
            }
            return dialog;
        }
    }
}

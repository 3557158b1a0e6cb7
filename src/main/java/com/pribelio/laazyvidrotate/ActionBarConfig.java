/*
 * Styles the home screen's window and app bar once. apply(Context) stores the screen in a static
 * field, and the next Builder.build() copies the title, status bar colour, bar background and back
 * arrow onto it, then clears the field. The calls must come in that order: apply first, then
 * build. A build with no stored screen, or one after a non-Activity context, only returns the
 * settings. handleBackPressed closes whatever activity it is given.
 */
package com.pribelio.laazyvidrotate;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Bar settings of the home screen. apply(Context) names the screen; build() gives it the title,
 * the status bar and toolbar colours and the back arrow, and returns the settings that
 * handleBackPressed uses.
 */
public class ActionBarConfig {

    /**
     * Shared by every builder; it holds the Activity from apply() until the next build() takes it.
     */
    private static Activity screen;

    private final String title;
    private final int statusColor;
    private final int toolbarColor;
    private final int textColor;
    private final boolean showBack;
    private final int style;

    private ActionBarConfig(Builder builder) {
        title = builder.title;
        statusColor = builder.statusColor;
        toolbarColor = builder.toolbarColor;
        textColor = builder.textColor;
        showBack = builder.showBack;
        style = builder.style;
    }

    public static void apply(Context context) {
        // Any context that is not an Activity clears the field, so a later build() styles nothing.
        screen = context instanceof Activity ? (Activity) context : null;
    }

    private void applyTo(Activity activity) {
        activity.setTitle(title);
        // Colours never set on the builder stay 0, which gives a fully transparent status bar and
        // bar background.
        activity.getWindow().setStatusBarColor(statusColor);
        if (activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            // Without an app bar (none in the theme, or a plain Activity), only the title and
            // status bar change.
            if (bar != null) {
                bar.setBackgroundDrawable(new ColorDrawable(toolbarColor));
                bar.setDisplayHomeAsUpEnabled(showBack);
            }
        }
    }

    /**
     * Back on the home screen leaves the app: the home screen is the only one left in the task.
     */
    public void handleBackPressed(Activity activity) {
        activity.finish();
    }

    public static class Builder {
        private String title;
        private int statusColor;
        private int toolbarColor;
        private int textColor;
        private boolean showBack;
        private int style;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setStatusColor(int statusColor) {
            this.statusColor = statusColor;
            return this;
        }

        public Builder setToolbarColor(int toolbarColor) {
            this.toolbarColor = toolbarColor;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setShowBack(boolean showBack) {
            this.showBack = showBack;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public ActionBarConfig build() {
            ActionBarConfig config = new ActionBarConfig(this);
            if (screen != null) {
                config.applyTo(screen);
                // Cleared so that a second build() does not restyle the same screen.
                screen = null;
            }
            return config;
        }
    }
}

/*
 * Builds and shows an AlertDialog with its own layout. The setters store a title, message, buttons
 * and cancel behaviour in fields. The first show() creates a DialogViews, whose constructor
 * creates and shows the dialog, inflates R.layout.layout_materialdialog into its window and
 * applies the stored values. After that first show, setTitle, setMessage and setCancelable also
 * push their value straight into the live views, while the button and dismiss-listener setters
 * only affect a dialog not yet built. Later show() calls reshow the same dialog, and dismiss()
 * needs show() to have run first because the dialog exists only from then on.
 */
package com.pribelio.laazyvidrotate;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class DialogBuilder {
    private boolean cancelable;
    /**
     * -1 means no background resource; DialogViews calls setBackgroundResource only when this
     * differs from -1.
     */
    private int backgroundResId = -1;
    private Drawable background;
    /**
     * 0 means no title resource; the title view is hidden when this is 0 and title is null.
     */
    private int titleResId;
    private CharSequence title;
    private int messageResId;
    private CharSequence message;
    View.OnClickListener positiveListener, negativeListener;
    private AlertDialog dialog;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Chooses between building the views (false) and reshowing the existing dialog (true) in
     * show().
     */
    private boolean shown = false;
    private DialogViews views;
    private int contentLayoutId;
    private View contentView;
    /**
     * -1 marks the negative button as unset; any other value is used as its text resource and
     * makes it visible.
     */
    private int negativeTextResId = -1;
    private String negativeText;
    /**
     * -1 marks the positive button as unset, in the same way as negativeTextResId.
     */
    private int positiveTextResId = -1;
    private String positiveText;
    private Button positiveButton, negativeButton;
    private Context context;
    private View customView;

    public DialogBuilder(Context context) {

        this.context = context;

    }

    /**
     * The first call builds the views, and the dialog is shown inside the DialogViews constructor;
     * every later call reshows that same AlertDialog instead of building a new one.
     */
    public void show() {
        if (shown) {
            dialog.show();
        } else {
            views = new DialogViews();
        }

        shown = true;
    }

    /**
     * Requires an earlier show(), since the dialog field is only assigned while the views are
     * built.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    @SuppressLint("NewApi")
    private static boolean isLollipopOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Stores the resource for the build; once the views exist it also updates the visible title,
     * so the title can change while the dialog is showing.
     */
    public DialogBuilder setTitle(int title) {
        this.titleResId = title;

        if (views != null) {
            views.setTitleRes(title);
        }

        return this;
    }

    public DialogBuilder setMessage(int message) {
        this.messageResId = message;

        if (views != null) {
            views.setMessageRes(message);
        }

        return this;

    }

    /**
     * Only stored for the build in DialogViews; calling it after the first show() leaves the
     * visible button as it was.
     */
    public DialogBuilder setPositiveButton(int textResId,
                                           View.OnClickListener listener) {
        positiveTextResId = textResId;
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int textResId,
                                           View.OnClickListener listener) {
        negativeTextResId = textResId;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Controls only cancel on touch outside, through setCanceledOnTouchOutside; cancelling with
     * the back key keeps the AlertDialog's own setting.
     */
    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;

        if (views != null)
            views.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setOnDismissListener(
            DialogInterface.OnDismissListener mOnDismissListener) {
        this.dismissListener = mOnDismissListener;
        return this;
    }


    @SuppressLint("NewApi")
    private boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Sets the list's height to the sum of its rows, for lists placed where they cannot size
     * themselves. Each row is built by the adapter and measured at its natural size. With a null
     * adapter the layout params are left untouched.
     */
    public static void fixListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        if (adapter == null) {
            return;
        }

        for (int index = 0, len = adapter.getCount(); index < len; index++) {
            View listViewItem = adapter.getView(index, null, listView);
            // UNSPECIFIED in both directions gives each item's natural size.
            listViewItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listViewItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 50 px with a 2 px divider give
        // 150 + 2 * 2 = 154 px. An empty adapter gives max(0, -1) = 0 dividers, so the height is
        // 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Holds the views of the built dialog. Its constructor is the only place the AlertDialog is
     * created, and it must run before the setters below, because they read the view fields it
     * fills.
     */
    class DialogViews {
        private Window window;
        private LinearLayout buttonLayout;
        private TextView titleView;
        private TextView messageView;
        private ViewGroup contentRoot;

        @SuppressLint("NewApi")
        private DialogViews() {


            // The dialog is shown before its window content is replaced, so getWindow() is usable
            // below and setContentView swaps out the AlertDialog's default content for the
            // inflated layout.
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            // Clearing these flags lets views in the custom layout take focus and receive the soft
            // keyboard.
            dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
            window = dialog.getWindow();
            View inflatedView = LayoutInflater.from(context).inflate(R.layout.layout_materialdialog, null);
            inflatedView.setFocusable(true);
            inflatedView.setFocusableInTouchMode(true);
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            window.setContentView(inflatedView);
            titleView = (TextView) window.findViewById(R.id.title);
            messageView = (TextView) window.findViewById(R.id.message);
            buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);

            positiveButton = (Button) buttonLayout.findViewById(R.id.btn_p);

            negativeButton = (Button) buttonLayout.findViewById(R.id.btn_n);

            contentRoot = (ViewGroup) window.findViewById(R.id.message_content_root);

            // A custom view replaces whatever the contentView container holds in the inflated
            // layout.
            if (customView != null) {
                LinearLayout contentView = (LinearLayout) window.findViewById(R.id.contentView);
                contentView.removeAllViews();
                contentView.addView(customView);
            }

            // The resource is applied first and the text second, so a non-null title text wins
            // when both are set.
            if (titleResId != 0) {
                setTitleRes(titleResId);
            }

            if (title != null) {
                setTitleText(title);
            }

            // The title view is hidden only when neither a title resource nor a title text was
            // given.
            if (title == null && titleResId == 0) {
                titleView.setVisibility(View.GONE);
            }

            if (messageResId != 0) {
                setMessageRes(messageResId);
            }

            if (message != null) {
                setMessageText(message);
            }

            // Button text is applied from the resource first and then from the string below, so a
            // non-empty string wins when both are set. On Lollipop and up, the button background
            // is set to the transparent colour.
            if (positiveTextResId != -1) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveTextResId);
                positiveButton.setOnClickListener(positiveListener);
                if (isLollipopOrHigher()) {
                    positiveButton.setBackgroundResource(R.color.transparent);
                }
            }

            if (negativeTextResId != -1) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeTextResId);
                negativeButton.setOnClickListener(negativeListener);
                if (isLollipopOrHigher()) {
                    negativeButton.setBackgroundResource(R.color.transparent);
                }
            }

            if (!isNullOrEmpty(positiveText)) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(positiveListener);
                if (isLollipopOrHigher()) {
                    positiveButton.setBackgroundResource(R.color.transparent);
                }
            }

            if (!isNullOrEmpty(negativeText)) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(negativeListener);
                if (isLollipopOrHigher()) {
                    negativeButton.setBackgroundResource(R.color.transparent);
                }
            }

            // A button is hidden only when it has neither a string nor a resource.
            if (isNullOrEmpty(positiveText) && positiveTextResId == -1) {
                positiveButton.setVisibility(View.GONE);

            }

            if (isNullOrEmpty(negativeText) && negativeTextResId == -1) {
                negativeButton.setVisibility(View.GONE);
            }

            // The resource background is applied before the Drawable, so a Drawable overrides it
            // when both are set.
            if (backgroundResId != -1) {
                LinearLayout backgroundLayout =
                        (LinearLayout) window.findViewById(R.id.material_background);
                backgroundLayout.setBackgroundResource(backgroundResId);
            }

            if (background != null) {
                LinearLayout backgroundLayout = (LinearLayout) window.findViewById(R.id.material_background);
                backgroundLayout.setBackground(background);
            }


            // A ready view takes precedence over a layout id; the layout is inflated only when
            // contentView is null.
            if (contentView != null) {
                setContentView(contentView);
            } else if (contentLayoutId != 0) {
                setContentLayout(contentLayoutId);
            }

            // Applies the stored cancel flag and dismiss listener to the new dialog, because the
            // setters only store them until the views exist.
            dialog.setCanceledOnTouchOutside(cancelable);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }


        }

        public void setTitleRes(int resId) {
            titleView.setText(resId);
        }

        public void setTitleText(CharSequence text) {
            titleView.setText(text);
        }


        public void setMessageRes(int resId) {
            if (messageView != null) {
                messageView.setText(resId);
            }
        }


        public void setMessageText(CharSequence text) {
            if (messageView != null) {
                messageView.setText(text);
            }
        }


        /**
         * Puts the view into message_content_view at full size. A ListView first gets its height
         * fixed to its rows, so it is not cut short inside the dialog.
         */
        public void setContentView(View view) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (view instanceof ListView) {
                fixListViewHeight((ListView) view);
            }
            LinearLayout contentView = (LinearLayout) window.findViewById(R.id.message_content_view);
            if (contentView != null) {
                contentView.removeAllViews();
                contentView.addView(view);
            }
            // After the replacement the container holds only the new view. The loop therefore
            // focuses that view only when it is itself an AutoCompleteTextView. If the container
            // is missing, the view is not attached and the loop does not run.
            int contentviewChildcount = contentView != null ? contentView.getChildCount() : 0;
            for (int i = 0; i < contentviewChildcount; i++) {
                if (contentView.getChildAt(i) instanceof AutoCompleteTextView) {
                    AutoCompleteTextView autoview = (AutoCompleteTextView) contentView.getChildAt(i);
                    autoview.setFocusable(true);
                    autoview.requestFocus();
                    autoview.setFocusableInTouchMode(true);
                }
            }

        }


        /**
         * Empties the message content root and inflates the layout straight into it, attaching the
         * result as its child.
         */
        public void setContentLayout(int layoutResId) {
            contentRoot.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(contentRoot.getContext());
            inflater.inflate(layoutResId, contentRoot);
        }


        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public void setCancelable(boolean cancelable) {
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }


}

// Stand-in for the SweetAlert dialog library (not served): a dialog with an icon for its alert
// type (a spinning progress bar for PROGRESS_TYPE), a title, a content text and confirm/cancel
// buttons. Its views are built in code; every setter also updates a dialog already showing.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Unlike the library, the dialog uses no layout resources and no opening or closing animations,
 * and it draws its icons as text glyphs.
 */
public class SweetAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView iconView;
    private final ProgressBar progressBar;
    private final TextView titleView;
    private final TextView contentView;
    private final LinearLayout buttonRow;
    private final Button cancelButton;
    private final Button confirmButton;
    private boolean showCancel;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(dp(260));
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(dp(6));
        root.setBackground(card);

        iconView = new TextView(context);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        iconView.setTypeface(Typeface.DEFAULT_BOLD);
        iconView.setGravity(Gravity.CENTER);
        root.addView(iconView, wrap());
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        root.addView(progressBar, wrap());

        titleView = new TextView(context);
        titleView.setTextColor(Color.rgb(0x57, 0x57, 0x57));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, pad / 2, 0, 0);
        root.addView(titleView, wrap());
        contentView = new TextView(context);
        contentView.setTextColor(Color.rgb(0x79, 0x79, 0x79));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, pad / 2, 0, 0);
        contentView.setVisibility(View.GONE);
        root.addView(contentView, wrap());

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER);
        buttonRow.setPadding(0, pad, 0, 0);
        cancelButton = button(context, "Cancel", Color.rgb(0xD0, 0xD0, 0xD0), Color.rgb(0x33, 0x33, 0x33));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(SweetAlertDialog.this);
                } else {
                    cancel();
                }
            }
        });
        confirmButton = button(context, "OK", Color.rgb(0x3F, 0x7F, 0xD0), Color.WHITE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        buttonRow.addView(cancelButton);
        buttonRow.addView(confirmButton);
        root.addView(buttonRow, wrap());

        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        changeAlertType(alertType);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private Button button(Context context, String text, int background, int textColor) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(textColor);
        button.setAllCaps(false);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(background);
        shape.setCornerRadius(dp(4));
        button.setBackground(shape);
        button.setPadding(dp(20), 0, dp(20), 0);
        LinearLayout.LayoutParams params = wrap();
        params.setMargins(dp(6), 0, dp(6), 0);
        button.setLayoutParams(params);
        return button;
    }

    // Progress shows the spinner and no buttons; every other type shows its mark and the buttons.
    public void changeAlertType(int alertType) {
        boolean progress = alertType == PROGRESS_TYPE;
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        buttonRow.setVisibility(progress ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        iconView.setVisibility(View.VISIBLE);
        // CUSTOM_IMAGE_TYPE shows no image here, unlike the library, because this stub has no way
        // to set a custom image.
        if (alertType == SUCCESS_TYPE) {
            iconView.setText("\u2713");
            iconView.setTextColor(Color.rgb(0x4C, 0xAF, 0x50));
        } else if (alertType == ERROR_TYPE) {
            iconView.setText("\u2715");
            iconView.setTextColor(Color.rgb(0xF2, 0x74, 0x74));
        } else if (alertType == WARNING_TYPE) {
            iconView.setText("!");
            iconView.setTextColor(Color.rgb(0xF8, 0xBB, 0x86));
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentView.setText(text);
        contentView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public void dismissWithAnimation() {
        // Dismisses at once, unlike the library, which plays its closing animation first and
        // dismisses when that animation ends.
        dismiss();
    }
}

// Stand-in for the QuadFlask colour picker's ColorPickerDialogBuilder (not served): builds a
// dialog with a grid of colour swatches (density hues in a few shades, plus a row of greys) and a
// preview of the chosen colour; tapping a swatch picks it, the positive button confirms it.
package com.pribelio.laazyvidrotate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;

/**
 * Unlike the library's builder, which draws a colour wheel, this one shows a fixed grid of
 * swatches. An initial colour that matches no swatch is therefore shown in the preview but ringed
 * on no swatch.
 */
public class ColorPickerBuilder {

    // saturation/value of each shade row
    private static final float[][] SHADES = {{0.35f, 1f}, {0.7f, 1f}, {1f, 1f}, {1f, 0.7f}, {1f, 0.4f}};

    private final Context context;
    private String title;
    private int selectedColor = Color.WHITE;
    private int density = 10;
    private ColorPickListener pickListener;
    private String positiveText;
    private ColorConfirmListener confirmListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private View preview;
    private LinearLayout swatches;

    private ColorPickerBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerBuilder create(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerBuilder setInitialColor(int color) {
        selectedColor = color;
        return this;
    }

    // The swatch grid is the one look for every wheel type.
    public ColorPickerBuilder setWheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        // The argument is ignored, whereas the library's wheel type changes how its wheel is
        // drawn.
        return this;
    }

    // Number of hues (columns) in the grid.
    public ColorPickerBuilder setDensity(int density) {
        this.density = Math.max(2, density);
        return this;
    }

    public ColorPickerBuilder setColorPickListener(ColorPickListener listener) {
        pickListener = listener;
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, ColorConfirmListener listener) {
        positiveText = text;
        confirmListener = listener;
        return this;
    }

    public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding((int) (16 * dp), (int) (8 * dp), (int) (16 * dp), 0);
        preview = new View(context);
        content.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (36 * dp)));
        swatches = new LinearLayout(context);
        swatches.setOrientation(LinearLayout.VERTICAL);
        swatches.setPadding(0, (int) (8 * dp), 0, 0);
        content.addView(swatches);
        for (float[] shade : SHADES) {
            LinearLayout row = newRow(dp);
            for (int i = 0; i < density; i++) {
                addSwatch(row, Color.HSVToColor(new float[]{360f * i / density, shade[0], shade[1]}), dp);
            }
        }
        LinearLayout greys = newRow(dp);
        for (int i = 0; i < density; i++) {
            int level = 255 - 255 * i / (density - 1);
            addSwatch(greys, Color.rgb(level, level, level), dp);
        }
        showSelection();

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(content);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (confirmListener != null) {
                        // The all-colours array here always holds just the one confirmed colour.
                        confirmListener.onConfirm(dialog, selectedColor, new Integer[]{selectedColor});
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    private LinearLayout newRow(float dp) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        swatches.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (30 * dp)));
        return row;
    }

    private void addSwatch(LinearLayout row, final int color, float dp) {
        View swatch = new View(context);
        swatch.setTag(color);
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = color;
                showSelection();
                if (pickListener != null) {
                    pickListener.onColorPicked(color);
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        params.setMargins((int) (2 * dp), (int) (2 * dp), (int) (2 * dp), (int) (2 * dp));
        row.addView(swatch, params);
    }

    // Paints the preview in the chosen colour and rings the matching swatch.
    private void showSelection() {
        float dp = context.getResources().getDisplayMetrics().density;
        preview.setBackground(shape(selectedColor, false, dp));
        for (int r = 0; r < swatches.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) swatches.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View swatch = row.getChildAt(c);
                swatch.setBackground(shape((Integer) swatch.getTag(), (Integer) swatch.getTag() == selectedColor, dp));
            }
        }
    }

    private static GradientDrawable shape(int color, boolean ringed, float dp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(4 * dp);
        boolean dark = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 128000;
        drawable.setStroke((int) ((ringed ? 3 : 1) * dp), !ringed ? Color.GRAY : dark ? Color.WHITE : Color.BLACK);
        return drawable;
    }
}

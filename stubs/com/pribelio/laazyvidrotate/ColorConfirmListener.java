// Stand-in for the colour picker library's ColorPickerClickListener (not served): told of the
// chosen colour when the user confirms a ColorPickerBuilder dialog.
package com.pribelio.laazyvidrotate;

import android.content.DialogInterface;

public interface ColorConfirmListener {

    void onConfirm(DialogInterface dialog, int selectedColor, Integer[] allColors);
}

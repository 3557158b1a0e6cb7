// Stand-in for the colour picker library's OnColorSelectedListener (not served): told of each
// colour the user taps in a ColorPickerBuilder dialog.
package com.pribelio.laazyvidrotate;

public interface ColorPickListener {

    void onColorPicked(int selectedColor);
}

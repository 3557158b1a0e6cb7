// Stand-in for the QuadFlask colour picker's ColorPickerView (not served): only its wheel-type
// names are used (by ColorPickerBuilder's callers).
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        /**
         * Only FLOWER; the library's enum also has CIRCLE.
         */
        FLOWER
    }
}

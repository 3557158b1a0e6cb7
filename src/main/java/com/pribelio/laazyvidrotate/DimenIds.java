/*
 * Holds integer resource identifiers for dimension values under the nested Dimen class, so other
 * code can name each dimension by a constant instead of a raw number. The values are fixed when
 * the class loads and never change.
 */
package com.pribelio.laazyvidrotate;

public final class DimenIds {

    /**
     * Every field is static and final. All but two are set inline as constant expressions, so a
     * compiler copies their values straight into any class that reads them.
     */
    public static final class Dimen {
        /**
         * This field and the next are blank finals, so they are not constant expressions. Readers
         * fetch them at run time, which first runs Dimen's static initializer.
         */
        public static final int browser_actions_context_menu_max_width;
        public static final int browser_actions_context_menu_min_padding;
        public static final int compat_button_inset_horizontal_material = 2131100426;
        public static final int compat_button_inset_vertical_material = 2131100427;
        public static final int compat_button_padding_horizontal_material = 2131100428;
        public static final int compat_button_padding_vertical_material = 2131100429;
        public static final int compat_control_corner_material = 2131100430;
        public static final int compat_notification_large_icon_max_height = 2131100431;
        public static final int compat_notification_large_icon_max_width = 2131100432;
        public static final int notification_action_icon_size = 2131100594;
        public static final int notification_action_text_size = 2131100595;
        public static final int notification_big_circle_margin = 2131100596;
        public static final int notification_content_margin_start = 2131100597;
        public static final int notification_large_icon_height = 2131100598;
        public static final int notification_large_icon_width = 2131100599;
        public static final int notification_main_column_padding_top = 2131100600;
        public static final int notification_media_narrow_margin = 2131100601;
        public static final int notification_right_icon_size = 2131100602;
        public static final int notification_right_side_padding_top = 2131100603;
        public static final int notification_small_icon_background_padding = 2131100604;
        public static final int notification_small_icon_size_as_large = 2131100605;
        public static final int notification_subtext_size = 2131100606;
        public static final int notification_top_pad = 2131100607;
        public static final int notification_top_pad_large_text = 2131100608;

        static {
            // Each blank final must be assigned exactly once in this block, or the class does not
            // compile.
            browser_actions_context_menu_max_width = 2131100417;
            browser_actions_context_menu_min_padding = 2131100418;
        }
    }
}

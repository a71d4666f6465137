/*
 * Holds a fixed table of named int constants inside one nested holder class, so other code can
 * refer to them by name instead of by raw number. Nothing is computed at run time: each value is a
 * literal, and the holder class cannot be instantiated. The names are listed alphabetically, and
 * the values rise in that same order, with jumps between some groups.
 */
package com.zaldaza.cloudclass;

/**
 * Final and holding only the nested class, so it acts as a namespace that cannot be subclassed;
 * unlike LayoutIds, it keeps Java's implicit public constructor.
 */
public final class AppResources2 {
    /**
     * Every field is a static final int set from a literal, which makes it a compile-time
     * constant: the Java compiler copies the value into each class that reads it, so changing a
     * number here has no effect on those callers until they are recompiled too.
     */
    public static final class LayoutIds {
        /**
         * The 26 abc_ entries take consecutive values with no gaps, from 2131427328 through
         * 2131427353, each one greater than the one before.
         */
        public static final int abc_action_bar_title_item = 2131427328;
        public static final int abc_action_bar_up_container = 2131427329;
        public static final int abc_action_menu_item_layout = 2131427330;
        public static final int abc_action_menu_layout = 2131427331;
        public static final int abc_action_mode_bar = 2131427332;
        public static final int abc_action_mode_close_item_material = 2131427333;
        public static final int abc_activity_chooser_view = 2131427334;
        public static final int abc_activity_chooser_view_list_item = 2131427335;
        public static final int abc_alert_dialog_button_bar_material = 2131427336;
        public static final int abc_alert_dialog_material = 2131427337;
        public static final int abc_alert_dialog_title_material = 2131427338;
        public static final int abc_dialog_title_material = 2131427339;
        public static final int abc_expanded_menu_layout = 2131427340;
        public static final int abc_list_menu_item_checkbox = 2131427341;
        public static final int abc_list_menu_item_icon = 2131427342;
        public static final int abc_list_menu_item_layout = 2131427343;
        public static final int abc_list_menu_item_radio = 2131427344;
        public static final int abc_popup_menu_header_item_layout = 2131427345;
        public static final int abc_popup_menu_item_layout = 2131427346;
        public static final int abc_screen_content_include = 2131427347;
        public static final int abc_screen_simple = 2131427348;
        public static final int abc_screen_simple_overlay_action_mode = 2131427349;
        public static final int abc_screen_toolbar = 2131427350;
        public static final int abc_search_dropdown_item_icons_2line = 2131427351;
        public static final int abc_search_view = 2131427352;
        public static final int abc_select_dialog_material = 2131427353;
        /**
         * The md_ run starts 236 above the last abc_ value (2131427589 - 2131427353) and continues
         * without a break into the notification_ entries: the 40 constants from here through
         * notification_template_part_time hold consecutive values ending at 2131427628.
         */
        public static final int md_dialog_basic = 2131427589;
        public static final int md_dialog_basic_check = 2131427590;
        public static final int md_dialog_colorchooser = 2131427591;
        public static final int md_dialog_custom = 2131427592;
        public static final int md_dialog_input = 2131427593;
        public static final int md_dialog_input_check = 2131427594;
        public static final int md_dialog_list = 2131427595;
        public static final int md_dialog_list_check = 2131427596;
        public static final int md_dialog_progress = 2131427597;
        public static final int md_dialog_progress_indeterminate = 2131427598;
        public static final int md_dialog_progress_indeterminate_horizontal = 2131427599;
        public static final int md_listitem = 2131427600;
        public static final int md_listitem_multichoice = 2131427601;
        public static final int md_listitem_singlechoice = 2131427602;
        public static final int md_preference_custom = 2131427603;
        public static final int md_simplelist_item = 2131427604;
        public static final int md_stub_actionbuttons = 2131427605;
        public static final int md_stub_colorchooser_custom = 2131427606;
        public static final int md_stub_colorchooser_grid = 2131427607;
        public static final int md_stub_inputpref = 2131427608;
        public static final int md_stub_progress = 2131427609;
        public static final int md_stub_progress_indeterminate = 2131427610;
        public static final int md_stub_progress_indeterminate_horizontal = 2131427611;
        public static final int md_stub_titleframe = 2131427612;
        public static final int md_stub_titleframe_lesspadding = 2131427613;
        public static final int notification_action = 2131427614;
        public static final int notification_action_tombstone = 2131427615;
        public static final int notification_media_action = 2131427616;
        public static final int notification_media_cancel_action = 2131427617;
        public static final int notification_template_big_media = 2131427618;
        public static final int notification_template_big_media_custom = 2131427619;
        public static final int notification_template_big_media_narrow = 2131427620;
        public static final int notification_template_big_media_narrow_custom = 2131427621;
        public static final int notification_template_custom_big = 2131427622;
        public static final int notification_template_icon_group = 2131427623;
        public static final int notification_template_lines_media = 2131427624;
        public static final int notification_template_media = 2131427625;
        public static final int notification_template_media_custom = 2131427626;
        public static final int notification_template_part_chronometer = 2131427627;
        public static final int notification_template_part_time = 2131427628;
        /**
         * After the notification_ run, 57 values are skipped (2131427629 to 2131427685), and the
         * three select_dialog_ entries then take 2131427686, 2131427687 and 2131427688.
         */
        public static final int select_dialog_item_material = 2131427686;
        public static final int select_dialog_multichoice_material = 2131427687;
        public static final int select_dialog_singlechoice_material = 2131427688;
        /**
         * Two more values are skipped before this last entry; across the whole table every value
         * is distinct, so no two names share a number.
         */
        public static final int support_simple_spinner_dropdown_item = 2131427691;

        /**
         * The private constructor keeps LayoutIds from being instantiated, so its fields are read
         * only through the class.
         */
        private LayoutIds() {
        }
    }
}

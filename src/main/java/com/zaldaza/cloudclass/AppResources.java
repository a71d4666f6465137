/*
 * Gathers resource ids from com.zaldaza.lss.teacher.R into nested holder classes grouped by
 * resource kind, so code reaches them as, for example, AppResources.Id.back. Each member just
 * copies one R field; there is no logic or state beyond that, and none of the classes can be
 * instantiated from outside. A resource renamed or removed in the XML breaks compilation here, and
 * a caller needing a new resource needs a same-named field in the nested class it reads. Equal
 * names in different nested classes always hold equal values.
 */
package com.zaldaza.cloudclass;

import com.zaldaza.lss.teacher.R;

/**
 * Resource ids under the names the library-style code of this app uses (AppResources.Id.x,
 * AppResources.Layout2.x, ...). Every value is the id of the same-named resource in
 * com.zaldaza.lss.teacher.R, so the two always agree. Several nested classes name the same kind
 * of resource (Id and id, Layout and Layout2 ...) because the callers came from different
 * versions of the code; each holds just the members its callers read.
 */
public final class AppResources {

    /**
     * Private so the holder is never instantiated; every nested class repeats this, since all
     * members are static.
     */
    private AppResources() {
    }

    /** R.id */
    public static final class Id {
        /**
         * View ids, the values findViewById looks up and View.getId returns, kept in alphabetical
         * order so a new id has one place to go and a repeat is easy to see.
         */
        private Id() {
        }

        public static final int album_checked = R.id.album_checked;
        public static final int album_layout = R.id.album_layout;
        public static final int album_name = R.id.album_name;
        public static final int album_size = R.id.album_size;
        public static final int album_thumbnail = R.id.album_thumbnail;
        /**
         * Short names such as back, bottom and top live in the single R.id space shared by all
         * layouts, so the same name in two layouts is one id value and findViewById picks within
         * the view tree it is called on.
         */
        public static final int back = R.id.back;
        public static final int bottom = R.id.bottom;
        public static final int brightness_seek = R.id.brightness_seek;
        public static final int btn_ready = R.id.btn_ready;
        public static final int button_save = R.id.button_save;
        public static final int button_submit = R.id.button_submit;
        public static final int camera_img = R.id.camera_img;
        public static final int camera_layout = R.id.camera_layout;
        public static final int castScreen = R.id.castScreen;
        public static final int center_start = R.id.center_start;
        public static final int change_position = R.id.change_position;
        public static final int change_position_current = R.id.change_position_current;
        public static final int change_position_progress = R.id.change_position_progress;
        public static final int check = R.id.check;
        public static final int completed = R.id.completed;
        public static final int day_picker = R.id.day_picker;
        public static final int download = R.id.download;
        public static final int download_text = R.id.download_text;
        public static final int duration = R.id.duration;
        public static final int edit_answer = R.id.edit_answer;
        public static final int edit_text_content = R.id.edit_text_content;
        public static final int error = R.id.error;
        public static final int error_msg = R.id.error_msg;
        public static final int full_screen = R.id.full_screen;
        public static final int handle = R.id.handle;
        public static final int hourPicker = R.id.hourPicker;
        public static final int image = R.id.image;
        public static final int image_auto = R.id.image_auto;
        public static final int image_auto_setting = R.id.image_auto_setting;
        public static final int image_circulate = R.id.image_circulate;
        public static final int image_close = R.id.image_close;
        public static final int image_drag = R.id.image_drag;
        public static final int image_full_screen = R.id.image_full_screen;
        public static final int image_grid = R.id.image_grid;
        public static final int image_ppt = R.id.image_ppt;
        public static final int knowledge_point = R.id.knowledge_point;
        public static final int layout_bottom = R.id.layout_bottom;
        public static final int layout_brightness = R.id.layout_brightness;
        public static final int layout_commit = R.id.layout_commit;
        public static final int layout_content = R.id.layout_content;
        public static final int layout_control = R.id.layout_control;
        public static final int layout_icon = R.id.layout_icon;
        public static final int layout_knowledge_point = R.id.layout_knowledge_point;
        public static final int layout_rate = R.id.layout_rate;
        public static final int layout_size = R.id.layout_size;
        public static final int layout_skip = R.id.layout_skip;
        public static final int layout_speed = R.id.layout_speed;
        public static final int layout_split = R.id.layout_split;
        public static final int layout_sub_controller = R.id.layout_sub_controller;
        public static final int layout_top = R.id.layout_top;
        public static final int load_text = R.id.load_text;
        public static final int loading_layout = R.id.loading_layout;
        public static final int media_item_check = R.id.media_item_check;
        public static final int media_layout = R.id.media_layout;
        public static final int minPicker = R.id.minPicker;
        public static final int position = R.id.position;
        public static final int rate = R.id.rate;
        public static final int rate_1 = R.id.rate_1;
        public static final int rate_2 = R.id.rate_2;
        public static final int rate_3 = R.id.rate_3;
        public static final int rate_tip = R.id.rate_tip;
        /**
         * recyclerView and recycleView on the next line are two different ids one letter apart;
         * the one used must match the id written in the layout, or findViewById returns null.
         */
        public static final int recyclerView = R.id.recyclerView;
        public static final int recycleView = R.id.recycleView;
        public static final int recycleView_grid = R.id.recycleView_grid;
        public static final int replay = R.id.replay;
        public static final int restart_or_pause = R.id.restart_or_pause;
        public static final int retry = R.id.retry;
        public static final int return_normal = R.id.return_normal;
        public static final int right_layout = R.id.right_layout;
        public static final int right_list = R.id.right_list;
        public static final int screen_lock = R.id.screen_lock;
        public static final int seek = R.id.seek;
        public static final int setting_more = R.id.setting_more;
        public static final int simple_player_stream_name = R.id.simple_player_stream_name;
        /**
         * size_100 sorts before size_50 because ordering is by characters, not by number.
         */
        public static final int size_100 = R.id.size_100;
        public static final int size_50 = R.id.size_50;
        public static final int size_75 = R.id.size_75;
        public static final int skip_time = R.id.skip_time;
        public static final int snackbar_text = R.id.snackbar_text;
        public static final int speed_125 = R.id.speed_125;
        public static final int speed_150 = R.id.speed_150;
        public static final int speed_180 = R.id.speed_180;
        public static final int speed_normal = R.id.speed_normal;
        public static final int text = R.id.text;
        public static final int text_answer = R.id.text_answer;
        public static final int text_close_select = R.id.text_close_select;
        public static final int text_complete_select = R.id.text_complete_select;
        public static final int text_content = R.id.text_content;
        public static final int text_header = R.id.text_header;
        public static final int text_mate = R.id.text_mate;
        public static final int text_num = R.id.text_num;
        public static final int text_ok = R.id.text_ok;
        public static final int text_page = R.id.text_page;
        public static final int text_quiz_num = R.id.text_quiz_num;
        public static final int text_remark = R.id.text_remark;
        public static final int text_time_interval = R.id.text_time_interval;
        public static final int text_title = R.id.text_title;
        public static final int time = R.id.time;
        public static final int title = R.id.title;
        public static final int top = R.id.top;
        public static final int tv_add = R.id.tv_add;
        public static final int tv_message = R.id.tv_message;
        public static final int tv_sub = R.id.tv_sub;
        public static final int tv_time = R.id.tv_time;
        public static final int view_pager = R.id.view_pager;
        public static final int volume_seek = R.id.volume_seek;
        public static final int watch_num = R.id.watch_num;
        public static final int webView_quiz_content = R.id.webView_quiz_content;
    }

    /** R.id */
    public static final class id {
        /**
         * A second holder of view ids, told apart from Id only by case: AppResources.id.x and
         * AppResources.Id.x are separate fields.
         */
        private id() {
        }

        /**
         * Same value as Id.edit_answer, as both copy R.id.edit_answer, so either finds the same
         * view; recycleView, recycleView_grid, text_content and text_quiz_num below repeat Id the
         * same way.
         */
        public static final int edit_answer = R.id.edit_answer;
        public static final int edit_money = R.id.edit_money;
        public static final int horizontal_image = R.id.horizontal_image;
        public static final int image_content = R.id.image_content;
        public static final int image_del = R.id.image_del;
        public static final int image_is_right = R.id.image_is_right;
        public static final int layout_analysis = R.id.layout_analysis;
        public static final int layout_help = R.id.layout_help;
        public static final int radio_button_d = R.id.radio_button_d;
        public static final int radio_button_j = R.id.radio_button_j;
        public static final int recycleView = R.id.recycleView;
        public static final int recycleView_grid = R.id.recycleView_grid;
        public static final int shareImg = R.id.shareImg;
        public static final int sharenameTv = R.id.sharenameTv;
        public static final int spinner_son_subject = R.id.spinner_son_subject;
        public static final int spinner_subject = R.id.spinner_subject;
        public static final int text_analysis = R.id.text_analysis;
        public static final int text_chart = R.id.text_chart;
        public static final int text_content = R.id.text_content;
        public static final int text_desc = R.id.text_desc;
        public static final int text_jd = R.id.text_jd;
        public static final int text_option = R.id.text_option;
        public static final int text_quiz_content = R.id.text_quiz_content;
        public static final int text_quiz_num = R.id.text_quiz_num;
        public static final int text_viewAnswer_AbsQuiz = R.id.text_viewAnswer_AbsQuiz;
        public static final int widget_close = R.id.widget_close;
        public static final int widget_play = R.id.widget_play;
        public static final int widget_title = R.id.widget_title;
    }

    /** R.layout */
    public static final class Layout {
        /**
         * Layout resource ids, as inflated by a LayoutInflater; this holder has just the one
         * member.
         */
        private Layout() {
        }

        public static final int item_video_knowledge_point = R.layout.item_video_knowledge_point;
    }

    /** R.layout */
    public static final class Layout2 {
        private Layout2() {
        }

        /**
         * Alphabetical like Id; zy_view_share here equals layout.zy_view_share further down, both
         * being R.layout.zy_view_share.
         */
        public static final int activity_list = R.layout.activity_list;
        public static final int docview_container = R.layout.docview_container;
        public static final int docview_dialog_tag = R.layout.docview_dialog_tag;
        public static final int item_doc_grid_view = R.layout.item_doc_grid_view;
        public static final int layout_boxing_album_item = R.layout.layout_boxing_album_item;
        public static final int layout_boxing_recycleview_header = R.layout.layout_boxing_recycleview_header;
        public static final int layout_boxing_recycleview_item = R.layout.layout_boxing_recycleview_item;
        public static final int quiz_item_blank = R.layout.quiz_item_blank;
        public static final int quiz_item_confirm = R.layout.quiz_item_confirm;
        public static final int quiz_item_confirm_section = R.layout.quiz_item_confirm_section;
        public static final int quiz_item_mate = R.layout.quiz_item_mate;
        public static final int quiz_item_multi_select = R.layout.quiz_item_multi_select;
        public static final int quiz_item_order = R.layout.quiz_item_order;
        public static final int quiz_item_single_select = R.layout.quiz_item_single_select;
        public static final int quiz_view_calc = R.layout.quiz_view_calc;
        public static final int quiz_view_calc_top = R.layout.quiz_view_calc_top;
        public static final int quiz_view_confirm_dialog = R.layout.quiz_view_confirm_dialog;
        public static final int quiz_view_short = R.layout.quiz_view_short;
        public static final int quiz_view_short_answer = R.layout.quiz_view_short_answer;
        public static final int simple_player_list_item = R.layout.simple_player_list_item;
        public static final int simple_text = R.layout.simple_text;
        public static final int view_date_time_bottom_dialog = R.layout.view_date_time_bottom_dialog;
        public static final int view_date_time_dialog = R.layout.view_date_time_dialog;
        public static final int zy_docview_auto_setting = R.layout.zy_docview_auto_setting;
        public static final int zy_video_palyer_controller = R.layout.zy_video_palyer_controller;
        public static final int zy_video_palyer_controller_simple = R.layout.zy_video_palyer_controller_simple;
        public static final int zy_view_share = R.layout.zy_view_share;
    }

    /** R.layout */
    public static final class layout {
        private layout() {
        }

        public static final int item_behave_share = R.layout.item_behave_share;
        public static final int que_item_image = R.layout.que_item_image;
        public static final int quiz_item_fenlu = R.layout.quiz_item_fenlu;
        public static final int quiz_item_fenlu_dialog = R.layout.quiz_item_fenlu_dialog;
        public static final int quiz_view_simple = R.layout.quiz_view_simple;
        /**
         * Repeats Layout2.zy_view_share; inflating either gives the same layout.
         */
        public static final int zy_view_share = R.layout.zy_view_share;
    }

    /** R.layout */
    public static final class layout2 {
        /**
         * Differs from Layout2 only by case and shares no member with it.
         */
        private layout2() {
        }

        public static final int view_music_notification = R.layout.view_music_notification;
    }

    /** R.drawable */
    public static final class Drawable {
        /**
         * Holds drawable resource ids, not android.graphics.drawable.Drawable objects; code
         * importing that class must qualify one of the two names. Resolve an id with
         * ContextCompat.getDrawable or pass it to setImageResource.
         */
        private Drawable() {
        }

        public static final int ic_boxing_camera_white = R.drawable.ic_boxing_camera_white;
        public static final int ic_boxing_checked = R.drawable.ic_boxing_checked;
        public static final int ic_boxing_default_image = R.drawable.ic_boxing_default_image;
        public static final int shape_boxing_unchecked = R.drawable.shape_boxing_unchecked;
    }

    /** R.drawable */
    public static final class Drawable2 {
        /**
         * No name appears in more than one of the four drawable holders, so each id has exactly
         * one home.
         */
        private Drawable2() {
        }

        public static final int bg_confirm_green = R.drawable.bg_confirm_green;
        public static final int bg_confirm_grey = R.drawable.bg_confirm_grey;
        public static final int bg_confirm_red = R.drawable.bg_confirm_red;
        public static final int bg_player_rate = R.drawable.bg_player_rate;
        public static final int ic_boxing_broken_image = R.drawable.ic_boxing_broken_image;
        public static final int ic_down_res = R.drawable.ic_down_res;
        public static final int ic_new_res_already_collected = R.drawable.ic_new_res_already_collected;
        public static final int ic_new_res_collection = R.drawable.ic_new_res_collection;
        public static final int ic_new_res_comments = R.drawable.ic_new_res_comments;
        public static final int ic_new_res_help = R.drawable.ic_new_res_help;
        public static final int ic_note_res = R.drawable.ic_note_res;
        public static final int ic_player_enlarge = R.drawable.ic_player_enlarge;
        public static final int ic_player_pause = R.drawable.ic_player_pause;
        public static final int ic_player_shrink = R.drawable.ic_player_shrink;
        public static final int ic_player_start = R.drawable.ic_player_start;
        public static final int progress = R.drawable.progress;
        public static final int zy_switch_close = R.drawable.zy_switch_close;
        public static final int zy_switch_open = R.drawable.zy_switch_open;
    }

    /** R.drawable */
    public static final class drawable {
        private drawable() {
        }

        public static final int ic_share_qq = R.drawable.ic_share_qq;
        public static final int ic_share_qzone = R.drawable.ic_share_qzone;
        public static final int ic_share_wechat = R.drawable.ic_share_wechat;
        public static final int ic_share_wechat_moments = R.drawable.ic_share_wechat_moments;
        public static final int quiz_answer_right = R.drawable.quiz_answer_right;
        public static final int quiz_answer_unsolved = R.drawable.quiz_answer_unsolved;
        public static final int quiz_answer_wrong = R.drawable.quiz_answer_wrong;
        public static final int quiz_fenlu_add = R.drawable.quiz_fenlu_add;
    }

    /** R.drawable */
    public static final class drawable2 {
        /**
         * drawable2 differs from Drawable2 only by case; the two classes have different members.
         */
        private drawable2() {
        }

        public static final int ic_notification = R.drawable.ic_notification;
        public static final int ic_widget_pause = R.drawable.ic_widget_pause;
        public static final int ic_widget_play = R.drawable.ic_widget_play;
    }

    /** R.color */
    public static final class Color {
        /**
         * Holds color resource ids, not ARGB values, and is unrelated to android.graphics.Color,
         * which code using both must qualify; turn an id into a color with ContextCompat.getColor
         * before painting, since the raw id drawn as a color gives a meaningless shade.
         */
        private Color() {
        }

        public static final int main_background = R.color.main_background;
        /**
         * Also present as color.md_white below, with the same value.
         */
        public static final int md_white = R.color.md_white;
        public static final int textColorPrimary = R.color.textColorPrimary;
        public static final int textColorSecondary = R.color.textColorSecondary;
    }

    /** R.color */
    public static final class Colors {
        /**
         * Colors differs from Color by one letter and shares none of its names; md_white is not
         * here.
         */
        private Colors() {
        }

        public static final int md_blue_500 = R.color.md_blue_500;
        public static final int md_brown_500 = R.color.md_brown_500;
        public static final int md_deep_purple_500 = R.color.md_deep_purple_500;
        public static final int md_green_500 = R.color.md_green_500;
        public static final int md_indigo_500 = R.color.md_indigo_500;
        public static final int md_orange_500 = R.color.md_orange_500;
        public static final int md_pink_500 = R.color.md_pink_500;
        public static final int md_teal_500 = R.color.md_teal_500;
    }

    /** R.color */
    public static final class color {
        private color() {
        }

        /**
         * A different resource from Colors.md_green_500.
         */
        public static final int md_green_200 = R.color.md_green_200;
        public static final int md_white = R.color.md_white;
    }

    /** R.string */
    public static final class Strings {
        /**
         * String resource ids; Context.getString turns one into its text, so the app id and key
         * entries hold ids of resources, not the values stored in them.
         */
        private Strings() {
        }

        public static final int boxing_album_images_fmt = R.string.boxing_album_images_fmt;
        public static final int boxing_app_name = R.string.boxing_app_name;
        public static final int boxing_default_album_name = R.string.boxing_default_album_name;
        public static final int iflytek_key = R.string.iflytek_key;
        public static final int QqAppId = R.string.QqAppId;
        public static final int StuWeixinAppId = R.string.StuWeixinAppId;
        public static final int TeaWeixinAppId = R.string.TeaWeixinAppId;
    }

    /** R.string */
    public static final class string {
        /**
         * Shares no name with Strings.
         */
        private string() {
        }

        public static final int dont_ask_again = R.string.dont_ask_again;
        public static final int network_mess = R.string.network_mess;
    }

    /** R.style */
    public static final class Style {
        /**
         * Style resource ids, given where an API takes a theme or style resource id.
         */
        private Style() {
        }

        public static final int DocViewDialog = R.style.DocViewDialog;
        public static final int MaterialDialogSheet = R.style.MaterialDialogSheet;
    }

    /** R.styleable arrays and attribute indexes */
    public static final class StyleableIds {
        /**
         * Each int[] lists the attributes of one custom view; the int fields after it are
         * positions in the TypedArray that obtainStyledAttributes returns for that array, not
         * attribute ids.
         */
        private StyleableIds() {
        }

        /**
         * Refers to the same array object as R.styleable.LineGraphicView, not a copy.
         */
        public static final int[] LineGraphicView = R.styleable.LineGraphicView;
        /**
         * An index used with a TypedArray getter, e.g. getColor(LineGraphicView_gridColor,
         * fallback) on the array obtained with LineGraphicView; with a LineLoadingView TypedArray
         * it would read a different attribute.
         */
        public static final int LineGraphicView_gridColor = R.styleable.LineGraphicView_gridColor;
        public static final int LineGraphicView_labelSize = R.styleable.LineGraphicView_labelSize;
        public static final int LineGraphicView_lineColor = R.styleable.LineGraphicView_lineColor;
        public static final int LineGraphicView_maxValue = R.styleable.LineGraphicView_maxValue;
        public static final int LineGraphicView_spaceNum = R.styleable.LineGraphicView_spaceNum;
        /**
         * Its indexes below pair only with this array, in the same way as the LineGraphicView ones
         * above.
         */
        public static final int[] LineLoadingView = R.styleable.LineLoadingView;
        public static final int LineLoadingView_defaultColor = R.styleable.LineLoadingView_defaultColor;
        public static final int LineLoadingView_loadingColor1 = R.styleable.LineLoadingView_loadingColor1;
        public static final int LineLoadingView_loadingColor2 = R.styleable.LineLoadingView_loadingColor2;
        public static final int LineLoadingView_loadingColor3 = R.styleable.LineLoadingView_loadingColor3;
        public static final int LineLoadingView_loadingColor4 = R.styleable.LineLoadingView_loadingColor4;
        public static final int LineLoadingView_loadingMultiplier = R.styleable.LineLoadingView_loadingMultiplier;
        public static final int LineLoadingView_squareNum = R.styleable.LineLoadingView_squareNum;
    }
}

/*
 * Provides the integer ID of each layout resource as a static field of a class that cannot be
 * instantiated. The names fall into activity_, dialog_, fragment_, include_, item_, popup_,
 * sheet_, toast_ and view_ groups, and because IDs follow name order each group occupies its own
 * run of numbers.
 */
package com.jalvovex.app;

public final class R$layout {
    private R$layout() {}

    /**
     * 2131492892 is 0x7F0C001C; type byte 0x0C marks a layout ID, and every field below shares the
     * 0x7F0C prefix.
     */
    public static int activity_about = 2131492892;
    public static int activity_album_detail = 2131492893;
    public static int activity_album_list = 2131492894;
    public static int activity_clip_avatar = 2131492895;
    public static int activity_download = 2131492896;
    public static int activity_follow_models = 2131492897;
    public static int activity_gesture_edit = 2131492898;
    public static int activity_gesture_verify = 2131492899;
    public static int activity_group_detail = 2131492900;
    public static int activity_home = 2131492901;
    public static int activity_login = 2131492902;
    public static int activity_login_phone = 2131492903;
    public static int activity_model_detail = 2131492904;
    public static int activity_network_probe = 2131492905;
    public static int activity_online_gif = 2131492906;
    public static int activity_online_photo = 2131492907;
    public static int activity_profile_edit = 2131492908;
    public static int activity_register = 2131492909;
    public static int activity_reset_password = 2131492910;
    public static int activity_search = 2131492911;
    public static int activity_settings = 2131492912;
    public static int activity_splash = 2131492913;
    public static int activity_video_player = 2131492914;
    public static int activity_vip = 2131492915;
    public static int activity_vip_act = 2131492916;
    public static int activity_webview = 2131492917;
    /**
     * The gap from activity_webview at 2131492917 to dialog_app_base at 2131492936 shows that
     * neighbouring names do not imply neighbouring IDs across groups.
     */
    public static int dialog_app_base = 2131492936;
    public static int dialog_app_choice = 2131492937;
    public static int dialog_app_date = 2131492938;
    public static int dialog_app_input = 2131492939;
    public static int dialog_app_list = 2131492940;
    public static int dialog_app_loading = 2131492941;
    public static int dialog_app_message = 2131492942;
    public static int dialog_app_scroll_body = 2131492943;
    public static int fragment_home_feed = 2131492944;
    public static int fragment_home_main = 2131492945;
    public static int fragment_mine = 2131492946;
    public static int fragment_poster_list = 2131492947;
    public static int fragment_tab_placeholder = 2131492948;
    /**
     * The include_ layouts start three above fragment_tab_placeholder (2131492948), at 2131492951.
     */
    public static int include_detail_top = 2131492951;
    public static int include_main_top = 2131492952;
    public static int include_mine_checkin = 2131492953;
    public static int include_sub_top = 2131492954;
    public static int item_checkin_day = 2131492955;
    public static int item_comment = 2131492956;
    public static int item_comment_child = 2131492957;
    public static int item_comment_face_cell = 2131492958;
    public static int item_dialog_choice = 2131492959;
    public static int item_download_row = 2131492960;
    public static int item_episode_cell = 2131492961;
    public static int item_episode_range = 2131492962;
    public static int item_group_card = 2131492963;
    public static int item_home_block = 2131492964;
    public static int item_home_carousel = 2131492965;
    public static int item_model_card = 2131492966;
    public static int item_online_photo = 2131492967;
    public static int item_poster_h = 2131492968;
    public static int item_poster_v = 2131492969;
    public static int item_search_chip = 2131492970;
    public static int item_settings_row = 2131492971;
    public static int item_vip_pkg = 2131492972;
    /**
     * popup_photo_menu at 2131493039 lies 67 above item_vip_pkg at 2131492972, the widest gap in
     * this list.
     */
    public static int popup_photo_menu = 2131493039;
    public static int popup_photo_menu_item = 2131493040;
    public static int sheet_album_desc = 2131493044;
    /**
     * toast_app and view_poster_type_badge close the list with consecutive IDs, 2131493054 and
     * 2131493055.
     */
    public static int toast_app = 2131493054;
    public static int view_poster_type_badge = 2131493055;
}

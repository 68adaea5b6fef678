/*
 * Lists drawable resource IDs as public static int fields, one per drawable name, in a class whose
 * private constructor blocks instances. Callers pass a field's value wherever the platform expects
 * a drawable ID. None of the fields is final, so an assignment to one anywhere changes the value
 * every later reader sees.
 */
package com.jalvovex.app;

public final class R$drawable {
    private R$drawable() {
    }

    /**
     * 2131230852 is 0x7F080084: package 0x7F, type 0x08, entry 0x84; every field in this class
     * carries the 0x7F08 prefix, so only the low 16 bits differ.
     */
    public static int bg_act = 2131230852;
    public static int bg_act_ico = 2131230853;
    public static int bg_act_ico_primary = 2131230854;
    public static int bg_act_primary = 2131230855;
    public static int bg_avatar_ring = 2131230856;
    public static int bg_bio_more_fade = 2131230857;
    public static int bg_checkin_bonus_tag = 2131230858;
    /**
     * The plain and _done checkin buttons sit one apart, 2131230859 and 2131230860, because their
     * names sort next to each other.
     */
    public static int bg_checkin_btn = 2131230859;
    public static int bg_checkin_btn_done = 2131230860;
    public static int bg_checkin_card = 2131230861;
    public static int bg_checkin_day = 2131230862;
    public static int bg_checkin_day_bonus = 2131230863;
    public static int bg_checkin_day_done = 2131230864;
    public static int bg_checkin_day_today = 2131230865;
    public static int bg_checkin_streak = 2131230866;
    public static int bg_comment_child = 2131230867;
    public static int bg_composer = 2131230868;
    public static int bg_composer_input = 2131230869;
    public static int bg_composer_send = 2131230870;
    public static int bg_cover_placeholder = 2131230871;
    public static int bg_desc_dialog = 2131230872;
    public static int bg_desc_more_fade = 2131230873;
    public static int bg_dialog_btn_ghost = 2131230874;
    public static int bg_dialog_btn_primary = 2131230875;
    public static int bg_dialog_choice_item = 2131230876;
    public static int bg_dialog_choice_item_selected = 2131230877;
    public static int bg_dialog_input = 2131230878;
    public static int bg_dl_act = 2131230879;
    public static int bg_dl_act_done = 2131230880;
    public static int bg_dl_badge = 2131230881;
    public static int bg_dl_bar = 2131230882;
    public static int bg_dl_mem = 2131230883;
    public static int bg_dl_type = 2131230884;
    public static int bg_download_btn = 2131230885;
    /**
     * The episode cell, tab and selected tab take three consecutive IDs, 2131230886 to 2131230888.
     */
    public static int bg_episode_cell = 2131230886;
    public static int bg_episode_tab = 2131230887;
    public static int bg_episode_tab_selected = 2131230888;
    public static int bg_follow_btn = 2131230889;
    public static int bg_follow_btn_on = 2131230890;
    public static int bg_group_card = 2131230891;
    public static int bg_load_more_tip = 2131230892;
    /**
     * The five tier backgrounds hold consecutive IDs 2131230893 through 2131230897, matching
     * suffixes 1 to 5 in the same order.
     */
    public static int bg_lv_tier1 = 2131230893;
    public static int bg_lv_tier2 = 2131230894;
    public static int bg_lv_tier3 = 2131230895;
    public static int bg_lv_tier4 = 2131230896;
    public static int bg_lv_tier5 = 2131230897;
    public static int bg_model_avatar_ring = 2131230898;
    public static int bg_model_card = 2131230899;
    public static int bg_online_dot = 2131230900;
    public static int bg_page_tab_indicator = 2131230901;
    public static int bg_photo_placeholder = 2131230902;
    public static int bg_photo_popup = 2131230903;
    public static int bg_play_circle = 2131230904;
    public static int bg_play_square = 2131230905;
    public static int bg_player_btn = 2131230906;
    public static int bg_player_btn_side = 2131230907;
    /**
     * The poster badge backgrounds run from 2131230908 to 2131230912 in alphabetical order of
     * suffix (collect, debut, hot, online, vip), which says nothing about how they rank in
     * meaning.
     */
    public static int bg_poster_badge_collect = 2131230908;
    public static int bg_poster_badge_debut = 2131230909;
    public static int bg_poster_badge_hot = 2131230910;
    public static int bg_poster_badge_online = 2131230911;
    public static int bg_poster_badge_vip = 2131230912;
    public static int bg_preview_hint = 2131230913;
    /**
     * bg_round_10 gets a lower ID than bg_round_8 because the names sort as text, with '1' before
     * '8', not by the number in the suffix: 2131230914, 2131230915, then 2131230916 for
     * bg_round_8.
     */
    public static int bg_round_10 = 2131230914;
    public static int bg_round_12 = 2131230915;
    public static int bg_round_8 = 2131230916;
    public static int bg_search = 2131230917;
    public static int bg_search_chip = 2131230918;
    public static int bg_search_chip_hot = 2131230919;
    public static int bg_search_clear = 2131230920;
    public static int bg_search_go = 2131230921;
    public static int bg_settings_group = 2131230922;
    public static int bg_sheet_close = 2131230923;
    public static int bg_sheet_handle = 2131230924;
    public static int bg_sheet_panel = 2131230925;
    public static int bg_splash_beam = 2131230926;
    public static int bg_splash_frame = 2131230927;
    public static int bg_splash_frame_inner = 2131230928;
    public static int bg_splash_vignette = 2131230929;
    public static int bg_tabbar = 2131230930;
    public static int bg_tag_chip = 2131230931;
    public static int bg_toast_app = 2131230932;
    public static int bg_update_dot = 2131230933;
    public static int bg_vip_banner = 2131230934;
    public static int bg_vip_card = 2131230935;
    public static int bg_vip_cta = 2131230936;
    public static int bg_vip_perk = 2131230937;
    public static int bg_vip_pkg = 2131230938;
    public static int bg_vip_pkg_badge = 2131230939;
    public static int bg_vip_pkg_hot = 2131230940;
    public static int bg_webview_progress = 2131230941;
    /**
     * IDs jump from 2131230941 at bg_webview_progress to 2131230950 here, so IDs cannot be counted
     * forward from one name to the next.
     */
    public static int comment_face_img = 2131230950;
    public static int comment_face_viewpager_dot = 2131230951;
    public static int comment_facebtn_default = 2131230952;
    public static int comment_facebtn_pressed = 2131230953;
    public static int comment_icon_delete = 2131230954;
    public static int dot_off = 2131230962;
    public static int dot_on = 2131230963;
    /**
     * Each ic_act_* icon with an _on twin sits one ID below it, for example ic_act_fav 2131230965
     * and ic_act_fav_on 2131230966, and likewise 2131230967 and 2131230968 for the like pair.
     */
    public static int ic_act_download = 2131230964;
    public static int ic_act_fav = 2131230965;
    public static int ic_act_fav_on = 2131230966;
    public static int ic_act_like = 2131230967;
    public static int ic_act_like_on = 2131230968;
    public static int ic_act_watch = 2131230969;
    /**
     * svip sorts before vip, so the svip frame holds 2131230971 and the vip frame 2131230972.
     */
    public static int ic_avatar_frame_svip = 2131230971;
    public static int ic_avatar_frame_vip = 2131230972;
    public static int ic_avatar_person = 2131230973;
    public static int ic_back = 2131230974;
    public static int ic_chevron_down_gold = 2131230981;
    public static int ic_chevron_right = 2131230982;
    public static int ic_chevron_right_gold_sm = 2131230983;
    public static int ic_close_small = 2131230986;
    /**
     * The filled heart comes before the outline one by name, giving 2131230987 and 2131230988.
     */
    public static int ic_cmt_heart_filled = 2131230987;
    public static int ic_cmt_heart_outline = 2131230988;
    public static int ic_cmt_reply = 2131230989;
    public static int ic_composer_send = 2131230990;
    /**
     * The download icons take three consecutive IDs, with the _gold play form last at 2131230993.
     */
    public static int ic_dl_pause = 2131230991;
    public static int ic_dl_play = 2131230992;
    public static int ic_dl_play_gold = 2131230993;
    public static int ic_download = 2131230994;
    public static int ic_launcher_background = 2131230996;
    public static int ic_launcher_foreground = 2131230997;
    /**
     * The ic_nav_* icons come in pairs whose _active form follows the plain one by exactly one ID,
     * from ic_nav_fav at 2131231005 to ic_nav_mine_active at 2131231012.
     */
    public static int ic_nav_fav = 2131231005;
    public static int ic_nav_fav_active = 2131231006;
    public static int ic_nav_history = 2131231007;
    public static int ic_nav_history_active = 2131231008;
    public static int ic_nav_home = 2131231009;
    public static int ic_nav_home_active = 2131231010;
    public static int ic_nav_mine = 2131231011;
    public static int ic_nav_mine_active = 2131231012;
    public static int ic_photo_loop = 2131231013;
    public static int ic_photo_mode = 2131231014;
    public static int ic_photo_quality = 2131231015;
    public static int ic_photo_rotate = 2131231016;
    public static int ic_photo_save = 2131231017;
    /**
     * ic_play_tri, 2131231018, comes before every ic_player_* icon because '_' sorts below 'e' in
     * the order these names follow.
     */
    public static int ic_play_tri = 2131231018;
    public static int ic_player_aspect = 2131231019;
    public static int ic_player_forward = 2131231020;
    public static int ic_player_lock = 2131231021;
    public static int ic_player_pause = 2131231022;
    public static int ic_player_play = 2131231023;
    public static int ic_player_rewind = 2131231024;
    public static int ic_player_screenshot = 2131231025;
    public static int ic_player_settings = 2131231026;
    public static int ic_player_unlock = 2131231027;
    public static int ic_search = 2131231028;
    public static int ic_splash_transparent = 2131231030;
    public static int ic_star_filled = 2131231031;
    public static int ic_star_outline = 2131231032;
    /**
     * push follows ic_star_outline after a gap of 75 (2131231032 to 2131231107), and push_small
     * takes the next ID, 2131231108.
     */
    public static int push = 2131231107;
    public static int push_small = 2131231108;
    /**
     * Whatever its name suggests, this field carries the drawable type byte like the rest:
     * 2131231150 is 0x7F0801AE, the highest entry in this class.
     */
    public static int space_checkin_day_gap = 2131231150;
}

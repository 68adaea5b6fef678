/*
 * Maps dimension resource names to their integer IDs through static fields, and the private
 * constructor means only the fields, never instances, are used.
 */
package com.jalvovex.app;

public final class R$dimen {
    private R$dimen() {
    }

    /**
     * 2131165271 is 0x7F070057; every dimen ID here shares the 0x7F07 prefix and only the low 16
     * bits change.
     */
    public static int bottom_nav_height = 2131165271;
    public static int bottom_nav_margin = 2131165272;
    public static int bottom_nav_overlay_space = 2131165273;
    public static int chat_icon_list_margin = 2131165277;
    public static int chat_icon_list_wh = 2131165278;
    public static int chat_icon_show_wh = 2131165279;
    public static int chat_icon_show_wh_reply = 2131165280;
    public static int comment_face_panel_height = 2131165282;
    public static int cover_avatar = 2131165290;
    public static int cover_h_h = 2131165291;
    public static int cover_h_w = 2131165292;
    public static int cover_hero_h = 2131165293;
    public static int cover_hero_w = 2131165294;
    public static int cover_v_h = 2131165295;
    public static int cover_v_w = 2131165296;
    /**
     * The IDs jump from 2131165296 to 2131165991, so an entry's ID cannot be found by adding one
     * to its neighbour's.
     */
    public static int poster_badge_margin_start = 2131165991;
    public static int poster_badge_margin_top = 2131165992;
    public static int poster_badge_padding_horizontal = 2131165993;
    public static int poster_badge_padding_vertical = 2131165994;
    public static int poster_badge_text_size = 2131165995;
}

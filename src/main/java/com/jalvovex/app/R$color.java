/*
 * Holds the integer IDs of color resources as public static fields of a class whose private
 * constructor blocks instances, so callers read them as R$color.name.
 */
package com.jalvovex.app;

public final class R$color {
    private R$color() {}

    /**
     * 2131099690 is 0x7F06002A in hex: package byte 0x7F, type byte 0x06 shared by every field
     * here, entry 0x2A; the IDs below rise with the names in alphabetical order.
     */
    public static int bg = 2131099690;
    public static int bg_elevated = 2131099691;
    public static int black = 2131099692;
    public static int comment_liked = 2131099707;
    public static int cover_placeholder = 2131099708;
    public static int gold = 2131099755;
    public static int gold_soft = 2131099756;
    public static int line = 2131099759;
    public static int lv_text_indigo = 2131099760;
    public static int lv_text_rose = 2131099761;
    public static int lv_text_silver = 2131099762;
    public static int lv_text_teal = 2131099763;
    public static int nav_bg = 2131100388;
    public static int purple_200 = 2131100400;
    public static int purple_500 = 2131100401;
    public static int purple_700 = 2131100402;
    public static int teal_200 = 2131100438;
    public static int teal_700 = 2131100439;
    public static int text_muted = 2131100440;
    public static int text_primary = 2131100441;
    public static int white = 2131100444;
}

/*
 * Holds style resource IDs as static fields; 2131886091 is 0x7F12000B, and one field name uses
 * non-ASCII letters, which Java identifiers allow.
 */
package com.jalvovex.app;

public final class R$style {
    private R$style() {
    }

    public static int AppDialogDatePicker = 2131886091;
    public static int AppDialogTheme = 2131886092;
    public static int DetailAction = 2131886381;
    public static int DetailActionPrimary = 2131886382;
    public static int HomeTabText = 2131886384;
    public static int Theme_Beautyleg腿模杂志 = 2131886646;
    public static int Theme_Jalvovex_Splash = 2131886647;
    public static int VipPerk = 2131886845;
}

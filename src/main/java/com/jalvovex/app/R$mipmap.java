/*
 * Holds two mipmap IDs; ic_launcher, 2131623936, is exactly 0x7F0E0000, entry zero.
 */
package com.jalvovex.app;

public final class R$mipmap {
    private R$mipmap() {
    }

    public static int ic_launcher = 2131623936;
    public static int ic_launcher_round = 2131623937;
}

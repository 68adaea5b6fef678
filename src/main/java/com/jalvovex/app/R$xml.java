/*
 * Exposes four XML resource IDs; backup_rules, 2132017153, is 0x7F140001, entry one of type 0x14.
 */
package com.jalvovex.app;

public final class R$xml {
    private R$xml() {
    }

    public static int backup_rules = 2132017153;
    public static int data_extraction_rules = 2132017154;
    public static int file_paths = 2132017155;
    public static int network_security_config = 2132017156;
}

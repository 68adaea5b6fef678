/*
 * Computes once, at class load, whether the device runs API level 28 or later.
 */
package unnamed;

import android.os.Build;

public abstract class ApiCompat {
    public static final boolean isAtLeastP;

    static {
        isAtLeastP = Build.VERSION.SDK_INT >= 28;
    }
}

/*
 * Static accessor returning whatever Set of int arrays CryptoUtils.emptyIntArraySets supplies.
 */
package unnamed;

import java.util.Set;

public abstract class IntArraySets {
    public static Set<int[]> empty() {
        return CryptoUtils.emptyIntArraySets();
    }
}

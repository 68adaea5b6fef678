/*
 * Pairs a result contract with the callback that receives its result; the constructor takes them
 * in the reverse order of the fields.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;

public final class ItemPair {
    public final ActivityResultCallback first;
    public final IntentResultContract second;

    public ItemPair(IntentResultContract intentResultContract, ActivityResultCallback callback) {
        this.first = callback;
        this.second = intentResultContract;
    }
}

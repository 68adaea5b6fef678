/*
 * Abstract contract that turns an activity and an argument into an Intent and parses a result code
 * and Intent back into a value. Subclasses may also override an optional SynchronousResult hook,
 * which defaults to null.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.FragmentActivity;

public abstract class IntentResultContract {

    public abstract Intent createIntent(FragmentActivity fragmentActivity, Object arg);

    public abstract Object parseResult(int resultCode, Intent intent);

    /**
     * The base version always returns null. Overrides may return a SynchronousResult.
     */
    public ActivityResultContract.SynchronousResult getSynchronousResult(FragmentActivity fragmentActivity, Object arg) {
        return null;
    }
}

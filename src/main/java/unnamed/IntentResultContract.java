package unnamed;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public abstract class IntentResultContract {

    public abstract Intent createIntent(FragmentActivity fragmentActivity, Object arg);

    public abstract Object parseResult(int resultCode, Intent intent);

    /**
     * The base version always returns null. Overrides may return a SyncResult.
     */
    public SyncResult getSynchronousResult(FragmentActivity fragmentActivity, Object arg) {
        return null;
    }
}

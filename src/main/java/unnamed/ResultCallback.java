package unnamed;

import androidx.lifecycle.LifecycleObserver;

/**
 * Callback with start and finish hooks that both receive a LifecycleObserver.
 */
public abstract class ResultCallback {
	public abstract void onFinish(LifecycleObserver observer);

	public abstract void onStart(LifecycleObserver observer);
}

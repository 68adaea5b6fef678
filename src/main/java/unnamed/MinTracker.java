package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class MinTracker {
    public LifecycleEventObserver mObserver;
    public Lifecycle.State mMinimumState;

    // Keeps the lower of the current and the target state while the observer is notified.
    public final void updateMinimum(LifecycleOwner owner, Lifecycle.Event event) {
        Lifecycle.State newState = event.getTargetState();
        Lifecycle.State current = mMinimumState;
        // Once the callback returns, the state becomes the target even if it is lower, so the
        // minimum holds only during onStateChanged.
        mMinimumState = newState.compareTo(current) < 0 ? newState : current;
        mObserver.onStateChanged(owner, event);
        mMinimumState = newState;
    }
}

package unnamed;

public final class MinTracker {
    public StateObserver mObserver;
    public LifecycleState mMinimumState;

    // Keeps the lower of the current and the target state while the observer is notified.
    public final void updateMinimum(StateOwner owner, LifecycleEvent event) {
        LifecycleState newState = event.getTargetState();
        LifecycleState current = mMinimumState;
        // Once the callback returns, the state becomes the target even if it is lower, so the
        // minimum holds only during onStateChanged.
        mMinimumState = newState.compareTo(current) < 0 ? newState : current;
        mObserver.onStateChanged(owner, event);
        mMinimumState = newState;
    }
}

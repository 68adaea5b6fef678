package unnamed;

/**
 * Told when it is attached to or detached from a Lifecycle, and on start and stop.
 */
public interface LifecycleCallback {
    void onAttach(Lifecycle lifecycle);

    void onDetach(Lifecycle lifecycle);

    void onStart();

    void onStop();
}

package unnamed;

import androidx.activity.BackEventCompat;

/**
 * Told of a back gesture: onAttach and onDetach get its BackEventCompat, onStart and onStop get nothing.
 */
public interface LifecycleCallback {
    void onAttach(BackEventCompat backEvent);

    void onDetach(BackEventCompat backEvent);

    void onStart();

    void onStop();
}

/*
 * Holds a fragment reference that subclasses share; GroupListCallbacks passes its list fragment
 * here.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/** The fragment a list row's tap starts its next screen from. */
public class FragmentHolder {
    public final Fragment fragment;

    public FragmentHolder(Fragment fragment) {
        this.fragment = fragment;
    }
}

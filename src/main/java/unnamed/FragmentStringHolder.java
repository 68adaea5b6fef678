package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Adds nothing to FragmentStringBase and passes the fragment and string straight through.
 */
public final class FragmentStringHolder extends FragmentStringBase {

    public FragmentStringHolder(Fragment fragment, String string) {
        super(fragment, string);
    }
}

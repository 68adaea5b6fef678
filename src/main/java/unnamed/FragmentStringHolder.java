package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.strictmode.Violation;

/**
 * Adds nothing to Violation and passes the fragment and string straight through.
 */
public final class FragmentStringHolder extends Violation {

    public FragmentStringHolder(Fragment fragment, String string) {
        super(fragment, string);
    }
}

/*
 * Keeps a final reference to one ProfileEditActivity so a profile dialog's handler can reach it.
 */
package unnamed;

import com.jalvovex.app.mine.ProfileEditActivity;

/** The profile screen a profile dialog saves its value to. */
public final class ProfileHolder {
    public final ProfileEditActivity activity;

    public ProfileHolder(ProfileEditActivity activity) {
        this.activity = activity;
    }
}

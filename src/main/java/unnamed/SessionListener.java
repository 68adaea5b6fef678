/*
 * Routes a session change to the screen held in target, cast according to kind.
 */
package unnamed;

import com.jalvovex.app.mine.MineFragment;
import com.jalvovex.app.mine.ProfileEditActivity;

/**
 * Kind 0 refreshes the Mine tab, kind 1 the profile page.
 */
public final class SessionListener {
    public final int kind;
    public final Object target;

    public SessionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onSessionChanged() {
        switch (this.kind) {
            case 0:
                ((MineFragment) this.target).refreshUserInfo();
                return;
            // Every kind other than 0 treats target as ProfileEditActivity, so a mismatched target
            // throws ClassCastException.
            default:
                ((ProfileEditActivity) this.target).refreshUserInfo();
        }
    }
}

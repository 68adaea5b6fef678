/*
 * Routes a click by kind, casting target to the type that kind expects, so a mismatched target
 * throws ClassCastException only when clicked. Kind 1 dismisses a dialog, 3 sends a delete key to
 * the face panel's input, 5 opens login from favourites, 9 retries the home load and 10 switches
 * to tab 3. Every other kind finishes an Activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.fav.FavAlbumFragment;
import com.jalvovex.app.home.HomeMainFragment;

/**
 * Click router; kind fixes the target's type: 1 closes a Dialog, 3 is the delete key of a
 * CardAdapter face page, 5 opens the login screen from the favourites tab, 9 retries the home tab
 * load, 10 opens the mine tab from a header avatar. Every other kind is a back button that
 * finishes its Activity.
 */
public final class ClickListener2 implements View.OnClickListener {
    public final int kind;
    /**
     * Its type must fit kind: Dialog, CardAdapter, FavAlbumFragment, HomeMainFragment,
     * AvatarHeaderHolder or Activity.
     */
    public final Object target;

    public ClickListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                ((Dialog) this.target).dismiss();
                return;
            case 3: {
                // Deletes the character, or the whole face, before the cursor, like a keyboard's
                // delete key.
                EditText input = ((FacePanel) ((CardAdapter) this.target).data).input;
                // The panel is reached through the adapter's data field, which must be a
                // FacePanel; with no input attached the key is dropped.
                if (input != null) {
                    input.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
                }
                return;
            }
            case 5: {
                FavAlbumFragment fragment = (FavAlbumFragment) this.target;
                // requireContext throws if the fragment is detached when the click arrives.
                fragment.startActivity(new Intent(fragment.requireContext(), LoginActivity.class));
                return;
            }
            case 9: {
                HomeMainFragment fragment = (HomeMainFragment) this.target;
                // Only a load that ended in the error text is retried.
                fragment.errorText.setVisibility(View.GONE);
                // The error is hidden and the spinner shown before the reload is queued, so
                // progress appears at once.
                fragment.loadingBar.setVisibility(View.VISIBLE);
                // The reload runs as DispatchRunnable kind 10 on the fragment's executor.
                fragment.executor.execute(new DispatchRunnable(10, fragment));
                return;
            }
            case 10: {
                AvatarHeaderHolder holder = (AvatarHeaderHolder) this.target;
                // An activity of another type, or none when the fragment is detached, makes the
                // click do nothing.
                if (holder.fragment.getActivity() instanceof HomeActivity) {
                    ((HomeActivity) holder.fragment.getActivity()).selectTab(3);
                }
                return;
            }
            // Every kind not listed above, negatives included, ends here.
            default:
                ((Activity) this.target).finish();
                return;
        }
    }
}

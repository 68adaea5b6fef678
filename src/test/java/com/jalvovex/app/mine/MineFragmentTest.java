/*
 * Checks the mine tab as a guest. It shows the guest name and description and the VIP
 * call-to-action, hides the invite card, lists seven check-in day slots and enables the check-in
 * button. The VIP button then sends the guest to LoginActivity. Before each test, loggedOut()
 * installs a new SessionManager bound to this test's application, and text() reads a TextView
 * under a root by id.
 */
package com.jalvovex.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.JalvovexApp;
import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void loggedOut() {
        // SessionManager.instance outlives the application of an earlier test: start from this one's.
        SessionManager session = new SessionManager((JalvovexApp) RuntimeEnvironment.getApplication());
        // The session is set up before it becomes the shared instance, so the tab reads state from
        // this application, where nobody has logged in.
        session.initSession();
        SessionManager.instance = session;
    }

    @Test
    public void mineTabOpensAsGuestAndSendsTheVipButtonToLogin() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The nav click switches tabs through a fragment transaction, and idling the looper
        // applies it before the "tab_mine" lookup.
        home.findViewById(R.id.nav_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentByTag("tab_mine");
        View view = mine.requireView();

        assertEquals(home.getString(R.string.mine_guest_name), text(view, R.id.mine_name));
        assertEquals(home.getString(R.string.mine_guest_desc), text(view, R.id.mine_desc));
        assertEquals(home.getString(R.string.mine_vip_cta), text(view, R.id.mine_vip_cta));
        assertEquals(View.GONE, view.findViewById(R.id.mine_invite_card).getVisibility());
        assertEquals(7, ((LinearLayout) view.findViewById(R.id.checkin_days)).getChildCount());
        assertTrue(view.findViewById(R.id.checkin_btn).isEnabled());

        view.findViewById(R.id.mine_vip_cta).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    static String text(View root, int id) {
        // Fails with ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

/*
 * Tests SessionManager across simulated restarts: each restart() builds a new session from the
 * default preferences, where setUp stored the token "token-1". The user's vipEndTimeContent
 * carries "name####level####endMillis" encrypted with the token by CryptoUtils; the tests expect
 * it to count only when it decrypts with the current token and the end time lies ahead, with
 * DeviceInfo's notVip flag following.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalvovex.app.JalvovexApp;
import com.jalvovex.app.R;
import com.jalvovex.app.entity.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000.
     */
    static final long DAY = 24L * 3600 * 1000;
    JalvovexApp app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = (JalvovexApp) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit() writes at once, so the token is in the preferences before any session reads
        // them.
        prefs.edit().putString(app.getString(R.string.user_token), "token-1").commit();
    }

    @After
    public void tearDown() {
        // The session is a process-wide singleton; the next test's app makes its own.
        SessionManager.instance = null;
    }

    /** A new session as after an app restart: token and user from the preferences. */
    SessionManager restart() {
        SessionManager session = new SessionManager(app);
        session.initSession();
        // Installing it as the singleton lets code that calls SessionManager.getInstance() see
        // this session.
        SessionManager.instance = session;
        return session;
    }

    User login(String vipContent) {
        User user = new User();
        user.setUsername("alice");
        user.setVipLevel(2);
        user.setVipEndTimeContent(vipContent);
        restart().saveUser(user, true);
        return user;
    }

    @Test
    public void tokenAndEncryptedUserComeBackAfterRestartUntilLogout() throws Exception {
        login(CryptoUtils.encrypt("alice####2####" + (System.currentTimeMillis() + DAY), "token-1"));
        // The stored user text must not hold "alice" in plain form, so the user is kept encrypted.
        assertFalse(prefs.getString("LOCALSTORE_USERINFO_KEY", "").contains("alice"));

        SessionManager session = restart();
        assertEquals("token-1", session.getToken());
        assertEquals("alice", session.getUser().getUsername());
        // An end time a day ahead makes VIP active, and DeviceInfo's notVip flag must be cleared
        // to match.
        assertTrue(session.isVipActive());
        assertFalse(DeviceInfo.instance.notVip);

        session.logout();
        // After logout and a restart the user is gone but the token stays, and notVip is set
        // again.
        session = restart();
        assertNull(session.getUser());
        assertEquals("token-1", session.getToken());
        assertTrue(DeviceInfo.instance.notVip);
    }

    @Test
    public void vipEndsAtItsEndTime() throws Exception {
        // One second in the past: the level still reads 2, but VIP is no longer active.
        long end = System.currentTimeMillis() - 1000;
        login(CryptoUtils.encrypt("alice####2####" + end, "token-1"));
        SessionManager session = restart();
        assertEquals(2, session.getVipLevel());
        assertEquals(end, session.getVipEndTime());
        assertFalse(session.isVipActive());
    }

    @Test
    public void vipContentThatDoesNotDecodeWithTheTokenGrantsNothing() throws Exception {
        String otherToken = CryptoUtils.encrypt("alice####2####" + (System.currentTimeMillis() + DAY), "token-2");
        // Two cases that must both grant nothing: content encrypted with another token, and
        // unencrypted text with an end time far ahead; the content is the assert message, naming
        // the failing case.
        for (String content : new String[]{otherToken, "alice####2####99999999999999"}) {
            login(content);
            SessionManager session = restart();
            assertFalse(session.isTokenValid(content));
            assertEquals(0, session.getVipEndTime());
            assertFalse(content, session.isVipActive());
        }
    }
}

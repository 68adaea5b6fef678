/*
 * Robolectric tests of the account screens against the local server: password login, registration,
 * password reset and phone login. Each path except plain login is reached through SMS phone
 * verification, after a privacy consent that is asked once. The static helpers act as a user does:
 * they click views, fill dialogs and poll the main looper until the background request answers.
 * tearDown clears the session singleton and the cached system config, so no login or altered
 * server URL carries into the next test.
 */
package com.jalvovex.app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.R;
import com.jalvovex.app.config.SystemConfigService;
import com.jalvovex.app.entity.SystemConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        SessionManager.instance = null;
        SystemConfigService.getInstance(RuntimeEnvironment.getApplication()).systemConfig = null;
    }

    /** Runs the main looper until the background request has answered. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, 5 s in all; each round sleeps for the network thread and
        // then runs what it posted to the main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test, instead of returning, when the condition never held.
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** Fills the login form and submits it as a user does; returns the screen after the answer. */
    public static LoginActivity login(String username, String password) throws InterruptedException {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        // The test treats the submit button being enabled again as the sign that the answer
        // arrived, for a success and a refusal alike.
        await(() -> login.findViewById(R.id.login_submit).isEnabled());
        return login;
    }

    /** Types the number on the SMS verification page that the last click opened and presses OK. */
    public static AlertDialog verifyPhone(String phone) {
        shadowOf(Looper.getMainLooper()).idle();
        // The consent dialog appears only while sms_policy_granted is false; accepting it here
        // stores the grant.
        if (!PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("sms_policy_granted", false)) {
            consentDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // asked before the first page
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The SMS page is a platform AlertDialog whose content view is the EditText itself.
        AlertDialog page = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(page).getView()).setText(phone);
        // OK is pressed even for invalid input; the caller checks whether the page stayed open.
        page.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    static androidx.appcompat.app.AlertDialog consentDialog() {
        // The consent dialog is an androidx AlertDialog, so it is found through ShadowDialog;
        // ShadowAlertDialog tracks platform dialogs only.
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a login screen link, verifies the phone on the page and opens the screen it leads to. */
    static <T extends Activity> T verifiedScreen(LoginActivity login, int link, String phone, Class<T> screen) {
        login.findViewById(link).performClick();
        verifyPhone(phone);
        // The verified page leads on through an intent that the login activity started, and the
        // test builds that screen itself from the intent.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void rightPasswordLogsInAndTheMineTabShowsTheNickname() throws Exception {
        LoginActivity login = login("test", "test123");
        // Success finishes the login screen with RESULT_OK and stores the server's nickname for
        // this account in the session.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Tester", SessionManager.getInstance().getUser().getNickname());

        // A fresh home screen reads the same session, so its mine tab shows that nickname.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.nav_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tester", ((TextView) home.findViewById(R.id.mine_name)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        LoginActivity login = login("test", "nope");
        // The toast carries the server's refusal text, the screen stays open and no user is
        // stored.
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(SessionManager.getInstance().getUser());
    }

    @Test
    public void aPhoneVerifiedOnThePageRegistersANewUserWhoThenLogsIn() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_register).performClick();
        // A blank number is rejected: the page stays open and no screen is started.
        AlertDialog page = verifyPhone("  ");
        assertTrue(page.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        page.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // cancelled: the login screen stays usable
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.findViewById(R.id.login_submit).isEnabled());

        RegisterActivity register = verifiedScreen(login, R.id.login_register, "13700001111", RegisterActivity.class);
        ((EditText) register.findViewById(R.id.reg_username)).setText("newbie");
        ((EditText) register.findViewById(R.id.reg_password)).setText("fresh123");
        ((EditText) register.findViewById(R.id.reg_password2)).setText("fresh123");
        ((EditText) register.findViewById(R.id.reg_nickname)).setText("Newbie");
        ((CheckBox) register.findViewById(R.id.reg_terms)).setChecked(true);
        // The register screen finishes once the server has accepted the new account.
        register.findViewById(R.id.reg_submit).performClick();
        await(register::isFinishing);

        assertTrue(login("newbie", "fresh123").isFinishing());
        // Registration stored the verified phone, which the new user's session now reports.
        assertEquals("13700001111", SessionManager.getInstance().getUser().getPhone());
    }

    @Test
    public void theSmsPageOpensOnlyOnceThePrivacyPolicyIsAgreedTo() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView policy = consentDialog().findViewById(android.R.id.message);
        // The consent dialog's message is the privacy policy text.
        assertEquals(login.getString(R.string.reg_privacy_policy), policy.getText().toString());
        consentDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After a refusal there is no SMS page; verifiedScreen then meets the consent again and
        // accepts it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // refused: no SMS page
        verifiedScreen(login, R.id.login_phone, "13800001234", LoginPhoneActivity.class);
    }

    @Test
    public void aPhoneVerifiedOnThePageResetsThePasswordAndTheNewOneLogsIn() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ResetPasswordActivity reset = verifiedScreen(login, R.id.login_reset, "13600002222", ResetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.reset_pwd)).setText("hana999");
        ((EditText) reset.findViewById(R.id.reset_pwd2)).setText("hana999");
        ((EditText) reset.findViewById(R.id.reset_captcha_input)).setText(reset.captchaCode);
        reset.findViewById(R.id.reset_submit).performClick();
        await(reset::isFinishing);

        // After the reset, the account's old password is refused and the new one accepted.
        assertFalse(login("hana", "hana789").isFinishing());
        assertTrue(login("hana", "hana999").isFinishing());
    }

    @Test
    public void aServerErrorIsReportedAsAFailedLoginAndReset() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ResetPasswordActivity reset = verifiedScreen(login, R.id.login_reset, "13600002222", ResetPasswordActivity.class);
        // A bu of a folder the server does not have: the account calls answer 404.
        SystemConfigService configService = SystemConfigService.getInstance(login);
        configService.executor.submit(() -> { }).get(); // its own config fetch is over first
        SystemConfig config = new SystemConfig();
        // The broken bu is built from the real base URL, so only the folder differs; assigning
        // systemConfig directly replaces the fetched config.
        config.setBu(configService.getBuBaseUrl(login) + "missing/");
        configService.systemConfig = config;

        assertFalse(login("test", "test123").isFinishing());
        // A server error shows the generic login_failed text rather than a message from the
        // server.
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(SessionManager.getInstance().getUser());

        ((EditText) reset.findViewById(R.id.reset_pwd)).setText("hana999");
        ((EditText) reset.findViewById(R.id.reset_pwd2)).setText("hana999");
        ((EditText) reset.findViewById(R.id.reset_captcha_input)).setText(reset.captchaCode);
        reset.findViewById(R.id.reset_submit).performClick();
        // The reset screen was opened before the change, yet its submit also meets the broken
        // config, and the button comes back enabled after the failure.
        await(() -> reset.findViewById(R.id.reset_submit).isEnabled());
        assertEquals(reset.getString(R.string.reset_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void aPhoneVerifiedOnThePageLogsInWithItsPassword() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        LoginPhoneActivity phoneLogin = verifiedScreen(login, R.id.login_phone, "13800001234", LoginPhoneActivity.class);
        // The login screen finishes as soon as the phone login screen opens.
        assertTrue(login.isFinishing());
        ((EditText) phoneLogin.findViewById(R.id.login_password)).setText("test123");
        phoneLogin.findViewById(R.id.login_submit).performClick();
        await(phoneLogin::isFinishing);
        // Logging in with the verified phone and its password yields the account named test.
        assertEquals("test", SessionManager.getInstance().getUser().getUsername());
    }
}

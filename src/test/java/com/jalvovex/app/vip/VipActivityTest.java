/*
 * Tests the VIP pages against the content server after a login through LoginActivityTest.login: a
 * guest is sent to login, the package list, buying through the Alipay channel, the banner and card
 * links to the server's web page, and a refused card activation. Work that waits on the server is
 * awaited with LoginActivityTest.await, and tearDown clears the SessionManager singleton so a
 * login does not reach the next test.
 */
package com.jalvovex.app.vip;

import static com.jalvovex.app.auth.LoginActivityTest.await;
import static com.jalvovex.app.auth.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivity;
import com.jalvovex.app.ui.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    @After
    public void tearDown() {
        // Without this, a login from one test would still be in force in the next, such as
        // aGuestIsSentToLogin.
        SessionManager.instance = null;
    }

    /** Opens the VIP page and waits for the server's packages. */
    static RecyclerView packages(VipActivity vip) throws InterruptedException {
        RecyclerView list = vip.findViewById(R.id.vip_pkg_list);
        // Packages arrive from the server after the page opens, so this waits until the adapter
        // holds at least one.
        await(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView makes its row views only when measured and laid out; laying it out at
        // 1080 by 1920 creates the rows, so getChildAt(0) and getChildAt(1) return views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aGuestIsSentToLogin() {
        VipActivity vip = Robolectric.setupActivity(VipActivity.class);
        // For a guest the page finishes itself at once and starts LoginActivity instead.
        assertTrue(vip.isFinishing());
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theVipPageListsTheServersPackages() throws Exception {
        login("test", "test123");
        RecyclerView list = packages(Robolectric.setupActivity(VipActivity.class));
        assertEquals(2, list.getAdapter().getItemCount());
        // The server lists the monthly package first and the yearly one, at ¥168.00, second.
        assertEquals("Monthly VIP", ((TextView) list.getChildAt(0).findViewById(R.id.pkg_name)).getText().toString());
        assertEquals("¥168.00", ((TextView) list.getChildAt(1).findViewById(R.id.pkg_price)).getText().toString());
    }

    @Test
    public void buyingWithAlipayCreatesAnOrderAndEndsUnpaid() throws Exception {
        login("test", "test123");
        VipActivity vip = Robolectric.setupActivity(VipActivity.class);
        packages(vip).getChildAt(0).findViewById(R.id.pkg_buy).performClick();
        // The buy click opens a chooser of payment channels; the latest dialog is that chooser,
        // with Alipay as its first item.
        Dialog channels = ShadowDialog.getLatestDialog();
        ListView choices = ((AlertDialog) channels).getListView();
        assertEquals("Alipay", choices.getAdapter().getItem(0));
        // performItemClick on position 0 picks Alipay as a user's tap would.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        // The Alipay stand-in is reached only with the server's order string, and answers unpaid.
        await(() -> "Payment failed".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment must leave the user without active VIP.
        assertFalse(SessionManager.getInstance().isVipActive());
    }

    /** Starts the web page screen as the app did and fetches the address it loads (the WebView is shadowed). */
    static String shownPage(Intent started) throws Exception {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        try (InputStream page = new URL(shadowOf(web.webView).getLastLoadedUrl()).openStream()) {
            // The body is read whole and decoded as UTF-8, so the ¥ in the asserts matches only if
            // the server sends UTF-8.
            return new String(page.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theBannerAndTheCardLinksShowTheServersVipPage() throws Exception {
        login("test", "test123");
        VipActivity vip = Robolectric.setupActivity(VipActivity.class);
        packages(vip);
        vip.findViewById(R.id.vip_banner_frame).performClick();
        // getNextStartedActivity takes the start the last click made, so each shownPage call sees
        // the page of the click just before it.
        assertTrue(shownPage(shadowOf(vip).getNextStartedActivity()).contains("<li>Monthly VIP (30 days): ¥18.00</li>"));

        VipActActivity act = Robolectric.setupActivity(VipActActivity.class);
        act.findViewById(R.id.act_buy_card).performClick();
        assertTrue(shownPage(shadowOf(act).getNextStartedActivity()).contains("<li>Yearly VIP (365 days): ¥168.00</li>"));
        act.findViewById(R.id.act_query_order).performClick();
        assertTrue(shownPage(shadowOf(act).getNextStartedActivity()).contains("<li>Monthly VIP (30 days): ¥18.00</li>"));
    }

    @Test
    public void cardActivationIsRefusedWithTheServersMessage() throws Exception {
        login("test", "test123");
        VipActActivity act = Robolectric.setupActivity(VipActActivity.class);
        ((EditText) act.findViewById(R.id.act_cardnum)).setText("1234567890");
        ((EditText) act.findViewById(R.id.act_password)).setText("secret");
        ((EditText) act.findViewById(R.id.act_captcha_input)).setText(act.captchaCode);
        act.findViewById(R.id.act_submit).performClick();
        // The test takes the submit button coming back enabled as the sign that the server's
        // answer has been handled.
        await(() -> act.findViewById(R.id.act_submit).isEnabled());
        assertEquals("Card number or password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.getInstance().isVipActive());
    }
}

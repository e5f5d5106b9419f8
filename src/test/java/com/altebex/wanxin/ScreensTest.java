/*
 * Drives screens opened from MainActivity against StubServer. Logging in stores a token, after
 * which the account page shows the user; a wrong password toasts the server's message and stores
 * nothing. The fee page loads the stored address and its agree button returns RESULT_OK, and the
 * contact page shows the stored phone.
 */
package com.altebex.wanxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.altebex.wanxin.utils.LocalStorage;
import com.altebex.wanxin.view.activity.ContactUsActivity;
import com.altebex.wanxin.view.activity.EnterActivity;
import com.altebex.wanxin.view.activity.MainActivity;
import com.altebex.wanxin.view.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends JobTestBase {

    /** From the account page's 登录, sends the number and the password. */
    private EnterActivity logIn(MainActivity main, String mobile, String password) {
        // nav_my_rz is reached from the account tab, so that tab is opened first.
        click(main.findViewById(R.id.tab_account));
        click(main.findViewById(R.id.nav_my_rz));
        EnterActivity enter = open(EnterActivity.class);
        ((EditText) enter.findViewById(R.id.enter_phone)).setText(mobile);
        ((EditText) enter.findViewById(R.id.enter_password)).setText(password);
        // The click only starts the request; callers wait for its reply.
        click(enter.findViewById(R.id.enter_ok));
        return enter;
    }

    @Test
    public void loginStoresTheTokenAndTheAccountPageThenShowsTheUser() throws Exception {
        startServer(17);
        ActivityController<MainActivity> main = launch();
        EnterActivity enter = logIn(main.get(), "13800000001", "123456");
        // EnterActivity calls finish only on a code-200 reply that carries a token, so isFinishing
        // marks success.
        waitFor(enter::isFinishing);
        assertNotNull(LocalStorage.get("phone_token"));

        // Returns to MainActivity, as Android would after the login screen closes, before the
        // account fields are read.
        main.pause().stop().restart().start().resume();
        TextView tel = main.get().findViewById(R.id.nav_my_tel);
        waitFor(() -> tel.getVisibility() == View.VISIBLE);
        assertEquals("13800000001", tel.getText().toString());
        assertEquals("张三", ((TextView) main.get().findViewById(R.id.nav_my_dr)).getText().toString());
    }

    @Test
    public void aWrongPasswordStoresNoTokenAndToastsTheServersMessage() throws Exception {
        startServer(17);
        EnterActivity enter = logIn(launch().get(), "13800000001", "654321");
        // The server answers with a non-200 code, so HttpView posts 888 and EnterActivity toasts
        // its msg.
        waitFor(() -> "手机号码或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LocalStorage.get("phone_token"));
        assertFalse(enter.isFinishing());
    }

    @Test
    public void billOpensTheFeePageWhoseAgreeButtonClosesItWithOk() throws Exception {
        startServer(17);
        MainActivity main = launch().get();
        // The address is stored by the home page's request, so the test waits for it before
        // opening the fee page.
        waitFor(() -> LocalStorage.get("fee_mobile") != null);
        click(main.findViewById(R.id.chaxun));
        WebViewActivity web = open(WebViewActivity.class);
        assertEquals("费率查询", ((TextView) web.findViewById(R.id.biaoti)).getText().toString());
        // The loaded URL must equal the fee value in home.properties, which reaches the page
        // through storage.
        assertEquals(home().getProperty("fee"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        click(web.findViewById(R.id.pact_ok));
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }

    @Test
    public void contactUsShowsTheServicePhone() throws Exception {
        startServer(17);
        MainActivity main = launch().get();
        waitFor(() -> LocalStorage.get("tel_mobile") != null);
        click(main.findViewById(R.id.tab_account));
        click(main.findViewById(R.id.my_lianxi));
        ContactUsActivity contact = open(ContactUsActivity.class);
        // The phone comes from home.properties through storage, not from the layout.
        assertEquals(home().getProperty("tel"), ((TextView) contact.findViewById(R.id.contact_tel)).getText().toString());
    }
}

/*
 * Checks the home and account pages against data from StubServer. It covers the stored home/index
 * values and the update prompt by version, and the verification status text and colour per user.
 * It also covers the amounts, the account page's phone and name, the toasts for no answer and for
 * a refused token, and where each home button leads by login, verification and amount left.
 */
package com.altebex.wanxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.altebex.wanxin.utils.LocalStorage;
import com.altebex.wanxin.view.activity.ApproveActivity;
import com.altebex.wanxin.view.activity.BorrowMoneyActivity;
import com.altebex.wanxin.view.activity.BorrowOrderActivity;
import com.altebex.wanxin.view.activity.EnterActivity;
import com.altebex.wanxin.view.activity.MainActivity;
import com.altebex.wanxin.view.activity.WebViewActivity;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest extends JobTestBase {

    /** Logs the user in at the stand-in, then launches the app and waits for that user's info. */
    private MainActivity launchAs(String mobile) throws Exception {
        // The token comes straight from the server, so the app starts already logged in without
        // going through the login screen.
        LocalStorage.set("phone_token", server.login(mobile, "123456"));
        MainActivity main = launch().get();
        TextView status = main.findViewById(R.id.approve_renz);
        // approve_renz gets text only once the logged-in reply is shown, so this also waits out
        // the request.
        waitFor(() -> status.getText().length() > 0);
        return main;
    }

    @Test
    public void homeIndexIsStoredAndTheUpdatePromptShowsOnlyForANewerVersion() throws Exception {
        Properties home = home();
        startServer(17);
        launch();
        // Relies on tel_mobile being stored together with the page addresses checked below.
        waitFor(() -> LocalStorage.get("tel_mobile") != null);
        assertEquals(home.getProperty("tel"), LocalStorage.get("tel_mobile"));
        for (String page : new String[] {"fee", "contract", "secret", "privacy"}) {
            // Each page key maps to the storage key plus _mobile; for example, fee becomes
            // fee_mobile.
            assertEquals(home.getProperty(page), LocalStorage.get(page + "_mobile"));
        }
        // Version 17 must raise no prompt, while 18 below must raise one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Stopped first so that the new server can take the same port.
        server.stop();
        startServer(18);
        launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(home.getProperty("update_msg"), shadowOf(prompt).getMessage().toString());
    }

    @Test
    public void loggedInHomeShowsTheAmountsAndTheStatusInWordsAndColour() throws Exception {
        startServer(17);
        // Each row holds the mobile, the expected status text and the colour; only the verified
        // status hides approve_o.
        String[][] users = {{"13800000001", "完成认证", "#04AE29"}, {"13800000004", "你尚未完成认证", "#518FD1"},
                {"13800000005", "正在认证中……", "#518FD1"}, {"13800000006", "认证未通过", "#D44238"}};
        for (String[] user : users) {
            MainActivity main = launchAs(user[0]);
            TextView status = main.findViewById(R.id.approve_renz);
            assertEquals(user[1], status.getText().toString());
            assertEquals(Color.parseColor(user[2]), status.getCurrentTextColor());
            assertEquals(user[1].equals("完成认证") ? View.GONE : View.VISIBLE, main.findViewById(R.id.approve_o).getVisibility());
        }
        MainActivity main = launchAs("13800000001");
        // The verified user 13800000001 is expected to show 5000 and 3000 in undrawn and
        // remaining_undrawn.
        assertEquals("5000", ((TextView) main.findViewById(R.id.undrawn)).getText().toString());
        assertEquals("3000", ((TextView) main.findViewById(R.id.remaining_undrawn)).getText().toString());
    }

    @Test
    public void accountPageShowsThePhoneAndTheName() throws Exception {
        startServer(17);
        LocalStorage.set("phone_token", server.login("13800000001", "123456"));
        MainActivity main = launch().get();
        click(main.findViewById(R.id.tab_account));
        TextView tel = main.findViewById(R.id.nav_my_tel);
        waitFor(() -> tel.getVisibility() == View.VISIBLE);
        assertEquals("13800000001", tel.getText().toString());
        assertEquals("张三", ((TextView) main.findViewById(R.id.nav_my_dr)).getText().toString());
        // When logged in, the login row nav_my_rz is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.nav_my_rz).getVisibility());
    }

    @Test
    public void noAnswerAndARefusalAreToasted() throws Exception {
        // No server is running yet, so the connection fails and HttpView posts 404.
        launch();
        waitFor(() -> "请求失败,网络异常".equals(ShadowToast.getTextOfLatestToast()));
        startServer(17);
        // A token the server does not know is refused, and the server's message is expected as the
        // toast.
        LocalStorage.set("phone_token", "unknown");
        launch();
        waitFor(() -> "登录已失效,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeButtonsRouteByLoginVerificationAndAmountLeft() throws Exception {
        startServer(17);
        MainActivity main = launch().get();
        click(main.findViewById(R.id.chaxun));
        assertEquals("1", assertOpens(WebViewActivity.class).getStringExtra("web_id"));
        // When logged out, every button except chaxun leads to the login screen.
        for (int button : new int[] {R.id.huankuan, R.id.approve_o, R.id.approve_ok, R.id.borrow_money_ok}) {
            click(main.findViewById(button));
            assertOpens(EnterActivity.class);
        }

        main = launchAs("13800000004"); // not verified
        for (int button : new int[] {R.id.huankuan, R.id.borrow_money_ok}) {
            // Reset so that the toast checked belongs to this click and not to the previous one.
            ShadowToast.reset();
            click(main.findViewById(button));
            assertEquals("您尚未完成认证，请先认证", ShadowToast.getTextOfLatestToast());
            assertOpens(ApproveActivity.class);
        }
        for (int button : new int[] {R.id.approve_o, R.id.approve_ok}) {
            click(main.findViewById(button));
            assertOpens(ApproveActivity.class);
        }

        main = launchAs("13800000002"); // verified, nothing left
        click(main.findViewById(R.id.borrow_money_ok));
        assertEquals("您的额度已用完，请先还款。", ShadowToast.getTextOfLatestToast());
        // No screen starts when the amount is used up, while huankuan still opens the order list.
        assertNull(nextStarted());
        click(main.findViewById(R.id.huankuan));
        assertOpens(BorrowOrderActivity.class);

        main = launchAs("13800000003"); // verified, is_apply_borrow no
        click(main.findViewById(R.id.borrow_money_ok));
        // A verified user whose is_apply_borrow is no gets a refusal toast and stays on the home
        // page.
        assertEquals("借款申请失败，如有疑问请联系客服！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        main = launchAs("13800000001");
        click(main.findViewById(R.id.borrow_money_ok));
        assertOpens(BorrowMoneyActivity.class);
    }
}

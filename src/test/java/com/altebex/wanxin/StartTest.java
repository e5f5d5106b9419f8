/*
 * Checks the screen flow without any server. The launcher shows the home fragment, and the tabs
 * switch between home and account. When logged out, the account page shows only its login row, and
 * each menu row opens a screen with the expected title.
 */
package com.altebex.wanxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.altebex.wanxin.view.activity.AboutUsActivity;
import com.altebex.wanxin.view.activity.ContactUsActivity;
import com.altebex.wanxin.view.activity.EnterActivity;
import com.altebex.wanxin.view.activity.InstallActivity;
import com.altebex.wanxin.view.activity.MainActivity;
import com.altebex.wanxin.view.activity.WebViewActivity;
import com.altebex.wanxin.view.fragment.AccountFragment;
import com.altebex.wanxin.view.fragment.HomePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends JobTestBase {

    private static Fragment shown(MainActivity main) {
        // Reads what main_content holds now, that is, the fragment MainActivity.show last put
        // there.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void launcherOpensHomeWithAWayToTheAccountPageAndBack() {
        MainActivity main = launch().get();
        assertTrue(shown(main) instanceof HomePageFragment);
        click(main.findViewById(R.id.tab_account));
        assertTrue(shown(main) instanceof AccountFragment);
        click(main.findViewById(R.id.tab_home));
        assertTrue(shown(main) instanceof HomePageFragment);
    }

    @Test
    public void loggedOutAccountShowsOnlyTheLoginPromptAndItsMenuOpensTheScreens() {
        MainActivity main = launch().get();
        click(main.findViewById(R.id.tab_account));
        // With no phone_token, the phone and name rows are hidden and only nav_my_rz shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_my_rz).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nav_my_tel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nav_my_dr).getVisibility());

        // rows, screens and titles are parallel arrays: index i of each belongs together, so any
        // edit must keep them aligned.
        int[] rows = {R.id.nav_my_rz, R.id.my_guanyu, R.id.my_lianxi, R.id.my_sezhi, R.id.my_feilvchaxun, R.id.my_approve};
        Class<?>[] screens = {EnterActivity.class, AboutUsActivity.class, ContactUsActivity.class,
                InstallActivity.class, WebViewActivity.class, EnterActivity.class};
        String[] titles = {"登录", "关于我们", "联系我们", "设置", "费率查询", "登录"};
        for (int i = 0; i < rows.length; i++) {
            click(main.findViewById(rows[i]));
            // open checks that the intent named this class, then starts it so its title can be
            // read.
            Activity screen = open(screens[i].asSubclass(Activity.class));
            assertEquals(titles[i], screen.getTitle().toString());
        }
    }
}

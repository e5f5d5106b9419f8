/*
 * Prints the visible texts of the home tab and then of the account tab, once the home data has
 * arrived. It uses the unmodified home.properties rather than a version-rewritten copy.
 */
package com.altebex.wanxin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altebex.wanxin.utils.LocalStorage;
import com.altebex.wanxin.view.activity.MainActivity;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not a test: starts the stand-in server with its own data, launches the
 * launcher activity under Robolectric the way Android does and prints what the screen shows.
 * Run by name: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends JobTestBase {

    @Test
    public void start() throws Exception {
        startServer(Paths.get("stubs/server/home.properties"));
        MainActivity main = launch().get();
        // Waiting for tel_mobile lets the home reply fill the screen before it is printed.
        waitFor(() -> LocalStorage.get("tel_mobile") != null);
        System.out.println("== " + main.getTitle() + ": 首页");
        print(main.getWindow().getDecorView());
        click(main.findViewById(R.id.tab_account));
        System.out.println("== " + main.getTitle() + ": 我的");
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible view hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Walks depth-first in child order, so lines come out in view-tree order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}

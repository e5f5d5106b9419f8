/*
 * Hosts the two tabs in main_content and swaps in a fresh fragment on each tab tap.
 */
package com.altebex.wanxin.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.altebex.wanxin.R;
import com.altebex.wanxin.view.fragment.AccountFragment;
import com.altebex.wanxin.view.fragment.HomePageFragment;

//主页: 首页 and 我的 tabs
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_account).setOnClickListener(this);
        // On recreation the FragmentManager restores the shown fragment itself, so only a first
        // start adds the home page.
        if (savedInstanceState == null) {
            show(new HomePageFragment());
        }
    }

    @Override
    public void onClick(View view) {
        // Any id other than tab_home gives the account page. Each tap makes a new instance, so the
        // tab's earlier state is dropped.
        show(view.getId() == R.id.tab_home ? new HomePageFragment() : new AccountFragment());
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }
}

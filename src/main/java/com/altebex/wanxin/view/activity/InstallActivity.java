package com.altebex.wanxin.view.activity;

import android.app.Activity;

//设置: opens under its manifest label
public class InstallActivity extends Activity {
}

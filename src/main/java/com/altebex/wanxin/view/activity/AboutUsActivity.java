package com.altebex.wanxin.view.activity;

import android.app.Activity;

//关于我们: opens under its manifest label
public class AboutUsActivity extends Activity {
}

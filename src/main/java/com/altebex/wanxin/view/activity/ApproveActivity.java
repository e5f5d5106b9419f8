package com.altebex.wanxin.view.activity;

import android.app.Activity;

//实名认证: opens under its manifest label
public class ApproveActivity extends Activity {
}

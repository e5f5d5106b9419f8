package com.altebex.wanxin.view.activity;

import android.app.Activity;

//借款订单列表: opens under its manifest label
public class BorrowOrderActivity extends Activity {
}

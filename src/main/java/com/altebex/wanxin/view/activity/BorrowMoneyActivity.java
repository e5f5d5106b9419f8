package com.altebex.wanxin.view.activity;

import android.app.Activity;

//借款: opens under its manifest label
public class BorrowMoneyActivity extends Activity {
}

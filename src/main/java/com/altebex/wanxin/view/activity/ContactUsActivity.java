/*
 * Shows the customer-service number stored under tel_mobile. It is read once at creation, so a
 * later change appears only when the screen is reopened.
 */
package com.altebex.wanxin.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altebex.wanxin.R;
import com.altebex.wanxin.utils.LocalStorage;

//联系我们: 客服电话
public class ContactUsActivity extends Activity {
    @BindView(R.id.contact_tel)
    TextView contactTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // Needs the layout set first so that contact_tel can be found.
        ButterKnife.bind(this);
        //首页保存的客服电话
        contactTel.setText((String) LocalStorage.get("tel_mobile"));
    }
}

/*
 * Logs in with the entered number and password. A click sends both to user/login? through HttpView
 * with what 2, and the reply comes back to mHandler on the main thread. On success, the token is
 * stored as phone_token, which every later request attaches, and the screen closes. Failures only
 * toast and leave the screen open.
 */
package com.altebex.wanxin.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altebex.wanxin.R;
import com.altebex.wanxin.utils.HttpView;
import com.altebex.wanxin.utils.LocalStorage;
import com.altebex.wanxin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//登录: 已注册的号码登录,新号码注册
public class EnterActivity extends Activity {
    @BindView(R.id.enter_phone)
    EditText enterPhone;//手机号码
    @BindView(R.id.enter_password)
    EditText enterPassword;//密码

    /**
     * Message codes: 404 shows a network-failure toast, 888 toasts the server's message, 2 stores
     * the token of user/login and closes the screen.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        // The Handler is built without a Looper, so it uses the looper of the thread that creates
        // the activity, the main thread; HttpView's worker posts here.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 404:
                    ToastUtils.showShort(EnterActivity.this, "请求失败,网络异常");
                    break;
                case 888:
                    ToastUtils.showShort(EnterActivity.this, (String) msg.obj);
                    break;
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                        // A data object without a token throws JSONException, which is only
                        // printed, so nothing is stored and the screen stays open.
                        LocalStorage.set("phone_token", jsonObject.getString("token"));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Returning false lets Handler.handleMessage run afterwards, and by default that does
            // nothing.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.enter_ok)
    public void onViewClicked() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", enterPhone.getText().toString()));
        params.add(new BasicNameValuePair("password", enterPassword.getText().toString()));
        // The path ends in '?' because HttpView joins the pairs directly after it.
        HttpView login = new HttpView(this, mHandler, "user/login?", params, 2);
        login.getHttp();
    }
}

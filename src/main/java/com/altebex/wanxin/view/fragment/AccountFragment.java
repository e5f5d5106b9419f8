/*
 * Shows the account screen. Each onStart reads the stored phone token: when there is one, it asks
 * the handler to fetch user info; otherwise it shows the login entry and hides the phone and name
 * labels. The handler is the hub. Message 3 starts an HttpView request for user/get_info, passing
 * this handler and 2, which matches the case that parses user data. Message 2 saves mobile and
 * name to LocalStorage and fills the labels, and 404 and 888 show toasts. ButterKnife must bind
 * the views in onCreateView before onStart touches them.
 */
package com.altebex.wanxin.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altebex.wanxin.R;
import com.altebex.wanxin.utils.HttpView;
import com.altebex.wanxin.utils.LocalStorage;
import com.altebex.wanxin.utils.ToastUtils;
import com.altebex.wanxin.view.activity.AboutUsActivity;
import com.altebex.wanxin.view.activity.ApproveActivity;
import com.altebex.wanxin.view.activity.ContactUsActivity;
import com.altebex.wanxin.view.activity.EnterActivity;
import com.altebex.wanxin.view.activity.InstallActivity;
import com.altebex.wanxin.view.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class AccountFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; ButterKnife binds the fields below against it.
     */
    View view;
    @BindView(R.id.nav_my_rz)
    TextView navMyRz;
    @BindView(R.id.nav_my_dr)
    TextView navMyDr;
    @BindView(R.id.nav_my_tel)
    TextView navMyTel;
    @BindView(R.id.my_approve)
    LinearLayout myApprove;
    @BindView(R.id.my_feilvchaxun)
    LinearLayout myfeilvchaxun;     //费率查询
    @BindView(R.id.my_guanyu)
    LinearLayout myGuanyu;     //关于
    @BindView(R.id.my_lianxi)
    LinearLayout myLianxi;     //联系
    @BindView(R.id.my_sezhi)
    LinearLayout mySezhi;
    //主手机、姓名
    String mobile,name,phone_t;
    /**
     * The Handler takes the looper of the thread that builds the fragment, so every case runs on
     * that thread and can touch views.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 404:
                    ToastUtils.showShort(getActivity(), "请求失败,网络异常");
                    break;
                case 888:
                    // For 888 the sender puts the text in obj; a non-String obj would throw
                    // ClassCastException here.
                    String s = (String) msg.obj;
                    ToastUtils.showShort(getActivity(),s);
                    break;
                //                更新用户信息
                case 2:
                    try {
                        // String.valueOf turns a null obj into the text "null", which fails to
                        // parse and ends in the catch.
                        JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                        // getString throws JSONException if mobile or name is missing; then
                        // nothing is saved to LocalStorage or shown.
                        mobile = jsonObject.getString("mobile");
                        name = jsonObject.getString("name");
                        LocalStorage.set("secret_mobile_idd",mobile);
                        LocalStorage.set("secret_name_na",name);
                        // An empty mobile leaves the label visibility as it was.
                        if (mobile!= null&& !"".equals(mobile)){
                            navMyRz.setVisibility(View.GONE);
                            navMyTel.setVisibility(View.VISIBLE);
                            navMyDr.setVisibility(View.VISIBLE);
                            navMyTel.setText(mobile);
                            navMyDr.setText(name);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    // The request carries an empty parameter list; only the path goes with it.
                    List<NameValuePair> params = new ArrayList<>();
                    HttpView httpView = new HttpView(getActivity(), mHandler, "user/get_info?", params, 2);
                    httpView.getHttp();
                    break;
            }

            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // on a plain Handler.
            return false;
        }

    });
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // layout's root element.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_account, null);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        // Runs on every return to the screen, so logging in elsewhere and coming back triggers a
        // fresh user-info request; a null or "" token shows the login entry instead.
        phone_t = (String) LocalStorage.get("phone_token");
        if (phone_t!= null && !phone_t.equals("")){
            // Goes through the handler instead of calling HttpView directly, so the request starts
            // on a later pass of the message loop.
            mHandler.sendEmptyMessage(3);
        }else{
            navMyRz.setVisibility(View.VISIBLE);
            navMyTel.setVisibility(View.GONE);
            navMyDr.setVisibility(View.GONE);
        }

        super.onStart();

    }

    /**
     * The generated binding forwards taps on these six ids here with the tapped view.
     */
    @OnClick({R.id.my_approve, R.id.nav_my_rz, R.id.my_lianxi, R.id.my_guanyu, R.id.my_sezhi, R.id.my_feilvchaxun})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.nav_my_rz: //登录
                startActivity(new Intent(getActivity(), EnterActivity.class));
                break;
            case R.id.my_guanyu: //关于
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.my_lianxi: //联系
                startActivity(new Intent(getActivity(), ContactUsActivity.class));
                break;
            case R.id.my_sezhi: //设置
                startActivity(new Intent(getActivity(), InstallActivity.class));
                break;
            case R.id.my_feilvchaxun: //费率查询
                Intent it = new Intent(getActivity(), WebViewActivity.class);
                it.putExtra("web_id","1");
                startActivity(it);
                break;
            //实名认证
            case R.id.my_approve:
                // Read again because the token may have changed since onStart; a null or empty
                // token sends the user to log in first.
                phone_t = (String) LocalStorage.get("phone_token");
                if (phone_t == null||"".equals(phone_t)){
                    startActivity(new Intent(getActivity(),EnterActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), ApproveActivity.class));
                }
                break;
        }
    }

}

/*
 * Drives the home screen: it loads home data and the user's credit and verification state over
 * HTTP, shows them, routes button taps to login, verification, order or borrow screens, and offers
 * an in-app update. Requests and replies both pass through mHandler: onStart posts 5, which builds
 * an HttpView for home/index with code 2, and case 2 parses version, urls and tel, then posts 4
 * when a phone_token is stored, which builds a user/get_info request with code 3. Case 3 fills the
 * shared fields v_status, can_borrow_amount and is_apply_borrow, which onViewClicked reads later.
 * The update path runs showUpdateDialog, downloadApk, startDownload and install, and every install
 * is gated by isSignedLikeThisApp.
 */
package com.altebex.wanxin.view.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altebex.wanxin.R;
import com.altebex.wanxin.utils.HttpView;
import com.altebex.wanxin.utils.LocalStorage;
import com.altebex.wanxin.utils.ToastUtils;
import com.altebex.wanxin.view.activity.ApproveActivity;
import com.altebex.wanxin.view.activity.BorrowMoneyActivity;
import com.altebex.wanxin.view.activity.BorrowOrderActivity;
import com.altebex.wanxin.view.activity.EnterActivity;
import com.altebex.wanxin.view.activity.WebViewActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

//首页fragment
public class HomePageFragment extends Fragment {
    @BindView(R.id.chaxun)
    LinearLayout chaxun;//账单
    @BindView(R.id.huankuan)
    LinearLayout huankuan;//还款记录
    @BindView(R.id.approve_ok)
    LinearLayout approveOk;//认证按钮
    @BindView(R.id.undrawn)
    TextView undrawn;//最高可借未提款总额
    @BindView(R.id.approve_renz)
    TextView approveRenz;//是否认证
    @BindView(R.id.approve_o)
    Button approveO;//认证按钮
    @BindView(R.id.remaining_undrawn)
    TextView remainingUndrawn;//剩余可借款
    @BindView(R.id.borrow_money_ok)
    LinearLayout borrow_money_ok;//借款按钮
    /**
     * 安装apk的请求码
     */
    private static final int INSTALL_APK_REQUESTCODE = 10001;
    /**
     * 设置允许安装未知来源应用的请求码
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 10002;
    /**
     * Set from the home/index data in case 2 and passed to startDownload when no matching APK is
     * on disk yet.
     */
    String download_url;//下载地址
    String update_msg;//更新说明
    /**
     * Null until case 3 runs; the huankuan and borrow taps do nothing while it is null or empty,
     * and only "yes" lets them go on.
     */
    String v_status;//个人认证状态
    /**
     * Kept as the server's string; the borrow tap compares it with "0" to detect a used-up limit.
     */
    String can_borrow_amount;//剩余可借款
    /**
     * Compared only with "no" on the borrow tap; any other value lets the borrow screen open.
     */
    String is_apply_borrow;//判断是否可以借款
    private DownloadManager dm;
    /**
     * Id returned by DownloadManager.enqueue for the last started download.
     */
    private long enqueue;
    /**
     * Single ACTION_DOWNLOAD_COMPLETE receiver; downloadApk replaces it and onDestroy unregisters
     * it.
     */
    private BroadcastReceiver receiver;
    /**
     * Latest version number from home/index, compared with the stored versionCode_packInfo.
     */
    int version;
    String versionCode;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        // Fills the @BindView fields and click listeners; they stay null until this runs, and
        // cases 3 writes into them.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Both sends requests (4, 5) and handles results (2, 3, 404, 888), so a parsed result can
     * chain the next request by posting to this same handler.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 404:
                    ToastUtils.showShort(getActivity(), "请求失败,网络异常");
                    break;
                case 888:
                    String str = (String) msg.obj;
                    // A null or empty text shows no toast.
                    if (str != null && !"".equals(str)) {
                        ToastUtils.showShort(getActivity(), str);
                    }
                    break;
                case 2:
                    try {
                        // String.valueOf turns a null obj into the text "null", which is not a
                        // JSON object and lands in the JSONException catch.
                        JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                        version = jsonObject.getInt("version");
                        download_url = jsonObject.getString("download_url");
                        update_msg = jsonObject.getString("update_msg");
                        // The tel and the four urls entries are kept in LocalStorage under
                        // *_mobile keys; a missing key throws and skips the rest of this case,
                        // including the update check and the user-info request.
                        LocalStorage.set("tel_mobile",jsonObject.getString("tel"));
                        JSONObject jsonObject1 = jsonObject.getJSONObject("urls");
                        LocalStorage.set("fee_mobile",jsonObject1.getString("fee"));
                        LocalStorage.set("contract_mobile",jsonObject1.getString("contract"));
                        LocalStorage.set("secret_mobile",jsonObject1.getString("secret"));
                        LocalStorage.set("privacy_mobile",jsonObject1.getString("privacy"));

                        //获取当前版本信息
                        versionCode = (String) LocalStorage.get("versionCode_packInfo");
                        // versionCode must hold a decimal integer string. A null or non-numeric value
                        // makes parseInt throw NumberFormatException, which the JSONException
                        // catch does not cover.
                        int ver = Integer.parseInt(versionCode);
                        // Example: server version 8 and stored "7" give 8 > 7, so the dialog
                        // appears; an equal or lower stored value shows nothing.
                        if (version > ver) {
                            showUpdateDialog();
                        }
                        //如果手机号码已被注册,有token就加载用户信息
                        String token = (String) LocalStorage.get("phone_token");
                        // Without a stored phone_token the user-info request is never posted, so
                        // the credit and verification views keep their layout text.
                        if (token != null && !token.equals("")){
                            mHandler.sendEmptyMessage(4);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                        LocalStorage.set("secret_mobile_idd",jsonObject.getString("mobile"));
                        LocalStorage.set("secret_name_na",jsonObject.getString("name"));
                        //最高可借未提款总额
                        String credit_limit = jsonObject.getString("credit_limit");
                        //剩余可借款
                        can_borrow_amount = jsonObject.getString("can_borrow_amount");
                        // Both amount labels are updated only when can_borrow_amount is non-empty;
                        // credit_limit is not checked on its own.
                        if (can_borrow_amount != null && !"".equals(can_borrow_amount)){
                            remainingUndrawn.setText(can_borrow_amount);
                            undrawn.setText(credit_limit);
                        }
                        // The chain below handles four values; any other v_status leaves
                        // approveRenz unchanged, and only "yes" hides the approveO button.
                        v_status = jsonObject.getString("v_status");
                        //判断是否认证
                        if (v_status.equals("none")) {
                            approveRenz.setText("你尚未完成认证");
                            approveRenz.setTextColor(Color.parseColor("#518FD1"));
                        } else if (v_status.equals("waiting")) {
                            approveRenz.setText("正在认证中……");
                            approveRenz.setTextColor(Color.parseColor("#518FD1"));
                        } else if (v_status.equals("yes")) {
                            approveRenz.setText("完成认证");
                            approveRenz.setTextColor(Color.parseColor("#04AE29"));
                            approveO.setVisibility(View.GONE);
                        } else if (v_status.equals("")) {
                            // An empty v_status is shown as a failed verification in red.
                            approveRenz.setText("认证未通过");
                            approveRenz.setTextColor(Color.parseColor("#D44238"));
                        }
                        //判断是否可以借款
                        is_apply_borrow = jsonObject.getString("is_apply_borrow");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    ArrayList<NameValuePair> params4 = new ArrayList<NameValuePair>();
                    // The parameter list is empty; 3 is the code of the case that parses user
                    // info.
                    HttpView httpView4 = new HttpView(getActivity(), mHandler, "user/get_info?", params4, 3);
                    httpView4.getHttp();
                    break;
                case 5:
                    ArrayList<NameValuePair> params5 = new ArrayList<NameValuePair>();
                    // 2 is the code of the case that parses version, urls and tel.
                    HttpView httpView5 = new HttpView(getActivity(), mHandler, "home/index?", params5, 2);
                    httpView5.getHttp();
                    break;
            }
            // Returning false also lets Handler.handleMessage run, which does nothing for a plain
            // Handler.
            return false;
        }
    });

    @Override
    public void onStart() {
        // Refetches home data on every start, so values changed on the login or verification
        // screens show up when this fragment starts again.
        mHandler.sendEmptyMessage(5);
        super.onStart();
    }

    /**
     * One handler for five views, dispatched on view id.
     */
    @OnClick({R.id.approve_ok  , R.id.borrow_money_ok , R.id.chaxun, R.id.huankuan , R.id.approve_o})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chaxun:
                Intent intent_chaxun = new Intent(getActivity(), WebViewActivity.class);
                intent_chaxun.putExtra("web_id","1");
                startActivity(intent_chaxun);
                break;
            case R.id.huankuan:
                //如果手机号码已经注册,则登录,否则为注册
                String token = (String) LocalStorage.get("phone_token");
                // No token sends the user to EnterActivity; with a token, only v_status "yes"
                // opens the order list, other non-empty values send the user to verification, and
                // a null or empty v_status does nothing.
                if (token != null && !"".equals(token)) {
                    if (v_status != null && !"".equals(v_status)){
                        if (v_status.equals("yes")){
                            //跳转到借款订单列表页
                            startActivity(new Intent(getActivity(), BorrowOrderActivity.class));
                        }else {
                            Toast.makeText(getActivity(), "您尚未完成认证，请先认证", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(getActivity(), ApproveActivity.class));
                        }
                    }
                } else {
                    Intent intent = new Intent(getActivity(), EnterActivity.class);
                    startActivity(intent);
                }
                break;
            // approve_o and approve_ok act alike: with a token they open ApproveActivity, without
            // one EnterActivity.
            case R.id.approve_o:
                //如果手机号码已经注册,则登录,否则为注册
                String token2 = (String) LocalStorage.get("phone_token");
                if (token2 != null && !"".equals(token2)) {
                    Intent intent = new Intent(getActivity(), ApproveActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), EnterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.approve_ok:
                String token1 = (String) LocalStorage.get("phone_token");
                if (token1 != null && !"".equals(token1)) {
                    Intent intent = new Intent(getActivity(), ApproveActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), EnterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.borrow_money_ok:
                // This refetch is queued and handled only after this method returns, so the checks
                // below use the values from the previous fetch.
                mHandler.sendEmptyMessage(5);
                //如果手机号码已经注册,则判断是否登录,否则为注册
                String token11 = (String) LocalStorage.get("phone_token");
                if (token11 != null && !"".equals(token11)) {
                    if (v_status != null && !"".equals(v_status)){
                        if (v_status.equals("yes")){
                            // Example with a token and v_status "yes": can_borrow_amount "0" shows
                            // the used-up toast; "500" with is_apply_borrow "no" shows the failure
                            // toast; "500" with any other value opens BorrowMoneyActivity.
                            if (can_borrow_amount.equals("0")){
                                Toast.makeText(getActivity(), "您的额度已用完，请先还款。", Toast.LENGTH_LONG).show();
                            }else{
                                if (is_apply_borrow.equals("no")){
                                    Toast.makeText(getActivity(), "借款申请失败，如有疑问请联系客服！", Toast.LENGTH_LONG).show();
                                }else {
                                    //跳转到借款页面
                                    startActivity(new Intent(getActivity(), BorrowMoneyActivity.class));
                                }
                            }
                        }else {
                            Toast.makeText(getActivity(), "您尚未完成认证，请先认证", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(getActivity(), ApproveActivity.class));
                        }
                    }
                } else {
                    Intent intent = new Intent(getActivity(), EnterActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }


    //弹出对话框
    private void showUpdateDialog() {
        // setCancelable(false) keeps back presses and outside touches from closing the dialog, so
        // its update button is the only way on.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // 需要版本更新
        builder.setCancelable(false);
        builder.setTitle("更新提示");
        builder.setMessage(update_msg);
        builder.setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any exception in this block is caught silently, and downloadApk is then not
                // called.
                try {
                    // The mShowing field is looked up on the dialog's superclass and cleared
                    // before dismiss(); the positive button is then hidden so it cannot start a
                    // second download.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    //处理dialog消失。
                    field.setAccessible(true);
                    field.set(dialog, false);
                    dialog.dismiss();
                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
                    //调用下载方法
                    downloadApk();
                } catch (Exception e) {

                }
            }
        });
        builder.show();
    }

    /**
     * Registers the completion receiver before asking for storage permission, so a download
     * started in the callback is covered; the method always returns 1.
     */
    private int downloadApk() {
        // A receiver from an earlier tap is replaced, so each download installs once.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                install(context);
            }
        };

        getActivity().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // If the permission is denied the callback does nothing further, and the receiver stays
        // registered.
        RxPermissions.getInstance(getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean permission) {
                if (permission) {
                    //申请的权限全部允许
                    File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "com.altebex.wanxin1.7.apk");
                    // A leftover file with another package name or signature is deleted, so it is
                    // downloaded again instead of installed.
                    if (apk.exists() && !isSignedLikeThisApp(getContext(), apk)) {
                        apk.delete();
                    }
                    if (!apk.exists()) {
                        //开始下载
                        startDownload(download_url);
                    } else {//文件已经下载过了
                        // A file that already passes the check is installed at once without
                        // downloading.
                        install(getContext());
                    }
                }
            }
        });

        return 1;
    }

    //安装apk
    public void install(Context context) {
        // Same fixed path that startDownload writes to; the file fails the check and is deleted if
        // it is missing, unparsable or signed differently.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "com.altebex.wanxin1.7.apk");
        //安装包必须与当前应用包名和签名一致
        if (!isSignedLikeThisApp(context, apk)) {
            apk.delete();
            return;
        }
        //兼容版本处理（7.0启动安装App）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            Uri apkUri = FileProvider.getUriForFile(getActivity(), "com.altebex.wanxin.fileprovider", apk);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(install);
        } else {
            // Below API 24 a plain file Uri is passed to the installer.
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        }
    }

    //校验安装包与当前应用的包名和签名是否一致
    private boolean isSignedLikeThisApp(Context context, File apk) {
        // Arrays.equals compares signatures element by element, so both the set and its order must
        // match; a differing package name fails even with equal signatures.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo current = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null
                    && current.packageName.equals(archive.packageName)
                    && Arrays.equals(archive.signatures, current.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown only if this app's own package info cannot be found; treated as a mismatch.
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant installs the downloaded file; a denial or empty results open the
        // unknown-app-sources settings page with GET_UNKNOWN_APP_SOURCES as request code.
        if (requestCode == INSTALL_APK_REQUESTCODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                install(getContext());
            } else {
                //权限申请不成功,打开允许安装未知应用的设置页
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Balances registerReceiver in downloadApk; without it the activity would keep a receiver
        // belonging to a destroyed fragment.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    //下载apk
    private void startDownload(String url) {
        dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // The request writes to the public Downloads folder under the fixed name that install
        // reads, and its notification stays visible after completion.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //设置缓存文件格式
        request.setMimeType("application/vnd.android.package-archive");
        //指定下载路径和下载文件名
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "com.altebex.wanxin1.7.apk");
        //设置通知栏的显示方式和标题
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("下载新版本");
        //获取下载任务id
        enqueue = dm.enqueue(request);
    }
}

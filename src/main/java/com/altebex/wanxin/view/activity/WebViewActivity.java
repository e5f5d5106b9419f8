/*
 * Shows a titled web page with an agree button. The web_id extra chooses the page, and the agree
 * button reports RESULT_OK to whoever started the screen.
 */
package com.altebex.wanxin.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altebex.wanxin.R;
import com.altebex.wanxin.utils.LocalStorage;

//网页: web_id "1" 费率查询
public class WebViewActivity extends Activity {
    @BindView(R.id.biaoti)
    TextView biaoti;//标题
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.pact_ok)
    Button pactOk;//同意协议
    @BindView(R.id.pact_web)
    LinearLayout pactWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        // Only web_id "1" sets a title and loads the fee_mobile address; any other or missing id
        // leaves the layout's defaults.
        if ("1".equals(getIntent().getStringExtra("web_id"))) {
            biaoti.setText(R.string.fee_title);
            webView.loadUrl((String) LocalStorage.get("fee_mobile"));
        }
    }

    @OnClick(R.id.pact_ok)
    public void onViewClicked() {
        // Leaving by Back instead gives the default RESULT_CANCELED, so a caller can tell
        // agreement apart.
        setResult(RESULT_OK);
        finish();
    }
}

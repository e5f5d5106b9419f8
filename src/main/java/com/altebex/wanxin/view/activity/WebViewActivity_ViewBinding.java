/*
 * Connects a WebViewActivity to the views in its layout: the constructor looks up four required
 * views by id, stores them in the activity's fields, and sends clicks on the pact_ok button to the
 * activity's onViewClicked. unbind may run once after construction; it clears those fields and the
 * listener so the views can be released.
 */
package com.altebex.wanxin.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altebex.wanxin.R;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  private View pactOkView;

  @UiThread
  public WebViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
//  标题
    target.biaoti = Utils.findRequiredViewAsType(source, R.id.biaoti, "field 'biaoti'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
//    同意协议
    view = Utils.findRequiredView(source, R.id.pact_ok, "field 'pactOk' and method 'onViewClicked'");
    target.pactOk = Utils.castView(view, R.id.pact_ok, "field 'pactOk'", Button.class);
    // Kept so unbind can remove the listener from this same view later.
    pactOkView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so onViewClicked is not run
    // twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.pactWeb = Utils.findRequiredViewAsType(source, R.id.pact_web,"field 'pactWeb'",LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.biaoti = null;
    target.webView = null;
    target.pactOk = null;
    target.pactWeb = null;

    pactOkView.setOnClickListener(null);
    pactOkView = null;
    this.target = null;
  }
}

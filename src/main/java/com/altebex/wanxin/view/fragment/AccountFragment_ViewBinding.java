/*
 * Attaches an AccountFragment to its layout. The constructor looks up eight required views and
 * stores them in the fragment's fields. On six of them it installs a debounced listener that
 * passes the tapped view to onViewClicked, which switches on the view's id. Each clickable view is
 * also kept in a private field, so unbind can detach exactly the listeners it set. unbind may run
 * once: it nulls the fragment's fields and the listeners, and a second call throws.
 */
package com.altebex.wanxin.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altebex.wanxin.R;

public class AccountFragment_ViewBinding<T extends AccountFragment> implements Unbinder {
  protected T target;

  /**
   * Views that got listeners, held only so unbind can clear them; all are null after unbind.
   */
  private View navMyRzClick;
  private View myApproveClick;
  private View myfeilvchaxunClick;
  private View myGuanyuClick;
  private View myLianxiClick;
  private View mySezhiClick;

  @UiThread
  public AccountFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    //登录注册
    view = Utils.findRequiredView(source, R.id.nav_my_rz, "field 'navMyRz' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView.
    target.navMyRz = Utils.castView(view, R.id.nav_my_rz, "field 'navMyRz'", TextView.class);
    navMyRzClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onViewClicked can tell the six rows apart by id.
        target.onViewClicked(p0);
      }
    });

    // nav_my_dr and nav_my_tel get no listener; the fragment only sets their text and visibility.
    target.navMyDr = Utils.findRequiredViewAsType(source, R.id.nav_my_dr, "field 'navMyDr'", TextView.class);
    target.navMyTel = Utils.findRequiredViewAsType(source, R.id.nav_my_tel, "field 'navMyTel'", TextView.class);
    //实名认证
    view = Utils.findRequiredView(source, R.id.my_approve, "field 'myApprove' and method 'onViewClicked'");
    // The same find, cast, store and listen pattern repeats for each remaining clickable row.
    target.myApprove = Utils.castView(view, R.id.my_approve, "field 'myApprove'", LinearLayout.class);
    myApproveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    //费率查询
    view = Utils.findRequiredView(source, R.id.my_feilvchaxun, "field 'myfeilvchaxun' and method 'onViewClicked'");
    target.myfeilvchaxun = Utils.castView(view, R.id.my_feilvchaxun, "field 'myfeilvchaxun'", LinearLayout.class);
    myfeilvchaxunClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    //关于
    view = Utils.findRequiredView(source, R.id.my_guanyu, "field 'myGuanyu' and method 'onViewClicked'");
    target.myGuanyu = Utils.castView(view, R.id.my_guanyu, "field 'myGuanyu'", LinearLayout.class);
    myGuanyuClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    //联系
    view = Utils.findRequiredView(source, R.id.my_lianxi, "field 'myLianxi' and method 'onViewClicked'");
    target.myLianxi = Utils.castView(view, R.id.my_lianxi, "field 'myLianxi'", LinearLayout.class);
    myLianxiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    //设置
    view = Utils.findRequiredView(source, R.id.my_sezhi, "field 'mySezhi' and method 'onViewClicked'");
    target.mySezhi = Utils.castView(view, R.id.my_sezhi, "field 'mySezhi'", LinearLayout.class);
    mySezhiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, after target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be collected even while the fragment object lives on.
    target.navMyRz = null;
    target.navMyDr = null;
    target.navMyTel = null;
    target.myApprove = null;
    target.myfeilvchaxun = null;
    target.myGuanyu = null;
    target.myLianxi = null;
    target.mySezhi = null;
    //登录注册
    navMyRzClick.setOnClickListener(null);
    navMyRzClick = null;
 //实名认证
    myApproveClick.setOnClickListener(null);
    myApproveClick = null;
 //费率查询
    myfeilvchaxunClick.setOnClickListener(null);
    myfeilvchaxunClick = null;
 //关于
    myGuanyuClick.setOnClickListener(null);
    myGuanyuClick = null;
   //联系
    myLianxiClick.setOnClickListener(null);
    myLianxiClick = null;
 //设置
    mySezhiClick.setOnClickListener(null);
    mySezhiClick = null;

    // Cleared last; the guard above checks for this null value.
    this.target = null;
  }
}

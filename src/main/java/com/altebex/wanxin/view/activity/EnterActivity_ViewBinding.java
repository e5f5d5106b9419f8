/*
 * Wires EnterActivity to its layout: it fills the phone and password fields and routes
 * login-button clicks to onViewClicked. It keeps the button so that unbind can detach the listener
 * and drop every reference.
 */
package com.altebex.wanxin.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altebex.wanxin.R;

/**
 * Binds EnterActivity's two fields and sends clicks on the login button to onViewClicked().
 */
public class EnterActivity_ViewBinding<T extends EnterActivity> implements Unbinder {
  protected T target;

  private View enterOkView;

  @UiThread
  public EnterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another type, naming the field or method in
    // the message.
    target.enterPhone = Utils.findRequiredViewAsType(source, R.id.enter_phone, "field 'enterPhone'", EditText.class);
    target.enterPassword = Utils.findRequiredViewAsType(source, R.id.enter_password, "field 'enterPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.enter_ok, "method 'onViewClicked'");
    enterOkView = view;
    // The debouncing listener ignores a click that follows another before the main thread has run
    // its reset, so a double tap sends one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.enterPhone = null;
    target.enterPassword = null;

    enterOkView.setOnClickListener(null);
    enterOkView = null;
    this.target = null;
  }
}

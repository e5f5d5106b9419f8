/*
 * Looks up contact_tel in the given view and assigns it to the activity's field, then clears it
 * again on unbind.
 */
package com.altebex.wanxin.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altebex.wanxin.R;

/**
 * Binds ContactUsActivity's phone field.
 */
public class ContactUsActivity_ViewBinding<T extends ContactUsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ContactUsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if contact_tel is absent or is not a TextView, naming the field in the message.
    target.contactTel = Utils.findRequiredViewAsType(source, R.id.contact_tel, "field 'contactTel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contactTel = null;
    this.target = null;
  }
}

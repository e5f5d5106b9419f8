/*
 * Connects HomePageFragment's annotated fields and click method to the inflated layout. The
 * constructor looks up each view by id, throws if one is missing or of the wrong type, stores it
 * in the target's field, and for the five clickable views installs a debouncing listener that
 * forwards to onViewClicked; those five views are also kept here. unbind reverses this: it clears
 * the target's fields, the listeners and finally the target, so a second call throws.
 */
package com.altebex.wanxin.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altebex.wanxin.R;

public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Clickable views are held here so unbind can remove their listeners after the target's fields
   * are nulled.
   */
  private View chaxunView;

  private View huankuanView;

  private View approveOkView;

  private View approveOView;

  private View borrowMoneyOkView;

  @UiThread
  public HomePageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.chaxun, "field 'chaxun' and method 'onViewClicked'");
    target.chaxun = Utils.castView(view, R.id.chaxun, "field 'chaxun'", LinearLayout.class);
    chaxunView = view;
    // DebouncingOnClickListener drops a tap that arrives right after another, so a quick double
    // tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.huankuan, "field 'huankuan' and method 'onViewClicked'");
    target.huankuan = Utils.castView(view, R.id.huankuan, "field 'huankuan'", LinearLayout.class);
    huankuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.approve_ok, "field 'approveOk' and method 'onViewClicked'");
    target.approveOk = Utils.castView(view, R.id.approve_ok, "field 'approveOk'", LinearLayout.class);
    approveOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Display-only views are found and cast in one step and get no listener.
    target.undrawn = Utils.findRequiredViewAsType(source, R.id.undrawn, "field 'undrawn'", TextView.class);
    target.approveRenz = Utils.findRequiredViewAsType(source, R.id.approve_renz, "field 'approveRenz'", TextView.class);
    view = Utils.findRequiredView(source, R.id.approve_o, "field 'approveO' and method 'onViewClicked'");
    target.approveO = Utils.castView(view, R.id.approve_o, "field 'approveO'", Button.class);
    approveOView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.remainingUndrawn = Utils.findRequiredViewAsType(source, R.id.remaining_undrawn, "field 'remainingUndrawn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.borrow_money_ok, "field 'borrow_money_ok' and method 'onViewClicked'");
    target.borrow_money_ok = Utils.castView(view, R.id.borrow_money_ok, "field 'borrow_money_ok'", LinearLayout.class);
    borrowMoneyOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chaxun = null;
    target.huankuan = null;
    target.approveOk = null;
    target.undrawn = null;
    target.approveRenz = null;
    target.approveO = null;
    target.remainingUndrawn = null;
    target.borrow_money_ok = null;

    // Listeners are removed so the views no longer reference the target through them.
    chaxunView.setOnClickListener(null);
    chaxunView = null;
    huankuanView.setOnClickListener(null);
    huankuanView = null;
    approveOkView.setOnClickListener(null);
    approveOkView = null;
    approveOView.setOnClickListener(null);
    approveOView = null;
    borrowMoneyOkView.setOnClickListener(null);
    borrowMoneyOkView = null;

    this.target = null;
  }
}

/*
 * Fills LoginActivity's two edit fields and wires the forget-password click through the Finder;
 * any missing id makes the required lookup fail. unbind reverses this by clearing the fields,
 * detaching the listener and dropping the target, so a second unbind throws IllegalStateException.
 */
package com.sytelor.robot.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sytelor.robot.R;
import com.sytelor.robot.view.ClearEditText;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View view2131296602;

  public LoginActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mEditPhone = finder.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", ClearEditText.class);
    target.mEditPass = finder.findRequiredViewAsType(source, R.id.edit_pass, "field 'mEditPass'", ClearEditText.class);
    view = finder.findRequiredView(source, R.id.tv_forget, "method 'onViewClicked'");
    view2131296602 = view;
    // The debouncing listener ignores rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditPhone = null;
    target.mEditPass = null;

    // The listener is removed before the view reference is cleared, so the view no longer holds
    // the activity.
    view2131296602.setOnClickListener(null);
    view2131296602 = null;

    this.target = null;
  }
}

/*
 * Sets EmptyHolder's text view from tv_content when the binding is created. unbind clears the text
 * view and the target reference, and a second call throws IllegalStateException.
 */
package com.sytelor.robot.holder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sytelor.robot.R;

/**
 * Fills the status row's text view, and clears it on unbind.
 */
public class EmptyHolder_ViewBinding<T extends EmptyHolder> implements Unbinder {
  protected T target;

  public EmptyHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // EmptyHolder.setData writes to this field, so the binding must exist before data is set.
    target.mTvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvContent = null;

    this.target = null;
  }
}

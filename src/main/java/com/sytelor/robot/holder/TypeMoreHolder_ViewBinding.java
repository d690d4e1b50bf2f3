/*
 * Sets TypeMoreHolder's two text fields from tv_type and tv_more when constructed, using required
 * lookups that fail on a missing id. unbind nulls both fields and the target, so calling it twice
 * throws IllegalStateException.
 */
package com.sytelor.robot.holder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sytelor.robot.R;

/**
 * Fills the section header holder's type and more views, and clears them on unbind.
 */
public class TypeMoreHolder_ViewBinding<T extends TypeMoreHolder> implements Unbinder {
  protected T target;

  public TypeMoreHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.textType = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'textType'", TextView.class);
    target.textMore = finder.findRequiredViewAsType(source, R.id.tv_more, "field 'textMore'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textType = null;
    target.textMore = null;

    this.target = null;
  }
}

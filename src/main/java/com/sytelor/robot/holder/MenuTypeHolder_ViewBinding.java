/*
 * Sets MenuTypeHolder's container field from ll_menu at construction and nulls it on unbind. The
 * container must be bound before setData adds cells to it, and a second unbind throws.
 */
package com.sytelor.robot.holder;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sytelor.robot.R;

/**
 * Fills the type menu holder's container, and clears it on unbind.
 */
public class MenuTypeHolder_ViewBinding<T extends MenuTypeHolder> implements Unbinder {
  protected T target;

  public MenuTypeHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mLlMenu = finder.findRequiredViewAsType(source, R.id.ll_menu, "field 'mLlMenu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlMenu = null;

    this.target = null;
  }
}

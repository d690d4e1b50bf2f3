/*
 * ButterKnife calls this entry point for a MenuTypeHolder. bind returns a new
 * MenuTypeHolder_ViewBinding, built with the target first, then the finder and source.
 */
package com.sytelor.robot.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MenuTypeHolder_ViewBinder implements ViewBinder<com.sytelor.robot.holder.MenuTypeHolder> {
  @Override
  public Unbinder bind(Finder finder, com.sytelor.robot.holder.MenuTypeHolder target, Object source) {
    return new MenuTypeHolder_ViewBinding<>(target, finder, source);
  }
}

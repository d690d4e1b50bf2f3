/*
 * ButterKnife calls this entry point for an EmptyHolder. bind returns a new
 * EmptyHolder_ViewBinding, built from target, finder and source in that order.
 */
package com.sytelor.robot.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EmptyHolder_ViewBinder implements ViewBinder<com.sytelor.robot.holder.EmptyHolder> {
  @Override
  public Unbinder bind(Finder finder, com.sytelor.robot.holder.EmptyHolder target, Object source) {
    return new EmptyHolder_ViewBinding<>(target, finder, source);
  }
}

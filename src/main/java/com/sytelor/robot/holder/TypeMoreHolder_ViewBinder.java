/*
 * ButterKnife calls this entry point for a TypeMoreHolder. bind creates a
 * TypeMoreHolder_ViewBinding with the target first and returns it as the Unbinder.
 */
package com.sytelor.robot.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TypeMoreHolder_ViewBinder implements ViewBinder<com.sytelor.robot.holder.TypeMoreHolder> {
  @Override
  public Unbinder bind(Finder finder, com.sytelor.robot.holder.TypeMoreHolder target, Object source) {
    return new TypeMoreHolder_ViewBinding<>(target, finder, source);
  }
}

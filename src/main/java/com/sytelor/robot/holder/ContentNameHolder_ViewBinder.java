/*
 * ButterKnife calls this entry point for a ContentNameHolder. bind creates a
 * ContentNameHolder_ViewBinding with the target first and returns it as the Unbinder.
 */
package com.sytelor.robot.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContentNameHolder_ViewBinder implements ViewBinder<com.sytelor.robot.holder.ContentNameHolder> {
  @Override
  public Unbinder bind(Finder finder, com.sytelor.robot.holder.ContentNameHolder target, Object source) {
    return new ContentNameHolder_ViewBinding<>(target, finder, source);
  }
}

/*
 * ButterKnife calls this entry point for an AdverHolder. bind builds an AdverHolder_ViewBinding,
 * passing its arguments in the order target, finder, source, and returns it.
 */
package com.sytelor.robot.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdverHolder_ViewBinder implements ViewBinder<com.sytelor.robot.holder.AdverHolder> {
  @Override
  public Unbinder bind(Finder finder, com.sytelor.robot.holder.AdverHolder target, Object source) {
    return new AdverHolder_ViewBinding<>(target, finder, source);
  }
}

/*
 * ButterKnife calls this entry point for a MusicDetailHeadHolder. bind builds a
 * MusicDetailHeadHolder_ViewBinding with the target first and returns it as the Unbinder.
 */
package com.sytelor.robot.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MusicDetailHeadHolder_ViewBinder implements ViewBinder<com.sytelor.robot.holder.MusicDetailHeadHolder> {
  @Override
  public Unbinder bind(Finder finder, com.sytelor.robot.holder.MusicDetailHeadHolder target, Object source) {
    return new MusicDetailHeadHolder_ViewBinding<>(target, finder, source);
  }
}

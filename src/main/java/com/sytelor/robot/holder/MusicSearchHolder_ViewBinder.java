/*
 * ButterKnife calls this entry point for a MusicSearchHolder. bind constructs a
 * MusicSearchHolder_ViewBinding with the target first and returns it as the Unbinder.
 */
package com.sytelor.robot.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MusicSearchHolder_ViewBinder implements ViewBinder<com.sytelor.robot.holder.MusicSearchHolder> {
  @Override
  public Unbinder bind(Finder finder, com.sytelor.robot.holder.MusicSearchHolder target, Object source) {
    return new MusicSearchHolder_ViewBinding<>(target, finder, source);
  }
}

/*
 * ButterKnife ViewBinder for PlayMusicActivity: bind only constructs a
 * PlayMusicActivity_ViewBinding for the target and source and returns it as the Unbinder.
 */
package com.sytelor.robot.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlayMusicActivity_ViewBinder implements ViewBinder<PlayMusicActivity> {
  @SuppressWarnings("ConstantConditions")
  @Override public Unbinder bind(Finder finder, PlayMusicActivity target, Object source) {
    return new com.sytelor.robot.activity.PlayMusicActivity_ViewBinding<>(target, finder, source);
  }
}

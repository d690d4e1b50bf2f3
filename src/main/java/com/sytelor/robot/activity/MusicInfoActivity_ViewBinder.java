/*
 * ButterKnife ViewBinder for MusicInfoActivity: bind only creates a MusicInfoActivity_ViewBinding,
 * which does the view lookups and listener wiring, and returns it as the Unbinder.
 */
package com.sytelor.robot.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MusicInfoActivity_ViewBinder implements ViewBinder<MusicInfoActivity> {
  @SuppressWarnings("ConstantConditions")
  @Override public Unbinder bind(Finder finder, MusicInfoActivity target, Object source) {
    return new com.sytelor.robot.activity.MusicInfoActivity_ViewBinding<>(target, finder, source);
  }
}

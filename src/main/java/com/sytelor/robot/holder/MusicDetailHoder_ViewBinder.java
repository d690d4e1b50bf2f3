/*
 * ButterKnife calls this entry point for a MusicDetailHoder. bind returns a new
 * MusicDetailHoder_ViewBinding, with the target placed before the finder and source.
 */
package com.sytelor.robot.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MusicDetailHoder_ViewBinder implements ViewBinder<com.sytelor.robot.holder.MusicDetailHoder> {
  @Override
  public Unbinder bind(Finder finder, com.sytelor.robot.holder.MusicDetailHoder target, Object source) {
    return new MusicDetailHoder_ViewBinding<>(target, finder, source);
  }
}

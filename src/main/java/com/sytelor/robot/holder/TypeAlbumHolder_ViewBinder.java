/*
 * ButterKnife calls this entry point for a TypeAlbumHolder. bind returns a new
 * TypeAlbumHolder_ViewBinding, built with the target first, then the finder and source.
 */
package com.sytelor.robot.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TypeAlbumHolder_ViewBinder implements ViewBinder<com.sytelor.robot.holder.TypeAlbumHolder> {
  @Override
  public Unbinder bind(Finder finder, com.sytelor.robot.holder.TypeAlbumHolder target, Object source) {
    return new TypeAlbumHolder_ViewBinding<>(target, finder, source);
  }
}

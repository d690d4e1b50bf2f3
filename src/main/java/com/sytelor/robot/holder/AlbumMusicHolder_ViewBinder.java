/*
 * ButterKnife calls this entry point for an AlbumMusicHolder. bind returns a new
 * AlbumMusicHolder_ViewBinding, with the target now first and the finder second.
 */
package com.sytelor.robot.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlbumMusicHolder_ViewBinder implements ViewBinder<com.sytelor.robot.holder.AlbumMusicHolder> {
  @Override
  public Unbinder bind(Finder finder, com.sytelor.robot.holder.AlbumMusicHolder target, Object source) {
    return new AlbumMusicHolder_ViewBinding<>(target, finder, source);
  }
}

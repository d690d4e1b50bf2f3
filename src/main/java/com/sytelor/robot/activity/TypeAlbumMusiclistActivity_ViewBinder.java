/*
 * Implements ButterKnife's ViewBinder for TypeAlbumMusiclistActivity by returning a
 * TypeAlbumMusiclistActivity_ViewBinding built from the target, finder and source.
 */
package com.sytelor.robot.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TypeAlbumMusiclistActivity_ViewBinder implements ViewBinder<TypeAlbumMusiclistActivity> {
  @Override
  public Unbinder bind(final Finder finder, final TypeAlbumMusiclistActivity target,
      Object source) {
    return new TypeAlbumMusiclistActivity_ViewBinding(target, finder, source);
  }
}

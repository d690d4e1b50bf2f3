/*
 * ButterKnife binder for TypeAlbumMusiclistFragment: bind builds a
 * TypeAlbumMusiclistFragment_ViewBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.sytelor.robot.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TypeAlbumMusiclistFragment_ViewBinder implements ViewBinder<com.sytelor.robot.fragment.TypeAlbumMusiclistFragment> {
  @Override
  public Unbinder bind(Finder finder, com.sytelor.robot.fragment.TypeAlbumMusiclistFragment target, Object source) {
    return new com.sytelor.robot.fragment.TypeAlbumMusiclistFragment_ViewBinding<>(target, finder, source);
  }
}

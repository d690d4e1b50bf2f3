/*
 * Implements ButterKnife's ViewBinder for TypeAlbumActivity by returning a
 * TypeAlbumActivity_ViewBinding built from the target, finder and source.
 */
package com.sytelor.robot.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TypeAlbumActivity_ViewBinder implements ViewBinder<TypeAlbumActivity> {
  @Override
  public Unbinder bind(final Finder finder, final TypeAlbumActivity target, Object source) {
    return new TypeAlbumActivity_ViewBinding(target, finder, source);
  }
}

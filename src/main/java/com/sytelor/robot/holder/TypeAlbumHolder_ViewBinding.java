/*
 * Butter Knife binding that looks up TypeAlbumHolder's icon, title and size views at construction
 * and clears the same three fields in unbind. Each lookup is required, so a row layout missing any
 * of these ids fails when the binding is created. After unbind the target is dropped, and another
 * unbind throws IllegalStateException.
 */
package com.sytelor.robot.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sytelor.robot.R;

/**
 * Fills the album holder's icon, title and size views, and clears them on unbind.
 */
public class TypeAlbumHolder_ViewBinding<T extends TypeAlbumHolder> implements Unbinder {
  protected T target;

  public TypeAlbumHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mImgAlubm = finder.findRequiredViewAsType(source, R.id.img_album, "field 'mImgAlubm'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSize = finder.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgAlubm = null;
    target.mTvTitle = null;
    target.mTvSize = null;

    this.target = null;
  }
}

/*
 * Connects AlbumMusicHolder's five view fields to the views in its row layout and later releases
 * them. The constructor looks up each view by id. unbind clears the fields and forgets the holder,
 * so it may be called only once.
 */
package com.sytelor.robot.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sytelor.robot.R;

public class AlbumMusicHolder_ViewBinding<T extends AlbumMusicHolder> implements Unbinder {
  protected T target;

  public AlbumMusicHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the id is absent or
    // the view is of another type.
    target.mTvNumber = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mImgCover = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'mImgCover'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAuthor = finder.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
    target.mImgMore = finder.findRequiredViewAsType(source, R.id.img_del, "field 'mImgMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvNumber = null;
    target.mImgCover = null;
    target.mTvTitle = null;
    target.mTvAuthor = null;
    target.mImgMore = null;

    // Clearing target last makes any second unbind throw instead of doing nothing.
    this.target = null;
  }
}

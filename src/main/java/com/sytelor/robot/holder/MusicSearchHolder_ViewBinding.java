/*
 * Connects MusicSearchHolder's five view fields to the row layout by id, using the same ids as the
 * online track row. unbind clears the fields and the holder reference, so it works only once.
 */
package com.sytelor.robot.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sytelor.robot.R;

public class MusicSearchHolder_ViewBinding<T extends MusicSearchHolder> implements Unbinder {
  protected T target;

  public MusicSearchHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType raises an error naming the quoted field if the id is missing or the
    // view is not of the requested class.
    target.imgDetail = finder.findRequiredViewAsType(source, R.id.img_detail, "field 'imgDetail'", ImageView.class);
    target.txtTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'txtTitle'", TextView.class);
    target.txtLong = finder.findRequiredViewAsType(source, R.id.tv_long, "field 'txtLong'", TextView.class);
    target.txtDuration = finder.findRequiredViewAsType(source, R.id.tv_duration, "field 'txtDuration'", TextView.class);
    target.img_more = finder.findRequiredViewAsType(source, R.id.img_more, "field 'img_more'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgDetail = null;
    target.txtTitle = null;
    target.txtLong = null;
    target.txtDuration = null;
    target.img_more = null;

    this.target = null;
  }
}

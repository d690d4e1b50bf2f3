/*
 * Connects MusicDetailHoder's cover, title, artist line, duration and more-icon fields to the row
 * layout by id, and nulls them on unbind. Construction fails on a missing or wrongly typed view. A
 * second unbind throws because the target is cleared.
 */
package com.sytelor.robot.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sytelor.robot.R;

public class MusicDetailHoder_ViewBinding<T extends MusicDetailHoder> implements Unbinder {
  protected T target;

  public MusicDetailHoder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.imgDetail = finder.findRequiredViewAsType(source, R.id.img_detail, "field 'imgDetail'", ImageView.class);
    target.txtTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'txtTitle'", TextView.class);
    target.txtLong = finder.findRequiredViewAsType(source, R.id.tv_long, "field 'txtLong'", TextView.class);
    target.txtDuration = finder.findRequiredViewAsType(source, R.id.tv_duration, "field 'txtDuration'", TextView.class);
    // The field keeps its underscore name, and the same name appears in the error text so a
    // failure points to it.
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

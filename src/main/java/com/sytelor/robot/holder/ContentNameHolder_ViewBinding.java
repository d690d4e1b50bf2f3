/*
 * Looks up ContentNameHolder's image and title views by id when constructed, and fails if either
 * is missing or of the wrong type. unbind nulls both fields. A second unbind throws because the
 * holder reference has already been cleared.
 */
package com.sytelor.robot.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sytelor.robot.R;

public class ContentNameHolder_ViewBinding<T extends ContentNameHolder> implements Unbinder {
  protected T target;

  public ContentNameHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.imgItem = finder.findRequiredViewAsType(source, R.id.img_item, "field 'imgItem'", ImageView.class);
    target.textTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'textTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgItem = null;
    target.textTitle = null;

    this.target = null;
  }
}

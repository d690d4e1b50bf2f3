/*
 * Binds AdverHolder's single image view when the binding is constructed. unbind nulls the image
 * view and drops the target, so a second unbind throws IllegalStateException.
 */
package com.sytelor.robot.holder;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sytelor.robot.R;

/**
 * Fills the advert holder's image view, and clears it on unbind.
 */
public class AdverHolder_ViewBinding<T extends AdverHolder> implements Unbinder {
  protected T target;

  public AdverHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // This is a required lookup, so a row layout without img_item fails here rather than later.
    target.imageView = finder.findRequiredViewAsType(source, R.id.img_item, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;

    this.target = null;
  }
}

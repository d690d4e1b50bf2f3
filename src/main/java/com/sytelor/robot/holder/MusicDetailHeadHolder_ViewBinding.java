/*
 * Connects MusicDetailHeadHolder's two images and three text views to its header layout by id, and
 * releases them on unbind. The constructor fails as soon as one view is missing or of the wrong
 * type. unbind may run only once.
 */
package com.sytelor.robot.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sytelor.robot.R;

public class MusicDetailHeadHolder_ViewBinding<T extends MusicDetailHeadHolder> implements Unbinder {
  protected T target;

  public MusicDetailHeadHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup uses the layout id. The quoted field name only appears in the error raised when
    // that view cannot be bound.
    target.imgHeadBg = finder.findRequiredViewAsType(source, R.id.iv_header_bg, "field 'imgHeadBg'", ImageView.class);
    target.imgHead = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'imgHead'", ImageView.class);
    target.txtTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'txtTitle'", TextView.class);
    target.txtComment = finder.findRequiredViewAsType(source, R.id.tv_comment, "field 'txtComment'", TextView.class);
    target.txtUpdate = finder.findRequiredViewAsType(source, R.id.tv_update_date, "field 'txtUpdate'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgHeadBg = null;
    target.imgHead = null;
    target.txtTitle = null;
    target.txtComment = null;
    target.txtUpdate = null;

    // Forgetting the holder here is what makes a repeated unbind throw IllegalStateException.
    this.target = null;
  }
}

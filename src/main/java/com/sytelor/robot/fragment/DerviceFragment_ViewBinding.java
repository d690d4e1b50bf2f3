/*
 * Butter Knife binding for DerviceFragment. The constructor looks up the fragment's views by id,
 * stores them in its fields, and attaches debouncing click listeners to four views that all
 * forward to onViewClicked. unbind reverses this by clearing the fields and detaching the
 * listeners, and it may run only once. Every lookup is a required one, so the binding must be
 * built after the layout exists and fails on a missing id.
 */
package com.sytelor.robot.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sytelor.robot.R;

public class DerviceFragment_ViewBinding<T extends DerviceFragment> implements Unbinder {
  protected T target;

  /**
   * These four fields keep the clicked views, so unbind can detach their listeners after the
   * target's own fields are cleared.
   */
  private View view2131296394;

  private View view2131296628;

  private View view2131296314;

  private View view2131296315;

  public DerviceFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The fragment field names do not follow the layout ids: mTvNetState is bound to tv_close and
    // mImgNet to img_error.
    target.mTvNetState = finder.findRequiredViewAsType(source, R.id.tv_close, "field 'mTvNetState'", TextView.class);
    target.mImgNet = finder.findRequiredViewAsType(source, R.id.img_error, "field 'mImgNet'", ImageView.class);
    view = finder.findRequiredView(source, R.id.imb_set, "field 'mIbnSet' and method 'onViewClicked'");
    target.mIbnSet = finder.castView(view, R.id.imb_set, "field 'mIbnSet'", ImageButton.class);
    view2131296394 = view;
    // A debouncing listener ignores a second click that arrives before the first is handled, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_set, "field 'mTvSet' and method 'onViewClicked'");
    target.mTvSet = finder.castView(view, R.id.tv_set, "field 'mTvSet'", TextView.class);
    view2131296628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTbnChange = finder.findRequiredViewAsType(source, R.id.tbn_change, "field 'mTbnChange'", ToggleButton.class);
    view = finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent' and method 'onViewClicked'");
    target.mRlContent = finder.castView(view, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This button has no field on the fragment; it is only wired to the shared click handler.
    view = finder.findRequiredView(source, R.id.btn_voice_instructions, "method 'onViewClicked'");
    view2131296315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvNetState = null;
    target.mImgNet = null;
    target.mIbnSet = null;
    target.mTvSet = null;
    target.mTbnChange = null;
    target.mRlContent = null;

    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131296628.setOnClickListener(null);
    view2131296628 = null;
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
    view2131296315.setOnClickListener(null);
    view2131296315 = null;

    this.target = null;
  }
}

package com.sytelor.robot.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sytelor.robot.R;

public class TypeAlbumActivity_ViewBinding<T extends TypeAlbumActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener.
   */
  private View view2131296585;

  /**
   * Connects TypeAlbumActivity's title and RecyclerView fields and its back-button handler. The
   * constructor fails if any required view is missing. It wraps the back handler in a debouncing
   * listener that passes the tapped view to onViewClicked(View). unbind clears the fields, the
   * listener and the target once; calling it again throws IllegalStateException.
   */
  public TypeAlbumActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecycleView = finder.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    view2131296585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Passes the tapped view along, matching the target's onViewClicked(View) signature.
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mRecycleView = null;

    view2131296585.setOnClickListener(null);
    view2131296585 = null;

    this.target = null;
  }
}

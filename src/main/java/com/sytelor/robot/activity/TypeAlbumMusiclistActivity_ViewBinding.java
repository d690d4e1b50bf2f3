/*
 * Binds TypeAlbumMusiclistActivity's background image, toolbar, toolbar text and RecyclerView. The
 * toolbar view is used twice. It is cast into the mToolbar field, and it also gets a debouncing
 * click listener that forwards to onViewClicked, so the whole bar is one click target. unbind
 * nulls all four fields and removes the listener. It throws if called after the bindings are
 * cleared.
 */
package com.sytelor.robot.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sytelor.robot.R;

public class TypeAlbumMusiclistActivity_ViewBinding<T extends TypeAlbumMusiclistActivity> implements Unbinder {
  protected T target;

  private View viewToobar;

  public TypeAlbumMusiclistActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mImgBg = finder.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
    // Looked up once and reused for both the field and the listener, which is why the error
    // message names both uses.
    view = finder.findRequiredView(source, R.id.toobar, "field 'mToolbar' and method 'onViewClicked'");
    // castView checks that the found view is a Toolbar and fails with the field name otherwise.
    target.mToolbar = finder.castView(view, R.id.toobar, "field 'mToolbar'", Toolbar.class);
    viewToobar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTool = finder.findRequiredViewAsType(source, R.id.tv_tool, "field 'mTvTool'", TextView.class);
    target.mRecycleView = finder.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgBg = null;
    target.mToolbar = null;
    target.mTvTool = null;
    target.mRecycleView = null;

    // The listener is removed through the stored view, because mToolbar itself was just nulled.
    viewToobar.setOnClickListener(null);
    viewToobar = null;

    this.target = null;
  }
}

/*
 * Butter Knife binding that fills the fragment's toolbar, background image, list and tool text
 * fields from the layout when it is constructed. unbind nulls those fields and may run only once
 * per binding. No click listeners are attached.
 */
package com.sytelor.robot.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sytelor.robot.R;

public class TypeAlbumMusiclistFragment_ViewBinding<T extends TypeAlbumMusiclistFragment> implements Unbinder {
  protected T target;

  public TypeAlbumMusiclistFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required and fails at construction when its id is absent from the source
    // view.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toobar, "field 'mToolbar'", Toolbar.class);
    target.mImgBg = finder.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
    target.mRecycleView = finder.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
    target.mTvTool = finder.findRequiredViewAsType(source, R.id.tv_tool, "field 'mTvTool'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mImgBg = null;
    target.mRecycleView = null;
    target.mTvTool = null;

    this.target = null;
  }
}

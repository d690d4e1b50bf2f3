/*
 * Binds MusicInfoActivity's views through ButterKnife. The constructor looks up each required view
 * by id from source, stores it in the activity's fields and attaches click listeners, and unbind
 * reverses all of that. Three views, the right-hand title action, the cover image and the back
 * button, call the same onViewClicked, which must tell them apart by the view it receives. unbind
 * may run only once.
 */
package com.sytelor.robot.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sytelor.robot.R;

public class MusicInfoActivity_ViewBinding<T extends com.sytelor.robot.activity.MusicInfoActivity> implements Unbinder {
  /**
   * Held until unbind clears it; unbind treats null here as meaning the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * The three clicked views are kept only so that unbind can detach their listeners.
   */
  private View view2131296627;

  private View view2131296418;

  private View view2131296585;

  public MusicInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The required lookups throw when no view with that id exists in source; the quoted text names
    // the field or method in that error.
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view2131296627 = view;
    // DebouncingOnClickListener ignores further clicks until the pending one has been released, so
    // a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_music_info_cover, "field 'mIvMusicInfoCover' and method 'onViewClicked'");
    target.mIvMusicInfoCover = finder.castView(view, R.id.iv_music_info_cover, "field 'mIvMusicInfoCover'", ImageView.class);
    view2131296418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtMusicInfoTitle = finder.findRequiredViewAsType(source, R.id.et_music_info_title, "field 'mEtMusicInfoTitle'", EditText.class);
    target.mEtMusicInfoArtist = finder.findRequiredViewAsType(source, R.id.et_music_info_artist, "field 'mEtMusicInfoArtist'", EditText.class);
    target.mEtMusicInfoAlbum = finder.findRequiredViewAsType(source, R.id.et_music_info_album, "field 'mEtMusicInfoAlbum'", EditText.class);
    // The duration and file fields are looked up as EditText, so the layout must have an EditText,
    // or a subclass, at these ids or the cast fails.
    target.mTvMusicInfoDuration = finder.findRequiredViewAsType(source, R.id.tv_music_info_duration, "field 'mTvMusicInfoDuration'", EditText.class);
    target.mTvMusicInfoFileName = finder.findRequiredViewAsType(source, R.id.tv_music_info_file_name, "field 'mTvMusicInfoFileName'", EditText.class);
    target.mTvMusicInfoFileSize = finder.findRequiredViewAsType(source, R.id.tv_music_info_file_size, "field 'mTvMusicInfoFileSize'", EditText.class);
    target.mTvMusicInfoFilePath = finder.findRequiredViewAsType(source, R.id.tv_music_info_file_path, "field 'mTvMusicInfoFilePath'", EditText.class);
    // The back view gets no field, only its listener, which is why it is held only in
    // view2131296585.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    view2131296585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvRight = null;
    target.mIvMusicInfoCover = null;
    target.mEtMusicInfoTitle = null;
    target.mEtMusicInfoArtist = null;
    target.mEtMusicInfoAlbum = null;
    target.mTvMusicInfoDuration = null;
    target.mTvMusicInfoFileName = null;
    target.mTvMusicInfoFileSize = null;
    target.mTvMusicInfoFilePath = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    view2131296627.setOnClickListener(null);
    view2131296627 = null;
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131296585.setOnClickListener(null);
    view2131296585 = null;

    this.target = null;
  }
}

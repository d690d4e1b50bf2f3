/*
 * Edits a song's title, artist and album, and shows its file details. The song is passed in the
 * intent, and onCreate finishes at once if none was passed; otherwise initView fills the fields.
 * Saving copies the trimmed text into the passed song and into every entry of the shared play list
 * with the same path, then persists that list through MusicCache. Tapping the cover opens an image
 * picker, and the picked image changes only the displayed cover.
 */
package com.sytelor.robot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytelor.robot.R;
import com.sytelor.robot.application.AppCache;
import com.sytelor.robot.application.MusicCache;
import com.sytelor.robot.constants.Extras;
import com.sytelor.robot.constants.RequestCode;
import com.sytelor.robot.model.Music;
import com.sytelor.robot.util.CoverLoader;
import com.sytelor.robot.util.SystemUtils;
import com.sytelor.robot.util.ToastUtils;

import java.util.List;
import java.util.Locale;

/**
 * 歌曲信息: 歌名、歌手、专辑可修改
 */
public class MusicInfoActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_music_info_cover)
    ImageView mIvMusicInfoCover;
    @BindView(R.id.et_music_info_title)
    EditText mEtMusicInfoTitle;
    @BindView(R.id.et_music_info_artist)
    EditText mEtMusicInfoArtist;
    @BindView(R.id.et_music_info_album)
    EditText mEtMusicInfoAlbum;
    @BindView(R.id.tv_music_info_duration)
    EditText mTvMusicInfoDuration;
    @BindView(R.id.tv_music_info_file_name)
    EditText mTvMusicInfoFileName;
    @BindView(R.id.tv_music_info_file_size)
    EditText mTvMusicInfoFileSize;
    @BindView(R.id.tv_music_info_file_path)
    EditText mTvMusicInfoFilePath;

    private Music mMusic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_info);
        // Fills the @BindView fields. This runs after setContentView, so the views exist.
        ButterKnife.bind(this);
        mMusic = (Music) getIntent().getSerializableExtra(Extras.MUSIC);
        // Without a Music extra there is nothing to show, so the screen closes.
        if (mMusic == null) {
            finish();
            return;
        }
        mTvTitle.setText("歌曲信息");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("保存");
        initView();
    }

    private void initView() {
        mIvMusicInfoCover.setImageBitmap(CoverLoader.getInstance().loadThumbnail(mMusic));

        mEtMusicInfoTitle.setText(mMusic.getTitle());
        // The caret is placed at the end of each prefilled text, so typing appends to it.
        mEtMusicInfoTitle.setSelection(mEtMusicInfoTitle.length());
        mEtMusicInfoArtist.setText(mMusic.getArtist());
        mEtMusicInfoArtist.setSelection(mEtMusicInfoArtist.length());
        mEtMusicInfoAlbum.setText(mMusic.getAlbum());
        mEtMusicInfoAlbum.setSelection(mEtMusicInfoAlbum.length());

        mTvMusicInfoDuration.setText(SystemUtils.formatTime("mm:ss", mMusic.getDuration()));
        mTvMusicInfoFileName.setText(mMusic.getFileName());
        // Converts bytes to megabytes with two decimals: 5242880 / 1024 / 1024 = 5.00MB. Float
        // division keeps the fraction.
        mTvMusicInfoFileSize.setText(String.format(Locale.getDefault(), "%.2fMB", mMusic.getFileSize() / 1024f / 1024f));
        mTvMusicInfoFilePath.setText(mMusic.getPath());
    }

    @OnClick({R.id.tv_right, R.id.iv_music_info_cover, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                save();
                break;
            case R.id.iv_music_info_cover:
                // 从相册选择封面
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The pick comes back in onActivityResult under this same request code.
                startActivityForResult(intent, RequestCode.REQUEST_ALBUM);
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void save() {
        // Fields are trimmed, so a field left blank saves an empty string.
        String title = mEtMusicInfoTitle.getText().toString().trim();
        String artist = mEtMusicInfoArtist.getText().toString().trim();
        String album = mEtMusicInfoAlbum.getText().toString().trim();
        mMusic.setTitle(title);
        mMusic.setArtist(artist);
        mMusic.setAlbum(album);
        // 传进来的是副本, 播放列表中的同一首歌也要改
        List<Music> musicList = AppCache.getMusicList();
        for (Music music : musicList) {
            // Entries are matched by file path, and the loop doesn't stop at the first match, so
            // every entry for the same file is updated.
            if (TextUtils.equals(music.getPath(), mMusic.getPath())) {
                music.setTitle(title);
                music.setArtist(artist);
                music.setAlbum(album);
            }
        }
        // The whole shared list is saved, including the entries just changed.
        MusicCache.saveData(musicList);
        ToastUtils.show("保存成功");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick carrying a data URI changes the image. The song and the saved
        // list are not touched.
        if (requestCode == RequestCode.REQUEST_ALBUM && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            mIvMusicInfoCover.setImageURI(data.getData());
        }
    }
}

/*
 * Shows the shared play list from AppCache and lets the user play or delete entries. A tap plays
 * that entry through the play service. A delete removes the entry from the shared list and saves
 * the list with MusicCache. After either change, the adapter recomputes the playing position from
 * the service and redraws.
 */
package com.sytelor.robot.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytelor.robot.R;
import com.sytelor.robot.adapter.LocalMusicAdapter;
import com.sytelor.robot.application.AppCache;
import com.sytelor.robot.application.MusicCache;
import com.sytelor.robot.model.Music;
import com.sytelor.robot.util.ToastUtils;

import java.util.List;

/**
 * 播放列表
 */
public class PlayMusicActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lv_play_list)
    ListView mLvPlayList;

    private LocalMusicAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music);
        // Returns before binding views when the service is gone, because the adapter setup below
        // needs the service.
        if (!checkServiceAlive()) {
            return;
        }
        ButterKnife.bind(this);
        mTvTitle.setText("播放列表");

        mAdapter = new LocalMusicAdapter(true);
        mAdapter.updatePlayingPosition(getPlayService());
        mAdapter.setOnDelItemClickListener(new LocalMusicAdapter.onDelItemClickListener() {
            @Override
            public void itemclickDel(int position, Music music) {
                // 从播放列表中删除并保存
                List<Music> musicList = AppCache.getMusicList();
                // Removes by index from the shared list, so the adapter's row order must match
                // that list.
                musicList.remove(position);
                MusicCache.saveData(musicList);
                // The playing position is recomputed after the removal, because deleting an
                // earlier row shifts the playing index.
                mAdapter.updatePlayingPosition(getPlayService());
                mAdapter.notifyDataSetChanged();
            }
        });
        mLvPlayList.setAdapter(mAdapter);
        mLvPlayList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the entry at the same index as the tapped row.
        Music music = AppCache.getMusicList().get(position);
        getPlayService().play(music);
        mAdapter.updatePlayingPosition(getPlayService());
        mAdapter.notifyDataSetChanged();
        ToastUtils.show(getString(R.string.now_play, music.getTitle()));
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }
}

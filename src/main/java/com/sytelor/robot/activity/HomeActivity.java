/*
 * Signed-in home screen that hosts all pages in one container. HomeFragment is added once, and
 * further pages are stacked on top of it through addFragmentBackStack. The back key pops those
 * pages before it leaves the activity. The screen also plays album tracks: PlayOnlineAlbumMusic
 * resolves the track under a progress dialog, then the track goes to the play service. It also
 * keeps the account's song sheets as set by a caller.
 */
package com.sytelor.robot.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sytelor.robot.R;
import com.sytelor.robot.databean.SongSheet;
import com.sytelor.robot.executor.PlayOnlineAlbumMusic;
import com.sytelor.robot.fragment.HomeFragment;
import com.sytelor.robot.model.ContentAlbumMusiclist;
import com.sytelor.robot.model.Music;
import com.sytelor.robot.util.StatusBarUtil;
import com.sytelor.robot.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后的主页, 所有页面以Fragment的形式加载在fm_container中
 */
public class HomeActivity extends BaseActivity {
    private ProgressDialog mProgressDialog;
    // 当前账号的歌单
    private final List<SongSheet> mSongSheets = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Bails out when the play service is gone. The activity is already finishing, and the
        // dialog below stays unset.
        if (!checkServiceAlive()) {
            return;
        }
        // 内容延伸到状态栏下, 各页面自己按getStatusBarHeight()留出顶部
        StatusBarUtil.setTransparentForImageView(this, null);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        // Only on first creation. After a recreate, the fragment manager restores the existing
        // HomeFragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fm_container, new HomeFragment())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimen by name. The result stays 0 when no resource id is found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 添加fragment到回退栈
     */
    public void addFragmentBackStack(Fragment fragment) {
        // The simple class name serves as both the back-stack name and the fragment tag, so two
        // instances of one class share a tag.
        String tag = fragment.getClass().getSimpleName();
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(tag)
                .setCustomAnimations(R.anim.fm_enter, R.anim.fm_exit, R.anim.fm_enter, R.anim.fm_exit)
                .add(R.id.fm_container, fragment, tag)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each back press pops one pushed page. With none left, the default behaviour closes the
        // activity.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 播放专辑中的歌曲
     */
    public void play(ContentAlbumMusiclist.DataBean data, String cover) {
        // The dialog is shown in onPrepare and cancelled on both success and failure.
        new PlayOnlineAlbumMusic(this, data, cover) {
            @Override
            public void onPrepare() {
                mProgressDialog.show();
            }

            @Override
            public void onExecuteSuccess(Music music) {
                mProgressDialog.cancel();
                // getPlayService throws if the play service has gone since onCreate checked it.
                getPlayService().play(music);
                ToastUtils.show(getString(R.string.now_play, music.getTitle()));
            }

            @Override
            public void onExecuteFail(Exception e) {
                mProgressDialog.cancel();
                ToastUtils.show(R.string.unable_to_play);
            }
        }.execute();
    }

    /**
     * 保存当前账号的歌单
     */
    public void setMusicPlayListInfo(List<SongSheet> songSheets) {
        // Contents are copied into the owned list, so later changes to the caller's list don't
        // affect it. Passing null simply empties it.
        mSongSheets.clear();
        if (songSheets != null) {
            mSongSheets.addAll(songSheets);
        }
    }
}

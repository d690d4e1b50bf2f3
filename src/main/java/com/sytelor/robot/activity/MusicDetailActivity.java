/*
 * Shows one online song list. It reads a SongListInfo from the launching intent, fetches pages of
 * 20 songs through HttpClient, and shows them in a RecyclerView whose DelegateAdapter stacks a
 * billboard header, the song rows and a one-line footer. onCreate sets up the views, then the
 * adapters, and then requests offset 0. Later pages are requested when scrolling stops on the last
 * item, and mOffset only advances after a page that returned songs. Tapping a song opens an
 * options dialog whose fourth choice downloads the track behind a progress dialog.
 */
package com.sytelor.robot.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.sytelor.robot.R;
import com.sytelor.robot.constants.Extras;
import com.sytelor.robot.executor.DownloadOnlineMusic;
import com.sytelor.robot.holder.EmptyHolder;
import com.sytelor.robot.holder.MusicDetailHeadHolder;
import com.sytelor.robot.holder.MusicDetailHoder;
import com.sytelor.robot.http.HttpCallback;
import com.sytelor.robot.http.HttpClient;
import com.sytelor.robot.main.ItemListener;
import com.sytelor.robot.main.VBaseAdapter;
import com.sytelor.robot.model.OnlineMusic;
import com.sytelor.robot.model.OnlineMusicList;
import com.sytelor.robot.model.SongListInfo;
import com.sytelor.robot.util.FileUtils;
import com.sytelor.robot.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicDetailActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = MusicDetailActivity.class.getSimpleName();
    private TextView mTvBack;
    private TextView mTvTitle;
    private RecyclerView mReycleView;
    private VirtualLayoutManager mLayoutManager;
    /**
     * Set once in initView from the intent extra; its type selects which list is fetched and its
     * title fills the header bar.
     */
    private SongListInfo mSongInfo;

    /**
     * Backing list of the footer adapter; it is empty until the first response arrives, then holds
     * one status message because it is cleared before each add.
     */
    private ArrayList<String> mEmptyList;
    /**
     * Backing list for the header; it is filled only from the offset-0 response.
     */
    private List<OnlineMusicList.Billboard> mHeadData;
    private List<OnlineMusic> mData;

    private VBaseAdapter<String> mEmptyAdapter;
    private VBaseAdapter<OnlineMusicList.Billboard> mHeadAdapter;
    private VBaseAdapter<OnlineMusic> mVBAdapter;
    private DelegateAdapter delegateAdapter;
    /**
     * Offset of the next page to request; it starts at 0 and grows by MUSIC_LIST_SIZE after each
     * page that returned songs, so it runs 0, 20, 40 and so on.
     */
    private int mOffset;
    /**
     * True while a page request is on its way, so a second stop at the bottom does not ask for the same offset.
     */
    private boolean mLoading;
    private final static int MUSIC_LIST_SIZE = 20;
    private ProgressDialog mProgressDialog;

    /**
     * The list info travels as a serializable extra under Extras.MUSIC_LIST_TYPE, the same key initView
     * reads; starting the activity without that extra leaves mSongInfo null, and the title line
     * then throws.
     */
    public static void start(Activity activity, SongListInfo songListInfo) {
        Intent i = new Intent(activity, MusicDetailActivity.class);
        i.putExtra(Extras.MUSIC_LIST_TYPE, songListInfo);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_bottom_layout);
        // When checkServiceAlive is false nothing below runs. The order matters: initView reads
        // mSongInfo and creates delegateAdapter, initData registers the child adapters on that
        // delegate, and only then can getMusic fill them.
        if (checkServiceAlive()) {
            initView();
            initData();
            getMusic(mOffset);
        }
    }

    private void initView() {
        mSongInfo = (SongListInfo) getIntent().getSerializableExtra(Extras.MUSIC_LIST_TYPE);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mReycleView = (RecyclerView) findViewById(R.id.recycleView);
        mTvTitle.setText(mSongInfo.getTitle());
        mTvBack.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));


        mLayoutManager = new VirtualLayoutManager(this);
        mReycleView.setLayoutManager(mLayoutManager);
        // Adds 3 px above and below every item, so neighbouring rows end up 6 px apart.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 3, 0, 3);
            }
        };
        mReycleView.addItemDecoration(itemDecoration);

        delegateAdapter = new DelegateAdapter(mLayoutManager);
        mReycleView.setAdapter(delegateAdapter);

        mReycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // load the next page once scrolling stops at the last item, unless a page is on its way or
                // the end-of-data answer has disabled the list
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mLoading && recyclerView.isEnabled() &&
                        (findLastVisibleItemPosition(mLayoutManager) + 1 == delegateAdapter.getItemCount())) {
                    getMusic(mOffset);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (findLastVisibleItemPosition(mLayoutManager) + 1 ==
                        delegateAdapter.getItemCount()) {
                }
            }
        });
    }

    private void initData() {
        mEmptyList = new ArrayList<>();
        // SingleLayoutHelper lays out a single item, which matches the footer and header lists
        // holding one entry each.
        mEmptyAdapter = new VBaseAdapter<String>(this)
                .setData(mEmptyList)
                .setLayout(R.layout.empty_layout)
                .setHolder(EmptyHolder.class)
                .setLayoutHelper(new SingleLayoutHelper());

        mHeadData = new ArrayList<>();
        mHeadAdapter = new VBaseAdapter<OnlineMusicList.Billboard>(this)
                .setData(mHeadData)
                .setLayout(R.layout.music_detail_item_head)
                .setHolder(MusicDetailHeadHolder.class)
                .setLayoutHelper(new SingleLayoutHelper());


        mData = new ArrayList<>();
        mVBAdapter = new VBaseAdapter<OnlineMusic>(this)
                .setData(mData)
                .setLayout(R.layout.music_detail_item_layout)
                .setHolder(MusicDetailHoder.class)
                .setLayoutHelper(new LinearLayoutHelper())
                .setListener(new ItemListener<OnlineMusic>() {
                    @Override
                    public void onItemClick(View view, int position, final OnlineMusic data) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(MusicDetailActivity.this);
                        dialog.setTitle(data.getTitle());
                        // The path is the music dir plus an mp3 name built from artist and title;
                        // if that file already exists, a different item array is shown.
                        String path = FileUtils.getMusicDir() + FileUtils.getMp3FileName(data.getArtist_name(), data.getTitle());
                        File file = new File(path);
                        dialog.setItems(file.exists() ? R.array.online_music_dialog_without_download :
                                R.array.online_music_dialog, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only index 3 (download) is handled; picking any other item just
                                // closes the dialog.
                                switch (which) {
                                    case 3:
                                        download(data);
                                        break;
                                }
                            }
                        });
                        dialog.show();
                    }
                });
        // The delegate concatenates child adapters in the order they are added, so global
        // positions run header, then songs, then footer.
        delegateAdapter.addAdapter(mHeadAdapter);
        delegateAdapter.addAdapter(mVBAdapter);
        delegateAdapter.addAdapter(mEmptyAdapter);
    }

    /**
     * Requests one page of MUSIC_LIST_SIZE songs at the given offset for mSongInfo's type.
     * Example: the first call at offset 0 returns 20 songs, so the header gets the billboard,
     * mData holds 20, mOffset becomes 20 and the footer shows the loading text; a later empty page
     * leaves mOffset at 20 and shows the end text.
     */
    private void getMusic(final int offset) {
        mLoading = true;
        HttpClient.getSongListInfo(mSongInfo.getType(), MUSIC_LIST_SIZE, offset, new HttpCallback<OnlineMusicList>() {
            @Override
            public void onSuccess(OnlineMusicList response) {
                mLoading = false;
                // A first page with no response has no billboard to show, so the header and footer
                // both stay empty.
                if (offset == 0 && response == null) {
                    return;
                }
                // The header is filled only once, from the first page, so neither later pages nor a
                // repeated first page add a second billboard.
                if (offset == 0 && mHeadData.size() == 0) {
                    mHeadData.add(response.getBillboard());
                    mHeadAdapter.setData(mHeadData);
                    mHeadAdapter.notifyDataSetChanged();
                }
                // A null response, a missing song list and an empty song list are all handled the
                // same way: the footer switches to the end-of-data message and the offset is not
                // advanced.
                if (response == null || response.getSong_list() == null || response.getSong_list().size() == 0) {
                    mReycleView.setEnabled(false);
                    mEmptyList.clear();
                    mEmptyList.add("暂无更多数据");
                    mEmptyAdapter.notifyDataSetChanged();
                } else {
                    mEmptyList.clear();
                    mEmptyList.add("加载更多...");
                    // Advances by the fixed page size, not by the number returned, so a short page
                    // of 7 songs still moves the offset by 20.
                    mOffset += MUSIC_LIST_SIZE;
                    mData.addAll(response.getSong_list());
                    mVBAdapter.notifyDataSetChanged();
                    mEmptyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Exception e) {
                mLoading = false;
                ToastUtils.show(R.string.load_fail);
            }
        });

    }

    /**
     * Runs DownloadOnlineMusic for the song. The shared progress dialog is shown in onPrepare and
     * cancelled on both success and failure, so it does not stay up once the task ends.
     */
    private void download(final OnlineMusic onlineMusic) {
        new DownloadOnlineMusic(this, onlineMusic) {
            @Override
            public void onPrepare() {
                mProgressDialog.show();
            }

            @Override
            public void onExecuteSuccess(Void aVoid) {
                mProgressDialog.cancel();
                // now_download is a format string that takes the song title.
                ToastUtils.show(MusicDetailActivity.this.getString(R.string.now_download, onlineMusic.getTitle()));
            }

            @Override
            public void onExecuteFail(Exception e) {
                mProgressDialog.cancel();
                ToastUtils.show(R.string.unable_to_download);
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // Only the back text view routes its clicks here.
        switch (v.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
        }
    }
}

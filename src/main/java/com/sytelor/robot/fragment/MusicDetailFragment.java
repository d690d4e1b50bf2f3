/*
 * Shows one online song list as a paged RecyclerView and lets the user play, queue, look up or
 * download each song. onViewCreated reads the list type from the arguments, builds the views and
 * three stacked adapters (billboard header, songs, footer status text), then requests the first
 * page. Each request asks for 20 songs at mOffset. A non-empty page appends to mData and advances
 * mOffset, while an empty page disables the RecyclerView and shows a no-more-data footer. Stopping
 * a scroll with the footer on screen requests the next page, and mLoading keeps requests from
 * overlapping.
 */
package com.sytelor.robot.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.sytelor.robot.R;
import com.sytelor.robot.activity.ArtistInfoActivity;
import com.sytelor.robot.application.AppCache;
import com.sytelor.robot.application.MusicCache;
import com.sytelor.robot.constants.Extras;
import com.sytelor.robot.executor.DownloadOnlineMusic;
import com.sytelor.robot.executor.PlayOnlineMusic;
import com.sytelor.robot.holder.EmptyHolder;
import com.sytelor.robot.holder.MusicDetailHeadHolder;
import com.sytelor.robot.holder.MusicDetailHoder;
import com.sytelor.robot.http.HttpCallback;
import com.sytelor.robot.http.HttpClient;
import com.sytelor.robot.main.ItemChildListener;
import com.sytelor.robot.main.ItemListener;
import com.sytelor.robot.main.VBaseAdapter;
import com.sytelor.robot.model.Music;
import com.sytelor.robot.model.OnlineMusic;
import com.sytelor.robot.model.OnlineMusicList;
import com.sytelor.robot.model.SongListInfo;
import com.sytelor.robot.util.FileUtils;
import com.sytelor.robot.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicDetailFragment extends HomeActivityFragment implements View.OnClickListener {
    private static final String TAG = MusicDetailFragment.class.getSimpleName();

    private RecyclerView mReycleView;
    private TextView mTvBack;
    private TextView mTvTitle;
    private ProgressDialog mProgressDialog;
    private VirtualLayoutManager mLayoutManager;
    private DelegateAdapter delegateAdapter;
    private VBaseAdapter<OnlineMusic> mVBAdapter;
    private List<OnlineMusic> mData;
    private VBaseAdapter<String> mEmptyAdapter;
    private ArrayList<String> mEmptyList;
    private VBaseAdapter<OnlineMusicList.Billboard> mHeadAdapter;
    private List<OnlineMusicList.Billboard> mHeadData;
    private SongListInfo mSongInfo;
    /**
     * Offset of the next page to request; starts at 0 and grows by MUSIC_LIST_SIZE after each
     * non-empty page, so requests go out at 0, 20, 40 and so on.
     */
    private int mOffset;
    // 一页正在请求中
    private boolean mLoading;
    /**
     * Page size sent with every request; also the fixed step added to mOffset.
     */
    private static final int MUSIC_LIST_SIZE = 20;

    /**
     * Stores the song list info in the arguments under Extras.MUSIC_LIST_TYPE; initView reads it
     * back under the same key and uses it for the title and every page request.
     */
    public static MusicDetailFragment newInstance(SongListInfo songListInfo) {
        Bundle args = new Bundle();
        args.putSerializable(Extras.MUSIC_LIST_TYPE, songListInfo);
        MusicDetailFragment fragment = new MusicDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_bottom_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pads the top by the status-bar height reported by the home activity so the content
        // starts below the status bar.
        view.setPadding(0, getHomeActivity().getStatusBarHeight(), 0, 0);
        // initData adds its adapters to the delegateAdapter created in initView, and getMusic
        // needs mSongInfo and those adapters, so these three calls must stay in this order.
        initView(view);
        initData();
        getMusic(mOffset);
    }


    private void initView(View view) {
        mSongInfo = (SongListInfo) getArguments().getSerializable(Extras.MUSIC_LIST_TYPE);
        mTvBack = (TextView) view.findViewById(R.id.tv_back);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mReycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        mTvTitle.setText(mSongInfo.getTitle());
        mTvBack.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(getString(R.string.loading));

        mLayoutManager = new VirtualLayoutManager(getContext());
        mReycleView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts 3 pixels above and below every row, including the header and footer.
                outRect.set(0, 3, 0, 3);
            }
        };
        mReycleView.addItemDecoration(itemDecoration);
        // All three sections share one DelegateAdapter on the VirtualLayoutManager; each section
        // brings its own layout helper.
        delegateAdapter = new DelegateAdapter(mLayoutManager);
        mReycleView.setAdapter(delegateAdapter);
        mReycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling stops. The last visible position plus one equals the
                // item count exactly when the final row is on screen. With a header, 20 songs and
                // the footer there are 22 rows, so reaching position 21 requests offset 20.
                // mLoading blocks a second request while one is pending. A disabled RecyclerView
                // means an empty page was already seen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //利用RecyclerView的滑动状态进行判断
                    //判断是否滑动到了底部, 上一页还在请求中或已没有更多数据时不再请求
                    if (findLastVisibleItemPosition(mLayoutManager) + 1 == delegateAdapter.getItemCount()
                            && !mLoading && recyclerView.isEnabled()) {
                        getMusic(mOffset);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (findLastVisibleItemPosition(mLayoutManager) + 1 == delegateAdapter.getItemCount()) {
                }
            }
        });
    }

    private void initData() {
        mEmptyList = new ArrayList<>();
        // Footer section holding at most one status string; it stays empty until the first page
        // answers.
        mEmptyAdapter = new VBaseAdapter<>(getContext())
                .setData(mEmptyList)
                .setLayout(R.layout.empty_layout)
                .setHolder(EmptyHolder.class)
                .setLayoutHelper(new SingleLayoutHelper());

        mHeadData = new ArrayList<>();
        // Header section holding at most one billboard, added only from the first page.
        mHeadAdapter = new VBaseAdapter<OnlineMusicList.Billboard>(getContext())
                .setData(mHeadData)
                .setLayout(R.layout.music_detail_item_head)
                .setHolder(MusicDetailHeadHolder.class)
                .setLayoutHelper(new SingleLayoutHelper());

        mData = new ArrayList<>();
        // Song rows. A tap plays the song; the img_more child opens the options dialog.
        mVBAdapter = new VBaseAdapter<OnlineMusic>(getContext())
                .setData(mData)
                .setLayout(R.layout.music_detail_item_layout)
                .setHolder(MusicDetailHoder.class)
                .setLayoutHelper(new LinearLayoutHelper())
                .setListener(new ItemListener<OnlineMusic>() {
                    @Override
                    public void onItemClick(View view, int position, OnlineMusic data) {
                        play(data);
                    }
                })
                .setItemChildListener(R.id.img_more, new ItemChildListener<OnlineMusic>() {
                    @Override
                    public void onItemClick(View view, int position, OnlineMusic data) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                        dialog.setTitle(data.getTitle());
                        // Local mp3 path built from artist and title. If that file already exists,
                        // the item array without a download entry is shown.
                        String path = FileUtils.getMusicDir()
                                + FileUtils.getMp3FileName(data.getArtist_name(), data.getTitle());
                        File file = new File(path);
                        dialog.setItems(file.exists() ? R.array.online_music_dialog_without_download
                                        : R.array.online_music_dialog,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Positions 1, 2 and 3 map to add-to-list, artist info and
                                        // download; any other position does nothing.
                                        switch (which) {
                                            case 1: {
                                                List<Music> list = AppCache.getMusicList();
                                                addMusic(list, data);
                                            }
                                            break;
                                            case 2:
                                                artistInfo(data);
                                                break;
                                            case 3:
                                                download(data);
                                                break;
                                        }
                                    }
                                });
                        dialog.show();
                    }
                });


        // The order of addAdapter sets the on-screen order of header, songs and footer, and the
        // scroll check relies on the footer being last.
        delegateAdapter.addAdapter(mHeadAdapter);
        delegateAdapter.addAdapter(mVBAdapter);
        delegateAdapter.addAdapter(mEmptyAdapter);

    }


    /**
     * Sets mLoading before sending so the scroll listener starts no second request. Both callbacks
     * clear it. A failure leaves mOffset unchanged, so the next scroll to the bottom retries the
     * same offset.
     */
    private void getMusic(final int offset) {
        mLoading = true;
        HttpClient.getSongListInfo(mSongInfo.getType(), MUSIC_LIST_SIZE, offset,
                new HttpCallback<OnlineMusicList>() {
                    @Override
                    public void onSuccess(OnlineMusicList response) {
                        mLoading = false;
                        // On the first page a null response stops here. Otherwise the billboard is
                        // added only while the header is still empty, so a repeated first-page
                        // answer adds no second header.
                        if (offset == 0 && response == null) return;
                        if (offset == 0 && mHeadData.size() == 0) {
                            mHeadData.add(response.getBillboard());
                            mHeadAdapter.notifyDataSetChanged();
                        }
                        if (response != null && response.getSong_list() != null && response.getSong_list().size() != 0) {
                            mEmptyList.clear();
                            mEmptyList.add("加载更多...");
                            // mOffset advances by the fixed page size, not by the number of songs
                            // returned.
                            mOffset = mOffset + MUSIC_LIST_SIZE;
                            mData.addAll(response.getSong_list());
                            mVBAdapter.notifyDataSetChanged();
                            mEmptyAdapter.notifyDataSetChanged();
                        } else {
                            // An empty or missing song list disables the RecyclerView, which the
                            // scroll listener checks before requesting more.
                            mReycleView.setEnabled(false);
                            mEmptyList.clear();
                            mEmptyList.add("暂无更多数据");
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
     * PlayOnlineMusic resolves the online song into a Music. The progress dialog shows on prepare
     * and is cancelled on both outcomes, and success hands the Music to the play service.
     */
    private void play(OnlineMusic onlineMusic) {
        new PlayOnlineMusic(getHomeActivity(), onlineMusic) {
            @Override
            public void onPrepare() {
                mProgressDialog.show();
            }

            @Override
            public void onExecuteSuccess(Music music) {
                mProgressDialog.cancel();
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
     * Appends the resolved Music to the given list, here the one from AppCache, then saves the
     * whole list through MusicCache.saveData. The list is changed in place.
     */
    private void addMusic(final List<Music> list, OnlineMusic onlineMusic) {
        new PlayOnlineMusic(getHomeActivity(), onlineMusic) {
            @Override
            public void onPrepare() {
                mProgressDialog.show();
            }

            @Override
            public void onExecuteSuccess(Music music) {
                list.add(music);
                MusicCache.saveData(list);
                ToastUtils.show(R.string.add_success);
                mProgressDialog.dismiss();
            }

            @Override
            public void onExecuteFail(Exception e) {
                mProgressDialog.cancel();
                ToastUtils.show(R.string.add_fail);
            }
        }.execute();

    }

    private void artistInfo(OnlineMusic onlineMusic) {
        ArtistInfoActivity.start(getContext(), onlineMusic.getTing_uid());
    }

    /**
     * The progress dialog spans the download task; each outcome closes it and shows a toast.
     */
    private void download(OnlineMusic onlineMusic) {
        new DownloadOnlineMusic(getHomeActivity(), onlineMusic) {

            @Override
            public void onPrepare() {
                mProgressDialog.show();
            }

            @Override
            public void onExecuteSuccess(Void aVoid) {
                mProgressDialog.cancel();

                ToastUtils.show(getString(R.string.now_download, onlineMusic.getTitle()));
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
        // Only the back label is handled; it leaves this screen through onBackPressed.
        switch (v.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Returns the last visible adapter position for the three layout manager families. Any other
     * manager gives -1, which makes the load-more check match only when the adapter has no items.
     */
    private int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // 通过LayoutManager找到当前显示的最后的item的position
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // 因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
            // 得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
            int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            return findMax(lastPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            // 通过LayoutManager找到当前显示的最后的item的position
            return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return -1;
    }

    /**
     * 找到数组中的最大值
     */
    private int findMax(int[] lastPositions) {
        // Needs a non-empty array because element 0 seeds the maximum; for {7, 9} the loop returns
        // 9.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

}

/*
 * Lists and plays the tracks of one album, which start() passes as a serializable
 * ContentTypeAlbum.DataBean extra. onCreate exits early when checkServiceAlive() fails. Otherwise
 * it binds the views and shows the album name in the toolbar. It then sets up a DelegateAdapter
 * with a track section over mData and a one-row status section, and requests page mPage. Paging
 * follows a single pattern: mLoading guards against overlapping requests, mPage advances after
 * each non-empty page, and an empty page disables the RecyclerView to stop further loads. Tapping
 * a track runs PlayOnlineAlbumMusic under a progress dialog, then hands the resulting Music to the
 * play service.
 */
package com.sytelor.robot.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.sytelor.robot.R;
import com.sytelor.robot.executor.PlayOnlineAlbumMusic;
import com.sytelor.robot.holder.AlbumMusicHolder;
import com.sytelor.robot.holder.EmptyHolder;
import com.sytelor.robot.http.HttpCallback;
import com.sytelor.robot.http.HttpClient;
import com.sytelor.robot.main.ItemListener;
import com.sytelor.robot.main.VBaseAdapter;
import com.sytelor.robot.model.ContentAlbumMusiclist;
import com.sytelor.robot.model.ContentTypeAlbum;
import com.sytelor.robot.model.Music;
import com.sytelor.robot.util.StatusBarUtil;
import com.sytelor.robot.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeAlbumMusiclistActivity extends BaseActivity {

    /**
     * Intent extra key written by start() and read in onCreate.
     */
    private static final String ALUBM_YTPE_ID = "albumType";
    @BindView(R.id.img_bg)
    ImageView mImgBg;
    @BindView(R.id.toobar)
    Toolbar mToolbar;
    @BindView(R.id.tv_tool)
    TextView mTvTool;
    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;

    private DelegateAdapter delegateAdapter;
    private VBaseAdapter<ContentAlbumMusiclist.DataBean> mVBAdapter;
    private VirtualLayoutManager mVirtualLayoutManger;
    private List<ContentAlbumMusiclist.DataBean> mData;
    private ProgressDialog mProgressDialog;
    private VBaseAdapter<String> mEmptyAdapter;
    private ArrayList<String> mEmptyList;
    /**
     * Next page to request; it stays put after a failure or a response without data, so the next
     * attempt repeats the same page.
     */
    private int mPage;
    // 一页正在请求中, 到底部再停一次不再请求同一页
    private boolean mLoading;
    private ContentTypeAlbum.DataBean mDataBean;

    /**
     * Attaches the album bean as a serializable extra; onCreate casts it back to
     * ContentTypeAlbum.DataBean.
     */
    public static void start(Activity activity, ContentTypeAlbum.DataBean album) {
        Intent intent = new Intent(activity, TypeAlbumMusiclistActivity.class);
        intent.putExtra(ALUBM_YTPE_ID, album);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_music);
        // Returns before binding views or loading anything, leaving the activity with only its
        // content view set.
        if (!checkServiceAlive()) {
            return;
        }

        StatusBarUtil.setTransparentForImageView(this, null);
        ButterKnife.bind(this);
        mDataBean = (ContentTypeAlbum.DataBean) getIntent().getSerializableExtra(ALUBM_YTPE_ID);
        // Throws if the extra is missing, since mDataBean is dereferenced straight away.
        mTvTool.setText(mDataBean.name);
        // A single dialog, reused by every play() call for the prepare, success and failure
        // states.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));

        mVirtualLayoutManger = new VirtualLayoutManager(this);
        mRecycleView.setLayoutManager(mVirtualLayoutManger);
        delegateAdapter = new DelegateAdapter(mVirtualLayoutManger);
        mRecycleView.setAdapter(delegateAdapter);
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requests the next page only when scrolling has stopped, no request is pending,
                // the list is still enabled, and the last item is visible. The count here comes
                // from the layout manager; it includes the trailing status row, so reaching it
                // means the user is at the bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mLoading && recyclerView.isEnabled() && findLastVisibleItemPosition(mVirtualLayoutManger) + 1 == mVirtualLayoutManger.getItemCount()) {
                    getAlbumList(mPage);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (findLastVisibleItemPosition(mVirtualLayoutManger) + 1 == delegateAdapter.getItemCount()) {


                }
            }
        });
        // Loads a fixed remote image into the header background, showing the app logo until it
        // arrives.
        Glide.with(this)
                .load("http://musicdata.baidu.com/data2/pic/4e2f99725085e29afbe3004b34e3b3ea/566870515/566870515.jpg@s_0,w_1000")
                .placeholder(R.mipmap.product_item_logo)
                .into(mImgBg);
        // Must come after delegateAdapter is created and before the first request, because the
        // callbacks use mData, mEmptyList and both section adapters.
        initData();
        getAlbumList(mPage);
    }


    /**
     * Builds the status section, starting with a "loading" row, and the track section. Adding the
     * track adapter first keeps the status row after every track.
     */
    private void initData() {
        mEmptyList = new ArrayList<>();
        mEmptyList.add(getString(R.string.loading));
        mEmptyAdapter = new VBaseAdapter<String>(this).setData(mEmptyList)
                .setLayout(R.layout.empty_layout)
                .setHolder(EmptyHolder.class)
                .setLayoutHelper(new SingleLayoutHelper());
        mData = new ArrayList<>();
        mVBAdapter = new VBaseAdapter<ContentAlbumMusiclist.DataBean>(this);
        mVBAdapter.setData(mData)
                .setLayout(R.layout.music_play_item_layout)
                .setHolder(AlbumMusicHolder.class)
                .setLayoutHelper(new LinearLayoutHelper())
                .setListener(new ItemListener<ContentAlbumMusiclist.DataBean>() {
                    @Override
                    public void onItemClick(View view, int position, ContentAlbumMusiclist.DataBean data) {
                        play(data);
                    }
                });
        delegateAdapter.addAdapter(mVBAdapter);
        delegateAdapter.addAdapter(mEmptyAdapter);
    }


    /**
     * Each tap creates and runs a new PlayOnlineAlbumMusic task. onPrepare shows the shared
     * dialog, and both outcomes cancel it. On success the track goes to the play service, and its
     * title replaces the album name in the toolbar.
     */
    private void play(ContentAlbumMusiclist.DataBean onlineMusic) {
        new PlayOnlineAlbumMusic(this, onlineMusic, "") {
            @Override
            public void onPrepare() {
                mProgressDialog.show();
            }

            @Override
            public void onExecuteSuccess(Music music) {
                mProgressDialog.cancel();
                getPlayService().play(music);
                mTvTool.setText(music.getTitle());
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
     * Any click on the toolbar closes this screen.
     */
    @OnClick({R.id.toobar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toobar:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * mLoading is set before the call and cleared on every path out of the callback, either
     * directly or through onFail, so at most one page is in flight.
     */
    private void getAlbumList(int page) {
        mLoading = true;
        HttpClient.getAlbumMusicList(mDataBean.Id, page, new HttpCallback<ContentAlbumMusiclist>() {
            @Override
            public void onSuccess(ContentAlbumMusiclist contentAlbumMusiclist) {
                List<ContentAlbumMusiclist.DataBean> data = contentAlbumMusiclist.data;
                // 失败的应答没有data
                if (data == null) {
                    // onFail clears mLoading and shows the failure toast. mPage and the list are
                    // untouched, so the next stop at the bottom retries the same page.
                    onFail(null);
                    return;
                }
                mLoading = false;
                if (data.size() == 0) {
                    // The disabled state is what the scroll listener checks, so an empty page ends
                    // paging.
                    mRecycleView.setEnabled(false);
                    mEmptyList.clear();
                    mEmptyList.add(getString(R.string.loading_no));
                    mEmptyAdapter.notifyDataSetChanged();
                } else {
                    mPage = mPage + 1;
                    mData.addAll(data);
                    mVBAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFail(Exception e) {
                mLoading = false;
                ToastUtils.show(R.string.load_fail);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}

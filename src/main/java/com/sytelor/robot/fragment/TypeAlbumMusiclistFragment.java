/*
 * Shows the songs of one album, passed in as a serialized ContentTypeAlbum.DataBean, with the
 * album cover on top and a paged list below. A VirtualLayoutManager drives a DelegateAdapter that
 * holds the song adapter followed by a one-row footer. When scrolling stops at the last item,
 * getAlbumList fetches page mPage; mLoading and the RecyclerView's enabled flag prevent duplicate
 * requests and requests past the end. Tapping a song plays it with the album icon. Its img_del
 * child opens a dialog to add the song to one of the user's song sheets, which musicPlayList loads
 * into mList at start, or to collect it.
 */
package com.sytelor.robot.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.sytelor.robot.R;
import com.sytelor.robot.application.MusicCache;
import com.sytelor.robot.executor.PlayOnlineAlbumMusic;
import com.sytelor.robot.holder.AlbumMusicHolder;
import com.sytelor.robot.holder.EmptyHolder;
import com.sytelor.robot.http.Bean;
import com.sytelor.robot.http.HttpCallback;
import com.sytelor.robot.http.HttpClient;
import com.sytelor.robot.main.ItemChildListener;
import com.sytelor.robot.main.ItemListener;
import com.sytelor.robot.main.VBaseAdapter;
import com.sytelor.robot.model.ContentAlbumMusiclist;
import com.sytelor.robot.model.ContentTypeAlbum;
import com.sytelor.robot.model.Music;
import com.sytelor.robot.model.MusicPlayListInfo;
import com.sytelor.robot.util.ConstantCif;
import com.sytelor.robot.util.SharedPrefrencesHelper;
import com.sytelor.robot.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeAlbumMusiclistFragment extends HomeActivityFragment {

    /**
     * Bundle key under which newInstance stores the album bean and onViewCreated reads it back.
     */
    private static final String ALUBM_YTPE_ID = "albumType";
    private VBaseAdapter<ContentAlbumMusiclist.DataBean> mVBAdapter;
    /**
     * Next page to request. It starts at 0 and moves on only after a non-empty page, so a failed
     * page is requested again on the next scroll to the end.
     */
    private int mPage;
    // 一页正在请求中, 到底部再停一次不再请求同一页
    private boolean mLoading;
    /**
     * Backing list for mVBAdapter; new pages are appended here and then the adapter is notified.
     */
    private List<ContentAlbumMusiclist.DataBean> mData;
    private ContentTypeAlbum.DataBean mDataBean;
    private ProgressDialog mProgressDialog;
    private VirtualLayoutManager mVirtualLayoutManger;
    private DelegateAdapter delegateAdapter;
    private VBaseAdapter<String> mEmptyAdapter;
    /**
     * Holds the footer's single text: the loading string at first, replaced by loading_no once an
     * empty page arrives.
     */
    private ArrayList<String> mEmptyList;
    /**
     * The user's song sheets from musicPlayList, handed to the add dialog; it stays empty when not
     * logged in or before that request answers.
     */
    private ArrayList<MusicPlayListInfo.DataBean> mList = new ArrayList<>();

    @BindView(R.id.toobar)
    Toolbar mToolbar;
    @BindView(R.id.img_bg)
    ImageView mImgBg;
    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;
    @BindView(R.id.tv_tool)
    TextView mTvTool;


    public static TypeAlbumMusiclistFragment newInstance(ContentTypeAlbum.DataBean contentTypeAlbum) {
        Bundle args = new Bundle();
        args.putSerializable(ALUBM_YTPE_ID, contentTypeAlbum);
        TypeAlbumMusiclistFragment fragment = new TypeAlbumMusiclistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_album_music, parent, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up directly here and assigned to the same fields that the @BindView
        // annotations name.
        mToolbar = (Toolbar) view.findViewById(R.id.toobar);
        mImgBg = (ImageView) view.findViewById(R.id.img_bg);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        mTvTool = (TextView) view.findViewById(R.id.tv_tool);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // mDataBean must be set before the title, Glide and getAlbumList calls below, since each
        // of them reads it.
        mDataBean = (ContentTypeAlbum.DataBean) getArguments().getSerializable(ALUBM_YTPE_ID);
        mTvTool.setText(mDataBean.name);
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(getString(R.string.loading));

        mVirtualLayoutManger = new VirtualLayoutManager(getContext());
        mRecycleView.setLayoutManager(mVirtualLayoutManger);
        delegateAdapter = new DelegateAdapter(mVirtualLayoutManger);
        mRecycleView.setAdapter(delegateAdapter);

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 上一页还在请求中或已没有更多数据时不再请求
                    if (getHomeActivity().findLastVisibleItemPosition(mVirtualLayoutManger) + 1 == mVirtualLayoutManger.getItemCount()
                            && !mLoading && recyclerView.isEnabled()) {
                        getAlbumList(mPage);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = getHomeActivity().findLastVisibleItemPosition(mVirtualLayoutManger);
                if (lastPosition + 1 == delegateAdapter.getItemCount()) {
                }
            }
        });

        // The placeholder mipmap shows until the album icon loads.
        Glide.with(this).load(mDataBean.icon).placeholder(R.mipmap.product_item_logo).into(mImgBg);
        // initData must run before getAlbumList, because the callback writes to mData, mEmptyList
        // and both adapters.
        initData();
        getAlbumList(mPage);
        musicPlayList();

    }

    private void initData() {
        mEmptyList = new ArrayList<>();
        mEmptyList.add(getString(R.string.loading));
        // Footer: a single-row adapter that shows the text held in mEmptyList.
        mEmptyAdapter = new VBaseAdapter<>(getContext()).setData(mEmptyList).setLayout(R.layout.empty_layout)
                .setHolder(EmptyHolder.class)
                .setLayoutHelper(new SingleLayoutHelper());

        mData = new ArrayList<>();
        mVBAdapter = new VBaseAdapter<>(getContext());
        // A row click plays the song with the album icon as its cover; a tap on the img_del child
        // opens the add-to-sheet dialog instead.
        mVBAdapter.setData(mData).setLayout(R.layout.music_play_item_layout).setHolder(AlbumMusicHolder.class)
                .setLayoutHelper(new LinearLayoutHelper()).setListener(new ItemListener<ContentAlbumMusiclist.DataBean>() {
            @Override
            public void onItemClick(View view, int position, ContentAlbumMusiclist.DataBean data) {
                getHomeActivity().play(data, mDataBean.icon);
            }
        }).setItemChildListener(R.id.img_del, new ItemChildListener<ContentAlbumMusiclist.DataBean>() {
            @Override
            public void onItemClick(View view, int position, ContentAlbumMusiclist.DataBean data) {
                showAddMusic(data);
            }
        });

        // add adapter into delegateAdapter
        delegateAdapter.addAdapter(mVBAdapter);
        // Added after the song adapter so the footer is always the last item, which the scroll
        // check relies on.
        delegateAdapter.addAdapter(mEmptyAdapter);
    }

    private void addMusic(final List<Music> list, ContentAlbumMusiclist.DataBean musicSong, String cover_img) {
        new PlayOnlineAlbumMusic(getHomeActivity(), musicSong, cover_img) {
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
                Log.e("e:", e.getMessage());
                ToastUtils.show(R.string.add_fail);
                mProgressDialog.dismiss();
            }
        }.execute();
    }

    private void getAlbumList(int page) {
        // Set before the request; both the success path and the failure path clear it.
        mLoading = true;
        HttpClient.getAlbumMusicList(mDataBean.Id, page, new HttpCallback<ContentAlbumMusiclist>() {
            @Override
            public void onSuccess(ContentAlbumMusiclist beans) {
                List<ContentAlbumMusiclist.DataBean> data = beans.data;
                // 失败的应答没有data
                if (data == null) {
                    // A response without data is handled as a failure, which leaves mPage
                    // unchanged.
                    onFail(null);
                    return;
                }
                mLoading = false;
                // An empty page ends paging: the RecyclerView is disabled, which the scroll
                // listener checks, and the footer text switches. If the fragment is no longer
                // added, the else branch runs instead and only advances mPage.
                if (data.size() == 0 && isAdded()) {
                    mRecycleView.setEnabled(false);
                    mEmptyList.clear();
                    mEmptyList.add(getString(R.string.loading_no));
                    mEmptyAdapter.notifyDataSetChanged();
                } else {
                    // mPage moves on only after rows arrive; for example, page 0 with 20 rows sets
                    // mPage to 1 for the next scroll.
                    mPage++;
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

    /**
     * Requires login and sends the song id with the stored token. Success shows a toast, code 409
     * calls cancleCollection for the same mid, and any other code or error shows a failure toast.
     */
    private void addCollection(final long mid) {
        if (isLogin()) {
            HttpClient.addCollection(String.valueOf(mid), SharedPrefrencesHelper.getString(getContext(), "token"), new HttpCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    String code = Bean.code(s);
                    if (ConstantCif.NUMBER_SUCCESS.equals(code)) {
                        ToastUtils.show("收藏成功");
                    } else if ("409".equals(code)) {
                        cancleCollection(mid);
                    } else {
                        ToastUtils.show("收藏失败");
                    }
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtils.show("收藏失败");
                }
            });
        }
    }

    /**
     * Same shape as addCollection against the cancel call; codes other than success and 409 show a
     * failure toast.
     */
    private void cancleCollection(long mid) {
        if (isLogin()) {
            HttpClient.cancleCollection(String.valueOf(mid), SharedPrefrencesHelper.getString(getContext(), "token"), new HttpCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    String code = Bean.code(s);
                    if (ConstantCif.NUMBER_SUCCESS.equals(code)) {
                        ToastUtils.show("取消收藏成功");
                    } else if ("409".equals(code)) {
                    } else {
                        ToastUtils.show("取消失败");
                    }
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtils.show("取消失败");
                }
            });
        }
    }

    /**
     * Runs once from onViewCreated and appends a non-empty result to mList for later use by
     * showAddMusic.
     */
    private void musicPlayList() {
        if (isLogin()) {
            HttpClient.musicPlayList(SharedPrefrencesHelper.getString(getContext(), "token"), new HttpCallback<MusicPlayListInfo>() {
                @Override
                public void onSuccess(MusicPlayListInfo musicPlayListInfo) {
                    if (musicPlayListInfo.data != null && musicPlayListInfo.data.size() != 0) {
                        mList.addAll(musicPlayListInfo.data);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtils.show(R.string.load_fail);
                }
            });
        }
    }

    /**
     * Reads the islogin flag from shared preferences. When the flag is false it also shows a login
     * prompt, so each guarded call can raise that toast.
     */
    private boolean isLogin() {
        boolean islogin;
        if (SharedPrefrencesHelper.getBoolean(getContext(), "islogin")) {
            islogin = true;
        } else {
            islogin = false;
            ToastUtils.show("请先登录");
        }
        return islogin;
    }

    private void showAddMusic(final ContentAlbumMusiclist.DataBean music) {
        // The dialog receives mList as filled so far by musicPlayList. Confirming a sheet calls
        // addMusicPlay; the collect button calls addCollection.
        final DialogAddMusicFragment addMusicDialog = DialogAddMusicFragment.newInstance(mList, "选择要添加到的歌单", true);
        addMusicDialog.show(getChildFragmentManager(), "add");
        addMusicDialog.setOnConfirmListener(new DialogAddMusicFragment.OnConfirmListener() {
            @Override
            public void onConfirmClick(View v, int position, MusicPlayListInfo.DataBean data) {
                addMusicPlay(music.Id, data);
            }

            @Override
            public void onCollectClick(View view) {
                addCollection(music.Id);
            }
        });
    }

    /**
     * Sends the song id, the sheet's IdX and the token, with no isLogin check. Success names the
     * sheet's nameX in the toast, 409 reports a duplicate add, and any other code or error reports
     * failure.
     */
    private void addMusicPlay(long mid, final MusicPlayListInfo.DataBean sheet) {
        HttpClient.musicPlayAdd(String.valueOf(mid), String.valueOf(sheet.IdX), SharedPrefrencesHelper.getString(getContext(), "token"), new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                String code = Bean.code(s);
                if (ConstantCif.NUMBER_SUCCESS.equals(code)) {
                    ToastUtils.show("已成功添加" + sheet.nameX + "到歌单");
                } else if ("409".equals(code)) {
                    ToastUtils.show("不能重复添加");
                } else {
                    ToastUtils.show("添加失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show("添加失败");
            }
        });

    }
}

/*
 * Shows a paged list of albums for one content type, whose id and title arrive as extras through
 * start(). onCreate binds the views, then builds a DelegateAdapter on a VirtualLayoutManager with
 * two sections: album rows backed by mDatas, followed by one status row backed by mEmptyList. It
 * then requests page mPage, which starts at 0. A non-empty response appends albums and advances
 * mPage. An empty response swaps the status text to the no-more message and disables the
 * RecyclerView, which stops later scroll-triggered loads. Tapping an album opens
 * TypeAlbumMusiclistActivity for it.
 */
package com.sytelor.robot.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.sytelor.robot.R;
import com.sytelor.robot.holder.EmptyHolder;
import com.sytelor.robot.holder.TypeAlbumHolder;
import com.sytelor.robot.http.HttpCallback;
import com.sytelor.robot.http.HttpClient;
import com.sytelor.robot.main.ItemListener;
import com.sytelor.robot.main.VBaseAdapter;
import com.sytelor.robot.model.ContentTypeAlbum;
import com.sytelor.robot.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeAlbumActivity extends BaseActivity {


    /**
     * Extra keys shared by start() and onCreate; both sides must use the same constants or the
     * lookups come back empty.
     */
    private static final String CONTENY_TYPE_ID = "mTypeId";
    private static final String CONTENY_TYPE_NAME = "mTypeName";
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;
    /**
     * The layout manager, the delegate adapter and the two section adapters are created once in
     * onCreate and live for the whole activity.
     */
    private VirtualLayoutManager mVirtualLayoutManager;
    private DelegateAdapter mDelegateAdapter;
    private VBaseAdapter<ContentTypeAlbum.DataBean> mDataAdapter;
    private ArrayList<ContentTypeAlbum.DataBean> mDatas;
    private VBaseAdapter<String> mEmptyAdapter;
    private ArrayList<String> mEmptyList;
    /**
     * Index of the next page to request; it moves forward only after a non-empty page, so a failed
     * request leaves it unchanged and the next try asks for the same page.
     */
    private int mPage;
    // 一页正在请求中, 到底部再停一次不再请求同一页
    private boolean mLoading;
    private long mTyepId;

    /**
     * Puts the type id and display name into the intent as extras; onCreate reads them back with
     * the same keys.
     */
    public static void start(Context context, long typeId, String name) {
        Intent intent = new Intent(context, TypeAlbumActivity.class);
        intent.putExtra(CONTENY_TYPE_ID, typeId);
        intent.putExtra(CONTENY_TYPE_NAME, name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_bottom_layout);
        ButterKnife.bind(this);
        mTvTitle.setText(getIntent().getStringExtra(CONTENY_TYPE_NAME));
        // Falls back to type id 0 when the extra is missing.
        mTyepId = getIntent().getLongExtra(CONTENY_TYPE_ID, 0);

        mVirtualLayoutManager = new VirtualLayoutManager(this);
        mRecycleView.setLayoutManager(mVirtualLayoutManager);
        mDelegateAdapter = new DelegateAdapter(mVirtualLayoutManager);
        // The adapter must be attached before initData adds the section adapters to it.
        mRecycleView.setAdapter(mDelegateAdapter);
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // Loads the next page only when scrolling has stopped, no request is in flight,
                // the list has not been disabled by an empty page, and the last item is visible.
                // For example, with 10 albums plus the status row there are 11 items, so the load
                // fires when position 10 is last visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mLoading && recyclerView.isEnabled() && findLastVisibleItemPosition(mVirtualLayoutManager) + 1 == mDelegateAdapter.getItemCount()) {
                    getAlbumList(mPage);
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (findLastVisibleItemPosition(mVirtualLayoutManager) + 1 == mDelegateAdapter.getItemCount()) {

                }
            }
        });
        // initData must run before the first request, because the callback writes into mDatas,
        // mEmptyList and their adapters.
        initData();
        getAlbumList(mPage);
    }


    /**
     * Builds the status section with a single "loading" row and the album section over mDatas.
     * Adding the album adapter first keeps the status row below every album.
     */
    private void initData() {
        mEmptyList = new ArrayList<>();
        mEmptyList.add(getString(R.string.loading));
        mEmptyAdapter = new VBaseAdapter<String>(this).setData(mEmptyList)
                .setLayout(R.layout.empty_layout)
                .setHolder(EmptyHolder.class)
                .setLayoutHelper(new SingleLayoutHelper());
        mDatas = new ArrayList<>();
        mDataAdapter = new VBaseAdapter<ContentTypeAlbum.DataBean>(this);
        mDataAdapter.setData(mDatas)
                .setLayout(R.layout.item_type_album)
                .setHolder(TypeAlbumHolder.class)
                .setLayoutHelper(new LinearLayoutHelper())
                .setListener(new ItemListener<ContentTypeAlbum.DataBean>() {
                    @Override
                    public void onItemClick(View view, int position, ContentTypeAlbum.DataBean data) {

                        TypeAlbumMusiclistActivity.start(TypeAlbumActivity.this, data);
                    }
                });
        mDelegateAdapter.addAdapter(mDataAdapter);
        mDelegateAdapter.addAdapter(mEmptyAdapter);
    }


    /**
     * Sets mLoading before the call, and both callbacks clear it, so at most one page request is
     * outstanding at a time.
     */
    private void getAlbumList(int page) {
        mLoading = true;
        HttpClient.getTypeAlbum(mTyepId, page, new HttpCallback<ContentTypeAlbum>() {
            @Override
            public void onSuccess(ContentTypeAlbum contentTypeAlbum) {
                mLoading = false;
                List<ContentTypeAlbum.DataBean> data = contentTypeAlbum.data;
                if (data.size() == 0) {
                    // Disabling the view is what the scroll listener checks through isEnabled(),
                    // so an empty page ends paging for good.
                    mRecycleView.setEnabled(false);
                    mEmptyList.clear();
                    mEmptyList.add(getString(R.string.loading_no));
                    mEmptyAdapter.notifyDataSetChanged();
                } else {
                    // mPage advances only here, so every non-empty page moves the cursor by
                    // exactly one.
                    mPage = mPage + 1;
                    mDatas.addAll(data);
                    mDataAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFail(Exception e) {
                mLoading = false;
                ToastUtils.show(R.string.load_fail);
            }
        });
    }


    @OnClick({R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

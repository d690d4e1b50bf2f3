/*
 * Lists the albums of one content type page by page, using a vlayout DelegateAdapter that stacks
 * an album adapter above a one-row status adapter. newInstance stores the type id and name, and
 * onViewCreated reads them, builds the adapters and requests the first page. When scrolling stops
 * with the status row visible and no request pending, the next page is fetched. A non-empty page
 * is appended and advances mPage, while an empty one swaps the status text for the no-more message
 * and disables the list. Tapping an album pushes its track list onto the back stack.
 */
package com.sytelor.robot.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/**
 * @ClassName: MusicAlbumFragment
 */

public class MusicAlbumFragment extends HomeActivityFragment {
    private static final String CONTENY_TYPE_ID = "mTypeId";
    private static final String CONTENY_TYPE_NAME = "mTypeName";
    private TextView mTvTitle;
    private long mTyepId;

    private VirtualLayoutManager mVirtualLayoutManager;
    private DelegateAdapter mDelegateAdapter;
    private VBaseAdapter<ContentTypeAlbum.DataBean> mDataAdapter;
    private VBaseAdapter<String> mEmptyAdapter;
    private ArrayList<ContentTypeAlbum.DataBean> mDatas;
    private ArrayList<String> mEmptyList;
    /**
     * Next page number to request; it starts at 0, so the first request asks for page 0.
     */
    private int mPage;
    // True while a page request is on its way.
    private boolean mLoading;
    private RecyclerView mRecycleView;

    /**
     * onViewCreated reads getArguments() without a null check, so instances must be made through
     * this factory.
     */
    public static MusicAlbumFragment newInstance(long id, String name) {
        Bundle args = new Bundle();
        args.putLong(CONTENY_TYPE_ID, id);
        args.putString(CONTENY_TYPE_NAME, name);

        MusicAlbumFragment fragment = new MusicAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.music_bottom_layout, root, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setPadding(0, getHomeActivity().getStatusBarHeight(), 0, 0);
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        mTvTitle.setText(getArguments().getString(CONTENY_TYPE_NAME));
        mTyepId = getArguments().getLong(CONTENY_TYPE_ID, 0);

        // The DelegateAdapter is built on the same VirtualLayoutManager the RecyclerView uses,
        // which places each sub-adapter's rows with its layout helper.
        mVirtualLayoutManager = new VirtualLayoutManager(getContext());
        mRecycleView.setLayoutManager(mVirtualLayoutManager);
        mDelegateAdapter = new DelegateAdapter(mVirtualLayoutManager);
        mRecycleView.setAdapter(mDelegateAdapter);
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The last visible index plus one is compared to the total count. With 10
                    // albums plus the status row the count is 11, so seeing index 10, the status
                    // row, gives 11 and triggers a load.
                    int lastPosition = getHomeActivity().findLastVisibleItemPosition(mVirtualLayoutManager) + 1;
                    // No request while one is pending, nor after the no-more answer disabled the list.
                    if (lastPosition == mDelegateAdapter.getItemCount() && !mLoading && recyclerView.isEnabled()) {
                        getAlbumList(mPage);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = getHomeActivity().findLastVisibleItemPosition(mVirtualLayoutManager) + 1;
                if (lastPosition == mDelegateAdapter.getItemCount()) {
                }
            }
        });
        // initData must run before the first request, because the callback writes to mDatas,
        // mEmptyList and both adapters. It also needs mDelegateAdapter, which only exists from the
        // lines above.
        initData();
        getAlbumList(mPage);
    }

    private void initData() {
        mEmptyList = new ArrayList<>();
        // The status row starts with the loading text and stays below the albums until an empty
        // page replaces it.
        mEmptyList.add(getString(R.string.loading));
        mEmptyAdapter = new VBaseAdapter<>(getContext())
                .setData(mEmptyList)
                .setLayout(R.layout.empty_layout)
                .setHolder(EmptyHolder.class)
                .setLayoutHelper(new SingleLayoutHelper());
        mDatas = new ArrayList<>();
        mDataAdapter = new VBaseAdapter<>(getContext());
        mDataAdapter.setData(mDatas)
                .setLayout(R.layout.item_type_album)
                .setHolder(TypeAlbumHolder.class)
                .setLayoutHelper(new LinearLayoutHelper())
                .setListener(new ItemListener<ContentTypeAlbum.DataBean>() {

                    @Override
                    public void onItemClick(View view, int position, ContentTypeAlbum.DataBean data) {
                        addFragmentBackStack(TypeAlbumMusiclistFragment.newInstance(data));
                    }
                });
        // Adding order is display order: album rows first and the status row last, which the
        // end-of-list check in the scroll listener relies on.
        mDelegateAdapter.addAdapter(mDataAdapter);
        mDelegateAdapter.addAdapter(mEmptyAdapter);
    }

    private void getAlbumList(final int page) {
        // Set before the request so the scroll listener skips further requests until one of the
        // callbacks clears it.
        mLoading = true;
        HttpClient.getTypeAlbum(mTyepId, page, new HttpCallback<ContentTypeAlbum>() {

            @Override
            public void onSuccess(ContentTypeAlbum contentTypeAlbum) {
                mLoading = false;
                List<ContentTypeAlbum.DataBean> data = contentTypeAlbum.data;
                // isAdded guards getString, which needs the fragment attached to its context.
                if (data.size() == 0 && isAdded()) {
                    // A disabled list is the end-of-data flag that the scroll listener checks.
                    mRecycleView.setEnabled(false);
                    mEmptyList.clear();
                    mEmptyList.add(getString(R.string.loading_no));
                    mEmptyAdapter.notifyDataSetChanged();
                } else {
                    // mPage only advances when a page returns data.
                    mPage++;
                    mDatas.addAll(data);
                    mDataAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Exception e) {
                // mPage is left unchanged, so the next idle scroll at the end retries the same
                // page.
                mLoading = false;
                ToastUtils.show(R.string.load_fail);
            }
        });
    }
}

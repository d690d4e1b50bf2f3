/*
 * Builds a scrolling content home page in a RecyclerView driven by vlayout's VirtualLayoutManager
 * and one DelegateAdapter, which stacks sub-adapters in the order they are added.
 * onActivityCreated sets up the layout manager, a view pool, item spacing and the delegate
 * adapter, then init() adds three fixed sections: a banner, a "more categories" header and a menu
 * section fed by mDatas. init() then sends two independent POST requests. The types response
 * appends one list to mDatas and refreshes the menu section. The index response appends a header
 * and a three-column grid for each category after everything already added. Item clicks push new
 * fragments through the back-stack helper of the host activity.
 */
package com.sytelor.robot.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytelor.robot.R;
import com.sytelor.robot.activity.SearchMusicActivity;
import com.sytelor.robot.databean.AdverBean;
import com.sytelor.robot.databean.ContentIndex;
import com.sytelor.robot.databean.ContentMenuBean;
import com.sytelor.robot.databean.TypeMoreBean;
import com.sytelor.robot.holder.AdverHolder;
import com.sytelor.robot.holder.ContentNameHolder;
import com.sytelor.robot.holder.MenuTypeHolder;
import com.sytelor.robot.holder.TypeMoreHolder;
import com.sytelor.robot.http.Beans;
import com.sytelor.robot.main.ItemListener;
import com.sytelor.robot.main.VBaseAdapter;
import com.sytelor.robot.model.ContentTypeAlbum;
import com.sytelor.robot.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

/**
 * 内容首页
 */
public class ContentFragment extends HomeActivityFragment implements View.OnClickListener {
    /**
     * Found in onViewCreated and configured in onActivityCreated, so the lifecycle order of those
     * two calls is relied on.
     */
    private RecyclerView mRecycleView;
    private DelegateAdapter delegateAdapter;
    private ImageButton mIbtSearch;
    /**
     * Handed to mMenuVBaseAdapter in init(). Each successful types response appends one whole
     * inner list here and then notifies that adapter.
     */
    private List<List<ContentMenuBean>> mDatas;
    private VBaseAdapter mMenuVBaseAdapter;
    /**
     * Only view type 0 is capped, at 20 recycled views. Other view types keep the pool's default
     * limit.
     */
    private RecyclerView.RecycledViewPool pool;

    public ContentFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout. Child views are looked up in onViewCreated.
        return inflater.inflate(R.layout.fragment_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecycleView = view.findViewById(R.id.recycleView);
        mIbtSearch = view.findViewById(R.id.fl_search);
        // The fragment itself handles the search button click; see onClick.
        mIbtSearch.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The DelegateAdapter is built with this same manager below, so the manager must exist
        // first.
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        mRecycleView.setLayoutManager(layoutManager);
        //设置复用池,可以共享给不同的RecycleView
        pool = new RecyclerView.RecycledViewPool();
        //RecycleView复用池设置缓存最大数量,setMaxRecycledViews(),第一个参数是viewType，第二个参数是最大的缓存数量
        pool.setMaxRecycledViews(0, 20);
        mRecycleView.setRecycledViewPool(pool);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Sets a 3 px inset on every side. Two neighbouring items therefore end up 6 px
                // apart, and the values are raw pixels, not dp.
                outRect.set(3, 3, 3, 3);
            }
        };
        mRecycleView.addItemDecoration(itemDecoration);
        //使用一个DelegateAdapter来处理数据
        delegateAdapter = new DelegateAdapter(layoutManager);
        mRecycleView.setAdapter(delegateAdapter);
        // Must be created before init(), because init() hands it to the menu adapter.
        mDatas = new ArrayList<>();
        init();
    }


    /**
     * The display order is the order of addAdapter calls: banner, header, menu, then the category
     * sections appended by the second request. The two requests do not wait on each other, so the
     * menu data and the category sections can arrive in either order. Category sections are still
     * placed after the three fixed sections because they are appended later.
     */
    private void init() {

        // 构造第一个带头部,头部的布局，只需要一个itemView
        ArrayList<AdverBean> adverList = new ArrayList<>();
        // The banner has a single entry, and the same URL is passed for both constructor
        // arguments.
        adverList.add(new AdverBean("http://robot-service.example/headlines/lunbotu/banner1.jpg",
                "http://robot-service.example/headlines/lunbotu/banner1.jpg"));
        //第一个Adaper，生成头部的Adapter
        final VBaseAdapter adverBeanVBaseAdapter = new VBaseAdapter<AdverBean>(getContext())
                .setData(adverList)
                .setLayout(R.layout.adver_singer_layout)
                .setHolder(AdverHolder.class)
                .setLayoutHelper(new SingleLayoutHelper());

        //生成第二个内容：更多内容分类Adapter
        List<TypeMoreBean> typeMore = new ArrayList<>();
        typeMore.add(new TypeMoreBean("更多", "内容分类"));
        // No listener is set on this header, unlike the per-category headers built in the index
        // response.
        VBaseAdapter typeMoreAdapter = new VBaseAdapter<TypeMoreBean>(getContext())
                .setData(typeMore)
                .setLayout(R.layout.type_more_layout)
                .setHolder(TypeMoreHolder.class)
                .setLayoutHelper(new SingleLayoutHelper());

        //构造第三个，内容类型菜单
        mMenuVBaseAdapter = new VBaseAdapter<List<ContentMenuBean>>(getContext())
                .setData(mDatas)
                .setLayout(R.layout.banner_layout)
                .setHolder(MenuTypeHolder.class)
                .setLayoutHelper(new SingleLayoutHelper());

        // Adding order is display order, so reordering these three calls reorders the page.
        delegateAdapter.addAdapter(adverBeanVBaseAdapter);
        delegateAdapter.addAdapter(typeMoreAdapter);
        delegateAdapter.addAdapter(mMenuVBaseAdapter);

        //从网络获取数据
        OkHttpUtils.post().url("http://robot-service.example:8888/toysMachine/muc/types.spr")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only a toast is shown. mDatas stays unchanged, so the menu
                        // section gets nothing new.
                        ToastUtils.show(R.string.load_fail);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic type
                        // Beans<ContentMenuBean> so Gson can build the typed list.
                        Type jsonType = new TypeToken<Beans<ContentMenuBean>>() {
                        }.getType();
                        Beans<ContentMenuBean> beans = gson.fromJson(response, jsonType);
                        Log.d("ContentFragment", "beans.data.size():" + beans.data.size());
                        List<ContentMenuBean> data = beans.data;
                        // The whole response list becomes one element of mDatas. Without the
                        // notify call below, the menu section would not redraw.
                        mDatas.add(data);
                        mMenuVBaseAdapter.notifyDataSetChanged();
                    }
                });

        //请求JSON二维数组，为每个歌单分类创建一个view，并且提供更多入口
        OkHttpUtils.post().url("http://robot-service.example:8888/toysMachine/muc/index.spr")
                .build()
                .execute(new StringCallback() {
                    // On failure nothing is added and no message is shown, so the page keeps only
                    // its fixed sections.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        Type jsonType = new TypeToken<Beans<ContentIndex>>() {
                        }.getType();
                        Beans<ContentIndex> beans = gson.fromJson(response, jsonType);
                        List<ContentIndex> data = beans.data;
                        // An empty data list adds no sections at all.
                        if (data.size() != 0) {
                            for (ContentIndex datum : data) {
                                List<TypeMoreBean> typeMore = new ArrayList<>();
                                typeMore.add(new TypeMoreBean("更多", datum.name));
                                // Copied into final locals per iteration so each anonymous
                                // listener captures its own category's id and name.
                                final int typeid = datum.typeid;
                                final String name = datum.name;
                                // This is a per-category header showing "更多" with the category
                                // name. Tapping it opens MusicAlbumFragment for this typeid and
                                // name.
                                VBaseAdapter typeMoreAdapter = new VBaseAdapter<TypeMoreBean>(getContext())
                                        .setData(typeMore)
                                        .setLayout(R.layout.type_more_layout)
                                        .setHolder(TypeMoreHolder.class)
                                        .setLayoutHelper(new SingleLayoutHelper())
                                        .setListener(new ItemListener() {
                                            @Override
                                            public void onItemClick(View v, int position, Object data) {
                                                MusicAlbumFragment fragment = MusicAlbumFragment.newInstance(typeid, name);
                                                addFragmentBackStack(fragment);
                                            }
                                        });

                                //引入gridLayoutHelper,使用一个gridLayoutHelper配合一个Adapter就实现网格Layout
                                GridLayoutHelper layoutHelper = new GridLayoutHelper(3);
                                // With auto-expand off, a short last row keeps normal cell widths
                                // instead of stretching. For example, 4 albums give one full row
                                // of 3 and one cell alone in the second row.
                                layoutHelper.setAutoExpand(false);

                                // Summarises the category for TypeAlbumMusiclistFragment: count is
                                // the album count and the id is typeid. For 5 albums, nextInt(5)
                                // picks an index from 0 to 4, and that album's icon becomes the
                                // cover.
                                final ContentTypeAlbum.DataBean dataBean = new ContentTypeAlbum.DataBean();
                                dataBean.count = datum.list.size();
                                dataBean.name = datum.name;
                                dataBean.Id = datum.typeid;
                                // 分类下还没有专辑时没有封面可选
                                dataBean.icon = datum.list.isEmpty() ? null
                                        : datum.list.get(new Random().nextInt(datum.list.size())).icon;

                                // Every grid cell opens the same category fragment with dataBean,
                                // whichever position was tapped.
                                VBaseAdapter contentNameBeanVBaseAdapter = new VBaseAdapter<ContentIndex.ListBean>(getContext())
                                        .setData(datum.list)
                                        .setLayout(R.layout.content_item_layout)
                                        .setHolder(ContentNameHolder.class)
                                        .setLayoutHelper(layoutHelper)
                                        .setListener(new ItemListener() {
                                            @Override
                                            public void onItemClick(View v, int position, Object data) {
                                                addFragmentBackStack(TypeAlbumMusiclistFragment.newInstance(dataBean));
                                            }
                                        });
                                // Header then grid per category. For example, categories A and B
                                // yield A header, A grid, B header, B grid, after the three fixed
                                // sections.
                                delegateAdapter.addAdapter(typeMoreAdapter);
                                delegateAdapter.addAdapter(contentNameBeanVBaseAdapter);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the search button is handled. It opens SearchMusicActivity from the host
        // HomeActivity.
        switch (v.getId()) {
            case R.id.fl_search:
                SearchMusicActivity.start(getHomeActivity());
                break;
        }
    }
}

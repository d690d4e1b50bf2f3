/*
 * Provides a music search screen: a SearchView in the toolbar sends each submitted query to
 * HttpClient.searchMusic, and the songs are shown in a RecyclerView driven by a
 * VirtualLayoutManager and a DelegateAdapter. initView uses the @Bind fields directly, so they
 * must already be set once setContentView returns in onCreate. initData builds two VBaseAdapter
 * instances over lists held in fields; the search callback clears and refills those lists in
 * place, then notifies the song adapter or appends the empty-result adapter.
 */
package com.sytelor.robot.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.sytelor.robot.R;
import com.sytelor.robot.holder.EmptyHolder;
import com.sytelor.robot.holder.MusicSearchHolder;
import com.sytelor.robot.http.HttpCallback;
import com.sytelor.robot.http.HttpClient;
import com.sytelor.robot.main.VBaseAdapter;
import com.sytelor.robot.model.SearchMusic;
import com.sytelor.robot.util.ToastUtils;
import com.sytelor.robot.util.binding.Bind;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索音乐
 */
public class SearchMusicActivity extends BaseActivity implements View.OnClickListener, SearchView.OnQueryTextListener {
    @Bind(R.id.toobar_search)
    private Toolbar mToolBarSearch;
    @Bind(R.id.img_del)
    private ImageButton mImgDel;
    @Bind(R.id.recycleView)
    private RecyclerView mRecycleView;
    /**
     * Holds the child adapters in the order they are added; the song adapter goes in first and the
     * empty adapter only after a search with no data.
     */
    private DelegateAdapter delegateAdapter;
    private ProgressDialog mProgressDialog;
    private VBaseAdapter<SearchMusic.Song> mAdapter;
    private List<SearchMusic.Song> mSearchMusicList;
    /**
     * Always holds at most one message string, which the search callback resets before showing the
     * empty row.
     */
    private ArrayList<String> mEmptyList;
    private VBaseAdapter<String> mEmptyAdapter;
    @Bind(R.id.gridView)
    private GridView mGridView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity,SearchMusicActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_music);
        initView();
        initData();
    }

    private void initView() {
        setSupportActionBar(mToolBarSearch);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mImgDel.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
    }

    private void initData() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        mRecycleView.setLayoutManager(virtualLayoutManager);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        mRecycleView.setAdapter(delegateAdapter);
        //默认没有搜索结果
        mEmptyList = new ArrayList<>();
        // Built here but not added to the delegate, so nothing about empty results shows until a
        // search returns no songs.
        mEmptyAdapter = new VBaseAdapter<String>(this).setData(mEmptyList)
                .setLayout(R.layout.empty_layout).setHolder(EmptyHolder.class)
                .setLayoutHelper(new SingleLayoutHelper());
        //搜索音乐列表
        mSearchMusicList = new ArrayList<>();
        mAdapter = new VBaseAdapter<>(this);
        mAdapter.setData(mSearchMusicList).setLayout(R.layout.music_detail_item_layout)
                .setHolder(MusicSearchHolder.class).setLayoutHelper(new LinearLayoutHelper());
        // Only the song adapter is attached at start, and its list is empty, so the list area
        // starts out blank.
        delegateAdapter.addAdapter(mAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        //找到搜索图标来开启搜索
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Integer.MAX_VALUE removes the default width cap, so the expanded search field can fill
        // the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE); //设置最大宽度
        searchView.onActionViewExpanded(); // 展开
        searchView.setQueryHint(getString(R.string.search_tips)); //设置默认提示文本
        searchView.setOnQueryTextListener(this); //设置监听
        searchView.setSubmitButtonEnabled(true); //设置提交按钮
        //修改搜索按钮图标
        try {
            // Reflection reads the SearchView's private mGoButton to swap the submit icon; any
            // failure, such as the field not being found, is caught and printed, and the default
            // icon stays.
            Field field = searchView.getClass().getDeclaredField("mGoButton");
            field.setAccessible(true);
            ImageView goButton = (ImageView) field.get(searchView);
            goButton.setImageResource(R.mipmap.ic_search);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    //搜索回调
    @Override
    public boolean onQueryTextSubmit(String query) {
        searchMusic(query);
        // Returning false leaves the SearchView to run its default submit handling after the
        // search starts.
        return false;
    }

    //搜索框文本改变
    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone starts no search; only a submitted query reaches searchMusic.
        return false;
    }


    /**
     * 搜索音乐
     */
    private void searchMusic(String keyword) {
        HttpClient.searchMusic(keyword, new HttpCallback<SearchMusic>() {
            @Override
            public void onSuccess(SearchMusic response) {
                //查询无数据
                if (response == null || response.getSong() == null) {
                    // The song list is not cleared on this path, so results from an earlier search
                    // stay in the list above the added empty row.
                    mEmptyList.clear();
                    mEmptyList.add(getString(R.string.loading_no));
                    delegateAdapter.addAdapter(mEmptyAdapter);
                } else {
                    // The shared list is cleared before addAll, so songs from the previous query
                    // are replaced rather than appended.
                    mSearchMusicList.clear();
                    mSearchMusicList.addAll(response.getSong());
                    mAdapter.notifyDataSetChanged();
                    // Focus moves to the results, away from the search field.
                    mRecycleView.requestFocus();
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failed request only shows a toast; the lists and adapters keep their previous
                // contents.
                ToastUtils.show(R.string.load_fail);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_del:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

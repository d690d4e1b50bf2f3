/*
 * Abstract fragment that inflates a toolbar-plus-RecyclerView layout and gives the list a vertical
 * LinearLayoutManager. It wires the toolbar's navigation button to the inherited onBackPressed,
 * then asks the subclass for the adapter. Subclasses implement onCreateAdapter and use the getters
 * to reach the list, toolbar and adapter. Those getters return null until onViewCreated has run.
 */
package com.sytelor.robot.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytelor.robot.R;
import com.sytelor.robot.view.BaseRecyclerAdapter;

/**
 * 标题栏 + 列表的页面, 子类只需提供适配器
 */
public abstract class RecyclerFragment<T> extends HomeActivityFragment {
    private Toolbar mToolbar;
    private TextView mTvBarTitle;
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<T> mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar = (Toolbar) view.findViewById(R.id.action_bar);
        mTvBarTitle = (TextView) view.findViewById(R.id.tv_bar_title);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // onCreateAdapter可以使用getView()和上面的控件
        mAdapter = onCreateAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Called once per view creation, at the end of onViewCreated. The result is set on the list
     * and also kept for getAdapter.
     */
    protected abstract BaseRecyclerAdapter<T> onCreateAdapter();

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Needs the view to exist, because mTvBarTitle is only assigned in onViewCreated.
     */
    public void setToolbarTitle(String title) {
        mTvBarTitle.setText(title);
    }

    public BaseRecyclerAdapter<T> getAdapter() {
        return mAdapter;
    }

    /**
     * Reads the height from the host activity returned by the inherited getHomeActivity.
     */
    public int getStatusBarHeight() {
        return getHomeActivity().getStatusBarHeight();
    }
}

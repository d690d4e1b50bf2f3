/*
 * Base row holder for VBaseAdapter: the constructor binds the subclass's views, setData records
 * the row's position and item on each bind, and init makes a whole-row click report those latest
 * values to the listener the adapter assigned. A subclass that overrides setData should call
 * super, or the row click reports stale data.
 */
package com.sytelor.robot.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * VBaseAdapter 的行：构造时用ButterKnife绑定子类的@BindView，setData记下位置和数据。
 */
public class VBaseHolder<T> extends RecyclerView.ViewHolder {
    protected View mView;
    protected Context mContext;
    protected int position;
    protected T mData;
    protected ItemListener<T> mListener;

    public VBaseHolder(View itemView) {
        super(itemView);
        mView = itemView;
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void setData(int ps, T mData) {
        this.position = ps;
        this.mData = mData;
    }

    /**
     * 创建后调用一次（mListener已设置）。默认把整行的点击交给mListener。
     */
    public void init() {
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(mView, position, mData);
                }
            }
        });
    }
}

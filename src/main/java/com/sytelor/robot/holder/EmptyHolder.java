/*
 * Holder for one status text row. setData hands the position and string to the VBaseHolder base,
 * then shows the string in the bound text view.
 */
package com.sytelor.robot.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.sytelor.robot.R;
import com.sytelor.robot.main.VBaseHolder;

/**
 * 列表末尾的提示行（加载中 / 没有更多）
 */
public class EmptyHolder extends VBaseHolder<String> {

    @BindView(R.id.tv_content)
    TextView mTvContent;

    public EmptyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(int ps, String mData) {
        super.setData(ps, mData);
        mTvContent.setText(mData);
    }
}

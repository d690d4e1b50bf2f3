/*
 * Shows a section heading row with a type name and a "more" label taken from a TypeMoreBean.
 * Tapping the row passes the view, position and bean to the base holder's listener when one is
 * set.
 */
package com.sytelor.robot.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.sytelor.robot.R;
import com.sytelor.robot.databean.TypeMoreBean;
import com.sytelor.robot.main.VBaseHolder;

public class TypeMoreHolder extends VBaseHolder<TypeMoreBean> {

    @BindView(R.id.tv_type)
    TextView textType;
    @BindView(R.id.tv_more)
    TextView textMore;


    public TypeMoreHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(int ps, TypeMoreBean mData) {
        super.setData(ps, mData);
        textType.setText(mData.getName());
        // The "more" text comes from the bean rather than the layout, so each section can show its
        // own label.
        textMore.setText(mData.getMore());
    }

    @Override
    public void init() {
        super.init();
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

/*
 * Shows a content category entry as an icon and a name, and reports taps. Glide loads the icon
 * from the item's URL and shows a placeholder logo until it arrives. The click handler passes the
 * row view, position and item to the base holder's listener when one is set.
 */
package com.sytelor.robot.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sytelor.robot.R;
import com.sytelor.robot.databean.ContentIndex;
import com.sytelor.robot.main.VBaseHolder;

public class ContentNameHolder extends VBaseHolder<ContentIndex.ListBean> {

    @BindView(R.id.img_item)
    ImageView imgItem;
    @BindView(R.id.tv_title)
    TextView textTitle;

    public ContentNameHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(int ps, ContentIndex.ListBean mData) {
        super.setData(ps, mData);
        // DiskCacheStrategy.ALL keeps both the downloaded image and the resized result on disk, so
        // the icon can be reused when a row is bound again.
        Glide
                .with(mContext)
                .load(mData.icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.product_item_logo)
                .into(imgItem);
        textTitle.setText(mData.name);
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

/*
 * Shows one album of a content type as a cover, a name and an item count, and reports taps. Glide
 * loads the icon with the same logo as both placeholder and error image, so a failed load still
 * shows the logo.
 */
package com.sytelor.robot.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.sytelor.robot.R;
import com.sytelor.robot.main.VBaseHolder;
import com.sytelor.robot.model.ContentTypeAlbum;

public class TypeAlbumHolder extends VBaseHolder<ContentTypeAlbum.DataBean> {
    @BindView(R.id.img_album)
    ImageView mImgAlubm;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_size)
    TextView mTvSize;


    public TypeAlbumHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(int ps, ContentTypeAlbum.DataBean mData) {
        super.setData(ps, mData);
        mTvTitle.setText(mData.name);
        Glide.with(mContext).load(mData.icon)
                .placeholder(R.mipmap.product_item_logo)
                .error(R.mipmap.product_item_logo).into(mImgAlubm);
        // count is turned into a String with + "" before it fills the type_album_size resource;
        // for a count of 12 the argument is "12".
        mTvSize.setText(mContext.getString(R.string.type_album_size,mData.count+""));

    }

    @Override
    public void init() {
        super.init();
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The tap passes the row view, position and album item only when a listener is
                    // present.
                    mListener.onItemClick(mView, position, mData);
                }
            }
        });
    }
}

/*
 * Fills the header of a song list from a Billboard item. The picture URL from getPic_s640 is
 * loaded into both the background image and the cover image, each showing a placeholder logo while
 * loading. The text views receive the comment and the last update date.
 */
package com.sytelor.robot.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.sytelor.robot.R;
import com.sytelor.robot.main.VBaseHolder;
import com.sytelor.robot.model.OnlineMusicList;

public class MusicDetailHeadHolder extends VBaseHolder<OnlineMusicList.Billboard> {
    @BindView(R.id.iv_header_bg)
    ImageView imgHeadBg;
    @BindView(R.id.iv_cover)
    ImageView imgHead;
    @BindView(R.id.tv_title)
    TextView txtTitle;
    @BindView(R.id.tv_comment)
    TextView txtComment;
    @BindView(R.id.tv_update_date)
    TextView txtUpdate;


    public MusicDetailHeadHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(int ps, OnlineMusicList.Billboard mData) {
        super.setData(ps, mData);

        // Both requests use the same URL, so after the first download the second can be served
        // from Glide's cache rather than fetched again.
        Glide
                .with(mContext)
                .load(mData.getPic_s640())
                .placeholder(R.mipmap.product_item_logo)
                .into(imgHeadBg);

        Glide
                .with(mContext)
                .load(mData.getPic_s640())
                .placeholder(R.mipmap.product_item_logo)
                .into(imgHead);

        // The date follows a fixed label. Through string concatenation, a null date would appear
        // as "null".
        txtUpdate.setText("最近更新：" + mData.getUpdate_date());
        txtComment.setText(mData.getComment());
    }
}

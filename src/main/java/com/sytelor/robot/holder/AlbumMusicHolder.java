/*
 * Fills one row of an album's track list and reports taps on it. setData writes the one-based
 * track number and uses the item's machine_key as the title. It also hides the cover and author
 * views and sets the more icon. init attaches a click handler that passes the row view, position
 * and item to the base holder's listener.
 */
package com.sytelor.robot.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sytelor.robot.R;
import com.sytelor.robot.main.VBaseHolder;
import com.sytelor.robot.model.ContentAlbumMusiclist;

public class AlbumMusicHolder extends VBaseHolder<ContentAlbumMusiclist.DataBean> {
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.iv_cover)
    ImageView mImgCover;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_author)
    TextView mTvAuthor;
    @BindView(R.id.img_del)
    ImageView mImgMore;

    public AlbumMusicHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(int ps, ContentAlbumMusiclist.DataBean mData) {
        super.setData(ps, mData);
        // Positions start at zero, so the first row (ps 0) shows "1".
        mTvNumber.setText(String.valueOf(ps+1));
        // 封面置空
        mTvTitle.setText(mData.machine_key);
        mImgCover.setVisibility(View.GONE);
        mTvAuthor.setText("小云朵");
        mTvAuthor.setVisibility(View.GONE);
        mImgMore.setImageResource(R.mipmap.ic_music_list_icon_more);

    }

    @Override
    public void init() {
        super.init();
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The tap is dropped while no listener is set.
                    mListener.onItemClick(mView, position, mData);
                }
            }
        });
    }
}

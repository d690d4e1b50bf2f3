/*
 * Fills one search result row with the song name and the artist name, and reports taps. Glide
 * loads the cover view from one fixed image address for every result rather than from the song,
 * and shows a placeholder logo meanwhile.
 */
package com.sytelor.robot.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.sytelor.robot.R;
import com.sytelor.robot.main.VBaseHolder;
import com.sytelor.robot.model.SearchMusic;

public class MusicSearchHolder extends VBaseHolder<SearchMusic.Song> {

    @BindView(R.id.img_detail)
    ImageView imgDetail;
    @BindView(R.id.tv_title)
    TextView txtTitle;
    @BindView(R.id.tv_long)
    TextView txtLong;
    @BindView(R.id.tv_duration)
    TextView txtDuration;
    @BindView(R.id.img_more)
    ImageView img_more;

    public MusicSearchHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(int ps, SearchMusic.Song mData) {
        super.setData(ps, mData);

        Glide
                .with(mContext)
                .load("http://qukufile2.qianqian.com/data2/pic/10e06807a15c04ba2394f8e428975346/566221280/566221280.jpg@s_1,w_500,h_500")
                .placeholder(R.mipmap.product_item_logo)
                .into(imgDetail);
        // The title comes from getSongname and the second line from getArtistname; the duration
        // view is left as the layout or a previous bind set it.
        txtTitle.setText(mData.getSongname());
        txtLong.setText(mData.getArtistname());
    }

    @Override
    public void init() {
        // The click handler passes the row view, position and item to the base holder's listener
        // only when one is set.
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

/*
 * Fills one online track row. It shows a small cover loaded by Glide, the title, a line joining
 * artist and album built by FileUtils, and the duration as minutes and seconds. init attaches a
 * click handler that passes the row view, position and item to the base holder's listener, and
 * does nothing while no listener is set.
 */
package com.sytelor.robot.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.sytelor.robot.R;
import com.sytelor.robot.main.VBaseHolder;
import com.sytelor.robot.model.OnlineMusic;
import com.sytelor.robot.util.FileUtils;
import com.sytelor.robot.util.SystemUtils;

public class MusicDetailHoder extends VBaseHolder<OnlineMusic> {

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

    public MusicDetailHoder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(int ps, OnlineMusic mData) {
        super.setData(ps, mData);

        // This cover shows the launcher icon as its placeholder, unlike the other holders, which
        // use the product logo.
        Glide
                .with(mContext)
                .load(mData.getPic_small())
                .placeholder(R.mipmap.ic_launcher)
                .into(imgDetail);
        txtTitle.setText(mData.getTitle());
        // FileUtils.getAlbumFileName decides how the artist and album names are combined; the
        // holder only displays its result.
        txtLong.setText(FileUtils.getAlbumFileName(mData.getArtist_name(), mData.getAlbum_title()));
        // The raw duration reaches the view only through formatTime, so a change of display format
        // belongs there.
        txtDuration.setText(formatTime(mData.getFile_duration()));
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

    /**
     * Formats a duration in milliseconds through SystemUtils with the "mm:ss" pattern.
     */
    private String formatTime(long time){
        return SystemUtils.formatTime("mm:ss",time);
    }
}

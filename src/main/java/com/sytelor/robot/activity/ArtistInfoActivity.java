/*
 * Shows an artist's details for a uid passed in the launching intent. start() packs the uid as an
 * extra; onCreate binds the views and a progress dialog, then calls getArtistInfo. That method
 * shows the dialog and requests the data. A non-null result goes to onSuccessInfo, which fills the
 * name, builds the info text and loads the avatar. A null result and a request failure both cancel
 * the dialog and show the same failure toast.
 */
package com.sytelor.robot.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytelor.robot.R;
import com.sytelor.robot.constants.Extras;
import com.sytelor.robot.http.HttpCallback;
import com.sytelor.robot.http.HttpClient;
import com.sytelor.robot.model.ArtistInfo;
import com.sytelor.robot.util.ToastUtils;

/**
 * 歌手信息
 */
public class ArtistInfoActivity extends BaseActivity {
    private TextView mTvTitle;
    private TextView mTvArtistName;
    private TextView mTvArtistInfo;
    private ImageView mIvArtistAvatar;
    private ProgressDialog mProgressDialog;

    /**
     * This is how the screen receives its uid. onCreate reads the value back under the same Extras
     * key.
     */
    public static void start(Context context, String tingUid) {
        Intent intent = new Intent(context, ArtistInfoActivity.class);
        intent.putExtra(Extras.TING_UID, tingUid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_info);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvArtistName = (TextView) findViewById(R.id.tv_artist_name);
        mTvArtistInfo = (TextView) findViewById(R.id.tv_artist_info);
        mIvArtistAvatar = (ImageView) findViewById(R.id.iv_artist_avatar);
        mTvTitle.setText("歌手信息");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The dialog must exist before getArtistInfo runs, because that method shows it at once.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        // A missing extra gives a null uid, which is passed to the request unchanged.
        getArtistInfo(getIntent().getStringExtra(Extras.TING_UID));
    }

    private void getArtistInfo(String tingUid) {
        mProgressDialog.show();
        HttpClient.getArtistInfo(tingUid, new HttpCallback<ArtistInfo>() {
            @Override
            public void onSuccess(ArtistInfo artistInfo) {
                // Both callbacks cancel the dialog first, so it is closed whichever way the
                // request ends.
                mProgressDialog.cancel();
                if (artistInfo == null) {
                    ToastUtils.show("获取歌手信息失败");
                    return;
                }
                onSuccessInfo(artistInfo);
            }

            @Override
            public void onFail(Exception e) {
                mProgressDialog.cancel();
                ToastUtils.show("获取歌手信息失败");
            }
        });
    }

    private void onSuccessInfo(ArtistInfo artistInfo) {
        // The artist name replaces the fixed heading that onCreate set.
        mTvTitle.setText(artistInfo.getName());
        mTvArtistName.setText(artistInfo.getName());
        // Each line is added only when its field is non-empty. trim() drops a trailing newline:
        // with only a country, the text is "国籍：X" with no newline after it.
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(artistInfo.getCountry())) {
            info.append("国籍：").append(artistInfo.getCountry()).append("\n");
        }
        if (!TextUtils.isEmpty(artistInfo.getBirth())) {
            info.append("生日：").append(artistInfo.getBirth()).append("\n");
        }
        if (!TextUtils.isEmpty(artistInfo.getIntro())) {
            info.append("简介：").append(artistInfo.getIntro());
        }
        mTvArtistInfo.setText(info.toString().trim());
        // Glide shows the placeholder while the big avatar loads into the image view.
        Glide.with(this)
                .load(artistInfo.getAvatar_big())
                .placeholder(R.mipmap.product_item_logo)
                .into(mIvArtistAvatar);
    }
}

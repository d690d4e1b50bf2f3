/*
 * Displays the liked-songs page from R.layout.fm_like_music with a fixed title, and lets the
 * toolbar's navigation button go back through onBackPressed.
 */
package com.sytelor.robot.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytelor.robot.R;

/**
 * @ClassName: LikeMusicFm
 */

public class LikeMusicFm extends HomeActivityFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_like_music, root, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding equal to the status bar height, taken from the hosting home activity, keeps
        // the content below the status bar.
        view.setPadding(0,getHomeActivity().getStatusBarHeight(),0,0);
        ((TextView)view.findViewById(R.id.tv_bar_title)).setText("喜欢的歌");
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.action_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon acts like the back key.
                onBackPressed();
            }
        });
    }
}

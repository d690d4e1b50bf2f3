/*
 * A message page shown as a DialogFragment with the app theme, no title, a slide window animation
 * and a toolbar whose navigation button dismisses it. It only inflates the layout and sets the
 * title text; no message data is loaded here.
 */
package com.sytelor.robot.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sytelor.robot.R;

/**
 * 我的消息
 */
public class MyMessageFm extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppTheme);
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The animation style is written into the window's live attributes, and setAttributes
        // below re-applies those same attributes to the window.
        int style = R.style.slideAnimation;
        dialog.getWindow().getAttributes().windowAnimations = style;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setAttributes(wlp);
        return dialog;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_my_message, container, false);
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        ((TextView) contentView.findViewById(R.id.tv_bar_title)).setText("我的消息");
        Toolbar actionBar = (Toolbar) contentView.findViewById(R.id.action_bar);
        // Navigation closes the dialog instead of calling the activity's onBackPressed, so the
        // host screen is left as it was.
        actionBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}

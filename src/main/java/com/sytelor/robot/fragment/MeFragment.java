/*
 * Builds the personal page, showing the saved nickname and the app's version name, and routes taps
 * on its rows, avatar and buttons through one onClick switch. Most rows open a dialog fragment in
 * this fragment's child manager, while the password button starts UpdatePassActivity. The avatar
 * opens a rename dialog whose confirmed text replaces the shown name. Exiting asks for
 * confirmation, then logs out, stops the playback service if one exists, starts MainActivity and
 * finishes the current activity.
 */
package com.sytelor.robot.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytelor.robot.MainActivity;
import com.sytelor.robot.R;
import com.sytelor.robot.activity.UpdatePassActivity;
import com.sytelor.robot.application.AppCache;
import com.sytelor.robot.service.PlayService;
import com.sytelor.robot.util.DialogUtil;
import com.sytelor.robot.util.LoginComm;
import com.sytelor.robot.util.SharedPrefrencesHelper;

public class MeFragment extends HomeActivityFragment implements View.OnClickListener {
    private ImageView mImgHead;
    private TextView mTvName;
    private TextView mTvExit;
    private TextView mTvVerson;
    private Button mBtnWpd;
    /**
     * Also toggled when the tv_notice_msg row is tapped, see onClick.
     */
    private SwitchCompat mSwitchCompat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, root, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImgHead = (ImageView) view.findViewById(R.id.img_head);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvExit = (TextView) view.findViewById(R.id.tv_exit);
        mTvVerson = (TextView) view.findViewById(R.id.tv_verson);
        mBtnWpd = (Button) view.findViewById(R.id.btn_wdp);
        mSwitchCompat = (SwitchCompat) view.findViewById(R.id.switch_compat);
        mTvExit.setOnClickListener(this);
        mImgHead.setOnClickListener(this);
        mBtnWpd.setOnClickListener(this);
        view.findViewById(R.id.tv_message).setOnClickListener(this);
        view.findViewById(R.id.tv_notice_msg).setOnClickListener(this);
        view.findViewById(R.id.tv_bind).setOnClickListener(this);
        view.findViewById(R.id.tv_contact).setOnClickListener(this);
        view.findViewById(R.id.tv_opinion).setOnClickListener(this);

        // Reads the nickname stored under the key nickName in shared preferences.
        mTvName.setText(SharedPrefrencesHelper.getString(getContext(),"nickName"));
        getVerson();
    }

    /**
     * Looks up versionName for this app's own package and shows it after a fixed prefix. If the
     * lookup throws NameNotFoundException, a failure message is shown instead.
     */
    private void getVerson() {
        try {
            PackageInfo packageInfo = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mTvVerson.setText("当前版本" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            mTvVerson.setText("获取当前版本失败");
        }
    }

    @Override
    public void onClick(View view) {
        // Each case is keyed on a view id registered in onViewCreated; ids without a case are
        // ignored.
        switch (view.getId()) {
            case R.id.btn_wdp:
                UpdatePassActivity.start(getActivity());
                break;
            case R.id.tv_exit:
                Dialog normalDialog = DialogUtil.createNormalDialog(getContext(), "提示",
                        "确定要退出应用？",
                        "确定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Runs only on the confirm button. It ends the login session,
                                // stops playback, then starts MainActivity and finishes the
                                // current activity so it is not left behind it.
                                new LoginComm(getActivity()).exit();
                                PlayService playService = AppCache.getPlayService();
                                // The service may be absent from AppCache, in which case there is
                                // nothing to stop.
                                if (playService != null) {
                                    playService.quit();
                                }
                                startActivity(new Intent(getActivity(), MainActivity.class));
                                getActivity().finish();
                            }
                        });
                normalDialog.show();
                break;
            case R.id.tv_notice_msg:
                // Clicking the switch from code lets the whole notice row toggle it.
                mSwitchCompat.performClick();
                break;
            case R.id.tv_message:
                // Each tap creates a new dialog fragment in the child fragment manager under the
                // tag "tag".
                new  MyMessageFm().show(getChildFragmentManager(),"tag");
                break;
            case R.id.tv_bind:
                new  BindAccountFm().show(getChildFragmentManager(),"tag");
                break;
            case R.id.tv_contact:
                new  AboutFm().show(getChildFragmentManager(),"tag");
                break;
            case R.id.tv_opinion:
                new  OpinionFeedbackFm().show(getChildFragmentManager(),"tag");
                break;
            case R.id.img_head:
                DialogShowFragment showFragment = DialogShowFragment.newInstance("修改昵称");
                // The listener is set right after show(). Because show() commits its transaction
                // asynchronously, the dialog cannot report a confirm before the listener is in
                // place.
                showFragment.show(getChildFragmentManager(),"me");
                showFragment.setOnConfirmListener(new DialogShowFragment.OnConfirmListener() {
                    @Override
                    public void onConfirmClick(String name) {
                        mTvName.setText(name);
                    }
                });
                break;
        }
    }
}

/*
 * Shows the robot's connection state. Views are bound with ButterKnife, and the fragment listens
 * for a BIND_UPDATE broadcast and sets a state listener on the shared MinaClient. When the socket
 * session opens, it sends a JSON message with type 3, machinetype 2 and the stored uid. Any
 * message or broadcast that GetIntentUtil.isOnline accepts switches the icon and text to the
 * connected state. A closed session shows the error icon and clears the IS_PLAY preference. The
 * receiver and client listener are set up in onViewCreated and removed in onDestroyView, before
 * the views are unbound.
 */
package com.sytelor.robot.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.sytelor.robot.R;
import com.sytelor.robot.activity.BindDeviceActvitiy;
import com.sytelor.robot.util.ConstantCif;
import com.sytelor.robot.util.GetIntentUtil;
import com.sytelor.robot.util.LogUtils;
import com.sytelor.robot.util.SharedPrefrencesHelper;

import top.cuihp.serverlibrary.client.MinaClient;

/**
 * 设备信息首页
 */
public class DerviceFragment extends HomeActivityFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Returned by ButterKnife.bind in onCreateView. It is released in onDestroyView after the
     * receiver and listener are removed.
     */
    Unbinder unbinder;
    /**
     * The status text, rewritten by linkSuccess, sessionClosed and the receiver.
     */
    @BindView(R.id.tv_close)
    TextView mTvNetState;
    @BindView(R.id.img_error)
    ImageView mImgNet;
    @BindView(R.id.imb_set)
    ImageButton mIbnSet;
    @BindView(R.id.tv_set)
    TextView mTvSet;
    @BindView(R.id.tbn_change)
    ToggleButton mTbnChange;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    /**
     * One receiver per created view. It is registered in onViewCreated and must be unregistered
     * with the same instance in onDestroyView.
     */
    private RefreshReceiver mRefreshReceiver;

    public DerviceFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_dervice, container, false);
        // Binding happens here, so the @BindView fields are filled before onViewCreated uses
        // mTbnChange.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshReceiver = new RefreshReceiver();
        getContext().registerReceiver(mRefreshReceiver, new IntentFilter(ConstantCif.BIND_UPDATE));
        mTbnChange.setOnCheckedChangeListener(this);
        // Sets the client listener each time the view is created. The receiver calls this method
        // again when an online broadcast arrives.
        replyRefreshSocket();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The toggle only shows a toast and changes no other state.
        if (isChecked) {
            Toast.makeText(getContext(), "夜间模式", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "白天模式", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * rl_content is wired here but has no case in the switch, so a tap on it does nothing.
     */
    @OnClick({R.id.imb_set, R.id.tv_set, R.id.btn_voice_instructions, R.id.rl_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_set:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.btn_voice_instructions:
                //跳转语音说明
                getHomeActivity().addFragmentBackStack(new VoiceInstructionsFm());
                break;
            case R.id.imb_set:
                //跳转设备绑定
                BindDeviceActvitiy.start(getActivity());
                break;

        }
    }

    /**
     * Changes only the image and the text. The image's visibility is left as it is.
     */
    private void linkSuccess() {
        mImgNet.setImageResource(R.mipmap.icon_correct_wifi);
        mTvNetState.setText("已成功连接网络");
    }

    private void replyRefreshSocket() {
        final MinaClient minaClient = GetIntentUtil.getClientInstance();
        minaClient.setClientStateListener(new MinaClient.OnClientStateListener() {
            @Override
            public void sessionCreated() {
                LogUtils.i("RefreshCreated");
            }

            @Override
            public void sessionOpened() {
                LogUtils.i("RefreshOpened");
                // The payload looks like {"type":"3","machinetype":"2","uid":"..."}; every value
                // is a string, and uid is read from shared preferences.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("type", "3");
                jsonObject.addProperty("machinetype", "2");
                jsonObject.addProperty("uid", SharedPrefrencesHelper.getString(getContext(), "uid"));
                minaClient.sendMessage(jsonObject.toString());
            }

            @Override
            public void sessionClosed() {
                LogUtils.i("RefreshClosed");
                mImgNet.setImageResource(R.mipmap.icon_error_wifi);
                mTvNetState.setText("连接已关闭，请重新建立连接");
                // A closed session also stores IS_PLAY as false in shared preferences.
                SharedPrefrencesHelper.putBoolean(getContext(), SharedPrefrencesHelper.IS_PLAY, false);
            }

            @Override
            public void messageReceived(String message) {
                LogUtils.i("RefreshReceived:" + message);
                // Only messages that isOnline accepts update the UI. All other messages are just
                // logged.
                if (GetIntentUtil.isOnline(message)) {
                    linkSuccess();
                }
            }

            @Override
            public void messageSent(String message) {
                LogUtils.i("RefreshSent:" + message);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 接收器和推送监听随视图注册, 也随视图注销, 以免之后再碰已解绑的视图
        getContext().unregisterReceiver(mRefreshReceiver);
        GetIntentUtil.getClientInstance().setClientStateListener(null);
        unbinder.unbind();
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //当意图接收到消息时动态改变textview的值
            try {
                String message = intent.
                        getStringExtra(ConstantCif.ETRAL_NAME);
                LogUtils.i("message：" + message);
                // When online, the client listener is set again and the connected state is shown.
                // Otherwise the network image is made visible and the powered-off hint is shown,
                // but the image resource is not changed.
                if (GetIntentUtil.isOnline(message)) {
                    replyRefreshSocket();
                    linkSuccess();
                } else {
                    mImgNet.setVisibility(View.VISIBLE);
                    mTvNetState.setText("小迪可能已关机，开机后会自动联网。");
                }
            } catch (Exception e) {
                // Any exception is only printed, leaving the UI as it was.
                e.printStackTrace();
            }
        }
    }
}

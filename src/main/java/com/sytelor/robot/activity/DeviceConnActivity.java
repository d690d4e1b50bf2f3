/*
 * Hands Wi-Fi credentials to a device over its own hotspot, then confirms the binding through a
 * remote server. getWifiIp takes the DHCP server address of the joined network, and initClient
 * opens a MinaClient to it on MPORT. The btn_wifi handler sends the chosen SSID and password as
 * JSON, and the device's replies in messageReceived set the status text and the send button's
 * state. On a start reply the hotspot client is dropped, and 15 seconds later replyOpenSocket
 * contacts UrlsUtil.SOCKET_URL and waits for a reply that GetIntentUtil.isOnline accepts before
 * broadcasting the result and finishing. onDestroy cancels pending mHandler timers and disconnects
 * both clients.
 */
package com.sytelor.robot.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.sytelor.robot.R;
import com.sytelor.robot.adapter.LoginWiFiAdapter;
import com.sytelor.robot.util.ConstantCif;
import com.sytelor.robot.util.DialogUtil;
import com.sytelor.robot.util.GetIntentUtil;
import com.sytelor.robot.util.LogUtils;
import com.sytelor.robot.util.PermissionReq;
import com.sytelor.robot.util.SharedPrefrencesHelper;
import com.sytelor.robot.util.ToastUtil;
import com.sytelor.robot.util.UrlsUtil;
import com.sytelor.robot.view.ClearEditText;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import top.cuihp.serverlibrary.client.ClientConfig;
import top.cuihp.serverlibrary.client.MinaClient;

public class DeviceConnActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values compared against the "status" field of each message the device sends; any other value
     * falls into the final else branch of messageReceived.
     */
    private static final String SEND_LINK = "100";
    private static final String SEND_START = "101";
    private static final String SEND_ERROR = "102";

    /**
     * onActivityResult acts only when the request code is this value and the result code equals
     * RESULT_CODE.
     */
    private static final int REQUEST_CODE = 1000;
    private static final int RESULT_CODE = 0;

    private TextView mTvTitle;
    private TextView mTvBack;
    private TextView mTvRight;

    private Button mBtnWifi;
    private Button mBtnSet;
    private Spinner mSpinner;
    private ClearEditText mEditPass;

    /**
     * Dotted address of the joined network's DHCP server, used as the device host. getWifiIp sets
     * it just before initClient reads it.
     */
    private String mServerAddress;
    /**
     * Set only by the SEND_START branch and never cleared, so once one start reply has arrived the
     * 1.5-second check in onClick passes for the rest of this activity's life.
     */
    private String mReceivedStatus;

    private WifiManager wifiManager;
    /**
     * Connection to the device hotspot, replaced by initClient each time getWifiIp runs.
     */
    MinaClient minaClient;
    /**
     * Server connection from replyOpenSocket, kept so that onDestroy can disconnect it.
     */
    private MinaClient mReplyClient;
    private TextView mTvResult;
    private ProgressBar mPbResutl;
    private ToastUtil mToastUtil;
    private AlertDialog mProgress;
    /**
     * Port used with mServerAddress for the device connection.
     */
    private static final int MPORT = 9999;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DeviceConnActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView reads the address and creates the device client, and initTitle then asks for
        // location and Wi-Fi permissions, so the scan list fills only after those are granted.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_conn_activity);
        initView();
        initTitle();
    }


    /**
     * Also called by the refresh button, which re-runs the view lookups and listener setup,
     * re-reads the address and recreates the device client.
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvRight = (TextView) findViewById(R.id.tv_right);

        mBtnWifi = (Button) findViewById(R.id.btn_wifi);
        mBtnSet = (Button) findViewById(R.id.btn_set);
        mSpinner = (Spinner) findViewById(R.id.spinner_wifi);
        mEditPass = (ClearEditText) findViewById(R.id.edit_pass);
        mTvResult = (TextView) findViewById(R.id.tv_result);
        mPbResutl = (ProgressBar) findViewById(R.id.pb_result);

        mBtnWifi.setOnClickListener(this);
        mBtnSet.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

        mTvTitle.setText("设备上网");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("刷新");

        // getWifiIp ends by calling initClient, so minaClient exists before any click can send
        // credentials.
        getWifiIp();
    }

    private void initTitle() {
        mToastUtil = new ToastUtil(this);
        mTvResult.setText("请先去设置连接设备热点");

        // getWifidata runs only on grant. If nothing has been granted, the spinner has no adapter,
        // getSelectedItem yields null and btn_wifi stops at the empty-SSID check.
        PermissionReq.with(this).permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE).result(new PermissionReq.Result() {
            @Override
            public void onGranted() {
                getWifidata();
            }

            @Override
            public void onDenied() {
                Toast.makeText(DeviceConnActivity.this, "抱歉，wifi权限已禁止，请重新设置", Toast.LENGTH_SHORT).show();
            }
        }).request();
    }


    /**
     * Disconnecting the previous client first stops refreshes and returns from settings from
     * leaving an older hotspot socket open.
     */
    private void initClient() {
        if (minaClient != null) {
            minaClient.disConnect();
        }
        ClientConfig clientConfig = new ClientConfig.Builder().setIp(mServerAddress).setPort(MPORT).build();
        minaClient = new MinaClient(clientConfig);
        minaClient.setClientStateListener(new MinaClient.OnClientStateListener() {
            @Override
            public void sessionCreated() {
                LogUtils.i("sessionCreated");
            }

            @Override
            public void sessionOpened() {
                LogUtils.i("sessionOpened");
            }

            @Override
            public void sessionClosed() {
                LogUtils.i("sessionClosed");
            }

            @Override
            public void messageReceived(String message) {
                LogUtils.i("messageReceived" + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String status = jsonObject.getString("status");
                    // This is the only place the send button is enabled again after the error
                    // branches or the timeout have disabled it.
                    if (status.equals(SEND_LINK)) {
                        mTvResult.setText("成功建立热点连接，等待数据发送");
                        mBtnWifi.setEnabled(true);
                    } else if (status.equals(SEND_START)) {
                        // Recording the start status lets the 1.5-second timeout posted in onClick
                        // know that the device accepted the credentials.
                        mReceivedStatus = status;
                        mProgress = DialogUtil.progressBar(DeviceConnActivity.this, "正在绑定，请耐心等待...");
                        mTvResult.setText("设备开启验证wifi是否正确，请耐心等待...");
                        // The hotspot socket is closed here, and the result is then checked with
                        // the server instead.
                        minaClient.disConnect();
                        // Give the device time to join the network before checking back with the server
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.i("ddddddddddddd" + DialogUtil.isNetWorkConn(DeviceConnActivity.this));
                                // The server check runs only if the phone has a connection once
                                // the 15 seconds have passed. Otherwise only the status text
                                // changes, and the progress dialog stays up.
                                if (DialogUtil.isNetWorkConn(DeviceConnActivity.this)){
                                    replyOpenSocket();
                                }else{
                                    mTvResult.setText("当前网络连接不可用，接收不到回调结果...");
                                }
                            }
                        }, 15000);
                    } else if (status.equals(SEND_ERROR)) {
                        mTvResult.setText("设备验证wifi不正确，请重新建立连接");
                        mBtnWifi.setEnabled(false);
                    } else {
                        mBtnWifi.setEnabled(false);
                        mTvResult.setText("设备验证wifi不正确，请重新设置建立连接");
                    }

                } catch (JSONException e) {
                    // A message that is not JSON or has no "status" field is logged and ignored,
                    // and the UI stays unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void messageSent(String message) {
                LogUtils.i("messageSent");
            }
        });
    }

    /**
     * On open, sends a type/machinetype/uid message. A reply accepted by isOnline sets IS_PLAY,
     * broadcasts BIND_UPDATE and finishes. Other replies are ignored, and the connection stays
     * open until onDestroy.
     */
    private void replyOpenSocket(){
        final ClientConfig clientConfig = new ClientConfig.Builder().setIp(UrlsUtil.SOCKET_URL).setPort(UrlsUtil.SOCKET_PORT).build();
        final MinaClient client = new MinaClient(clientConfig);
        mReplyClient = client;
        client.setClientStateListener(new MinaClient.OnClientStateListener() {
            @Override
            public void sessionCreated() {
                LogUtils.i("connCreated：");
            }

            @Override
            public void sessionOpened() {
                LogUtils.i("connOpened");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("type", "3");
                jsonObject.addProperty("machinetype", "2");
                // The uid is read from shared preferences when the session opens, so the message
                // goes out only on an open socket.
                jsonObject.addProperty("uid", SharedPrefrencesHelper.getString(DeviceConnActivity.this, "uid"));
                client.sendMessage(jsonObject.toString());
            }

            @Override
            public void sessionClosed() {
                LogUtils.i("connClosed");
            }

            @Override
            public void messageReceived(String message) {
                LogUtils.i("connReceived:" + message);
                if (GetIntentUtil.isOnline(message)) {
                    SharedPrefrencesHelper.putBoolean(DeviceConnActivity.this, SharedPrefrencesHelper.IS_PLAY, true);
                    Intent intent = new Intent(ConstantCif.BIND_UPDATE);
                    intent.putExtra(ConstantCif.ETRAL_NAME, message);
                    // The broadcast carries the raw server reply under ETRAL_NAME. finish then
                    // leads to onDestroy, which disconnects this client.
                    sendBroadcast(intent);
                    finish();
                }
            }

            @Override
            public void messageSent(String message) {
                LogUtils.i("connSent：" + message);
            }
        });
    }

    /**
     * Switches Wi-Fi on if it is off, and fills the spinner with the scan results WifiManager
     * already holds. No new scan is started, so the list can be empty or stale.
     */
    private void getWifidata() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        ArrayList<ScanResult> wifiList;

        wifiList = (ArrayList<ScanResult>) wifiManager.getScanResults();
        final LoginWiFiAdapter adapter = new LoginWiFiAdapter(wifiList, this);
        mSpinner.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_set:
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btn_wifi:
                try {
                    // The cast expects the adapter's items to be ScanResult. An empty list gives a
                    // null selection, which becomes a null SSID and is rejected just below.
                    ScanResult selected = (ScanResult) mSpinner.getSelectedItem();
                    final String ssid = selected == null ? null : selected.SSID;
                    String password = mEditPass.getText().toString();
                    if (TextUtils.isEmpty(ssid)) {
                        mToastUtil.show("wifi不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        mToastUtil.show("wifi密码不能为空");
                        return;

                    }
                    mPbResutl.setVisibility(View.VISIBLE);
                    JSONObject jsonObject = new JSONObject();
                    // Credentials are sent as status "2". The device answers with one of the
                    // SEND_* statuses handled in initClient's messageReceived.
                    jsonObject.put("status", "2");
                    jsonObject.put("remark", "发送账号");
                    jsonObject.put("wifiaccount", ssid);
                    jsonObject.put("wifipwd", password);
                    minaClient.sendMessage(jsonObject.toString());
                    // Treat the credentials as rejected if the device has not acknowledged them in time
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Example: if no SEND_START reply has arrived within 1500 ms,
                            // mReceivedStatus is still null. The password is then cleared, and the
                            // button stays disabled until a SEND_LINK message arrives.
                            if (mReceivedStatus == null || !(mReceivedStatus.equals(SEND_START))) {
                                mToastUtil.show("设备验证wifi不正确，请重新设置建立连接");
                                mPbResutl.setVisibility(View.GONE);
                                mEditPass.setText("");
                                mBtnWifi.setEnabled(false);
                                mTvResult.setText("设备验证wifi不正确，请重新设置建立连接");
                            }

                        }
                    }, 1500);

                } catch (Exception e) {
                    // Exceptions from building or sending the message are only printed, and the
                    // progress bar shown above stays visible.
                    e.printStackTrace();
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                // Refresh re-reads the address, recreates the device client and requests
                // permissions again to reload the scan list.
                initView();
                initTitle();
                break;
        }
    }

    /**
     * Uses its own WifiManager lookup, so it works before getWifidata has set the field.
     */
    private void getWifiIp() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        intToIp(wifiinfo.getIpAddress());
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        mServerAddress = intToIp(dhcpInfo.serverAddress);

        initClient();
    }

    // Converts a little-endian packed IPv4 address to dotted notation
    private String intToIp(int i) {

        // Example: 0x0101A8C0 gives 192.168.1.1. The & 0xFF after each shift removes
        // sign-extension bits, so values with the top bit set still yield parts from 0 to 255.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + ((i >> 24) & 0xFF);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is the Activity.RESULT_CANCELED value. In that case Wi-Fi is enabled if
        // needed, and getWifiIp re-reads the address and recreates the device client for the
        // network just joined.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            if (wifiManager != null && !wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            getWifiIp();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending runnable stops the 15-second server check and the 1.5-second
        // timeout from touching views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (minaClient != null) {
            minaClient.disConnect();
        }
        if (mReplyClient != null) {
            mReplyClient.disConnect();
        }
        if (mProgress != null) {
            // The binding dialog created in the SEND_START branch is dismissed here, so it does
            // not outlive the activity window.
            mProgress.dismiss();
        }
    }

}

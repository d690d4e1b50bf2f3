/*
 * Binds a robot device to the signed-in account. The user types a device code; bindDevice rejects
 * an empty code, then posts the code with the saved token while a progress bar covers the screen.
 * The callback reads result.code from the JSON reply. Success opens DeviceConnActivity and closes
 * this screen. An already-bound code, any other code, or a parse error each show a toast and leave
 * the user here to retry. onAfter dismisses the progress bar once the response or error has been
 * handled.
 */
package com.sytelor.robot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sytelor.robot.R;
import com.sytelor.robot.util.ConstantCif;
import com.sytelor.robot.util.DialogUtil;
import com.sytelor.robot.util.SharedPrefrencesHelper;
import com.sytelor.robot.util.ToastUtils;
import com.sytelor.robot.util.UrlsUtil;
import com.sytelor.robot.view.ClearEditText;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 绑定设备: 输入机器人的设备编码
 */
public class BindDeviceActvitiy extends BaseActivity implements View.OnClickListener {
    private ClearEditText mEditCode;
    private AlertDialog mProgress;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BindDeviceActvitiy.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);
        ((TextView) findViewById(R.id.tv_title)).setText("绑定设备");
        mEditCode = (ClearEditText) findViewById(R.id.edit_code);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_bind:
                bindDevice();
                break;
        }
    }

    private void bindDevice() {
        // Trimming makes a code of only spaces count as empty, so it is rejected before any
        // request is sent.
        String code = mEditCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入设备编码");
            return;
        }
        // Kept in a field so onAfter can dismiss it when the request ends.
        mProgress = DialogUtil.progressBar(this, "正在绑定");
        OkHttpUtils.post()
                .url(UrlsUtil.DIND_DEVICE)
                .addParams("token", SharedPrefrencesHelper.getString(this, "token"))
                .addParams("machinecode", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mProgress.dismiss();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show("绑定失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The reply must hold a top-level "result" object with a string
                            // "code". A missing key throws JSONException, which is handled in the
                            // catch below.
                            JSONObject result = new JSONObject(response).getJSONObject("result");
                            String resultCode = result.getString("code");
                            if (ConstantCif.NUMBER_SUCCESS.equals(resultCode)) {
                                ToastUtils.show("绑定成功");
                                // 绑定后给设备配置网络
                                DeviceConnActivity.start(BindDeviceActvitiy.this);
                                // Finishing after the start means Back from network setup skips
                                // this screen.
                                finish();
                            } else if (ConstantCif.NUMBER_REGISER_IMGRA.equals(resultCode)) {
                                ToastUtils.show("该设备已被其他账号绑定");
                            } else {
                                ToastUtils.show("绑定失败");
                            }
                        } catch (JSONException e) {
                            // A malformed reply is treated the same as a failed bind.
                            e.printStackTrace();
                            ToastUtils.show("绑定失败");
                        }
                    }
                });
    }
}

/*
 * Shows the login form and sends the login request from the toolbar's right button ("确定"). If the
 * phone or password is empty, it shows a toast and sends nothing. Otherwise it posts both to the
 * login endpoint with a progress dialog up. A success code stores the token, uid, login flag,
 * credentials and nickname in shared preferences, then opens HomeActivity and finishes.
 * ButterKnife binds the fields in initView and mToastUtil is created in initTitle, and the submit
 * handler needs both.
 */
package com.sytelor.robot.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytelor.robot.R;
import com.sytelor.robot.util.ConstantCif;
import com.sytelor.robot.util.DialogUtil;
import com.sytelor.robot.util.SharedPrefrencesHelper;
import com.sytelor.robot.util.ToastUtil;
import com.sytelor.robot.view.ClearEditText;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends ToolBarActivity {
    @BindView(R.id.edit_phone)
    ClearEditText mEditPhone;
    @BindView(R.id.edit_pass)
    ClearEditText mEditPass;
    /**
     * Created in initTitle; every toast in this class goes through it.
     */
    private ToastUtil mToastUtil;
    public static void start(Activity context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }
    @Override
    protected void setRightButtonListener() {
        // The base class handling runs first, before this screen's own validation and request.
        super.setRightButtonListener();
        // Both values are trimmed once and captured as finals, so the callback stores exactly what
        // was sent.
        final String phone = mEditPhone.getText().toString().trim();
        final String pass = mEditPass.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mToastUtil.show("手机号码不能为空");
        } else if (TextUtils.isEmpty(pass)) {
            mToastUtil.show("密码不能为空");
        } else {
            // The dialog is shown at once. It is dismissed in onAfter, in onError, and after a
            // parsed response, so each way out closes it.
            final AlertDialog progressBar = DialogUtil.progressBar(this, "正在登录");
            OkHttpUtils
                    .post()
                    .url("http://robot-api.example:8888/toysMachine/login.spr")
                    .addParams("uphone",phone)
                    .addParams("upwd",pass)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // The connectivity check only shows a toast; the request still goes
                            // ahead.
                            if (!DialogUtil.isNetWorkConn(LoginActivity.this)) {
                                mToastUtil.show("请检查网络状态");
                            }
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            // Closing the dialog here also covers replies that fail JSON parsing,
                            // which skip the dismiss call after the code branches.
                            progressBar.dismiss();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            mToastUtil.show("登录失败，请检查网络连接或服务器是否开启");
                            progressBar.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                // The reply must hold result.code. Missing keys throw
                                // JSONException, which is only printed, so no toast appears.
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject result = jsonObject.getJSONObject("result");
                                String code = result.getString("code");
                                if (code.equals(ConstantCif.NUMBER_SUCCESS)) {
                                    mToastUtil.show("登录成功");
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    String token = data.getString("token");
                                    // The uid is read as a long and then stored as its string form
                                    // under "uid".
                                    long uid = data.getLong("uid");
                                    SharedPrefrencesHelper.putString(getApplicationContext(),"token",token);
                                    SharedPrefrencesHelper.putString(getApplicationContext(),"uid",String.valueOf(uid));
                                    SharedPrefrencesHelper.putBoolean(getApplicationContext(),"islogin",true);
                                    SharedPrefrencesHelper.putString(getApplicationContext(),"userName",phone);
                                    SharedPrefrencesHelper.putString(getApplicationContext(),"userPass",pass);
                                    SharedPrefrencesHelper.putString(getApplicationContext(),"nickName",data.getString("nickname"));
                                    Intent intent=new Intent();
                                    intent.setClass(LoginActivity.this,HomeActivity.class);
                                    // Extras from the intent that opened the login screen are
                                    // copied onto the home intent.
                                    intent.putExtras(getIntent());
                                    // With CLEAR_TOP and SINGLE_TOP, if HomeActivity is already in
                                    // the task, the activities above it are closed and the
                                    // existing instance gets onNewIntent instead of being created
                                    // again.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    // The login screen is closed so Back from home does not return
                                    // to it.
                                    finish();
                                }else if (code.equals(ConstantCif.NUMBER_NOFOUND)){
                                    mToastUtil.show("该账号不存在");
                                }else if (code.equals(ConstantCif.NUMBER_AGAINLOGIN)){
                                    mToastUtil.show("账号存在异常");
                                }else{
                                    mToastUtil.show("登录失败，请稍后再试");
                                }
                                progressBar.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });


        }

    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.login_activity);
    }

    @Override
    protected void initView() {
        // Binding must happen before the submit handler reads mEditPhone and mEditPass.
        ButterKnife.bind(this);
    }

    @Override
    protected void initTitle() {
        setBack();
        setTitle("登录");
        setRight("确定");
        mToastUtil = new ToastUtil(this);
    }

    @Override
    protected void initData() {

    }


    /**
     * Linked to the forget-password text by the generated LoginActivity_ViewBinding.
     */
    @OnClick(R.id.tv_forget)
    public void onViewClicked() {
        ForgetPassActivity.start(this);
    }
}

/*
 * Runs phone-number sign-up in two steps: an 11-character phone number requests a verification
 * code, then a 4-character code and a password of at least six characters complete registration.
 * Three text watchers keep the fill flags and switch the send and register buttons on or off.
 * sendCode posts the phone number and keeps the code from the reply in mCode. register checks the
 * flags, compares the typed code with mCode, then posts the phone number, the MD5 hex of the
 * password and the code. The reply goes through onRegister to dialogDismiss, which after two
 * seconds shows a toast or the success dialog and closes the progress dialog.
 */
package com.sytelor.robot.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytelor.robot.R;
import com.sytelor.robot.http.Bean;
import com.sytelor.robot.util.ConstantCif;
import com.sytelor.robot.view.ClearEditText;
import com.sytelor.robot.view.SimpleTextWatcher;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;

public class RegisterActivity extends ToolBarActivity {
    private ClearEditText mEtPhone;
    private ClearEditText mEtCode;
    private ClearEditText mEtPwd;
    private ProgressDialog mDialog;
    /**
     * Starts as a one-character value, so it can never equal the exactly four-character code the
     * register checks demand; no typed code matches until sendCode has stored one from the server.
     */
    private String mCode = "0";
    /**
     * Fill flags are written only by the text watchers and read by register before any request is
     * made.
     */
    private boolean mCodeFill;
    private boolean mPwdFill;
    private boolean mPhoneFill;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.register_activity);
    }

    @Override
    protected void initView() {
        mEtCode = (ClearEditText) findViewById(R.id.edit_code);
        mEtPwd = (ClearEditText) findViewById(R.id.edit_pass);
        final Button btnSendCode = (Button) findViewById(R.id.btn_send_code);
        final Button btnRegister = (Button) findViewById(R.id.btn_register);
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode(v);
            }
        });
        mEtPhone = (ClearEditText) findViewById(R.id.edit_phone);
        mEtPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters enables sending; deleting one digit, leaving 10, disables
                // the button again.
                mPhoneFill = s.length() == 11;
                btnSendCode.setEnabled(mPhoneFill);
            }
        });
        mEtCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mCodeFill = s.length() == 4;
                // The register button is only touched once the password and phone flags are both
                // true; otherwise its state is left as it was.
                if (mPwdFill && mPhoneFill) {
                    btnRegister.setEnabled(mCodeFill);
                }
            }
        });
        mEtPwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // More than 5 means at least six characters, so "abcde" stays unfilled and
                // "abcdef" counts as filled.
                mPwdFill = s.length() > 5;
                if (mCodeFill && mPhoneFill) {
                    btnRegister.setEnabled(mPwdFill);
                }
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register(v);
            }
        });
        mEtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing the keyboard's Done key registers with the password field as v, so that
                // field is disabled while the request runs; returning false still lets the
                // keyboard run its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    register(v);
                }
                return false;
            }
        });
    }

    @Override
    protected void initTitle() {
        setBack();
        setTitle("注册");
    }

    @Override
    protected void initData() {
    }

    /**
     * 发送验证码
     */
    private void sendCode(final View v) {
        // Disabled to block repeat requests; it comes back only on a network error or an
        // unrecognised result code, and stays off after a sent code or an already-registered
        // reply.
        v.setEnabled(false);
        OkHttpUtils.post().url("http://api.example:8888/toysMachine/sendcode.spr").addParams("phone", mEtPhone.getText().toString().trim()).addParams("status", "0").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                v.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                Type jsonType = new TypeToken<Bean<Code>>() {
                }.getType();
                Bean<Code> bean = gson.fromJson(response, jsonType);
                // The reply is parsed as Bean<Code>, and result.code chooses which of the three
                // branches runs.
                String code = bean.result.code;
                if (code.equals(ConstantCif.NUMBER_SUCCESS)) {
                    // Kept for the local comparison in register and sent back as the code
                    // parameter of the register request.
                    mCode = bean.data.code;
                    Toast.makeText(RegisterActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                } else if (code.equals(ConstantCif.NUMBER_REGISER_REPLAE)) {
                    Toast.makeText(RegisterActivity.this, "该号码已注册, 请重新输入!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RegisterActivity.this, "验证码发送失败, 请稍后再试!", Toast.LENGTH_SHORT).show();
                    v.setEnabled(true);
                }
            }
        });
    }


    /**
     * 注册
     */
    private void register(final View v) {
        // Checked in the order phone, code, password, so only the first missing field is reported.
        if (!mPhoneFill) {
            Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mCodeFill) {
            Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mPwdFill) {
            Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = mEtCode.getText().toString().trim();
        v.setEnabled(false);
        // The progress dialog is created once and reused on later attempts; dialogDismiss relies
        // on it being non-null.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
        }
        mDialog.setMessage("正在注册...");
        mDialog.show();
        // The typed code is checked on the device before any request; a mismatch still goes
        // through dialogDismiss, so the error toast appears two seconds after the progress dialog
        // opens.
        if (!mCode.equals(code)) {
            dialogDismiss("验证码错误");
            v.setEnabled(true);
            return;
        }
        // The password is sent only as the 32-character lowercase hex MD5 of its trimmed text, and
        // the stored mCode is sent rather than the typed code, which the previous check has shown
        // to be equal.
        OkHttpUtils.post().url("http://api.example:8888/toysMachine/register.spr").addParams("phone", mEtPhone.getText().toString().trim()).addParams("pwd", getMd5(mEtPwd.getText().toString().trim())).addParams("code", mCode).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                dialogDismiss("注册失败请稍候再试试!");
                v.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("RegisterActivity", response);
                onRegister(response);
                // The button stays disabled only when the reply code is the success value, which
                // prevents a second registration.
                v.setEnabled(!ConstantCif.NUMBER_SUCCESS.equals(Bean.code(response)));
            }
        });

    }

    /**
     * 注册
     */
    private void onRegister(String response) {
        String code = Bean.code(response);
        if (ConstantCif.NUMBER_SUCCESS.equals(code)) {
            // A null message is the success signal that makes dialogDismiss show the exit dialog
            // instead of a toast.
            dialogDismiss(null);
        } else if (ConstantCif.NUMBER_CODE_ERROR.equals(code)) {
            dialogDismiss("验证码错误!");
        } else {
            dialogDismiss("注册失败请稍候再试试!");
        }
    }

    private void dialogDismiss(final String toast) {
        // The two-second delay keeps the progress dialog on screen before the result appears; the
        // dialog is closed after the toast or alert is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    Toast.makeText(RegisterActivity.this, toast, Toast.LENGTH_SHORT).show();

                } else {
                    showDialog();
                }
                mDialog.dismiss();
            }
        }, 2000);
    }

    private void showDialog() {
        // The alert cannot be cancelled; "是" finishes the activity, while "否" only closes the
        // alert and leaves the filled form in place.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("注册成功 , 是否现在退出注册 ?").setCancelable(false).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton("否", null).show();
    }

    /**
     * md5加密方法
     */
    public static String getMd5(String plainText) {
        //定义一个字节数组
        byte[] secretBytes = null;
        try {
            //生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("md5");
            //对字符串进行加密
            md.update(plainText.getBytes());
            //获得加密后的数据
            secretBytes = md.digest();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so callers need no checked exception; the Java platform is
            // required to provide MD5.
            throw new RuntimeException("没有md5这个算法！");
        }
        //将加密后的数据转换为16进制数字
        String md5code = new BigInteger(1, secretBytes).toString(16);
        // 如果生成数字未满32位，需要前面补0
        for (int i = 0, zeros = 32 - md5code.length(); i < zeros; i++) {
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0a gives 31 hex
            // digits and one "0" is prepended to make 32.
            md5code = "0" + md5code;
        }
        return md5code;
    }

    /**
     * Gson fills this reflectively from the data object of the send-code reply; only its code
     * field is read.
     */
    private class Code {
        String code;
    }
}

/*
 * Runs a password reset by phone number. A phone entry of exactly 11 characters enables the
 * send-code button, which posts the phone to the sendcode endpoint and keeps the code the server
 * returns in mCode. The reset button is enabled by the three fill flags and calls updatePwd.
 * updatePwd checks the entered code against mCode on the device, then posts the phone, the MD5 of
 * the password and the code to resetPwd. Each outcome goes through dialogDismiss, which waits 2
 * seconds, then shows a toast or the success alert and closes the progress dialog.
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

import okhttp3.Call;

public class ForgetPassActivity extends ToolBarActivity {
    private ClearEditText mEtPhone;
    private ClearEditText mEtCode;
    private ClearEditText mEtPwd;
    /**
     * Holds the code returned by the last successful sendcode call. Until one succeeds it stays
     * "0", so a 4-character entry such as "1234" never matches and updatePwd stops before sending
     * any request.
     */
    private String mCode = "0";
    /**
     * Each flag is kept up to date by its field's text watcher; updatePwd reads all three as its
     * preconditions.
     */
    private boolean mPhoneFill, mCodeFill, mPwdFill;
    private ProgressDialog mDialog;

    public static void start(Activity context) {
        Intent starter = new Intent(context, ForgetPassActivity.class);
        context.startActivity(starter);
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
        // The register_activity layout is reused, so its register button is relabelled here as the
        // reset button ("重置密码").
        btnRegister.setText("重置密码");
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCode(view);
            }
        });
        mEtPhone = (ClearEditText) findViewById(R.id.edit_phone);
        mEtPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly 11 counts as filled: 10 or 12 characters disables the
                // send-code button.
                mPhoneFill = s.length() == 11;
                btnSendCode.setEnabled(mPhoneFill);
            }
        });
        mEtCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The reset button only changes state here when the other two flags are already
                // true; otherwise it keeps its previous state.
                mCodeFill = s.length() == 4;
                if (mPwdFill && mPhoneFill) {
                    btnRegister.setEnabled(mCodeFill);
                }
            }
        });
        mEtPwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // More than 5 characters are needed, so a password of at least 6 characters counts
                // as filled.
                mPwdFill = s.length() > 5;
                if (mCodeFill && mPhoneFill) {
                    btnRegister.setEnabled(mPwdFill);
                }
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePwd(view);
            }
        });

        mEtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Pressing the keyboard's done action on the password field submits just like
                    // the reset button, passing the text field as the view to disable.
                    updatePwd(textView);
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    protected void initTitle() {
        setBack();
        setTitle("忘记密码");
    }

    @Override
    protected void initData() {

    }

    private void sendCode(final View view) {
        // Disabling the button blocks repeat requests. It is turned back on only by a network
        // error or by an unrecognised result code. After a success or the already-registered code
        // it stays disabled.
        view.setEnabled(false);
        // Status "1" is sent with the phone number, and the server answers with a result code and,
        // on success, the code itself.
        OkHttpUtils.post().url("http://robot-api.example:8888/toysMachine/sendcode.spr")
                .addParams("phone", mEtPhone.getText().toString().trim())
                .addParams("status", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        view.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("ForgetPassActivity", "sendcode response received");
                        Gson gson = new Gson();
                        //解析Json
                        Type jsonType = new TypeToken<Bean<Code>>() {
                        }.getType();
                        // The JSON is read into Bean<Code>, so data.code ends up in the private
                        // Code class.
                        Bean<Code> bean = gson.fromJson(response, jsonType);
                        String code = bean.result.code;
                        if (code.equals(ConstantCif.NUMBER_SUCCESS)) {
                            // This stored value is what updatePwd compares the user's entry
                            // against.
                            mCode = bean.data.code;
                            Toast.makeText(ForgetPassActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        } else if (code.equals(ConstantCif.NUMBER_REGISER_REPLAE)) {
                            Toast.makeText(ForgetPassActivity.this, "该号码已注册, 请重新输入!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ForgetPassActivity.this, "验证码发送失败, 请稍后再试!", Toast.LENGTH_SHORT).show();
                            view.setEnabled(true);
                        }
                    }
                });
    }

    private void updatePwd(final View view) {
        if (!mPhoneFill) {
            Toast.makeText(ForgetPassActivity.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mCodeFill) {
            Toast.makeText(ForgetPassActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mPwdFill) {
            Toast.makeText(ForgetPassActivity.this, "请填写密码", Toast.LENGTH_SHORT).show();
            return;
        }
        final String code = mEtCode.getText().toString().trim();
        // The button is disabled before the local code check, so the mismatch branch below has to
        // turn it back on.
        view.setEnabled(false);
        // One progress dialog is created lazily and reused on later attempts. Because it is
        // created here, it already exists before dialogDismiss can ever run.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
        }
        mDialog.setMessage("正在操作...");
        mDialog.show();
        // The trimmed entry is compared with the stored code. A mismatch ends the attempt with a
        // toast and sends no request.
        if (!mCode.equals(code)) {

            dialogDismiss("验证码错误");
            view.setEnabled(true);
            return;
        }
        OkHttpUtils.post().url("http://robot-api.example:8888/toysMachine/resetPwd.spr")
                .addParams("phone", mEtPhone.getText().toString().trim())
                .addParams("pwd", RegisterActivity.getMd5(mEtPwd.getText().toString().trim()))
                .addParams("code", code)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialogDismiss("修改密码失败, 请稍候再试试!");
                view.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("ForgetPassActivity", response);
                // onSuccess runs for every server reply, whatever its code, and picks the message
                // to show.
                onSuccess(response);
                // The button stays disabled only after a success code; any other code enables it
                // again for another try.
                view.setEnabled(!ConstantCif.NUMBER_SUCCESS.equals(Bean.code(response)));
            }
        });

    }

    /**
     * Turns the result code into the closing step. A success passes null so the success alert is
     * shown; each known failure code gets its own toast.
     */
    private void onSuccess(String response) {
        String code = Bean.code(response);
        if (ConstantCif.NUMBER_SUCCESS.equals(code)) {
            dialogDismiss(null);
        } else if (ConstantCif.NUMBER_CODE_ERROR.equals(code)) {
            dialogDismiss("验证码错误!");
        } else if ("405".equals(code)) {
            dialogDismiss("该号码未注册, 请先注册!");
        } else {
            dialogDismiss("修改密码失败, 请稍候再试试!");
        }

    }

    private void dialogDismiss(final String toast) {
        // The Handler is bound to the calling thread's looper. The 2000 ms delay keeps the
        // progress dialog on screen for two seconds after the outcome is known.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    Toast.makeText(ForgetPassActivity.this, toast, Toast.LENGTH_SHORT).show();
                } else {
                    showDialog();
                }
                // The progress dialog closes after the toast or alert appears, whichever branch
                // ran.
                mDialog.dismiss();
            }
        }, 2000);
    }

    private void showDialog() {
        // The alert cannot be cancelled. "是" (yes) finishes this activity and returns to the one
        // that started it; "否" (no) only closes the alert.
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("密码修改成功 , 是否现在返回登录页面 ?")
                .setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setNegativeButton("否", null)
                .show();
    }

    /**
     * Gson target for the data object in the sendcode reply; only its code field is read.
     */
    private class Code {
        String code;
    }
}

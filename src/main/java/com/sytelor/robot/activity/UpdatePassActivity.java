/*
 * Provides a change-password form with fields for the old password and the new password entered
 * twice. Per-field state lives in the enum Input, whose constants are shared by every instance of
 * the activity; onCreate resets it and onDestroy drops the view references. Text watchers mark a
 * field filled once it has at least 6 characters, and they enable the commit button only when all
 * three fields are filled and both new entries match. updatePwd checks the same rules again before
 * posting the token and MD5 digests of the old and new passwords. The reply code is handed to
 * dialogDismiss, which after two seconds either shows an error toast or calls onSuccess to store
 * the new password and offer to close.
 */
package com.sytelor.robot.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sytelor.robot.R;
import com.sytelor.robot.http.Bean;
import com.sytelor.robot.util.ConstantCif;
import com.sytelor.robot.util.SharedPrefrencesHelper;
import com.sytelor.robot.view.ClearEditText;
import com.sytelor.robot.view.SimpleTextWatcher;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class UpdatePassActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvTitle;
    private Button mBtnCommit;
    /**
     * Created lazily on the first submit and reused on later ones.
     */
    private ProgressDialog mDialog;


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UpdatePassActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pass);
        // 枚举的状态是静态的, 每次打开都从空白开始
        for (Input in : Input.values()) {
            // "0" marks an unfilled field; filled is what the checks actually rely on.
            in.text = "0";
            in.filled = false;
        }
        // Each enum constant keeps the field it watches, so the watchers and updatePwd reach the
        // views through Input instead of activity fields.
        Input.oldPwd.input = (ClearEditText) findViewById(R.id.edit_pass_old);
        Input.newPwd1.input = (ClearEditText) findViewById(R.id.edit_pass1);
        Input.newPwd2.input = (ClearEditText) findViewById(R.id.edit_pass2);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnCommit = (Button) findViewById(R.id.btn_next);
        mTvTitle.setText("修改密码");
        mBtnCommit.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);

        Input.oldPwd.input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // 至少6位
                if (editable.length() > 5) {
                    Input.oldPwd.text = editable.toString();
                    Input.oldPwd.filled = true;
                    // The old-password watcher looks only at whether the other two fields are
                    // filled and does not compare them; updatePwd compares them before sending.
                    mBtnCommit.setEnabled(
                            Input.newPwd1.filled && Input.newPwd2.filled);
                } else {
                    Input.oldPwd.filled = false;
                    Input.oldPwd.text = "0";
                    mBtnCommit.setEnabled(false);
                }
            }
        });

        Input.newPwd1.input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // 至少6位
                if (editable.length()>5) {
                    Input.newPwd1.text = editable.toString();
                    Input.newPwd1.filled = true;
                    // A short field stores its own placeholder, "1" here and "2" for the second
                    // entry, so this equality check fails while either field is under 6
                    // characters. For example, "abc" and "abcdef" compare "1" with "abcdef" and
                    // the button stays disabled.
                    if (Input.newPwd1.text.equals(Input.newPwd2.text)){
                        mBtnCommit.setEnabled(
                                Input.oldPwd.filled && Input.newPwd2.filled);
                    }else {
                        mBtnCommit.setEnabled(false);
                    }
                } else {
                    Input.newPwd1.filled = false;
                    Input.newPwd1.text = "1";
                    mBtnCommit.setEnabled(false);
                }
            }
        });

        Input.newPwd2.input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // 至少6位
                if (editable.length() > 5) {
                    Input.newPwd2.text = editable.toString();
                    Input.newPwd2.filled = true;
                    // This result is overwritten at once by the match check below, which decides
                    // the final state.
                    mBtnCommit.setEnabled(Input.newPwd1.filled && Input.oldPwd.filled);
                    if (Input.newPwd1.text.equals(Input.newPwd2.text)){
                        mBtnCommit.setEnabled(
                                (Input.oldPwd.filled && Input.newPwd2.filled));
                    }else {
                        mBtnCommit.setEnabled(false);
                    }
                } else {
                    Input.newPwd2.filled = false;
                    Input.newPwd2.text = "2";
                    mBtnCommit.setEnabled(false);
                }
            }
        });

        // Pressing Done on the keyboard in the confirm field submits the form, just like the
        // commit button. Returning false leaves the event unconsumed, so default IME handling
        // still runs.
        Input.newPwd2.input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 点击确定按钮
                    updatePwd(textView);
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.btn_next:
                updatePwd(view);
                break;

        }
    }

    /**
     * v is the view that triggered the submit, either the commit button or the confirm field. It
     * is disabled for the duration of the request and re-enabled on every outcome except success.
     */
    private void updatePwd(final View v) {

        if (!Input.oldPwd.filled) {
            Toast.makeText(this, "请填写正确的旧密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Input.newPwd1.filled || !Input.newPwd2.filled) {
            Toast.makeText(this, "请填写正确的6~16位新密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Input.newPwd1.text.equals(Input.newPwd2.text)) {
            Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        // Making sure the dialog exists here matters because dialogDismiss later calls
        // mDialog.dismiss() without a null check.
        if (mDialog == null) {
            mDialog = new ProgressDialog(UpdatePassActivity.this);
        }
        mDialog.setMessage("正在操作");
        mDialog.show();
        v.setEnabled(false);
        // Sends the saved login token with the MD5 of the old and new passwords; the plaintext is
        // not sent.
        OkHttpUtils.post()
                .url("http://api.example:8888/toysMachine/updatePwd.spr")
                .addParams("token", SharedPrefrencesHelper.getString(this, "token"))
                .addParams("Oldpwd", RegisterActivity.getMd5(Input.oldPwd.text))
                .addParams("Newpwd", RegisterActivity.getMd5(Input.newPwd1.text))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialogDismiss("网络有误 , 请稍后再试");
                        v.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("UpdatePassActivity", response);

                        // 200: 修改成功, 406: 旧输入密码错误
                        String code = Bean.code(response);
                        if (ConstantCif.NUMBER_SUCCESS.equals(code)) {
                            // After a successful change the trigger stays disabled, so the same
                            // request cannot be sent twice.
                            v.setEnabled(false);
                            dialogDismiss(null);
                        } else if ("406".equals(code)) {
                            dialogDismiss("旧输入密码错误, 请重新输入");
                            v.setEnabled(true);
                        } else {
                            dialogDismiss("请稍后再试");
                            v.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Waits 2000 ms before closing the progress dialog. A null message means success and leads to
     * onSuccess; any other message is shown as a short toast.
     */
    private void dialogDismiss(final String toastMsg) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
                if (toastMsg == null) {
                    onSuccess();
                } else {
                    Toast.makeText(UpdatePassActivity.this, toastMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }, 2000);
    }

    private void onSuccess() {
        // Stores the new password in plaintext under "userPass". The confirm button finishes the
        // activity, while the cancel button only closes the dialog.
        SharedPrefrencesHelper.putString(this, "userPass", Input.newPwd1.text);
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("密码修改成功 , 现在返回 ?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        finish();
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The constants outlive this activity, so clearing their field references keeps destroyed
        // views from staying reachable through the enum.
        for (Input in : Input.values()) {
            in.input = null;
        }
    }

    /**
     * The three form fields. Each constant holds its view, its last accepted text or a
     * placeholder, and whether it currently has at least 6 characters.
     */
    private enum Input {
        oldPwd,
        newPwd1,
        newPwd2;

        ClearEditText input;
        String text = "0";
        boolean filled = false;
    }
}

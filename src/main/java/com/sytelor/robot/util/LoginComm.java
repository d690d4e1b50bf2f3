/*
 * Logs a user in over HTTP and keeps the session in shared preferences. The constructor loads
 * saved credentials, setters may replace them, and login() posts them with this object as the
 * OkHttp callback. A result code of "200" stores credentials, token, uid and nickname and calls
 * success(); every other outcome, including empty credentials and unparsable replies, clears the
 * stored session through exit() and reports a code to error().
 */
package com.sytelor.robot.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginComm extends StringCallback {
    private String mUserName;
    private String mUserPass;
    private OnLoginLitener mListener;
    private Activity mActivity;

    public LoginComm(Activity mActivity) {
        this.mActivity = mActivity;
        // Missing keys come back as empty strings, which login() treats as no credentials.
        mUserName = SharedPrefrencesHelper.getString(mActivity, UserInfo.USER_NAME);
        mUserPass = SharedPrefrencesHelper.getString(mActivity, UserInfo.USER_PASS);
    }

    public LoginComm setUserName(String mUserName) {
        this.mUserName = mUserName;
        return this;
    }

    public LoginComm setUserPass(String mUserPass) {
        this.mUserPass = mUserPass;
        return this;
    }

    public void login(){
        // With either field empty no request is made and onError runs synchronously, so the
        // listener must be set before login() to hear it.
        if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mUserPass)) {
            OkHttpUtils.post().url(UrlsUtil.USER_LOGIN)
                    .addParams("uphone", mUserName)
                    .addParams("upwd", mUserPass)
                    .build()
                    .execute(this);
        } else {
            onError(null, null, 0);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        exit();
        if (mListener != null) {
            // An empty code marks a network failure, missing credentials or an unreadable reply,
            // distinct from any server code.
            mListener.error("");
        }
    }

    @Override
    public void onResponse(String response, int id) {
        Log.d("LoginComm", "login response received");
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getJSONObject and getString throw when result or code is absent, which lands in the
            // catch below.
            String code = jsonObject.getJSONObject("result").getString("code");
            if (code.equals(ConstantCif.NUMBER_SUCCESS)) {
                // All three fields are read before logiSuccess, so a missing field stores nothing
                // and falls to onError instead.
                JSONObject user = jsonObject.getJSONObject("data");
                String token = user.getString("token");
                long uid = user.getLong("uid");
                String nickname = user.getString("nickname");
                logiSuccess( token, uid, nickname);

            } else if (code.equals(ConstantCif.SERVER_ERROR)) {
                exit();
                if (mListener != null) {
                    mListener.error(ConstantCif.SERVER_ERROR);
                }
            } else if (code.equals(ConstantCif.NUMBER_NOFOUND)) {
                exit();
                if (mListener != null) {
                    mListener.error(ConstantCif.NUMBER_NOFOUND);
                }
            } else if (code.equals(ConstantCif.NUMBER_AGAINLOGIN)) {
                exit();
                if (mListener != null) {
                    mListener.error(ConstantCif.NUMBER_AGAINLOGIN);
                }
            } else {
                exit();
                if (mListener != null) {
                    mListener.error(code);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError(null, e, id);
        }
    }

    private void logiSuccess(String token,long uid,String nickname) {
        // Each write goes through a separate synchronous commit, and IS_LOGIN is set last, after
        // the other values.
        SharedPrefrencesHelper.putString(mActivity, UserInfo.USER_NAME, mUserName);
        SharedPrefrencesHelper.putString(mActivity, UserInfo.USER_PASS, mUserPass);
        SharedPrefrencesHelper.putString(mActivity, UserInfo.TOKEN, token);
        SharedPrefrencesHelper.putString(mActivity, UserInfo.UID, String.valueOf(uid));
        SharedPrefrencesHelper.putString(mActivity, UserInfo.NICK_NAME, nickname);
        SharedPrefrencesHelper.putBoolean(mActivity, UserInfo.IS_LOGIN, true);
        if (mListener != null) {
            mListener.success();
        }
    }

    public void exit(){
        // Clears the same preferences file the helper writes, plus IS_PLAY; apply updates the
        // in-memory values at once and writes to disk in the background.
        mActivity.getSharedPreferences(SharedPrefrencesHelper.USER_INFO, Context.MODE_PRIVATE).edit()
                .remove(UserInfo.USER_NAME)
                .remove(UserInfo.USER_PASS)
                .remove(UserInfo.TOKEN)
                .remove(UserInfo.UID)
                .remove(UserInfo.NICK_NAME)
                .remove(UserInfo.IS_LOGIN)
                .remove(SharedPrefrencesHelper.IS_PLAY)
                .apply();
    }

    public interface OnLoginLitener {
        void success();

        void error(String code);
    }

    public LoginComm setOnLoginLitener(OnLoginLitener mListener) {
        this.mListener = mListener;
        return this;
    }
}

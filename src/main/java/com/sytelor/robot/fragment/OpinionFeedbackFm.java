/*
 * A feedback page shown as a DialogFragment, with the same window setup as the message page: slide
 * animation, app theme and a toolbar that dismisses it. Tapping commit posts the trimmed text and
 * the saved login token to the feedback endpoint. The button stays disabled while the request
 * runs. The page closes only when the reply's result.code equals ConstantCif.NUMBER_SUCCESS. Any
 * other outcome shows a failure toast and keeps the text for another try.
 */
package com.sytelor.robot.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sytelor.robot.R;
import com.sytelor.robot.util.ConstantCif;
import com.sytelor.robot.util.SharedPrefrencesHelper;
import com.sytelor.robot.util.ToastUtils;
import com.sytelor.robot.util.UrlsUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 意见反馈
 */
public class OpinionFeedbackFm extends DialogFragment implements View.OnClickListener {
    private EditText mEtOpinion;
    /**
     * Kept as a field so the request callback can enable it again.
     */
    private Button mBtnCommit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppTheme);
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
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
        return inflater.inflate(R.layout.fm_opinion_feedback, container, false);
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        ((TextView) contentView.findViewById(R.id.tv_bar_title)).setText("意见反馈");
        Toolbar actionBar = (Toolbar) contentView.findViewById(R.id.action_bar);
        actionBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mEtOpinion = (EditText) contentView.findViewById(R.id.et_opinion);
        mBtnCommit = (Button) contentView.findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the commit button uses this listener, so onClick needs no id check.
        String content = mEtOpinion.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入您的意见");
            return;
        }
        // 提交完成前不能重复提交
        mBtnCommit.setEnabled(false);
        // The token is read from the same shared-preferences key that BaseFragment.getLoginToken
        // uses.
        OkHttpUtils.post()
                .url(UrlsUtil.SUB_OPINION)
                .addParams("token", SharedPrefrencesHelper.getString(getContext(), "token"))
                .addParams("content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mBtnCommit.setEnabled(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show("提交失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The reply must have the shape {"result":{"code":...}}. A body that
                            // is not JSON, or one missing result or code, throws JSONException and
                            // is shown as a failure.
                            JSONObject result = new JSONObject(response).getJSONObject("result");
                            if (ConstantCif.NUMBER_SUCCESS.equals(result.getString("code"))) {
                                ToastUtils.show("提交成功");
                                // Uses dismissAllowingStateLoss because the reply may arrive after
                                // the host has saved its state, where plain dismiss would throw.
                                dismissAllowingStateLoss();
                            } else {
                                ToastUtils.show("提交失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show("提交失败");
                        }
                    }
                });
    }
}

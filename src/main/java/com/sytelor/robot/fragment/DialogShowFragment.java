/*
 * A no-title dialog that shows a title taken from its arguments and a single text field. Confirm
 * passes the trimmed text to an optional listener and closes; Cancel just closes. Create it with
 * newInstance, because onViewCreated reads getArguments() without a check.
 */
package com.sytelor.robot.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sytelor.robot.R;
import com.sytelor.robot.util.ToastUtils;

/**
 * 带输入框的确认对话框
 */
public class DialogShowFragment extends DialogFragment implements View.OnClickListener {
    private static final String TITLE = "title";
    private EditText mEtName;
    /**
     * This is a plain field and is not stored in the arguments, so a dialog recreated by the
     * system has no listener until it is set again.
     */
    private OnConfirmListener mListener;

    public static DialogShowFragment newInstance(String title) {
        DialogShowFragment fm = new DialogShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme while removing the title.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_show, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(getArguments().getString(TITLE));
        mEtName = (EditText) view.findViewById(R.id.et_name);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mListener = onConfirmListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Trimming makes input of only spaces count as empty, which shows a toast and
                // keeps the dialog open.
                String name = mEtName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show("内容不能为空");
                    return;
                }
                // Without a listener, confirming still dismisses, but the text is discarded.
                if (mListener != null) {
                    mListener.onConfirmClick(name);
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirmClick(String name);
    }
}

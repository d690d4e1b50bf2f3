/*
 * Shows messages in one reusable Toast whose custom layout is inflated once in the constructor.
 */
package com.sytelor.robot.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytelor.robot.R;

public class ToastUtil {
    private final Toast toast;
    private final TextView textView;
    private Context mContext;

    public ToastUtil(Context mContext) {
        this.mContext = mContext;
        toast = new Toast(mContext);
        View toastLayout = LayoutInflater.from(mContext).inflate(R.layout.toast_layout, null);
        textView = (TextView) toastLayout.findViewById(R.id.tv_content);
        toast.setView(toastLayout);
    }

    public void show(String message) {
        // A null message leaves the text from the previous call, or the layout's own default, and
        // still shows the toast.
        if (message != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(message);
        }
        toast.show();
    }
}

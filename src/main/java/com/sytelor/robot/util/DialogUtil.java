/*
 * Builds the app's two standard dialogs, a message dialog with optional title, message and cancel
 * button and a translucent loading box, and checks for an active network connection.
 */
package com.sytelor.robot.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sytelor.robot.R;

public class DialogUtil {

    /**
     * 全局提示消息对话框
     */
    public static Dialog createNormalDialog(Context ctx,String title,String message,String btnName,String btnCancle,DialogInterface.OnClickListener buttonOnClick){
        // A null title or message is skipped, so the dialog shows only the parts given; the
        // positive button is always added. The returned dialog is not shown, so the caller must
        // call show().
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(ctx);
        if(title != null){
            aBuilder.setTitle(title);
        }
        if(message != null){
            aBuilder.setMessage(message);
        }
        aBuilder.setPositiveButton(btnName,buttonOnClick);
        if(btnCancle != null){
            // A null listener leaves the button with the default behaviour of dismissing the
            // dialog.
            aBuilder.setNegativeButton(btnCancle,null);
        }
        Dialog dialog = aBuilder.create();
        dialog.getWindow().setWindowAnimations(R.style.DialogWindowAlpha);
        return dialog;
    }
    /**全局等待动画框架*/
    public static AlertDialog progressBar(Context context, String content) {
        //对话框背景替换
        AlertDialog mDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.ProgressBar)).create();
        // Shown before setContentView because the dialog installs its own content when first
        // shown, which would replace the custom layout.
        mDialog.show();
        Window window = mDialog.getWindow();
        //设置自定义背景框样式
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setContentView(R.layout.progress_bar_layout);
        TextView mTvContent = (TextView) window.findViewById(R.id.tv_content);
        /**设置自定义消息内容*/
        if (content != null) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(content);
        }
        //测试发现了透明度很低，需要自我设置透明度
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // Makes the whole window 80% opaque.
        lp.alpha = 0.8f;
        mDialog.setCanceledOnTouchOutside(true);//dialog外部消失
        mDialog.getWindow().setAttributes(lp);
        return mDialog;

    }
    public static boolean isNetWorkConn(Context mContext) {
        ConnectivityManager mConMan = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mActiveNetInfo = mConMan.getActiveNetworkInfo();
        // Returns false both with no active network and with one that exists but is not connected.
        if (mActiveNetInfo == null)
            return false;
        if (mActiveNetInfo.isConnected())
            return true;
        return false;
    }
}

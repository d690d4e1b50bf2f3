/*
 * Template for screens with a back, title and right-hand text view. onCreate first calls the
 * subclass's setContentView(), then looks up the three title-bar views, then runs initView,
 * initTitle and initData in that order. So setBack, setTitle and setRight are ready in any of the
 * three init hooks. The layout must contain all three ids, or the helpers hit null views.
 */
package com.sytelor.robot.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.sytelor.robot.R;

/**
 * 带标题栏(tv_back / tv_title / tv_right)的Activity模板
 */
public abstract class ToolBarActivity extends BaseActivity {
    private TextView mTvBack;
    private TextView mTvTitle;
    private TextView mTvRight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass's no-arg setContentView must call setContentView(int), so the lookups below
        // find the title bar.
        setContentView();
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        initView();
        initTitle();
        initData();
    }

    protected abstract void setContentView();

    protected abstract void initView();

    protected abstract void initTitle();

    protected abstract void initData();

    protected void setBack() {
        mTvBack.setVisibility(View.VISIBLE);
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Overloads Activity's setTitle(CharSequence). A String argument selects this version, which
     * only sets tv_title's text.
     */
    protected void setTitle(String title) {
        mTvTitle.setText(title);
    }

    protected void setRight(String text) {
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(text);
        // Each call replaces the listener. Subclasses react to taps by overriding
        // setRightButtonListener.
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRightButtonListener();
            }
        });
    }

    /**
     * 标题栏右侧按钮点击, 子类重写时先调用super: 收起软键盘
     */
    protected void setRightButtonListener() {
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

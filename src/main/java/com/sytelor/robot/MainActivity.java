/*
 * Entry screen shown before sign-in. The activity is the click listener for both of its buttons,
 * and it routes each tap by view id to the login or the register screen.
 */
package com.sytelor.robot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytelor.robot.activity.BaseActivity;
import com.sytelor.robot.activity.LoginActivity;
import com.sytelor.robot.activity.RegisterActivity;

/**
 * 未登录时的入口: 登录 / 注册
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The handler dispatches on the clicked view's id. Any other id matches neither case and
        // does nothing.
        switch (v.getId()) {
            case R.id.btn_login:
                LoginActivity.start(this);
                break;
            case R.id.btn_register:
                RegisterActivity.start(this);
                break;
        }
    }
}

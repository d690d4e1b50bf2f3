/*
 * Callback that VBaseAdapter fires when a registered child view inside a row is clicked.
 */
package com.sytelor.robot.main;

import android.view.View;

/**
 * VBaseAdapter 一行里的某个子view被点击（VBaseAdapter.setItemChildListener）
 */
public interface ItemChildListener<T> {

    void onItemClick(View view, int position, T data);
}

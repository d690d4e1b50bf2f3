/*
 * Callback that a row holder fires when its whole row is clicked.
 */
package com.sytelor.robot.main;

import android.view.View;

/**
 * VBaseAdapter 一行被点击
 */
public interface ItemListener<T> {

    void onItemClick(View view, int position, T data);
}

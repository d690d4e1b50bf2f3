/*
 * A TextWatcher whose before- and on-change callbacks do nothing; subclasses implement only
 * afterTextChanged, which stays abstract.
 */
package com.sytelor.robot.view;

import android.text.TextWatcher;

/**
 * 只关心 afterTextChanged 的 TextWatcher
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 不需要
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 不需要
    }
}

/*
 * Wraps a single CheckBox, built in the constructor with fixed agreement text, and passes its
 * checked state through isChecked and setChecked.
 */
package com.obratix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * The "I agree to the terms" row: a check box and its text.
 */
public class CheckBoxAgreeLayout extends LinearLayout {
    final CheckBox checkBox;

    public CheckBoxAgreeLayout(Context context) {
        // Passes null attrs so both constructors build the same check box.
        this(context, null);
    }

    public CheckBoxAgreeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkBox = new CheckBox(context);
        checkBox.setText("我已阅读并同意用户协议");
        addView(checkBox);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }
}

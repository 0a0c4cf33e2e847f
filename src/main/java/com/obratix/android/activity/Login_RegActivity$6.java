package com.obratix.android.activity;

import android.view.View;

public class Login_RegActivity$6 implements View.OnFocusChangeListener {
    public Login_RegActivity loginActivity;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus hides both clear buttons (8 is View.GONE). Gaining focus scrolls to y 200.
        if (!hasFocus) {
            Login_RegActivity.getUserClearButton(this.loginActivity).setVisibility(8);
            Login_RegActivity.getPwdClearButton(this.loginActivity).setVisibility(8);
            return;
        }
        Login_RegActivity.getScrollView(this.loginActivity).smoothScrollTo(0, 200);
    }
}

package com.obratix.android.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Input checks of the login screens (each shows its toast) and the small listeners they share.
 */
public class ValidationUtils {

    /** A click listener whose subclasses write click(View). */
    public abstract static class ClickCallback implements View.OnClickListener {
        public abstract void click(View view);

        @Override
        public void onClick(View view) {
            click(view);
        }
    }

    /** Shows the clear button while the field holds text. */
    public static class ClearTextWatcher implements TextWatcher {
        final ImageButton clearButton;

        public ClearTextWatcher(ImageButton clearButton) {
            this.clearButton = clearButton;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            clearButton.setVisibility(s.length() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Hides the clear button when the field loses focus. */
    public static class ClearFocusListener implements View.OnFocusChangeListener {
        final ImageButton clearButton;

        public ClearFocusListener(ImageButton clearButton) {
            this.clearButton = clearButton;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                clearButton.setVisibility(View.GONE);
            }
        }
    }

    /** Shows the clear button when a field holding text is touched. */
    public static class ClearTouchListener implements View.OnTouchListener {
        final EditText field;
        final ImageButton clearButton;

        public ClearTouchListener(EditText field, ImageButton clearButton) {
            this.field = field;
            this.clearButton = clearButton;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (field.getText().length() != 0) {
                clearButton.setVisibility(View.VISIBLE);
            }
            return false;
        }
    }

    /** Counts 60 seconds down on a send-code button, which is disabled meanwhile. */
    public static class CountDownButton extends CountDownTimer {
        final Button button;

        public CountDownButton(Button button) {
            super(60000, 1000);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setEnabled(false);
            button.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            button.setEnabled(true);
            button.setText("获取验证码");
        }
    }

    public static class CodeCountDownTimer extends CountDownButton {
        public CodeCountDownTimer(Button button) {
            super(button);
        }
    }

    public static class SmsCountDownTimer extends CountDownButton {
        public SmsCountDownTimer(Button button) {
            super(button);
        }
    }

    static boolean isPhone(String phone) {
        return phone.matches("\\d{5,15}");
    }

    /** A phone number is given and well formed. */
    public static boolean validateInput(Context context, TextView phoneView) {
        String phone = phoneView.getText().toString().trim();
        if (phone.length() == 0) {
            ToastUtils2.show(context, "请输入手机号");
            return false;
        }
        if (!isPhone(phone)) {
            ToastUtils2.show(context, "手机号格式不正确");
            return false;
        }
        return true;
    }

    public static boolean checkPhoneInput(Context context, TextView phoneView) {
        return validateInput(context, phoneView);
    }

    /** Phone, SMS code and password (when checkPassword) are given and well formed. */
    public static boolean validateForm(Context context, TextView phoneView, TextView codeView, TextView passwordView, boolean checkPassword) {
        if (!validateInput(context, phoneView)) {
            return false;
        }
        if (codeView.getText().toString().trim().length() == 0) {
            ToastUtils2.show(context, "请输入验证码");
            return false;
        }
        if (checkPassword) {
            String password = passwordView.getText().toString().trim();
            if (password.length() == 0) {
                ToastUtils2.show(context, "请输入密码");
                return false;
            }
            if (!password.matches("\\S{6,16}")) {
                ToastUtils2.show(context, "密码格式不正确，请输入正确的密码");
                return false;
            }
        }
        return true;
    }

    /** A name and an 18-character id number are given. */
    public static boolean checkRealNameInput(Context context, EditText nameView, EditText idView) {
        String name = nameView.getText().toString().replaceAll(" ", "");
        String id = idView.getText().toString().replaceAll(" ", "");
        if (name.length() == 0) {
            ToastUtils2.show(context, "请输入姓名");
            return false;
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            ToastUtils2.show(context, "请输入正确的身份证号");
            return false;
        }
        return true;
    }

    /**
     * The game is sold as a paid download and this package is not signed like it: paid is "1"
     * and sameSign is not "1".
     */
    public static boolean isPaidDownload(String paid, String sameSign) {
        return TextUtils.equals("1", paid) && !TextUtils.equals("1", sameSign);
    }

    public static boolean checkPaidDownload(String paid, String sameSign) {
        return isPaidDownload(paid, sameSign);
    }

    public static boolean isSignMatched(String paid, String sameSign) {
        return isPaidDownload(paid, sameSign);
    }
}

package com.obratix.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.utils.ToastUtils2;

public class Login_RegActivity$78 extends SimpleTaskCallBackListener {
    public TextView codeButton;
    public Login_RegActivity activity;

    @Override
    public void onFailed(Bundle data) {
        // For -105, the toast is shown only while agreementChecked is true, and the flag is then
        // cleared. Message 1001 is sent every time.
        int code = data.getInt("e_code");
        String desc = data.getString("message");
        if (code == -105) {
            if (activity.agreementChecked) {
                ToastUtils2.show(Login_RegActivity.getAppContext(activity), desc);
                activity.agreementChecked = false;
            }

            Message msg = new Message();
            msg.what = 1001;
            Login_RegActivity.backButton(activity).sendMessage(msg);
        } else {
            ToastUtils2.show(Login_RegActivity.getAppContext(activity), desc);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Runs after success and after failure, re-enabling both views through a post on
        // backButton(activity).
        Login_RegActivity.backButton(activity).post(new Runnable() {
            @Override
            public void run() {
                Login_RegActivity.loadingDialog(activity).setClickable(true);
                Login_RegActivity.inAnimation(activity).setClickable(true);
            }
        });
    }

    @Override
    public void onSuccess(Bundle data) {
        ToastUtils2.show(Login_RegActivity.getAppContext(activity), "已发送验证码");
        // Mode 103 sends message 1002. Modes 1, 104 and 105 send 1004. Any other mode sends
        // neither.
        if (Login_RegActivity.getModeValue(activity) == 103) {
            Message msg = new Message();
            msg.what = 1002;
            Login_RegActivity.backButton(activity).sendMessage(msg);
        }

        if (Login_RegActivity.getModeValue(activity) == 1 || Login_RegActivity.getModeValue(activity) == 104 || Login_RegActivity.getModeValue(activity) == 105) {
            Message msg = new Message();
            msg.what = 1004;
            Login_RegActivity.backButton(activity).sendMessage(msg);
        }

        // Start the countdown that belongs to the button which requested the code.
        if (codeButton == Login_RegActivity.agreementView(activity)) {
            Login_RegActivity.closeButton(activity).start();
        } else if (codeButton == Login_RegActivity.getPhoneField(activity)) {
            Login_RegActivity.titleText2(activity).start();
        }
    }

    protected Login_RegActivity$78() {
        super(null);
    }
}

package com.base.commonlib.toast;

import android.widget.Toast;

import com.calvalio.base.utils.CommonUtils;

public class ToastUtils {

    public static void showToast(String message) {
        Toast.makeText(CommonUtils.getApplication(), message, Toast.LENGTH_SHORT).show();
    }
}

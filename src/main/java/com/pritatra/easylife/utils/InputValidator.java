package com.pritatra.easylife.utils;

import android.content.Context;

/**
 * Checks of the account forms. Each check toasts the reason when the input fails.
 */
public class InputValidator {

    /**
     * A mobile number is 11 digits starting with 1.
     */
    public static boolean checkMobile(Context context, String mobile) {
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showToast(context, "请输入手机号");
            return false;
        }
        if (!mobile.matches("1\\d{10}")) {
            ToastUtils.showToast(context, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * A password has 6 to 16 characters.
     */
    public static boolean checkPassword(Context context, String password) {
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast(context, "请输入密码");
            return false;
        }
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showToast(context, "密码长度为6-16位");
            return false;
        }
        return true;
    }

    /**
     * An SMS code is 4 to 6 digits.
     */
    public static boolean checkValidCode(Context context, String code) {
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToast(context, "请输入验证码");
            return false;
        }
        if (!code.matches("\\d{4,6}")) {
            ToastUtils.showToast(context, "请输入正确的验证码");
            return false;
        }
        return true;
    }
}

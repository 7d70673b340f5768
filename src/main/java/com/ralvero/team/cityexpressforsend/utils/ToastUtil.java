package com.ralvero.team.cityexpressforsend.utils;

import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 工具类，使用 ConstanceUtils.CONTEXT
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(ConstanceUtils.CONTEXT, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 屏幕中间显示
     */
    public static void showToast_center(String msg) {
        Toast toast = Toast.makeText(ConstanceUtils.CONTEXT, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showNetError() {
        showToast_center("网络连接出错，请检查网络");
    }
}

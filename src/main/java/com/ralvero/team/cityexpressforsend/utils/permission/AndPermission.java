package com.ralvero.team.cityexpressforsend.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限申请：AndPermission.with(activity).requestCode(n).permission(...).send()，
 * 结果总会回到 activity 的 onRequestPermissionsResult
 */
public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /**
     * 全部权限都被授予时回调 onSucceed，否则（包括申请被中断、结果为空）onFailed
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        if (grantResults.length == 0) {
            listener.onFailed(requestCode);
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onFailed(requestCode);
                return;
            }
        }
        listener.onSucceed(requestCode);
    }

    public static class Request {
        private Activity activity;
        private int requestCode;
        private String[] permissions = new String[0];

        private Request(Activity activity) {
            this.activity = activity;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * 有未授予的权限就向系统申请；已全部授予时直接把结果交给 activity
         */
        public void send() {
            int[] grantResults = new int[permissions.length];
            boolean allGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                grantResults[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }
    }
}

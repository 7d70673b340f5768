package com.ralvero.team.cityexpressforsend.utils.permission;

/**
 * 权限申请结果
 */
public interface PermissionListener {
    void onSucceed(int requestCode);

    void onFailed(int requestCode);
}

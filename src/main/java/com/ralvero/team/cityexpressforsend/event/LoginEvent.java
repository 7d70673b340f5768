/*
 * Single-flag event object. Subscribers read isLoginSuccess to tell a login from a logout.
 */
package com.ralvero.team.cityexpressforsend.event;

/**
 * 登录状态变化：true 为登录成功，false 为退出登录
 */
public class LoginEvent {
    private boolean loginSuccess;

    public LoginEvent(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }
}

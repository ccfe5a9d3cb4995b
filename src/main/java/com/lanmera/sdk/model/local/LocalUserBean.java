/*
 * Mutable record of one locally remembered account: id, username, password, auto-login flag and
 * login time, filled through setters and read back through getters. Equality and hashing are built
 * around the username, so stored entries can be matched even when one side has no id yet.
 */
package com.lanmera.sdk.model.local;

import androidx.annotation.Nullable;

import util.DateUtil;

public class LocalUserBean {

    private int     userId;
    private String  username;
    private String  password;
    /**
     * Volatile so that a change made on one thread is seen by reads on other threads.
     */
    private volatile boolean isAutoLogin;
    private int     loginTime;

    @Override
    public boolean equals(@Nullable Object obj) {
        boolean equal = false;
        if (obj instanceof LocalUserBean){
            LocalUserBean userBean = (LocalUserBean) obj;
            // An id of 0 on either side counts as unknown, so only usernames are compared. For
            // example, ids 0 and 7 with the same username are equal, while ids 7 and 8 never are.
            // Any object that is not a LocalUserBean falls to identity comparison.
            if (userBean.userId == 0 || this.userId == 0){
                equal = userBean.username.equals(username);
            }else if (userBean.userId == this.userId) {
                equal = userBean.username.equals(username);
            }
        }else equal = super.equals(obj);
        return equal;
    }

    /**
     * Uses only the username, which equal objects always share, so hash codes agree with equals.
     */
    @Override
    public int hashCode() {
        return username == null ? 0 : username.hashCode();
    }

    public int getLoginTime() {
        return loginTime;
    }

    public String getPassword() {
        return password;
    }

    public int getUid() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUid(int userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "{"+"\nuserId=" + userId +
                "\n, username='" + username +
                "\n, isAutoLogin='" + isAutoLogin +
                "\n, loginTime='" + DateUtil.formatTime(loginTime) +
                "\n}";
    }
}

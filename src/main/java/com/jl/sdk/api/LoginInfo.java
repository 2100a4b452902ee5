/*
 * Holder for an account name, password and remember-me choice, with plain accessors and no
 * validation.
 */
package com.jl.sdk.api;

public class LoginInfo {
    public String account;
    /**
     * Boxed Boolean, so getRemember returns null when unset. Unboxing it without a check throws
     * NullPointerException.
     */
    public Boolean remember;
    public String password;

    public String getAccount() {
        return account;
    }

    public void setRemember(Boolean remember) {
        this.remember = remember;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Boolean getRemember() {
        return remember;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}

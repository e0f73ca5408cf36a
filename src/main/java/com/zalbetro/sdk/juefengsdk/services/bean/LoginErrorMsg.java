/*
 * An immutable login failure with a numeric code and a message, handed to onLoginFailed.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * 登录失败信息.
 */
public class LoginErrorMsg {
    private int code;
    private String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * A reply with a code string and a message string, readable through getters only.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * 实名认证接口的应答.
 */
public class SmsCaptchaBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

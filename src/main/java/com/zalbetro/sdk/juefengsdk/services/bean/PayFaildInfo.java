/*
 * An immutable payment failure. Unlike LoginErrorMsg, its code is a string.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * 支付失败信息.
 */
public class PayFaildInfo {
    private String code;
    private String msg;

    public PayFaildInfo(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

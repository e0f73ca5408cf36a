/*
 * A generic server reply holding a code, a message, a data payload kept as a raw string, and a
 * token; it has getters only.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * JF 服务器的通用应答.
 */
public class FusionBean {
    private String code;
    private String msg;
    private String data;
    private String token;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public String getToken() {
        return token;
    }
}

package com.zalbetro.sdk.juefengsdk.services.myhttp;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单参数，值为 null 的字段不发送.
 */
public class RequestParams {

    private Map<String, String> params;

    public RequestParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * application/x-www-form-urlencoded 形式的请求体.
     */
    String toFormBody() throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return body.toString();
    }
}

/*
 * Wraps a field map and turns it into an xUtils form request for a given URL.
 */
package com.zalbetro.sdk.juefengsdk.services.myhttp;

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
     * 交给 xUtils 的表单请求.
     */
    org.xutils.http.RequestParams toRequest(String url) {
        org.xutils.http.RequestParams request = new org.xutils.http.RequestParams(url);
        // Fields are added in the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are skipped, so {a=1, b=null} sends only a=1.
            if (entry.getValue() != null) {
                request.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        return request;
    }
}

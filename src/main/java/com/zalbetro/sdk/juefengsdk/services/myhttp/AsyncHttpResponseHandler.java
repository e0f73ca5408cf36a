/*
 * A base handler whose two methods do nothing; callers subclass it and override the outcomes they
 * need.
 */
package com.zalbetro.sdk.juefengsdk.services.myhttp;

/**
 * 请求结果回调，两个方法都在主线程调用.
 */
public class AsyncHttpResponseHandler {

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error, String content) {
    }
}

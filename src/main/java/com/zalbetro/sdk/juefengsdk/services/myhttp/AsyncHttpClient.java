/*
 * Posts a form request through xUtils and adapts xUtils' callback to AsyncHttpResponseHandler. On
 * success the handler receives the response body as a string. On error it receives the throwable
 * and its message.
 */
package com.zalbetro.sdk.juefengsdk.services.myhttp;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 异步 HTTP 客户端：表单 POST 交给 xUtils（YxApplication 中初始化），结果回到主线程.
 */
public class AsyncHttpClient {

    public void post(String url, RequestParams params, final AsyncHttpResponseHandler responseHandler) {
        x.http().post(params.toRequest(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                responseHandler.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // getMessage may be null, so the handler can receive a null content.
                responseHandler.onFailure(ex, ex.getMessage());
            }

            // Cancellation and finish are ignored, so a cancelled request reaches neither
            // onSuccess nor onFailure.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}

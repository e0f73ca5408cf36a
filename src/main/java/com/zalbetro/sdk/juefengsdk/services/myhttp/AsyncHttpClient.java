package com.zalbetro.sdk.juefengsdk.services.myhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步 HTTP 客户端：表单 POST 在子线程发送，结果回到主线程.
 */
public class AsyncHttpClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void post(final String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = send(url, params);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseHandler.onSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseHandler.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private String send(String url, RequestParams params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(params.toFormBody().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status >= 300) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}

/*
 * Builds a dynamic proxy for IHttpService that routes every method call through an
 * HttpProxyInvocation handler.
 */
package im.yixin.sdk.base.utils;

import im.yixin.sdk.services.http.HttpProxyInvocation;
import im.yixin.sdk.services.http.IHttpService;

import java.lang.reflect.Proxy;

/**
 * 网络接口代理
 */
public class ProxyUtils {

    private ProxyUtils() {
    }

    /**
     * Each call creates a new proxy and a new handler, and nothing is cached between calls.
     */
    public static IHttpService getHttpProxy() {
        return (IHttpService) Proxy.newProxyInstance(IHttpService.class.getClassLoader(),
                new Class<?>[]{IHttpService.class}, new HttpProxyInvocation());
    }
}

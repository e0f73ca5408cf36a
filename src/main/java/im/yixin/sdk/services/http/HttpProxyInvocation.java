/*
 * Serves as the dynamic-proxy handler behind annotated service interfaces such as IHttpService.
 * Each call reads the method's HttpRequest annotation, builds a POST from the call arguments and
 * sends it with an HttpResponseHandler that reports back to the receiver. Arguments are
 * positional: index 0 is the receiver, index 1 is the path appended to the base URL, and from
 * index 2 on come the values named by the annotation's arguments array. Each value is encoded
 * through SecurityUtils, a sign field computed by SignUtil is added, and the log shows only the
 * URL and field names.
 */
package im.yixin.sdk.services.http;

import android.util.Log;

import com.google.gson.Gson;

import im.yixin.sdk.base.utils.ReflectUtils;
import im.yixin.sdk.base.utils.SecurityUtils;
import im.yixin.sdk.base.utils.SignUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

// 代理执行拦截
public class HttpProxyInvocation implements InvocationHandler {

	private final static String TAG = "YIXIN_HTTP";

	@Override
	public Object invoke(Object proxy, Method method, Object[] params) throws Throwable {
		// Every proxied method must carry HttpRequest; without it getAnnotation returns null and
		// this line throws.
		String[] arguments = method.getAnnotation(HttpRequest.class).arguments();
		Class<?> resultCls = method.getAnnotation(HttpRequest.class).resultClass();
		String refreshMethod = method.getAnnotation(HttpRequest.class).refreshMethod();
		String baseURL = method.getAnnotation(HttpRequest.class).baseURL();
		String errorMethod = method.getAnnotation(HttpRequest.class).errorMethod();
		HttpResponseHandler response = ReflectUtils.constructHttpResponse(params[0], resultCls, refreshMethod, errorMethod);
		x.http().post(getRequestBody(arguments, params, baseURL), response);
		// For the void interface methods the returned value is discarded, so results reach the
		// receiver only through the handler's callbacks.
		return new Object();
	}

	public boolean isContainsToken(String[] arr, String targetValue) {
		return Arrays.asList(arr).contains(targetValue);
	}

	private RequestParams getRequestBody(String[] arguments, Object[] params, String baseUrl) {
		logRequest(arguments, params, baseUrl + params[1].toString());
		RequestParams requestParams = new RequestParams(baseUrl + params[1].toString());
		if (arguments.length != 0) {
			for (int pos = 0; pos < arguments.length; pos++) {
				// 默认的第二个参数为接口，第一个参数为上下文，所有参数第三个的参数为接口的参数时才加密
				String encodeParam = SecurityUtils.encodeBase64String(params[pos + 2].toString());
				// Names pair with values by position, offset by two: for login, "appInfo" takes
				// params[2] and "from" takes params[8]. A null value throws on toString.
				requestParams.addBodyParameter(arguments[pos], encodeParam);
			}
			// The sign is added only when there are named arguments, so a method with none posts
			// no body fields.
			String sign = SignUtil.getSign(arguments, params);
			requestParams.addBodyParameter("sign", sign); // 增加签名
		}
		return requestParams;
	}

	private void logRequest(String[] arguments, Object[] params, String url) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("baseUrl", url);
		for (int i = 0; i < arguments.length; i++) {
			// 参数值可能包含密码或令牌，只记录参数名
			map.put(arguments[i], "***");
		}
		Gson gson = new Gson();
		Log.d(TAG, String.format("request = %s", gson.toJson(map)));
	}
}

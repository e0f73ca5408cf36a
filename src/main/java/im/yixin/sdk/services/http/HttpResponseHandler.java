/*
 * Handles the text reply of a POST sent by HttpProxyInvocation and reports to the receiver by
 * reflection. It parses the JSON body and reads its code and msg. It then calls the method named
 * refreshMethod with the body parsed into resultCls, or the method named errorMethod with a code
 * and a message, passing Integer and String as the parameter types. Transport failures arrive at
 * onError instead and are mapped to fixed codes.
 */
package im.yixin.sdk.services.http;

import android.util.Log;

import im.yixin.sdk.base.utils.JsonUtils;
import im.yixin.sdk.base.utils.ReflectUtils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class HttpResponseHandler implements Callback.CommonCallback<String> {

	private final static String TAG = "YIXIN_HTTP";

	private final static String OPCODE = "code";

	private final static String REASON = "msg";

	private final static int HTTP_SUCCESS = 1;

	private Class<?> resultCls;

	private Object receiver;

	private String refreshMethod;

	private String errorMethod;

	/**
	 * Kept in a field so the catch block can report it; if "code" is missing, it still holds its
	 * previous value, which is 0 for a new handler.
	 */
	private int opcode;

	private String mReason;

	public HttpResponseHandler(Object receiver, Class<?> resultCls, String refreshMethod, String errorMethod) {
		this.receiver = receiver;
		this.resultCls = resultCls;
		this.refreshMethod = refreshMethod;
		this.errorMethod = errorMethod;
	}

	@Override
	public void onSuccess(String result) {
		try {
			JSONObject response = new JSONObject(result);
			opcode = response.getInt(OPCODE);
			mReason = response.getString(REASON);
			Log.d(TAG, "response: " + response.toString());
			// Codes 0, 1 and 900 to 907 all take the refresh path with the same parsing; a reply
			// with code 500 goes instead to the error callback with its msg.
			switch (opcode) {
			case 0:
			case 900:
			case 901:
			case 902:
			case 903:
			case 904:
			case 905:
			case 906:
			case 907:
				ReflectUtils.invokeMethod(receiver, refreshMethod, JsonUtils.parserJSONObject(new JSONObject(response.toString()), resultCls), resultCls);
				break;
			case HTTP_SUCCESS:
				ReflectUtils.invokeMethod(receiver, refreshMethod, JsonUtils.parserJSONObject(new JSONObject(response.toString()), resultCls), resultCls);
				break;
			default:
				// 其他返回码交给错误回调处理
				throw new JSONException(response.getString(REASON));
			}
		} catch (Exception e) {
			// Reached for bad JSON, a missing code or msg, an unlisted code, or any exception
			// thrown while parsing the result or invoking the refresh method.
			ReflectUtils.invokeMethod(receiver, errorMethod, opcode, e.getMessage(), Integer.class, String.class);
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		Log.d("YXSDK", ex.toString());

		// ConnectException is a subclass of SocketException, so it must be tested first or it
		// would get the timeout message.
		if (ex instanceof ConnectException) {
			ReflectUtils.invokeMethod(receiver, errorMethod, 456, "与服务器请求失败，请重试", Integer.class, String.class);
		} else if (ex instanceof SocketTimeoutException || ex instanceof SocketException) {
			ReflectUtils.invokeMethod(receiver, errorMethod, 456, "连接超时，请稍后重试", Integer.class, String.class);
		} else {
			// Any other failure, including non-network ones, is reported as code 444.
			ReflectUtils.invokeMethod(receiver, errorMethod, 444, "网络连接不可用", Integer.class, String.class);
		}
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onFinished() {

	}
}

/*
 * Delivers an HTTP result to a callback object by calling a method chosen by name and parameter
 * types. constructHttpResponse packages the receiver, the result class and the names of the
 * success and error methods into an HttpResponseHandler. The invokeMethod overloads wrap one or
 * two arguments in an array and share invoke. invoke walks the class chain so that private or
 * inherited handlers are reached, and it logs any failure instead of throwing it.
 */
package im.yixin.sdk.base.utils;

import android.util.Log;

import im.yixin.sdk.services.http.HttpResponseHandler;

import java.lang.reflect.Method;

/**
 * 通过反射把接口结果交给回调对象的方法（私有方法、父类方法均可）
 */
public class ReflectUtils {

    private static final String TAG = "ReflectUtils";

    private ReflectUtils() {
    }

    public static HttpResponseHandler constructHttpResponse(Object receiver, Class<?> resultClass, String refreshMethod, String errorMethod) {
        return new HttpResponseHandler(receiver, resultClass, refreshMethod, errorMethod);
    }

    public static void invokeMethod(Object target, String name, Object arg, Class<?> type) {
        invoke(target, name, new Object[]{arg}, type);
    }

    public static void invokeMethod(Object target, String name, Object arg1, Object arg2, Class<?> type1, Class<?> type2) {
        invoke(target, name, new Object[]{arg1, arg2}, type1, type2);
    }

    /**
     * 从目标的类起逐级向父类查找方法并调用，找不到或调用失败时只记录日志
     */
    private static void invoke(Object target, String name, Object[] args, Class<?>... types) {
        if (target == null) {
            Log.e(TAG, String.format("no target for method %s", name));
            return;
        }
        // Starts at the runtime class and climbs toward Object, because getDeclaredMethod only
        // sees methods declared on that exact class. Parameter types must match exactly, so a
        // method declared with int is not found for Integer.class.
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Method method = cls.getDeclaredMethod(name, types);
                // Without this, private handlers would fail with IllegalAccessException.
                method.setAccessible(true);
                method.invoke(target, args);
                // The search stops at the first match, so a subclass method hides a parent method
                // with the same signature.
                return;
            } catch (NoSuchMethodException e) {
                // 继续在父类中查找
            } catch (Exception e) {
                // Catches access errors and InvocationTargetException, which wraps an exception
                // thrown inside the handler itself. Parent classes are not tried after this.
                Log.e(TAG, String.format("invoke %s.%s failed", cls.getName(), name), e);
                return;
            }
        }
        // Reached only when no class in the chain declares a method with this name and these
        // parameter types.
        Log.e(TAG, String.format("method %s not found in %s", name, target.getClass().getName()));
    }
}

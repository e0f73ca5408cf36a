/*
 * Starts activities by class from a context. The variants add one string extra or a list of
 * name-value extras, with or without a request code. The request-code variants take an Activity
 * because startActivityForResult is defined on Activity.
 */
package im.yixin.sdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 页面跳转，参数以字符串 extra 传递
 */
public class IntentUtils {

    private IntentUtils() {
    }

    public static void startAty(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void startAty(Context context, Class<?> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static void startAtyForResult(Activity context, Class<?> cls, int requestCode) {
        context.startActivityForResult(new Intent(context, cls), requestCode);
    }

    public static void startAtyForResult(Activity context, Class<?> cls, String key, String value, int requestCode) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * nameValues must not be null; an empty list starts the activity with no extras.
     */
    public static void startAtyForResult(Activity context, Class<?> cls, List<ParamUtils.NameValue> nameValues, int requestCode) {
        Intent intent = new Intent(context, cls);
        for (ParamUtils.NameValue nameValue : nameValues) {
            // If two entries share a name, the later putExtra overwrites the earlier one.
            intent.putExtra(nameValue.name, nameValue.value);
        }
        context.startActivityForResult(intent, requestCode);
    }
}

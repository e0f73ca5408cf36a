/*
 * Looks up resource ids by name at runtime through getIdentifier in the context's own package.
 * This lets code find layouts, views, styles, drawables and colors without compile-time R
 * references. Each public method only fixes the resource type that it passes to getResId.
 */
package im.yixin.sdk.base.utils;

import android.content.Context;

/**
 * 按名称在运行时查找资源 id
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getResId(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getResId(context, name, "color");
    }

    private static int getResId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
        // rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

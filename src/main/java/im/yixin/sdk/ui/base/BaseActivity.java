/*
 * Base for SDK screens that are built through onCreateView. That method sets the layout and then
 * runs four hooks in a fixed order; only findWidgets must be implemented.
 */
package im.yixin.sdk.ui.base;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/**
 * SDK 页面基类：onCreateView 设置布局后依次调用 findWidgets、initListener、initComponent、asyncRetrive。
 */
public abstract class BaseActivity extends Activity {

    /**
     * findWidgets runs first so the later hooks can use the views it found; subclasses must call
     * this themselves.
     */
    protected void onCreateView(int layoutId) {
        setContentView(layoutId);
        findWidgets();
        initListener();
        initComponent();
        asyncRetrive();
    }

    protected abstract void findWidgets();

    protected void initListener() {
    }

    protected void initComponent() {
    }

    protected void asyncRetrive() {
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    /**
     * 网络请求失败的默认回调（见 HttpRequest.errorMethod）
     */
    public void showErrorMessage(Integer errorCode, String errorMessage) {
        // The tag is the subclass's simple name; for example, -1 and "timeout" are logged as "-1
        // timeout".
        Log.e(getClass().getSimpleName(), errorCode + " " + errorMessage);
    }
}

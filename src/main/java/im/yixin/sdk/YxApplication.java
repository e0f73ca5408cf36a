/*
 * Application subclass that logs its start and initialises xUtils3 through x.Ext.init once per
 * process, so the host app's manifest has to name this class or a subclass.
 */
package im.yixin.sdk;

import android.app.Application;
import android.util.Log;

import org.xutils.x;

/**
 * 说明：
 * 在自己项目的application中继承YXApplication ，在AndroidManifest.xml 中修改name属性 ；
 */

public class YxApplication extends Application {
    private static final String TAG = "YXSDK";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG,"YxApplication onCreate() called");

        /**
         * 如果需要使用xUtils3，需要在全局的application中对xUtils3进行初始化
         */
        x.Ext.init(this);
    }
}

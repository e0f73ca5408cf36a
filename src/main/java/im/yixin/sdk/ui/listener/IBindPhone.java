/*
 * Callbacks for swapping the screen after phone binding, or closing the activity.
 */
package im.yixin.sdk.ui.listener;

public interface IBindPhone {
    /**
     * 
     * 方法描述：绑定手机后更换界面
     * <p/>
     */
    void onBindSuccess();

    /**
     * 方法描述：关闭Activity
     * <p/>
     */
    void closeActivity();
}

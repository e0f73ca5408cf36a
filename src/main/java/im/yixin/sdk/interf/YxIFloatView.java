/*
 * Operations that a floating-window implementation provides: showing, hiding and removing the
 * window, opening the user center, and hiding the identity prompt.
 */
package im.yixin.sdk.interf;

/**
 * 悬浮窗
 */
public interface YxIFloatView {

    void showFloat();

    void hideFloat();

    void removeFloat();

    void openUCenter();

    void hideIdentify();
}

/*
 * Shows a modal exit prompt that passes the player's choice to the SDK event listener. Neither the
 * back key nor a touch outside closes it, so one of its two buttons must be pressed. Choosing exit
 * calls onExit and leaves the dialog open, while choosing to keep playing calls onCancleExit and
 * dismisses it.
 */
package im.yixin.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.base.utils.ResourceUtils;

public class ExitLoginDialog extends Dialog {
    /** 上下文 */
    private Activity context;
    /** 继续玩游戏 */
    private TextView sdk_tvbutton_play_sometime;
    /** 退出游戏 */
    private TextView sdk_tvbutton_exit_game;

    /**
     * ExitLoginDialog 的构造函数
     * 
     * @param context
     */
    public ExitLoginDialog(Activity context) {
        // Resolves the dialog style by name at runtime from the host activity's resources.
        super(context, ResourceUtils.getStyleId(context,"YxDialog.Common"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(ResourceUtils.getLayoutId(context, "yixin_sdk_dialog_exit_game"));
        setCanceledOnTouchOutside(false);
        //是否支持返回键
        setCancelable(false);
        //初始化布局
        initView();
        //设置监听
        initListener();
    }

    /**
     * Must run after initView, because it sets listeners on the buttons that initView looks up.
     */
    private void initListener() {
        // 退出游戏
        sdk_tvbutton_exit_game.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                YxSdk.getInstance().getSdkEventListener().onExit("请关闭游戏");
            }
        });
        // 继续玩耍
        sdk_tvbutton_play_sometime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                YxSdk.getInstance().getSdkEventListener().onCancleExit("取消退出");
                dismiss();
            }
        });
    }

    /**
     * 
     * 方法描述：初始化布局 <p/>
     */
    private void initView() {
        // These lookups only work after setContentView in onCreate, because findViewById searches
        // the dialog's content.
        sdk_tvbutton_exit_game = (TextView) findViewById(ResourceUtils.getId(context, "yixin_sdk_tvbutton_exit_game"));
        sdk_tvbutton_play_sometime = (TextView) findViewById(ResourceUtils.getId(context, "yixin_sdk_tvbutton_play_sometime"));
    }

}

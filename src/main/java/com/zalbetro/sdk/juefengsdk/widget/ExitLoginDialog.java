/*
 * Asks whether to leave the game in a non-cancellable dialog with two buttons. The choice is
 * reported to the SDK event listener held by JFSDK when one is registered. Exit dismisses, stops
 * JFSDKService and then calls onExit; the other button calls onCancleExit and then dismisses.
 * Neither path finishes the activity.
 */
package com.zalbetro.sdk.juefengsdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.JFSDKService;
import com.zalbetro.sdk.juefengsdk.base.utils.ResourceUtils;

public class ExitLoginDialog extends Dialog {
    private TextView sdk_tvbutton_exit_game;
    private TextView sdk_tvbutton_play_sometime;
    private Activity context;

    public ExitLoginDialog(Activity context) {
        super(context, ResourceUtils.getStyleId(context, "Dialog.Common"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context, "sdk_dialog_exit_game"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initListener();
    }

    private void initListener() {
        sdk_tvbutton_exit_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed by the time onExit runs.
                dismiss();
                Intent intent = new Intent(context, JFSDKService.class);
                // An explicit intent naming JFSDKService targets that service directly; stopping
                // it when it is not running is not an error.
                context.stopService(intent);
                // The listener is read at click time, so one registered after the dialog was built
                // is still called, and a null listener just skips the callback.
                if (JFSDK.getInstance().getSdkEventListener() != null) {
                    JFSDK.getInstance().getSdkEventListener().onExit("关闭游戏");
                }
            }
        });
        sdk_tvbutton_play_sometime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JFSDK.getInstance().getSdkEventListener() != null) {
                    JFSDK.getInstance().getSdkEventListener().onCancleExit("取消退出");
                }
                // Unlike the exit button, this button reports to the listener before dismissing.
                dismiss();
            }
        });
    }

    private void initView() {
        sdk_tvbutton_exit_game = (TextView) findViewById(ResourceUtils.getId(context, "sdk_tvbutton_exit_game"));
        sdk_tvbutton_play_sometime = (TextView) findViewById(ResourceUtils.getId(context, "sdk_tvbutton_play_sometime"));
    }
}

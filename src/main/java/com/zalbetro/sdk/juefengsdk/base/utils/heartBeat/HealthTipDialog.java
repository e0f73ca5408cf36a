/*
 * Shows a modal dialog with a server message about an anti-addiction limit and reports the user's
 * choice to the SDK listener. The code and message come in through the constructor. onCreate
 * inflates the layout, binds the views, wires the clicks, and then fills in the text and button
 * visibility. For codes 904 to 907 only the confirm button is shown, so the user can only end with
 * a payment failure report. Other codes keep the layout's own button visibility, and exit sends
 * onExit instead.
 */
package com.zalbetro.sdk.juefengsdk.base.utils.heartBeat;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.base.utils.ResourceUtils;
import com.zalbetro.sdk.juefengsdk.services.bean.PayFaildInfo;

public class HealthTipDialog extends Dialog implements View.OnClickListener {
    private Activity mContext;
    private String msg;
    private String code;
    private TextView jfsdk_exit;
    private TextView health_info;
    private TextView jfsdk_confirm;

    public HealthTipDialog(Activity context, String code, String msg) {
        super(context, ResourceUtils.getStyleId(context, "Dialog.Common"));
        mContext = context;
        this.msg = msg;
        this.code = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(mContext, "jfsdk_dialog_health_tip"));
        setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes the dialog, so it ends only through one
        // of its buttons.
        setCancelable(false);
        // initView has to run first because initListener and initData use the views it finds.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        health_info = findViewById(ResourceUtils.getId(mContext, "health_info"));
        jfsdk_confirm = findViewById(ResourceUtils.getId(mContext, "jfsdk_confirm"));
        jfsdk_exit = findViewById(ResourceUtils.getId(mContext, "jfsdk_exit"));
    }

    private void initData() {
        health_info.setText(msg);
        switch (code) {
            case "904":
            case "905":
            case "906":
            case "907":
                //防沉迷全部限制下只显示确定
                jfsdk_confirm.setVisibility(View.VISIBLE);
                jfsdk_exit.setVisibility(View.GONE);
                break;
            default:

                break;
        }
    }

    private void initListener() {
        jfsdk_confirm.setOnClickListener(this);
        jfsdk_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name at click time, the same way initView found the views.
        if (v.getId() == ResourceUtils.getId(mContext, "jfsdk_confirm")) {
            // Reports the server's own code and message.
            JFSDK.getInstance().getSdkEventListener().onPayFaildCallback(new PayFaildInfo(code, msg));
            dismiss();
        } else if (v.getId() == ResourceUtils.getId(mContext, "jfsdk_exit")) {
            //jfsdk_exit 退出游戏
            JFSDK.getInstance().getSdkEventListener().onExit("退出游戏");
            dismiss();
        }
    }
}

/*
 * Shows a non-cancellable permission tip from the "sdk_dialog_get_permission_tip" layout with a
 * single button. That button's clicks go straight to the owning InitdataActivity, which therefore
 * acts as a View.OnClickListener. The dialog never dismisses itself, so the activity decides what
 * the tap does and when the dialog closes.
 */
package com.zalbetro.sdk.juefengsdk.ui.weight;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.base.utils.ResourceUtils;
import com.zalbetro.sdk.juefengsdk.ui.activity.InitdataActivity;

public class RequstPermissionDialog extends Dialog {

    private TextView sdk_tvbutton_to_open_jurisdiction;
    private InitdataActivity context;

    public RequstPermissionDialog(InitdataActivity context) {
        super(context, ResourceUtils.getStyleId(context, "Dialog.Common"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context, "sdk_dialog_get_permission_tip"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initListener();
    }

    private void initListener() {
        // The activity receives the click view and can tell this button apart by its id.
        sdk_tvbutton_to_open_jurisdiction.setOnClickListener(context);
    }

    private void initView() {
        sdk_tvbutton_to_open_jurisdiction = (TextView) findViewById(ResourceUtils.getId(context, "sdk_tvbutton_to_open_jurisdiction"));
    }
}

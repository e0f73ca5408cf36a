/*
 * A gate that runs before SDK data initialisation. If the phone-state permission is already held,
 * it calls JFSDK.initData and finishes at once. Otherwise it shows a prompt dialog whose button
 * requests the permission. The result of that request, granted or denied, leads to the same
 * initData. The activity then finishes and control returns to the activity beneath it.
 */
package com.zalbetro.sdk.juefengsdk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.ui.weight.RequstPermissionDialog;

import im.yixin.sdk.base.utils.YileUtil;

/**
 * 初始化前申请读取设备标识所需的权限，无论是否授予都继续初始化.
 */
public class InitdataActivity extends Activity implements View.OnClickListener {

    private static final int REQUEST_PERMISSION = 1;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    private RequstPermissionDialog mPermissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // YileUtil here is the lower-layer class from the import, not the one in the SDK utils
        // package.
        if (YileUtil.checkPemission(this, Manifest.permission.READ_PHONE_STATE)) {
            initData();
        } else {
            mPermissionDialog = new RequstPermissionDialog(this);
            mPermissionDialog.show();
        }
    }

    /**
     * 权限提示框的按钮：申请权限
     */
    @Override
    public void onClick(View v) {
        // Clicks from any view land here and all request the permission.
        ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grant results are ignored; initialisation goes ahead either way.
        initData();
    }

    private void initData() {
        // The dialog is null on the path where the permission was already held.
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
        }
        JFSDK.getInstance().initData();
        finish();
    }
}

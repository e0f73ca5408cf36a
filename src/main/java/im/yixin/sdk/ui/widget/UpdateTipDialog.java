/*
 * Shows a game-update prompt that the user cannot cancel. The prompt is built from an InitBean,
 * and each choice is reported to the caller's Handler as a numeric message code rather than acted
 * on here. onCreate inflates the layout, then binds views, listeners and the update text in that
 * order, because the last two need the views that initView finds. The layout holds three panels:
 * update tip, network-state tip and storage-permission tip. onClick and download switch between
 * these panels by toggling their visibility. Messages 102 and 104 carry the dialog itself as obj,
 * so the handler can reach it.
 */
package im.yixin.sdk.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.yixin.sdk.base.utils.ResourceUtils;
import im.yixin.sdk.base.utils.SystemUtils;
import im.yixin.sdk.base.utils.ToastUtils;
import im.yixin.sdk.base.utils.YileUtil;
import im.yixin.sdk.services.bean.InitBean;

/**
 * 游戏升级提示对话框
 */
public class UpdateTipDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be an Activity because ActivityCompat.requestPermissions needs one; it is also used for
     * every resource lookup by name.
     */
    private Activity mContext;
    /**
     * Receives codes 101 to 106 from this dialog; apart from dismissing and switching panels, the
     * dialog leaves every decision to this handler.
     */
    private Handler mHandler;
    /**升级游戏信息*/
    private TextView mGameUpdateInfo;
    /**游戏下载失败提示*/
    private TextView mDownloadFaildTip;
    /**下次更新*/
    private TextView mSdkNextUpdate;
    /**立即更新*/
    private TextView mSdkUpdate;
    /**游戏包大小*/
    private TextView mJfsdkGameSize;
    /**继续下载*/
    private TextView mContinueDownloadGame;
    /**放弃下载*/
    private TextView mGiveUpDownload;
    /**可以继续玩游戏*/
    private TextView mTvbuttonPlayGame;
    /**去开启存储权限*/
    private TextView mOpenJurisdiction;
    /**游戏升级提示*/
    private LinearLayout mSdkGameUpdateTip;
    /**网络状态提示*/
    private LinearLayout mSdkNetStateTip;
    /**文件夹读写权限提示*/
    private LinearLayout mStorangePermissionTip;

    /**初始化信息*/
    private InitBean mInitBean;

    /**
     * initBean.getData() is dereferenced in initView, initData and onClick, so initBean and its
     * data must be non-null before the dialog is shown. The style is resolved by name at runtime.
     */
    public UpdateTipDialog(Activity context,Handler handler,InitBean initBean) {
        super(context, ResourceUtils.getStyleId(context,"YxDialog.Common"));
        this.mContext = context;
        this.mHandler = handler;
        mInitBean = initBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(mContext,"yixin_sdk_dialog_update_tip"));
        // With both of these off, back and outside touches are ignored, so the dialog closes only
        // through the dismiss calls in onClick.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initListener();
        initData();
    }

    /**
     * Ids are resolved from names through ResourceUtils, so a name missing from the layout yields
     * a null view and fails later, at the first setter or listener call.
     */
    private void initView() {
        mGameUpdateInfo = (TextView) findViewById(ResourceUtils.getId(mContext,"game_update_info"));
        mDownloadFaildTip = (TextView) findViewById(ResourceUtils.getId(mContext,"sdk_download_faild_tip"));
        mSdkNextUpdate = (TextView) findViewById(ResourceUtils.getId(mContext,"sdk_next_update"));
        mSdkUpdate = (TextView) findViewById(ResourceUtils.getId(mContext,"sdk_update"));
        mJfsdkGameSize = (TextView) findViewById(ResourceUtils.getId(mContext,"jfsdk_game_size"));
        mContinueDownloadGame = (TextView) findViewById(ResourceUtils.getId(mContext,"continue_download_game"));
        mGiveUpDownload = (TextView) findViewById(ResourceUtils.getId(mContext,"give_up_download"));
        mTvbuttonPlayGame = (TextView) findViewById(ResourceUtils.getId(mContext,"sdk_tvbutton_play_game"));
        mOpenJurisdiction = (TextView) findViewById(ResourceUtils.getId(mContext,"sdk_tvbutton_to_open_jurisdiction"));
        mSdkGameUpdateTip = (LinearLayout) findViewById(ResourceUtils.getId(mContext,"sdk_game_update_tip"));
        mSdkNetStateTip = (LinearLayout) findViewById(ResourceUtils.getId(mContext,"sdk_net_state_tip"));
        mStorangePermissionTip = (LinearLayout) findViewById(ResourceUtils.getId(mContext,"sdk_storange_permission_tip"));

        //如果为强制更新时则隐藏下次更新按钮
        if (mInitBean.getData().isUpdateForceFlag()) {//强制更新，取消下次更新功能
            // Hiding this button under a forced update means code 101 can never be sent.
            mSdkNextUpdate.setVisibility(View.GONE);
        }
    }

    private void initData() {
        mGameUpdateInfo.setText(mInitBean.getData().getUpdateTipInfo());
    }

    private void initListener() {
        mSdkNextUpdate.setOnClickListener(this);
        mGiveUpDownload.setOnClickListener(this);
        mSdkUpdate.setOnClickListener(this);
        mContinueDownloadGame.setOnClickListener(this);
        mTvbuttonPlayGame.setOnClickListener(this);
        mOpenJurisdiction.setOnClickListener(this);
    }


    /**
     * Each branch compares against an id resolved by name on every click. Next update (101), give
     * up (103) and play game (106) dismiss before sending. Open permission (105) keeps the dialog
     * open so the panel is still there afterwards.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getId(mContext,"sdk_next_update")) {//下次更新
            dismiss();
            mHandler.sendEmptyMessage(101);
        } else if (v.getId() == ResourceUtils.getId(mContext,"give_up_download")) {//放弃下载游戏
            dismiss();
            mHandler.sendEmptyMessage(103);
        } else if (v.getId() == ResourceUtils.getId(mContext,"sdk_tvbutton_play_game")) {//继续玩游戏
            dismiss();
            mHandler.sendEmptyMessage(106);
        } else if (v.getId() == ResourceUtils.getId(mContext,"sdk_tvbutton_to_open_jurisdiction")) {//去开启存储权限
            mHandler.sendEmptyMessage(105);
        } else if (v.getId() == ResourceUtils.getId(mContext,"sdk_update")) {//立即更新
            try {
                // Reads this app's own targetSdkVersion to choose between a runtime permission
                // check and the install-time check.
                PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                if (packageInfo.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) { // targetSdkVersion 为 Android 6.0 及以上
                    if (!YileUtil.checkPemission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Request code 1; the result goes to mContext's
                        // onRequestPermissionsResult, and download is not started on this path.
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        return;
                    } else {
                        download();
                    }
                } else { //targetSdkVersion 低于 Android 6.0
                    // Below Android 6.0 permissions come from the manifest, so if they are missing
                    // the only option is the permission panel.
                    if (YileUtil.checkPemissions(mContext)) {
                        download();
                    } else {
                        mSdkGameUpdateTip.setVisibility(View.GONE);
                        mSdkNetStateTip.setVisibility(View.GONE);
                        mStorangePermissionTip.setVisibility(View.VISIBLE);
                        //如果为强制更新时取消掉此按钮让用户必须去开启权限才行
                        if (mInitBean.getData().isUpdateForceFlag()) {//强制更新
                            // Under a forced update, removing play-game leaves open-permission
                            // (105) as the only way forward from this panel.
                            mTvbuttonPlayGame.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as the package lookup throwing, is only logged and the
                // dialog stays as it was.
                e.printStackTrace();
            }
        } else if (v.getId() == ResourceUtils.getId(mContext,"continue_download_game")) {//继续下载
            // Sends 104 with the dialog as obj, then returns to the update-tip panel, hiding the
            // other two.
            Message message = new Message();
            message.what = 104;
            message.obj = this;
            mHandler.sendMessage(message);
            mSdkGameUpdateTip.setVisibility(View.VISIBLE);
            mSdkNetStateTip.setVisibility(View.GONE);
            mStorangePermissionTip.setVisibility(View.GONE);
        }
    }

    /**
     * Routes on the value from SystemUtils.getNetWorkStates: -1 shows a toast, 0 swaps in the
     * network-state panel, and 1 sends 102 with this dialog. Any other value falls through the
     * switch and nothing happens.
     */
    private void download() {
        switch (SystemUtils.getNetWorkStates(mContext)) {
        //根据网络状态判断执行什么操作
            case -1://网络不可用
                ToastUtils.show("请检查您的网络连接",mContext);
                break;
            case 0:
                mSdkGameUpdateTip.setVisibility(View.GONE);
                mStorangePermissionTip.setVisibility(View.GONE);
                mSdkNetStateTip.setVisibility(View.VISIBLE);
                break;
            case 1://直接下载游戏
                Message message = new Message();
                message.what = 102;
                message.obj = this;
                mHandler.sendMessage(message);
                break;
        }
    }
}

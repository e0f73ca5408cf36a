/*
 * Runs the SDK's init step as a screen of its own. onCreate checks the network first and then
 * storage permission, showing a DialogUtils prompt for whichever fails; otherwise it calls init,
 * which sends the package's version name and code, channel id and YIXIN_APPKEY metadata to the
 * init endpoint. refreshInit turns the server's InitBean into either a success report or an
 * UpdateTipDialog, whose choices come back to handler to report success, start the download or
 * open app settings. The success and failure reports, but not the download path, finish the
 * activity. mInitBean and mUpdateTipDialog are set in refreshInit, and download() and the download
 * callbacks depend on them.
 */
package im.yixin.sdk.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.base.utils.DialogUtils;
import im.yixin.sdk.base.utils.NetWorkUtils;
import im.yixin.sdk.base.utils.ProxyUtils;
import im.yixin.sdk.base.utils.SessionUtils;
import im.yixin.sdk.base.utils.SystemUtils;
import im.yixin.sdk.base.utils.ToastUtils;
import im.yixin.sdk.base.utils.YileUtil;
import im.yixin.sdk.services.bean.DownloadInfo;
import im.yixin.sdk.services.bean.InitBean;
import im.yixin.sdk.services.manager.DownloadManager;
import im.yixin.sdk.ui.widget.UpdateTipDialog;

/**
 * SDK 初始化页：检查网络和存储权限，向服务器初始化，有新版本时提示更新。
 */
public class InitdataActivity extends Activity implements DownloadManager.DownloadObserver {

    /**
     * Set only when an update is offered; download() hands it to DownloadManager, so it must be
     * set before handler can receive 102 or 104.
     */
    private InitBean mInitBean;
    /**
     * Kept so that a failed download can offer the same choices again.
     */
    private UpdateTipDialog mUpdateTipDialog;
    /**
     * Created anew by each download(); both download callbacks use it, so they assume download()
     * has run.
     */
    private ProgressDialog mProgressDialog;

    /**
     * UpdateTipDialog 的选择
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        // Codes 102 and 104 expect msg.obj to be the dialog to close; any code not listed is
        // ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101://下次更新
                case 103://放弃下载
                case 106://继续玩游戏
                    initSuccess();
                    break;
                case 102://立即更新
                case 104://移动网络继续下载
                    ((Dialog) msg.obj).dismiss();
                    download();
                    break;
                case 105://去开启存储权限
                    // Opens this package's page in system settings; nothing is reported and the
                    // activity stays open.
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null)));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Network is checked before permission, so with both missing only the network prompt
        // shows.
        if (!NetWorkUtils.checkNetState(this)) {
            DialogUtils.showNetState(this);
        } else if (!YileUtil.checkPemission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogUtils.showJurisdiction(this);
        } else {
            init();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 means a return from the settings page; the permission is checked again
        // and resultCode is never read.
        if (requestCode == 100) {//从设置页开启权限回来
            if (YileUtil.checkPemission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                init();
            } else {
                DialogUtils.showJurisdictionOne(this);
            }
        }
    }

    private void init() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package manager can't find this package's own name, the NameNotFoundException
            // is reported as an init failure.
            ProxyUtils.getHttpProxy().init(this, "game/init/ntoken", SessionUtils.getChannelId(this),
                    SystemUtils.getMetaData("YIXIN_APPKEY", this), info.versionName, String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            showErrorMessage(-1, e.getMessage());
        }
    }

    /**
     * Only code "1" counts as success; any other code reports bean.getMsg() as the failure. Both
     * URLs are saved before the update check, so they are stored whether or not an update is
     * offered.
     */
    private void refreshInit(InitBean bean) {
        if (TextUtils.equals("1", bean.getCode())) {
            SessionUtils.putOfficialUrl(bean.getData().getOfficialUrl());
            SessionUtils.putAppDownloadUrl(bean.getData().getAppDownloadUrl());
            if (bean.getData().isUpdateFlag()) {
                mInitBean = bean;
                mUpdateTipDialog = new UpdateTipDialog(this, handler, bean);
                mUpdateTipDialog.show();
            } else {
                initSuccess();
            }
        } else {
            showErrorMessage(-1, bean.getMsg());
        }
    }

    /**
     * errorCode is not read; only the message reaches onInitFaild before the activity closes.
     */
    private void showErrorMessage(Integer errorCode, String errorMessage) {
        YxSdk.getInstance().getSdkEventListener().onInitFaild(errorMessage);
        finish();
    }

    /**
     * Reached when no update is offered and for every choice that skips or abandons the update.
     */
    private void initSuccess() {
        YxSdk.getInstance().initSuccess("初始化成功");
        finish();
    }

    private void download() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在下载新版本");
        // Not cancelable, so the dialog closes only in the finished or failed states handled
        // below.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // The observer is registered before startDownload so that state changes from the very
        // start of the download reach this activity.
        DownloadManager.getInstance().registerObserver(this);
        DownloadManager.getInstance().startDownload(mInitBean, this);
    }

    @Override
    public void onDownloadStateChanged(final DownloadInfo downloadInfo) {
        // Dialog and UI work is posted to the main thread, since these callbacks come from
        // DownloadManager.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both end states unregister the observer; any other state leaves the progress
                // dialog untouched.
                if (downloadInfo.currentState == DownloadManager.STATE_DOWNLOADED) {//下载完成，提示安装
                    mProgressDialog.dismiss();
                    DownloadManager.getInstance().unregisterObserver(InitdataActivity.this);
                    DownloadManager.getInstance().installApk(downloadInfo.filePath, InitdataActivity.this);
                } else if (downloadInfo.currentState == DownloadManager.STATE_ERROR) {//下载失败，回到更新提示
                    mProgressDialog.dismiss();
                    DownloadManager.getInstance().unregisterObserver(InitdataActivity.this);
                    ToastUtils.show("下载失败，请重试", InitdataActivity.this);
                    // Shows the dialog built in refreshInit again, so the user can retry or skip.
                    mUpdateTipDialog.show();
                }
            }
        });
    }

    @Override
    public void onDownloadProgressChanged(final DownloadInfo downloadInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text comes from getTextPress, given the bytes received so far and the total
                // size.
                mProgressDialog.setMessage(String.format("正在下载新版本：%s",
                        DownloadManager.getInstance().getTextPress(downloadInfo.currentPosition, downloadInfo.size)));
            }
        });
    }
}

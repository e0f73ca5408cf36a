/*
 * Downloads an app package from the URL given by SessionUtils and shows its progress in a
 * status-bar notification. downLoadApp first needs storage permission and enabled notifications,
 * and otherwise sends the user to a permission prompt or a settings screen. When both hold, it
 * builds the notification, registers this object as a DownloadManager observer, and starts, pauses
 * or installs according to the saved DownloadInfo state. Progress callbacks are posted to a
 * Handler on the main looper, which updates the RemoteViews progress bar and reposts notification
 * id 1. When the state reaches downloaded, the notification is cancelled, the observer is
 * unregistered and installation begins.
 */
package im.yixin.sdk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;

import im.yixin.sdk.base.utils.ResourceUtils;
import im.yixin.sdk.base.utils.SessionUtils;
import im.yixin.sdk.base.utils.ToastUtils;
import im.yixin.sdk.base.utils.YileUtil;
import im.yixin.sdk.services.bean.DownloadInfo;
import im.yixin.sdk.services.bean.InitBean;
import im.yixin.sdk.services.manager.DownloadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Keeps the Activity used for permissions, settings intents and resources. nm, notification and
 * views are shared by initNotify, the Handler and the observer callbacks, so initNotify has to run
 * before any progress message is handled.
 */
public class YXAPPDownloadUtil implements DownloadManager.DownloadObserver {
    private Activity mContext;
    private NotificationManager nm;
    private Notification notification;
    private Handler handler;
    private RemoteViews views;
    /**
     * In the code shown, this is used only to log DownloadInfo as JSON.
     */
    private Gson gson = new Gson();

    public YXAPPDownloadUtil(Activity context) {
        this.mContext = context;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // msg.obj is the DownloadInfo posted by onDownloadProgressChanged. Its size is a
                // string, so it is parsed here, and total stays 0 if the string is not numeric.
                DownloadInfo info = (DownloadInfo) msg.obj;
                int total = 0;
                try {
                    total = Integer.parseInt(info.size);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, size "2048" with currentPosition 2048 cancels the notification,
                // while 1024 sets the bar to 1024 of 2048 and shows the formatted progress text.
                if (info.currentState == DownloadManager.STATE_DOWNLOADED || total == info.currentPosition) {
                    nm.cancel(1);
                } else {
                    views.setTextViewText(ResourceUtils.getId(mContext, "yixin_tvProcess"), String.format("当前更新：%s", DownloadManager.getInstance().getTextPress(info.currentPosition, info.size)));
                    views.setProgressBar(ResourceUtils.getId(mContext, "yixin_pbDownload"), total, info.currentPosition, false);
                    // Reassigning contentView and notifying again with id 1 replaces the shown
                    // notification, and setOnlyAlertOnce from initNotify stops each update from
                    // alerting again.
                    notification.contentView = views;
                    nm.notify(1, notification);
                }
            }
        };
    }

    /**
     * Each call checks permissions again, so after the user grants storage or enables
     * notifications, the caller has to invoke this again to download. Permission requests use
     * request code 0.
     */
    public void downLoadApp() {
        // This runs before the storage check, and on Android 7.0 and later it also assigns nm as a
        // side effect.
        boolean isNotificationEnabled = isNotificationEnabled(this.mContext);
        // 检查权限
        if (!YileUtil.checkPemission(this.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.mContext.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                ActivityCompat.requestPermissions(
                        this.mContext,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);
            }
            // No download starts in this call, and the grant result arrives through the Activity's
            // onRequestPermissionsResult.
            return;
        } else {
            if (!isNotificationEnabled) {
                ToastUtils.show("请开启通知权限", mContext);
                try {
                    Intent localIntent = new Intent();
                    // The settings screen is started from an Activity context, and this flag opens
                    // it as its own task.
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // android 8.0引导
                        localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        // From Android 8.0 the settings screen takes the package under this extra
                        // key.
                        localIntent.putExtra("android.provider.extra.APP_PACKAGE", mContext.getPackageName());
                        mContext.startActivity(localIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // android 5.0-7.x
                        localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        // Releases before 8.0 take the package and uid under these older keys
                        // instead.
                        localIntent.putExtra("app_package", mContext.getPackageName());
                        localIntent.putExtra("app_uid", mContext.getApplicationInfo().uid);
                        mContext.startActivity(localIntent);
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        // android 4.4
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        localIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
                        mContext.startActivity(localIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        // android 2.3
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                        mContext.startActivity(localIntent);
                        //android 2.2-2.1
                    } else {
                        localIntent.setAction(Intent.ACTION_VIEW);
                        localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                        localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println(" cxx   pushPermission 有问题");
                }
                // Even if the user turns notifications on in settings, this call still ends
                // without downloading.
                return;
            } else {
                // 开始下载
                initNotify();
                DownloadManager.getInstance().registerObserver(this);
                InitBean initBean = new InitBean();
                InitBean.Data data = new InitBean.Data();
                data.setDownUrl(SessionUtils.getAppDownloadUrl());
                data.setGameName("yixin_app");
                data.setAppId("yixin.app");
                data.setGamePackageSize("com.yixin.game");
                initBean.setData(data);
                // An entry saved under the app id "yixin.app" carries the state from an earlier
                // call. Without one, a fresh DownloadInfo is built from initBean.
                DownloadInfo info = DownloadManager.getInstance().mSavedDownloadInfo.get(initBean.getData().getAppId());
                if (info == null) {
                    info = DownloadInfo.createFromAppInfo(initBean);
                } else {
                    File file = new File(info.filePath);
                    // If the APK on disk is gone, the state resets to STATE_NONE so the code
                    // downloads again instead of installing a missing file.
                    if (!file.exists()) {
                        //文件被删,修改初始状态
                        info.currentState = DownloadManager.STATE_NONE;
                    }
                }
                // NONE, PAUSED and ERROR start the download, DOWNLOADING and WAITING pause it, and
                // DOWNLOADED installs. Calling this twice while downloading therefore pauses.
                switch (info.currentState) {
                    case DownloadManager.STATE_NONE:
                        DownloadManager.getInstance().startDownload(initBean, mContext);
                        break;
                    case DownloadManager.STATE_DOWNLOADING:
                        DownloadManager.getInstance().pauseDownload(initBean);
                        break;
                    case DownloadManager.STATE_DOWNLOADED:
                        DownloadManager.getInstance().installApk(info.filePath, mContext);
                        break;
                    case DownloadManager.STATE_PAUSED:
                        DownloadManager.getInstance().startDownload(initBean, mContext);
                        break;
                    case DownloadManager.STATE_WAITING:
                        DownloadManager.getInstance().pauseDownload(initBean);
                        break;
                    case DownloadManager.STATE_ERROR:
                        DownloadManager.getInstance().startDownload(initBean, mContext);
                        break;
                }
            }
        }

    }

    /**
     * 判断App是否开启了通知
     */
    private boolean isNotificationEnabled(Context context) {
        // From Android 7.0 the platform answers directly, and this branch also stores the manager
        // in nm for initNotify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            return nm.areNotificationsEnabled();
        }
        // Before 4.4 there is no app-ops check, so notifications count as enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are hidden AppOpsManager members, so they
            // are reached through reflection.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure counts as disabled, which sends downLoadApp to the settings
        // screen.
        return false;
    }


    /**
     * Builds the progress notification and posts it once with id 1. Later the Handler updates
     * views and notification and reposts the same id, and onDownloadStateChanged cancels it.
     */
    private void initNotify() {
        if (nm == null) {
            nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On 8.0 and later the channel id is the package name, matching the channel created
            // below before nm.notify posts it.
            notification = new Notification.Builder(mContext, mContext.getPackageName()).setOnlyAlertOnce(true).build();
        } else
            notification = new NotificationCompat.Builder(mContext).setOnlyAlertOnce(true).build();
        notification.icon = android.R.drawable.stat_sys_download;
        notification.tickerText = "易信APP 更新";
        notification.when = System.currentTimeMillis();
        // 通知栏显示所用到的布局文件
        views = new RemoteViews(mContext.getPackageName(), ResourceUtils.getLayoutId(mContext, "yixin_download_update"));
        notification.contentView = views;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0 需要创建 渠道
            NotificationChannel channel = new NotificationChannel(mContext.getPackageName(), "yixin_sdk", NotificationManager.IMPORTANCE_LOW);
            // Creating a channel with an existing id keeps that channel, so repeated downloads
            // reuse it.
            nm.createNotificationChannel(channel);
        }
        nm.notify(1, notification);
        ToastUtils.show("app 开始下载", mContext);
    }


    @Override
    public void onDownloadStateChanged(DownloadInfo downloadInfo) {
        // Only the downloaded state is handled here, and progress updates go through the Handler
        // instead.
        if (downloadInfo.currentState == DownloadManager.STATE_DOWNLOADED) {
            Log.d("YxSdk", String.format("yixin app download complete param = %s", gson.toJson(downloadInfo)));
            nm.cancel(1);
            // 执行提示安装
            DownloadManager.getInstance().unregisterObserver(this);
            DownloadManager.getInstance().installApk(downloadInfo.filePath, mContext);

        }
    }

    @Override
    public void onDownloadProgressChanged(DownloadInfo downloadInfo) {
        Log.d("YxSdk", String.format("yixin app downloadind param = %s", gson.toJson(downloadInfo)));
        // Message.obtain takes a pooled message, and the Handler on the main looper performs the
        // RemoteViews update.
        Message message = Message.obtain();
        message.obj = downloadInfo;
        handler.sendMessage(message);
    }
}

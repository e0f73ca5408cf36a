/*
 * Mutable state of one package download, shared by DownloadManager and its observers.
 * createFromAppInfo takes the id and URL from an InitBean and places the file in the public
 * Downloads directory as <appId>.apk.
 */
package im.yixin.sdk.services.bean;

import android.os.Environment;

import java.io.File;

/**
 * 下载任务信息
 * currentState：0 未下载，1 下载中，2 等待，3 暂停，4 完成，5 失败
 */
public class DownloadInfo {

    /** 应用id，与 InitBean.Data 的 appId 相同 */
    public String id;
    public String downloadUrl;
    /** 已下载的字节数 */
    public int currentPosition;
    /** 文件总大小 */
    public String size = "0";
    /**
     * Holds one of DownloadManager's STATE_ values. It stays 0 until startDownload moves it on.
     */
    public int currentState;
    public String filePath;

    public static DownloadInfo createFromAppInfo(InitBean initBean) {
        DownloadInfo info = new DownloadInfo();
        info.id = initBean.getData().getAppId();
        info.downloadUrl = initBean.getData().getDownUrl();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Creates the Downloads directory if it is absent, so the later FileOutputStream has a
        // parent. An existing directory is left as it is.
        dir.mkdirs();
        info.filePath = new File(dir, info.id + ".apk").getAbsolutePath();
        return info;
    }
}

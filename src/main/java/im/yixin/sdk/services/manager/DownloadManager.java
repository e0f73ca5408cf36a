/*
 * Runs package downloads on background threads and reports state and progress to registered
 * observers. A singleton keeps one DownloadInfo per app id in mSavedDownloadInfo. startDownload
 * moves a record to waiting and launches a DownloadTask, and pauseDownload sets it to paused. The
 * task checks the state before every read, so a pause ends its loop. A later start appends to the
 * partial file, and progress callbacks arrive on the download thread.
 */
package im.yixin.sdk.services.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import im.yixin.sdk.services.bean.DownloadInfo;
import im.yixin.sdk.services.bean.InitBean;
import im.yixin.sdk.services.http.DonwLoadHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 安装包下载：子线程下载（可断点续传），把进度和状态告诉观察者。
 * 状态：0 未下载，1 下载中，2 等待中，3 暂停，4 完成，5 失败。
 */
public class DownloadManager {

    /**
     * Transitions: NONE, PAUSED or ERROR become WAITING on start. The task moves WAITING to
     * DOWNLOADING, then to DOWNLOADED or ERROR. Pausing turns WAITING or DOWNLOADING into PAUSED.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_WAITING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_DOWNLOADED = 4;
    public static final int STATE_ERROR = 5;

    private static DownloadManager instance;

    /** 应用 id → 下载信息 */
    public Map<String, DownloadInfo> mSavedDownloadInfo = new ConcurrentHashMap<>();

    /**
     * Guarded by its own monitor. Notifications iterate over a snapshot from observers(), so a
     * callback may unregister its observer while the list is being walked.
     */
    private final List<DownloadObserver> mObservers = new ArrayList<>();

    public interface DownloadObserver {
        void onDownloadStateChanged(DownloadInfo downloadInfo);

        void onDownloadProgressChanged(DownloadInfo downloadInfo);
    }

    private DownloadManager() {
    }

    /**
     * synchronized, so two threads calling at once still get one instance.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void registerObserver(DownloadObserver observer) {
        synchronized (mObservers) {
            // A second registration of an equal observer is ignored, so each observer hears every
            // event once.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void unregisterObserver(DownloadObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    private void notifyStateChanged(DownloadInfo info) {
        for (DownloadObserver observer : observers()) {
            observer.onDownloadStateChanged(info);
        }
    }

    private void notifyProgressChanged(DownloadInfo info) {
        for (DownloadObserver observer : observers()) {
            observer.onDownloadProgressChanged(info);
        }
    }

    private List<DownloadObserver> observers() {
        synchronized (mObservers) {
            return new ArrayList<>(mObservers);
        }
    }

    /**
     * 开始（或从 currentPosition 继续）下载 downUrl
     */
    public void startDownload(InitBean initBean, Context context) {
        // The app id keys the saved record, so a second call for the same app reuses its state and
        // currentPosition.
        String appId = initBean.getData().getAppId();
        DownloadInfo info = mSavedDownloadInfo.get(appId);
        if (info == null) {
            info = DownloadInfo.createFromAppInfo(initBean);
            mSavedDownloadInfo.put(appId, info);
        }
        // Calls made while WAITING, DOWNLOADING or DOWNLOADED do nothing, so repeated taps do not
        // start another thread for the same download.
        if (info.currentState == STATE_NONE || info.currentState == STATE_PAUSED || info.currentState == STATE_ERROR) {
            info.currentState = STATE_WAITING;
            // Observers hear WAITING on the caller's thread before the task thread starts.
            notifyStateChanged(info);
            new Thread(new DownloadTask(info)).start();
        }
    }

    public void pauseDownload(InitBean initBean) {
        DownloadInfo info = mSavedDownloadInfo.get(initBean.getData().getAppId());
        // Only a queued or running download can be paused. The task sees PAUSED at its next loop
        // check, so a read already in progress is still written.
        if (info != null && (info.currentState == STATE_DOWNLOADING || info.currentState == STATE_WAITING)) {
            info.currentState = STATE_PAUSED;
            notifyStateChanged(info);
        }
    }

    /**
     * 调起系统安装
     */
    public void installApk(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type makes the system installer handle the intent.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an Activity, such as the application context, start
        // the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 下载进度文字，如 1.2M/35.0M
     */
    public String getTextPress(int current, String size) {
        try {
            // 1048576 bytes count as one megabyte. For example, current 1258291 with size
            // "36700160" gives "1.2M/35.0M", and some default locales print a comma as the decimal
            // mark.
            return String.format(Locale.getDefault(), "%.1fM/%.1fM", current / 1048576f, Long.parseLong(size) / 1048576f);
        } catch (NumberFormatException e) {
            // A null or non-numeric size shows only the downloaded amount, for example "1.2M". The
            // default "0" still parses and shows "1.2M/0.0M".
            return String.format(Locale.getDefault(), "%.1fM", current / 1048576f);
        }
    }

    private class DownloadTask implements Runnable {

        private final DownloadInfo info;

        DownloadTask(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            if (info.currentState != STATE_WAITING) {//等待时已被暂停
                return;
            }
            info.currentState = STATE_DOWNLOADING;
            notifyStateChanged(info);
            // Appending is only correct when the file holds exactly currentPosition bytes. For
            // example, a record at 0 with a leftover 5 MB file deletes that file and starts over.
            File file = new File(info.filePath);
            if (file.length() != info.currentPosition) {//文件与记录不符，重新下载
                file.delete();
                info.currentPosition = 0;
            }
            // Append mode keeps the bytes already on disk. The try-with-resources block closes
            // both streams on every exit, including a pause or an exception.
            try (InputStream in = DonwLoadHelper.download(info.downloadUrl, info);
                 OutputStream os = new FileOutputStream(file, true)) {
                byte[] buffer = new byte[8 * 1024];
                int len;
                // The state is checked before each read, so a pause stops the loop. read returning
                // -1 ends the loop at the end of the stream.
                while (info.currentState == STATE_DOWNLOADING && (len = in.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    // currentPosition is an int, so it can count up to Integer.MAX_VALUE bytes.
                    info.currentPosition += len;
                    // Runs after every buffer of up to 8 KB, on this download thread. Observers
                    // that touch views must switch to the main thread themselves.
                    notifyProgressChanged(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a stream that cannot be opened, keeps the bytes counted
                // so far and sets ERROR. A later startDownload may begin again, and the length
                // check then decides whether to keep the partial file.
                info.currentState = STATE_ERROR;
                notifyStateChanged(info);
                return;
            }
            // Only a loop that reached the end of the stream is still DOWNLOADING here. A paused
            // download stays PAUSED and reports nothing more.
            if (info.currentState == STATE_DOWNLOADING) {
                info.currentState = STATE_DOWNLOADED;
                notifyStateChanged(info);
            }
        }
    }
}

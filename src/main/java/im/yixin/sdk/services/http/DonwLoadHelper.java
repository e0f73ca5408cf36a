/*
 * Opens an input stream for a download URL and returns null after printing any failure. When
 * downloadInfo.currentPosition is nonzero it resumes with a Range header; otherwise it records the
 * reported length in downloadInfo.size.
 */
package im.yixin.sdk.services.http;

import im.yixin.sdk.services.bean.DownloadInfo;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DonwLoadHelper {

	public static InputStream download(String path, DownloadInfo downloadInfo) {
		InputStream is = null;
		try {
			URL url = new URL(path);
			URLConnection conn = url.openConnection();
			if (downloadInfo.currentPosition != 0) {
				// The range end is the size recorded by an earlier fresh start: position 500 with
				// size "2000" sends "bytes=500-2000".
				conn.addRequestProperty("Range", "bytes=" + downloadInfo.currentPosition + "-" + downloadInfo.size);// 设置本地文件的光标开始写入的位置
				is = conn.getInputStream();
			} else {
				is = conn.getInputStream();
				int contentLength = conn.getContentLength();
				// getContentLength gives -1 when the length is unknown, so size stays unchanged.
				if (contentLength > 0) {
					downloadInfo.size = "" + contentLength;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}
}

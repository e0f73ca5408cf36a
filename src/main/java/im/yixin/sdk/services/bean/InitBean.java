/*
 * Reply of the init call: a code, a message and a data block. The data block says whether an
 * update exists and whether it is forced, and carries its tip text and download URL. It also holds
 * the game name, app id, package size and two store links. DownloadManager and DownloadInfo read
 * appId and downUrl from it.
 */
package im.yixin.sdk.services.bean;

/**
 * 初始化接口的返回结果
 */
public class InitBean {

    private String code;
    private String msg;
    /**
     * DownloadManager.startDownload and pauseDownload call getData() without checking for null, so
     * data must be present before a download is started or paused.
     */
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /** 是否有新版本 */
        private boolean updateFlag;
        /** 是否强制更新 */
        private boolean updateForceFlag;
        /** 更新提示 */
        private String updateTipInfo;
        /** 新版本下载地址 */
        private String downUrl;
        private String gameName;
        /**
         * Keys DownloadManager.mSavedDownloadInfo and names the downloaded file <appId>.apk.
         */
        private String appId;
        private String gamePackageSize;
        /** 应用商城链接 */
        private String officialUrl;
        /** 易信APP下载链接 */
        private String appDownloadUrl;

        public boolean isUpdateFlag() {
            return updateFlag;
        }

        public boolean isUpdateForceFlag() {
            return updateForceFlag;
        }

        public String getUpdateTipInfo() {
            return updateTipInfo;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getGamePackageSize() {
            return gamePackageSize;
        }

        public void setGamePackageSize(String gamePackageSize) {
            this.gamePackageSize = gamePackageSize;
        }

        public String getOfficialUrl() {
            return officialUrl;
        }

        public String getAppDownloadUrl() {
            return appDownloadUrl;
        }
    }
}

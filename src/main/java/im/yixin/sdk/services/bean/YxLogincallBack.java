/*
 * Login result passed to onLoginSuccess and onSwitchAccountSuccess. userId, userName and token are
 * fixed at construction and read through getters. isAuthenticated, birthday and age are public
 * fields that callers can read or overwrite directly.
 */
package im.yixin.sdk.services.bean;

/**
 * 登录成功回调信息
 */
public class YxLogincallBack {

    private String userId;
    private String userName;
    private String token;
    /** 是否已实名认证 */
    public boolean isAuthenticated;
    /** 生日（yyyyMMdd） */
    public String birthday;
    public int age;

    public YxLogincallBack(String userId, String userName, String token, boolean isAuthenticated, String birthday, int age) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.isAuthenticated = isAuthenticated;
        this.birthday = birthday;
        this.age = age;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}

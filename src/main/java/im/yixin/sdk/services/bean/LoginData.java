/*
 * User data from a login reply: token, user id, name, mobile, age and birthday. It also holds the
 * text flags isProve and forceRealName, which are "1" for yes. Every field is read through getters
 * only.
 */
package im.yixin.sdk.services.bean;

/**
 * 登录返回的用户数据
 */
public class LoginData {

    private String token;
    private String userId;
    private String userName;
    private String mobile;
    /** 是否已实名认证（"1"：是） */
    private String isProve;
    private int age;
    private String birthday;
    /** 是否强制实名认证（"1"：是） */
    private String forceRealName;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIsProve() {
        return isProve;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getForceRealName() {
        return forceRealName;
    }
}

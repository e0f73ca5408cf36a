/*
 * One saved login, username and userpwd, matching the two text columns of the users table that
 * UserdbHelper creates.
 */
package im.yixin.sdk.services.bean;

/**
 * 历史登录账号
 */
public class LoginHistoryBean {

    private String username;
    private String userpwd;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserpwd() {
        return userpwd;
    }

    public void setUserpwd(String userpwd) {
        this.userpwd = userpwd;
    }
}

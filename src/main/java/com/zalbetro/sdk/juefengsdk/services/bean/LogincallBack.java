/*
 * Immutable user info handed to onLoginSuccess, with all five values fixed by the constructor.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * 登录成功后交给游戏的用户信息.
 */
public class LogincallBack {
    private String userId;
    private String userName;
    private String token;
    /**
     * Gson uses field names, so GameActivity's told line shows this value under the key
     * isRealName.
     */
    private boolean isRealName;
    private int age;

    public LogincallBack(String userId, String userName, String token, boolean isRealName, int age) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.isRealName = isRealName;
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

    public boolean isRealName() {
        return isRealName;
    }

    public int getAge() {
        return age;
    }
}

/*
 * Public mutable fields; realName is a string, not a boolean.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * 实名认证相关数据：年龄，是否实名（是/否），用户编号.
 */
public class UserInfo {
    public int age;
    public String realName;
    public String uid;
}

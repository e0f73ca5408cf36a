/*
 * Reply holder with code and msg fields and no accessors.
 */
package im.yixin.sdk.services.bean;

/**
 * 添加小号的返回结果
 */
public class AddSmallNumBean {

    private String code;
    private String msg;
}

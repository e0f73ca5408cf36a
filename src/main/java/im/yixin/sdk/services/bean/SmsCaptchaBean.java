/*
 * Shared reply shape for SMS code, real-name and phone-binding calls. Its data block exposes uid
 * and age as public fields without getters.
 */
package im.yixin.sdk.services.bean;

/**
 * 短信验证码、实名认证、绑定手机等接口的返回结果
 */
public class SmsCaptchaBean {

    private String code;
    private String msg;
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

    public static class Data {
        public String uid;
        public int age;
    }
}

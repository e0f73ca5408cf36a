/*
 * Reply of order creation and of the anti-addiction top-up check. Its data block carries the new
 * orderId and czBackPtb.
 */
package im.yixin.sdk.services.bean;

/**
 * 创建订单、防沉迷充值检查的返回结果
 */
public class OrderInfoBean {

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
        /**
         * The order id is text as returned. czBackPtb is also text, not a number.
         */
        private String orderId;
        /** 充值返还的水晶 */
        private String czBackPtb;

        public String getOrderId() {
            return orderId;
        }

        public String getCzBackPtb() {
            return czBackPtb;
        }
    }
}

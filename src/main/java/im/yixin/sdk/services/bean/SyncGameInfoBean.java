/*
 * Shared reply shape for role sync, order completion and payment queries. Its data block carries
 * paySuccessFlag and orderId, and SyncGameData logs the code and msg.
 */
package im.yixin.sdk.services.bean;

/**
 * 角色同步、订单完成、支付结果查询等接口的返回结果
 */
public class SyncGameInfoBean {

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
        private boolean paySuccessFlag;
        private String orderId;

        public boolean isPaySuccessFlag() {
            return paySuccessFlag;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}

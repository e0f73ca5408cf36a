/*
 * Reply shape for payment setup: a code, a message, and a data block. The data block holds the
 * coupon count, the list of coupons and the balance that can be deducted. Every field is private
 * with a getter only.
 */
package im.yixin.sdk.services.bean;

import java.util.List;

/**
 * 支付初始化：代金券与可抵扣水晶
 */
public class ConponInfo {

    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /** 可用代金券张数 */
        private String couponNums;
        private List<CouponList> couponList;
        /** 可抵扣的水晶 */
        private double remain;

        /**
         * The coupon count is text, not a number, so it needs parsing before any arithmetic.
         */
        public String getCouponNums() {
            return couponNums;
        }

        public List<CouponList> getCouponList() {
            return couponList;
        }

        public double getRemain() {
            return remain;
        }
    }

    /**
     * One coupon entry. Every field is text except couponType and usable, so couponMoney must be
     * parsed before it is added up.
     */
    public static class CouponList {
        private String couponId;
        private String couponName;
        private String couponMoney;
        /** 50 为余额券 */
        private int couponType;
        private boolean usable;
        private String validateTime;
        private String tipInfo;

        public String getCouponId() {
            return couponId;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getCouponMoney() {
            return couponMoney;
        }

        public int getCouponType() {
            return couponType;
        }

        public boolean isUsable() {
            return usable;
        }

        public String getValidateTime() {
            return validateTime;
        }

        public String getTipInfo() {
            return tipInfo;
        }
    }
}

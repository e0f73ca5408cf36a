/*
 * Write-only holder for the discount part of an order: couponId, ptbNum and the amount actually
 * paid, all as text, with setters only.
 */
package im.yixin.sdk.services.bean;

/**
 * 下单时的优惠信息（otherInfo）
 */
public class CreatOrderJson {

    private String couponId;
    private String ptbNum;
    private String factPayMoney;

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setPtbNum(String ptbNum) {
        this.ptbNum = ptbNum;
    }

    public void setFactPayMoney(String factPayMoney) {
        this.factPayMoney = factPayMoney;
    }
}

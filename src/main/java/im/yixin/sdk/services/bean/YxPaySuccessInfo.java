/*
 * Payment success passed to onPaySuccessCallback. It has the same six fields as CreatOrderInfo,
 * set only in the constructor, with no getters.
 */
package im.yixin.sdk.services.bean;

/**
 * 支付成功信息
 */
public class YxPaySuccessInfo {

    private String orderId;
    private String gameRole;
    private String gameArea;
    private String productName;
    private String productDesc;
    private String remark;

    public YxPaySuccessInfo(String orderId, String gameRole, String gameArea, String productName, String productDesc, String remark) {
        this.orderId = orderId;
        this.gameRole = gameRole;
        this.gameArea = gameArea;
        this.productName = productName;
        this.productDesc = productDesc;
        this.remark = remark;
    }
}

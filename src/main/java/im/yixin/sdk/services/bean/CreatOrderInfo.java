/*
 * Record of a created order, of the type YxSdkEventListener.onCreatedOrder receives. The order id,
 * role, area, product name, description and remark are set only in the constructor, and there are
 * no getters.
 */
package im.yixin.sdk.services.bean;

/**
 * 已创建订单信息
 */
public class CreatOrderInfo {

    private String orderId;
    private String gameRole;
    private String gameArea;
    private String productName;
    private String productDesc;
    private String remark;

    public CreatOrderInfo(String orderId, String gameRole, String gameArea, String productName, String productDesc, String remark) {
        this.orderId = orderId;
        this.gameRole = gameRole;
        this.gameArea = gameArea;
        this.productName = productName;
        this.productDesc = productDesc;
        this.remark = remark;
    }
}

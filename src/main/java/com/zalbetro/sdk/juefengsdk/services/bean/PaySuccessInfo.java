/*
 * Immutable details of a successful payment, handed to onPaySuccessCallback.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * 支付成功信息.
 */
public class PaySuccessInfo {
    private String orderId;
    private String gameRole;
    private String gameArea;
    private String productName;
    private String productDesc;
    private String remark;

    /**
     * All six parameters are strings in the order id, role, area, product name, description,
     * remark, so swapping two arguments still compiles.
     */
    public PaySuccessInfo(String orderId, String gameRole, String gameArea, String productName, String productDesc, String remark) {
        this.orderId = orderId;
        this.gameRole = gameRole;
        this.gameArea = gameArea;
        this.productName = productName;
        this.productDesc = productDesc;
        this.remark = remark;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getGameRole() {
        return gameRole;
    }

    public String getGameArea() {
        return gameArea;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getRemark() {
        return remark;
    }
}

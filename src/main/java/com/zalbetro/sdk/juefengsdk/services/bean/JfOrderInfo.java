/*
 * A mutable holder for an order the game submits. It keeps the game's order id, goods name and
 * description, price, server, role, remark, vip and level, all as strings. The accessors are plain
 * getters and setters with no validation, so price and level travel in whatever text the caller
 * supplies.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * JF 订单信息.
 */
public class JfOrderInfo {
    /**
     * The id of the order as the game knows it, as opposed to any id assigned later.
     */
    private String cpOrderId;
    private String goodsName;
    private String goodsDes;
    /**
     * Stored as text; nothing here checks that it is a number or fixes its unit.
     */
    private String price;
    /**
     * The server id and server name are independent fields; nothing keeps them consistent with
     * each other.
     */
    private String serverId;
    private String serverName;
    /**
     * The role id and role name are set separately, and both may be null when the caller omits
     * them.
     */
    private String roleId;
    private String roleName;
    /**
     * Free text, passed along unchanged.
     */
    private String remark;
    private String vip;
    /**
     * A string like the others, so "10" and "010" stay distinct values.
     */
    private String level;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDes() {
        return goodsDes;
    }

    public void setGoodsDes(String goodsDes) {
        this.goodsDes = goodsDes;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}

/*
 * Mutable order description in which every field is text with a plain getter and setter. It holds
 * the caller's order id, the goods id, name and description, the role id, name and level, the
 * server id and name, a remark, the price and vip.
 */
package im.yixin.sdk.services.bean;

/**
 * 订单信息
 */
public class YxOrderInfo {

    private String cpOrderId;
    private String goodsDes;
    private String goodsId;
    private String goodsName;
    private String roleName;
    private String roleId;
    private String serverName;
    private String serverId;
    private String level;
    private String remark;
    /**
     * price is kept as text, so anything that does arithmetic on it has to parse it first.
     */
    private String price;
    private String vip;

    /**
     * Each getter returns null for a field that has not been set. Setters store the value as
     * given, without trimming or any checks.
     */
    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getGoodsDes() {
        return goodsDes;
    }

    public void setGoodsDes(String goodsDes) {
        this.goodsDes = goodsDes;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}

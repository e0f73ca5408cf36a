/*
 * Holds a game role's details, such as ids, names, server, party, level, experience, creation
 * time, VIP level and power, as a mutable bean. Every String getter returns "" in place of null,
 * so callers can use the values without null checks. The int and long fields default to 0 when
 * never set. toString prints the raw fields, so unset strings appear there as null rather than "".
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * 角色信息实体
 */

public class JfRoleInfo {
    private String attach;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String partyId;
    private String partyName;

    /**
     * The level and the experience are kept as strings, not numbers, so no numeric range is
     * enforced here.
     */
    private String gameRoleLevel;
    /**
     * A plain long; no unit or epoch is defined in this class.
     */
    private long roleCreateTime;
    private String experience;

    private String type;
    private int vipLevel;
    private int gameRolePower;

    public String getExperience() {
        // Returns "" when experience was never set or was set to null, and the same pattern holds
        // for every String getter here.
        return experience == null ? "" : experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServerName() {
        return serverName == null ? "" : serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId == null ? "" : serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName == null ? "" : roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId == null ? "" : roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getPartyId() {
        return partyId == null ? "" : partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName == null ? "" : partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getGameRoleLevel() {
        return gameRoleLevel == null ? "" : gameRoleLevel;
    }

    public void setGameRoleLevel(String gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public String getAttach() {
        return attach == null ? "" : attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public long getRoleCreateTime() {
        // Returns 0 when never set, which cannot be told apart from an explicit 0.
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getGameRolePower() {
        return gameRolePower;
    }

    public void setGameRolePower(int gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    @Override
    public String toString() {
        // Reads the fields directly instead of through the getters, so a null string prints as
        // null, and the fields appear in a different order from their declarations.
        return "JfRoleInfo{" +
                "serverName='" + serverName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", partyId='" + partyId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", gameRoleLevel='" + gameRoleLevel + '\'' +
                ", attach='" + attach + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", experience=" + experience +
                ", type=" + type +
                ", vipLevel=" + vipLevel +
                ", gameRolePower=" + gameRolePower +
                '}';
    }
}

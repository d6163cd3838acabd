/*
 * Holds a role's id, name, level, VIP level and server, plus a dataType code for the event being
 * reported; it only stores values and validates nothing.
 */
package com.example.sdklibrary.bean;

/**
 * Role data the game reports; dataType 2 create role, 3 role login, 4 level up.
 */
public class UserExtraData {

    /**
     * roleID and serverID are Strings, so ids with leading zeros or letters keep their exact form.
     */
    private String roleID;
    private int roleLevel;
    private String roleName;
    private String serverID;
    private String serverName;
    private int roleVipLevel;
    /**
     * A plain int, so codes other than 2, 3 and 4 are stored without complaint, and an object
     * whose setter was never called reports 0.
     */
    private int dataType;

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(int roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}

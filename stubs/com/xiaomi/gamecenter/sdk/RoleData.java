/*
 * Stand-in for the Xiaomi game-center SDK's role record (the SDK is not rebuilt here).
 */
package com.xiaomi.gamecenter.sdk;

public class RoleData {
    private String roleId;
    private String roleName;
    private String level;
    private String zoneId;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public String toString() {
        return "roleId=" + roleId + ", roleName=" + roleName + ", level=" + level + ", zoneId=" + zoneId;
    }
}

/*
 * Plain parameter bag for role-related requests. Every field is a String with a matching getter
 * and setter. Nothing is validated or defaulted here, so unset fields stay null, and numeric
 * values such as the level travel as text.
 */
package com.lanmera.sdk.model.api.request;

/**
 * 角色相关请求参数（创建角色、进入游戏、角色升级、退出登录）
 *
 */
public class CommonRequest extends ApiRequest {

    private String passport;//; header	是	登录用户名
    private String userId;//; header	是	用户id
    private String serverId;//; header	是	区服ID
    private String serverName;//; header	是	区服名称
    private String roleId;//; header	是	角色ID
    private String roleName;//; header	是	角色名称
    /**
     * Level is text, so callers convert numbers to strings before setting it.
     */
    private String level;//; header	是	角色等级
    /**
     * The setter takes any string; nothing here limits it to the two values noted beside the
     * field.
     */
    private String first;//; true	是	是否首次调用该接口	1:是，0:否

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}

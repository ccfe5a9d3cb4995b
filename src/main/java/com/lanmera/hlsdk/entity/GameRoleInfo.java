/*
 * Holds a game role's identity, level, power, server, VIP level, family name, coin count and data
 * type as public mutable fields, and its setters assign them directly. Every field starts at a
 * fixed default (empty strings, level 1, power 5, server 1, VIP 0, coins "0", type 0), so an
 * object built with the no-argument constructor holds no null until a caller passes one in.
 */
package com.lanmera.hlsdk.entity;

import java.io.Serializable;

public class GameRoleInfo implements Serializable {
    /**
     * 角色ID
     */
    public String mRoleId = "";
    /**
     * 角色名字
     */
    public String mRoleName = "";
    /**
     * 角色等级
     */
    public int mRoleLevel = 1;
    /**
     * 角色实力
     */
    public long mRolePower = 5;
    /**
     * 角色所在区服id
     */
    public int mServerId = 1;
    /**
     * 角色所在区服名字
     */
    public String mServerName = "";

    /**
     * Vip等级
     */
    public int mVipLevel = 0;

    public String mFamilyName = "";

    public String mCoinNum = "0";

    public int mDataType = 0;

    public GameRoleInfo() {

    }

    /**
     * Copies every field one by one. All fields are Strings or primitives, so the new object
     * shares no mutable state with the source. A null source throws NullPointerException.
     */
    public GameRoleInfo(GameRoleInfo roleInfo) {
        mRoleId = roleInfo.mRoleId;
        mRoleName = roleInfo.mRoleName;
        mRoleLevel = roleInfo.mRoleLevel;
        mRolePower = roleInfo.mRolePower;
        mServerId = roleInfo.mServerId;
        mServerName = roleInfo.mServerName;
        mVipLevel = roleInfo.mVipLevel;
        mFamilyName = roleInfo.mFamilyName;
        mCoinNum = roleInfo.mCoinNum;
        mDataType = roleInfo.mDataType;
    }

    /**
     * Sets only the seven given fields, so mVipLevel, mFamilyName and mCoinNum keep their defaults
     * (0, "" and "0") until their setters run.
     */
    public GameRoleInfo(String roleId, String roleName, int roleLevel, long rolePower, int serverId, String serverName, int type) {
        mRoleId = roleId;
        mRoleName = roleName;
        mRoleLevel = roleLevel;
        mRolePower = rolePower;
        mServerId = serverId;
        mServerName = serverName;
        mDataType = type;
    }

    public void setRoleID(String roleId) {
        mRoleId = roleId;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        mRoleLevel = roleLevel;
    }

    public void setVipLevel(int vipLevel) {
        mVipLevel = vipLevel;
    }

    public void setFamilyName(String name) {
        this.mFamilyName = name;
    }

    public void setServerID(int id) {
        mServerId = id;
    }

    public void setServerName(String name) {
        mServerName = name;
    }

    public void setCoinNum(String balance) {
        mCoinNum = balance;
    }

    public void setDataType(int dataType) {
        mDataType = dataType;
    }
}

/*
 * Carries two separate update-check results side by side: a state code with its UpdateInfo, and a
 * normalState code with its NormalSJInfo. Every member is a plain getter or setter that stores
 * references as given, and the meanings of the codes are not defined here.
 */
package com.oa.eastfirst.entity;

public class CheckInfo {
    private int state;
    private UpdateInfo updateInfo;

    //普通版本检测信息字段
    private int normalState;
    private NormalSJInfo normalSJInfo;
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }
    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
    public int getNormalState() {
        return normalState;
    }
    public void setNormalState(int normalState) {
        this.normalState = normalState;
    }
    public NormalSJInfo getNormalSJInfo() {
        return normalSJInfo;
    }
    public void setNormalSJInfo(NormalSJInfo normalSJInfo) {
        this.normalSJInfo = normalSJInfo;
    }
}

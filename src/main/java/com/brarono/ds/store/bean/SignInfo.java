/*
 * Stores a logged-in user as a database row through LitePal, because it extends DataSupport and
 * save() writes the current field values. The same row is read back, changed and saved again when
 * the password or mobile number changes, so every field here survives between launches. The two
 * int flags mark which row is current and whether voice alerts are on.
 */
package com.brarono.ds.store.bean;

import org.litepal.crud.DataSupport;

/**
 * 登录用户，保存在数据库中。isUse 为 1 的是当前登录用户，voiceOn 为 1 时播报新收款
 */
public class SignInfo extends DataSupport {
    private String userid;
    private String merid;
    private String logo;
    private String mobile;
    private String realname;
    private String mer_name;
    /**
     * Written to the row together with the other fields whenever save() runs, so it comes back on
     * the next launch.
     */
    private String password;
    /**
     * A new SignInfo starts at 0 for both flags, so a freshly built object is neither the current
     * user nor set to announce payments until a setter changes it and save() runs.
     */
    private int isUse;
    private int voiceOn;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMerid() {
        return merid;
    }

    public void setMerid(String merid) {
        this.merid = merid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMer_name() {
        return mer_name;
    }

    public void setMer_name(String mer_name) {
        this.mer_name = mer_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public int getVoiceOn() {
        return voiceOn;
    }

    public void setVoiceOn(int voiceOn) {
        this.voiceOn = voiceOn;
    }
}

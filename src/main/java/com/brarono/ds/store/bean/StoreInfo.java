/*
 * Holds the personal profile shown for the current merchant: business name, real name, mobile and
 * logo, all as strings with plain accessors.
 */
package com.brarono.ds.store.bean;

/**
 * 个人信息
 */
public class StoreInfo {
    private String mer_name;
    private String realname;
    private String mobile;
    /**
     * Taken as it comes, whether a full address or a path; nothing here resolves it.
     */
    private String logo;

    public String getMer_name() {
        return mer_name;
    }

    public void setMer_name(String mer_name) {
        this.mer_name = mer_name;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}

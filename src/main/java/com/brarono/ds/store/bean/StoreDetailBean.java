/*
 * Holds the merchant detail record: pictures, logo, name, address, contact, mobile, p_rate, bank
 * account fields and a type name. Everything is a plain field with an accessor pair; no checks or
 * conversions are done here.
 */
package com.brarono.ds.store.bean;

import java.util.List;

/**
 * 商家详情
 */
public class StoreDetailBean {
    /**
     * Null until set; an empty list and a missing list both mean no pictures to show.
     */
    private List<String> pics;
    private String logo;
    private String name;
    private String address;
    private String contact;
    /**
     * Kept as a string so leading zeros and formatting survive, which a numeric type would drop.
     */
    private String mobile;
    /**
     * Stored as a double with no unit or scale applied here, so any percentage or rounding for
     * display is up to the caller.
     */
    private double p_rate;
    /**
     * A string rather than a number, because account numbers can be longer than a long holds and
     * may start with zeros; for example "0012" would become 12 as a number.
     */
    private String bank_no;
    private String bank_user;
    private String bank_name;
    private String typeName;

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public double getP_rate() {
        return p_rate;
    }

    public void setP_rate(double p_rate) {
        this.p_rate = p_rate;
    }

    public String getBank_no() {
        return bank_no;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public String getBank_user() {
        return bank_user;
    }

    public void setBank_user(String bank_user) {
        this.bank_user = bank_user;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}

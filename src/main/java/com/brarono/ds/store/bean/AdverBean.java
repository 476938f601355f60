/*
 * Holds the address of one carousel image as the string advUrl, set and read through its accessor
 * pair.
 */
package com.brarono.ds.store.bean;

/**
 * 轮播图片
 */
public class AdverBean {
    private String advUrl;

    public String getAdvUrl() {
        return advUrl;
    }

    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }
}

/*
 * Carries the merchant's payment link and display name, which together are enough to draw a
 * collection QR code labelled with the merchant name.
 */
package com.brarono.ds.store.bean;

/**
 * 收款二维码：商户的支付链接
 */
public class QrInfo {
    private String url;
    private String mer_name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMer_name() {
        return mer_name;
    }

    public void setMer_name(String mer_name) {
        this.mer_name = mer_name;
    }
}

/*
 * A row LitePal stores through DataSupport, holding response content keyed by its url, with a
 * timestamp and an md5 string; the accessors only get and set the fields.
 */
package com.dalrorel.commonlib.cache.model;

import org.litepal.crud.DataSupport;

import java.util.Date;

/**
 * 数据库中缓存的接口数据，按 url 查找
 */
public class JsonCache extends DataSupport {
    /**
     * The saved text itself; stored exactly as set.
     */
    private String content;
    private String url;
    private Date dateTime;
    private String md5;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}

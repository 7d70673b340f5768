/*
 * Jackson bean for one received push message, saved and read back as JSON. Fields are filled
 * through setters, and unknown keys are skipped.
 */
package com.ralvero.team.cityexpressforsend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 推送消息，本地保存；id 为相关订单号
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationMsg {
    private int type;
    private String title;
    private String id;
    private String textMsg;
    /**
     * A plain long rather than a Date, so it is stored as the number itself. A missing value reads
     * as 0.
     */
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTextMsg() {
        return textMsg;
    }

    public void setTextMsg(String textMsg) {
        this.textMsg = textMsg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

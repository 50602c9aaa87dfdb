/*
 * Common fields for every request: an access token and a send time. Both are public and also
 * reachable through getter and setter pairs, and messageTime stays null unless it is set.
 */
package com.dordetor.messages;

import java.util.Date;

public class BaseRequest {

    /**
     * AccessToken效验码
     */
    public String appAccessToken;

    /**
     * 消息发送时间
     */
    public Date messageTime;

    public String getAccessToken() {
        return appAccessToken;
    }

    public void setAccessToken(String appAccessToken) {
        this.appAccessToken = appAccessToken;
    }

    public Date getMessageTime() {
        return messageTime;
    }

    /**
     * Keeps the caller's Date reference without copying it, so later changes to that Date object
     * are seen here.
     */
    public void setMessageTime(Date messageTime) {
        this.messageTime = messageTime;
    }
}

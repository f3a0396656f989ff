package com.baidu.mobile;

import org.json.JSONObject;

/**
 * Plain holder for a notification's uri, sender and JSON content; every field may be null.
 */
public class NotificationPayload{
    public String uri = null;
    public String from = null;
    public JSONObject content = null;

    public NotificationPayload(String uri, String from, JSONObject content) {
        this.uri = uri;
        this.from = from;
        this.content = content;
    }

}

package com.baidu.mobile;

import org.json.JSONObject;

/**
 * One server call: the API module (op), its method (func) and the JSON parameters; every field may be null.
 */
public class NotificationPayload{
    public String op = null;
    public String func = null;
    public JSONObject params = null;

    public NotificationPayload(String op, String func, JSONObject params) {
        this.op = op;
        this.func = func;
        this.params = params;
    }

}

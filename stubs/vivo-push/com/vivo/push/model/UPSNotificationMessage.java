// Stand-in for com.vivo.push.model.UPSNotificationMessage (vivo push SDK): a notification's data.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private final Map<String, String> params = new HashMap<>();
    private String title;
    private String content;

    public Map<String, String> getParams() { return params; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
}

// Stand-in for com.xiaomi.mipush.sdk.MiPushMessage (Xiaomi MiPush SDK): a push message.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    /**
     * These stay null here; the SDK's setters fill them.
     */
    private String messageId;
    private String content;
    private String title;
    private String description;
    private final HashMap<String, String> extra = new HashMap<>();

    public String getMessageId() { return messageId; }
    public String getContent() { return content; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public Map<String, String> getExtra() { return extra; }
}

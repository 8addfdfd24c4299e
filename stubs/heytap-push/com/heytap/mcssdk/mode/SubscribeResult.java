// Stand-in for com.heytap.mcssdk.mode.SubscribeResult (HeyTap/OPPO push SDK): one alias, tag or account.
package com.heytap.mcssdk.mode;

public class SubscribeResult {
    private String content;
    private String subscribeId;

    public String getContent() { return content; }
    public String getSubscribeId() { return subscribeId; }
}

// Stand-in for com.meizu.cloud.pushsdk.platform.message.RegisterStatus (Meizu push SDK).
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus extends BasicPushStatus {
    private String pushId;

    public String getPushId() {
        return pushId;
    }
}

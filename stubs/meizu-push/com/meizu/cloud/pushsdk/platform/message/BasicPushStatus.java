// Stand-in for com.meizu.cloud.pushsdk.platform.message.BasicPushStatus (Meizu push SDK): code and
// message of a status answer.
package com.meizu.cloud.pushsdk.platform.message;

public class BasicPushStatus {
    public String code;
    public String message;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
    }
}

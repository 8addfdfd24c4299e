// Stand-in for com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus (Meizu push SDK): a status answer.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus extends BasicPushStatus {
}

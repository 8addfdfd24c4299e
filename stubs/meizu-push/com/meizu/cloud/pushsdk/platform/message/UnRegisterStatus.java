// Stand-in for com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus (Meizu push SDK): a status answer.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus extends BasicPushStatus {
}

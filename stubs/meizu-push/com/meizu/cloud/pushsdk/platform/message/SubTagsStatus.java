// Stand-in for com.meizu.cloud.pushsdk.platform.message.SubTagsStatus (Meizu push SDK): a status answer.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus extends BasicPushStatus {
}

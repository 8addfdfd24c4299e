// Stand-in for com.meizu.cloud.pushsdk.platform.message.SubAliasStatus (Meizu push SDK): a status answer.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus extends BasicPushStatus {
}

/*
 * Serializable holder of public fields describing one message feedback, taken by
 * MsgManagerExt.feedbackMsg.
 */
package com.meltara.zh.sdk.im.api.message;

import java.io.Serializable;

public class FeedbackParam implements Serializable {
    public int type;
    public long targetId;
    public String msgId;
    public String addition;
    public String bizValue;
    public boolean isCc;
}

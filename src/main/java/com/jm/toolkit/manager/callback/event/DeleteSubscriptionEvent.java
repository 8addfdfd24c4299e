/*
 * Event object posted when a subscription is deleted; fastjson reads the payload's "type" field
 * into a SubscriptionEvent.
 */
package com.jm.toolkit.manager.callback.event;

import com.alibaba.fastjson.annotation.JSONField;
import com.jm.toolkit.manager.callback.entity.SubscriptionEvent;

public class DeleteSubscriptionEvent {
    @JSONField(name = "type")
    private SubscriptionEvent event;

    public SubscriptionEvent getEvent() {
        return event;
    }

    public void setEvent(SubscriptionEvent event) {
        this.event = event;
    }
}

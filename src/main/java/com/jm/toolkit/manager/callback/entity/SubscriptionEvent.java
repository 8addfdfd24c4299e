/*
 * Holds no data itself. The nested EventTypeList wraps a list of SubscriptionEvent and exposes it
 * as the bean property types.
 */
package com.jm.toolkit.manager.callback.entity;

import java.util.List;
public class SubscriptionEvent {

    public static class EventTypeList {
        private List<SubscriptionEvent> types;

        public List<SubscriptionEvent> getTypes() {
            return types;
        }

        public void setTypes(List<SubscriptionEvent> types) {
            this.types = types;
        }
    }
}

/*
 * Describes an event type's subscriber methods, linking to a parent description through
 * getSuperSubscriberInfo.
 */
package eventsubscriber;

import org.greenrobot.eventbus.SubscriberMethod;

public interface SubscriberInfo {
    Class<?> getEventType();

    SubscriberMethod[] getSubscriberMethods();

    SubscriberInfo getSuperSubscriberInfo();
}

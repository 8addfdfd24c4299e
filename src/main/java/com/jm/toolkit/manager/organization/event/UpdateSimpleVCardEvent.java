/*
 * Event object wrapping one SimpleVCard. The constructor or the setter can set it, and the
 * no-argument constructor leaves it null until setSimpleVCard is called.
 */
package com.jm.toolkit.manager.organization.event;

import com.jm.toolkit.manager.organization.entity.SimpleVCard;

public class UpdateSimpleVCardEvent {

    private SimpleVCard simpleVCard;

    public UpdateSimpleVCardEvent() {
    }

    public UpdateSimpleVCardEvent(SimpleVCard simpleVCard) {
        this.simpleVCard = simpleVCard;
    }

    public SimpleVCard getSimpleVCard() {
        return simpleVCard;
    }

    public void setSimpleVCard(SimpleVCard simpleVCard) {
        this.simpleVCard = simpleVCard;
    }
}

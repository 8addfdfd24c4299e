/*
 * Carries an updated SimpleVCard list through two getters that differ only when the field is null.
 */
package com.jm.toolkit.manager.friend.event;

import com.jm.toolkit.manager.organization.entity.SimpleVCard;

import java.util.ArrayList;
import java.util.List;

public class UpdateFriendListEvent {

    private List<SimpleVCard> simpleVCards;

    public List<SimpleVCard> getSimpleVCards() {
        // Returns the field as stored, so this can be null.
        return simpleVCards;
    }

    public void setSimpleVCards(List<SimpleVCard> simpleVCards) {
        this.simpleVCards = simpleVCards;
    }

    /**
     * Same list as getSimpleVCards, but gives a new, unstored empty list when the field is null.
     */
    public List<SimpleVCard> getApplies() {
        return simpleVCards == null ? new ArrayList<SimpleVCard>() : simpleVCards;
    }
}

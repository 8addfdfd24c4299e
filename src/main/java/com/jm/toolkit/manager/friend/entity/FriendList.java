/*
 * Holds a SimpleVCard list whose getter never returns null.
 */
package com.jm.toolkit.manager.friend.entity;

import com.jm.toolkit.manager.organization.entity.SimpleVCard;

import java.util.ArrayList;
import java.util.List;

public class FriendList {

    List<SimpleVCard> simpleVCards;

    public List<SimpleVCard> getSimpleVCards() {
        // A null field yields a new empty list that is not stored, so anything added to it is
        // lost.
        return simpleVCards == null ? new ArrayList<SimpleVCard>() : simpleVCards;
    }

    public void setSimpleVCards(List<SimpleVCard> simpleVCards) {
        this.simpleVCards = simpleVCards;
    }
}

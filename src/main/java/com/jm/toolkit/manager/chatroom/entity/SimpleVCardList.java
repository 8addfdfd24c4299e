/*
 * Wraps a list of SimpleVCard objects under two pairs of accessors.
 */
package com.jm.toolkit.manager.chatroom.entity;

import com.jm.toolkit.manager.organization.entity.SimpleVCard;

import java.util.List;

public class SimpleVCardList {

    List<SimpleVCard> simpleVCards;

    public List<SimpleVCard> getSimpleVCards() {
        return simpleVCards;
    }

    public void setSimpleVCards(List<SimpleVCard> simpleVCards) {
        this.simpleVCards = simpleVCards;
    }

    /**
     * getMembers and setMembers read and write the same field as getSimpleVCards and
     * setSimpleVCards, so both names see one list, null when unset.
     */
    public List<SimpleVCard> getMembers() {
        return simpleVCards;
    }

    public void setMembers(List<SimpleVCard> simpleVCards) {
        this.simpleVCards = simpleVCards;
    }
}

/*
 * Holds the emoticon collections from a response; the getter returns the field as stored, so it
 * can be null.
 */
package com.jm.toolkit.manager.emoticon.entity;

import java.util.List;

public class GetCollectionsResponse {
    private List<EmoticonCollection> collections;

    public List<EmoticonCollection> getCollections() {
        return collections;
    }

    public void setCollections(List<EmoticonCollection> collections) {
        this.collections = collections;
    }
}

/*
 * Process-wide LRU cache of AvatarRecords keyed by actor id, holding up to 100 entries; the holder
 * class creates the single instance on the first inst() call, and put keys each record by its own
 * actor id.
 */
package com.meltara.zh.sdk.im.logic.black.service.avatar;

import app.cache.ManagedLruCache;

/**
 * avatar info get in a lru cache manner.
 */
public class AvatarRecordKeeper extends ManagedLruCache<Long, AvatarRecord> {

    private static class Holder {
        private static AvatarRecordKeeper keeper = new AvatarRecordKeeper(100);
    }

    private AvatarRecordKeeper(int capacity) {
        super(capacity);
    }

    public static AvatarRecordKeeper inst() {
        return Holder.keeper;
    }

    public void put(AvatarRecord record) {
        super.put(record.getActorId(), record);
    }

    public AvatarRecord get(long actorId) {
        return super.get(actorId);
    }

}

/*
 * Single shared LRU cache of ZHUser objects keyed by id, capped at 100 entries and created lazily
 * by Holder.
 */
package com.meltara.zh.sdk.im.logic.black.service.user.cache;

import app.cache.ManagedLruCache;

import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

public class UserKeeper extends ManagedLruCache<Long, ZHUser> {
    public static UserKeeper inst() {
        return Holder.keeper;
    }

    private UserKeeper(int maxSize) {
        super(maxSize);
    }

    /**
     * Merges into an existing entry with updateByZHUser and stores what it returns; synchronized
     * so the lookup and the write act as one step.
     */
    public synchronized void put(ZHUser user, boolean forceUpdateId) {
        ZHUser u = get(user.getId());
        if (null != u) {
            u = u.updateByZHUser(user, forceUpdateId);
            put(user.getId(), u);
        } else {
            put(user.getId(), user);
        }
    }

    public ZHUser get(long userId) {
        return super.get(userId);
    }

    private static class Holder {
        private static UserKeeper keeper = new UserKeeper(100);
    }
}

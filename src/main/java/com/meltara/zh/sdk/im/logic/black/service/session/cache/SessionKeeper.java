/*
 * Single shared cache of ZHSession objects keyed by target id, sized for 100 entries, where
 * sessions are put in singly or in batches, read back, patched in place (tag, unread count) and
 * removed by id.
 */
package com.meltara.zh.sdk.im.logic.black.service.session.cache;

import app.cache.ManagedLruCache;

import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHSession;

import java.util.List;

/**
 * 会话小黑匣缓存
 */
public class SessionKeeper extends ManagedLruCache<Long, ZHSession> {

    private SessionKeeper(int cacheCount) {
        super(cacheCount);
    }

    /**
     * Holder is loaded on the first call, so the one instance is built lazily and only once, by
     * JVM class initialisation.
     */
    public static SessionKeeper inst() {
        return SessionKeeper.Holder.keeper;
    }

    public void updateTag(long targetId, String mannerMark) {
        // Unknown ids are ignored, and the cached object itself is changed rather than a copy.
        ZHSession session = get(targetId);
        if (session != null) {
            session.setTag(mannerMark);
        }
    }

    public void updateUnread(long targetId, int unreadCount) {
        ZHSession session = get(targetId);
        if (session != null) {
            session.setUnreadCount(unreadCount);
        }
    }

    public void add(List<ZHSession> sessionList) {
        for (ZHSession session : sessionList) {
            put(session.getTargetId(), session);
        }
    }

    public void add(ZHSession session) {
        put(session.getTargetId(), session);
    }

    public ZHSession get(long targetId) {
        return super.get(targetId);
    }

    public void remove(long targetId) {
        super.remove(targetId);
    }

    public void remove(List<Long> targetIds) {
        for (Long targetId : targetIds) {
            // A null element in the list throws NullPointerException here.
            super.remove(targetId.longValue());
        }
    }

    private static class Holder {
        private static SessionKeeper keeper = new SessionKeeper(100);
    }
}

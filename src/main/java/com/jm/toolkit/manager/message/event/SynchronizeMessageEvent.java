/*
 * Reports the progress of a message sync for one session, with the completed and total counts and
 * the synced message containers. The counts are stored as strings, so they must be parsed before
 * comparing them or working out a ratio. The containers are still in transport form and need
 * toMessage to become message objects.
 */
package com.jm.toolkit.manager.message.event;

import com.jm.toolkit.manager.message.entity.MessageContainer;

import java.util.List;

/**
 * 同步消息
 */
public class SynchronizeMessageEvent {

    /**
     * session名
     */
    private String session;

    /**
     * 已经完成同步数量
     */
    private String completeCount;

    /**
     * 需要同步总量
     */
    private String totalCount;

    private List<MessageContainer> containers;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(String completeCount) {
        this.completeCount = completeCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public List<MessageContainer> getContainers() {
        return containers;
    }

    public void setContainers(List<MessageContainer> containers) {
        this.containers = containers;
    }
}

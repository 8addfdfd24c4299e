/*
 * Serializable pair of a sync action string and an integer sync state, with plain getters and
 * setters and no validation of either value.
 */
package com.meldenix.ystnote.model.bean;

import java.io.Serializable;

/**
 * 同步状态实体类
 */
public class NoteSyncStateBean implements Serializable {

    // 同步动作
    private String syncAction;

    // 同步状态
    private int syncState;

    public String getSyncAction() {
        return syncAction;
    }

    public void setSyncAction(String syncAction) {
        this.syncAction = syncAction;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }
}

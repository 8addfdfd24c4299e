/*
 * Filled by fastjson from the JSON of a sync-request event sent by the native layer. It carries a
 * local version string and an operator JID, and either one is null when absent.
 */
package com.jm.toolkit.manager.localcontacts.event;

/**
 * 服务器端有本地联系人副本更新的通知事件
 */
public class ApplySyncContactsEvent {
    private String localVersion;
    private String operatorJID;


    public String getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(String local) {
        localVersion = local;
    }

    public String getOperatorJID() {
        return operatorJID;
    }

    public void setOperatorJID(String operatorJID) {
        this.operatorJID = operatorJID;
    }


}

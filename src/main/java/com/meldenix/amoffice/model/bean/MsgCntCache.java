/*
 * Caches message counts per source id in one shared instance, together with one push message and a
 * map of per-source boolean update flags. updateMsgCnt replaces a source's entry only when the
 * count changed or no entry existed, and marks the new entry as needing a UI update.
 * setUiNeedUpdate sets or clears that mark afterwards. clearMsgCnts drops the counts and the push
 * message together, while the update flags are cleared on their own.
 */
package com.meldenix.amoffice.model.bean;

import java.util.HashMap;
import java.util.Map;

public class MsgCntCache {
    private static MsgCntCache instance = null;
    private Map<String, MsgCntResultBean.MsgCntDataBean> msgCntMap = null;
    private PushMessageInfoBean pushMessageInfo = null;
    private HashMap<String, Boolean> updateFlags = null;

    private MsgCntCache() {
        msgCntMap = new HashMap<String, MsgCntResultBean.MsgCntDataBean>();
        updateFlags = new HashMap<String, Boolean>();
    }

    public static MsgCntCache getInstance() {
        if (instance == null) {
            instance = new MsgCntCache();
        }
        return instance;
    }

    public void setUpdateFlag(String sourceId, boolean isupdate) {
        updateFlags.put(sourceId, isupdate);
    }

    /**
     * Stored count 5 and new count 5 keep the old bean with its mark untouched; a new count of 7
     * stores the new bean marked. A null nCnt throws NullPointerException.
     */
    public void updateMsgCnt(String sourceId, MsgCntResultBean.MsgCntDataBean nCnt) {
        MsgCntResultBean.MsgCntDataBean oCnt = msgCntMap.get(sourceId);
        if (oCnt != null) {
            if (oCnt.getiMsgCnt() != nCnt.getiMsgCnt()) {
                nCnt.setUiNeedUpate(true);
                msgCntMap.put(sourceId, nCnt);
            }
        } else {
            nCnt.setUiNeedUpate(true);
            msgCntMap.put(sourceId, nCnt);
        }
    }

    public int getMsgCnt(String sourceId) {
        MsgCntResultBean.MsgCntDataBean cnt = msgCntMap.get(sourceId);
        // An unknown source gives 0, the same as a stored zero count.
        return cnt == null ? 0 : cnt.getiMsgCnt();
    }

    /***
     * 设置是否需要更新UI
     * 
     * @param sourceId
     * @param bool
     */
    public void setUiNeedUpdate(String sourceId, boolean bool) {
        // An unknown source id is ignored without error.
        MsgCntResultBean.MsgCntDataBean cnt = msgCntMap.get(sourceId);
        if (cnt != null) {
            cnt.setUiNeedUpate(bool);
        }
    }

    public void clearMsgCnts() {
        if (msgCntMap != null) {
            msgCntMap.clear();
        }
        pushMessageInfo = null;
    }

    public void clearUpdateFlags() {
        if (updateFlags != null) {
            updateFlags.clear();
        }
    }

    public PushMessageInfoBean getPushMessageInfo() {
        return pushMessageInfo;
    }

    public void setPushMessageInfo(PushMessageInfoBean value) {
        pushMessageInfo = value;
    }

    public Map<String, MsgCntResultBean.MsgCntDataBean> getMsgCntMap() {
        return msgCntMap;
    }

    public HashMap<String, Boolean> getUpdateFlags() {
        return updateFlags;
    }
}

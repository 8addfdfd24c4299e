/*
 * Pairs a chosen forward target with, optionally, its UISession and the user or group it points
 * to. The single obj field holds either an IUser or an IGroup, and the session's fwdType decides
 * which accessors expose it.
 */
package com.meltara.zh.yst.session.share.model;

import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.session.cache.UISession;

public class SelectedModel {

    private UISession uiSession;
    private SelectSession session;
    private Object obj;

    public SelectedModel(UISession uiSession) {
        this.uiSession = uiSession;
        // A SINGLE target becomes type 0 (user). Any other actor type becomes 1 (group).
        int type = (uiSession.getSession().getTargetType() == MsgActorType.SINGLE) ? 0 : 1;
        if (type == 0) {
            session = new SelectSession(
                    uiSession.getSession().getTargetId(),
                    uiSession.getUser() == null ? "" : uiSession.getUser().getOpenId(),
                    uiSession.getSession().getName(),
                    type, SelectSession.SELECT_INSIDE);
            setUser(uiSession.getUser());
        } else {
            session = new SelectSession(
                    uiSession.getSession().getTargetId(),
                    "",
                    uiSession.getSession().getName(),
                    type, SelectSession.SELECT_INSIDE);
            setGroup(uiSession.getGroup());
        }
    }

    public SelectedModel(SelectSession session) {
        this.session = session;
    }

    public SelectedModel() {
    }

    public SelectSession getSession() {
        return session;
    }

    public UISession getUiSession() {
        return uiSession;
    }

    /**
     * Returns null unless fwdType is 1. session must be non-null here, so a model built with the
     * no-argument constructor cannot use these accessors.
     */
    public IGroup getGroup() {
        return session.getFwdType() == 1 ? (IGroup) obj : null;
    }

    /**
     * Silently ignores the call when the target is a user, so obj keeps whatever it held before.
     */
    public void setGroup(IGroup obj) {
        if (session.getFwdType() == 1) {
            this.obj = obj;
        }
    }

    public IUser getUser() {
        return session.getFwdType() == 0 ? (IUser) obj : null;
    }

    public void setUser(IUser obj) {
        if (session.getFwdType() == 0) {
            this.obj = obj;
        }
    }
}

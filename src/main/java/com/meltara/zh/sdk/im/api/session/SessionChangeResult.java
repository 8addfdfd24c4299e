/*
 * One entry of a session-list change event, pairing the change kind with the session it affects.
 */
package com.meltara.zh.sdk.im.api.session;

import com.meltara.zh.sdk.im.api.session.constant.SessionChangeType;
import com.meltara.zh.sdk.im.api.session.model.ISession;

public interface SessionChangeResult {

    SessionChangeType getType();

    ISession getSession();
}

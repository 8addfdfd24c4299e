package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.ext_yst.SessionTheme;

/**
 * @ClassName: SessionThemeService
 * @Description: 会话皮肤配置Service
 */
public interface SessionThemeService {

    /**
     * set session theme
     *
     * @param sessionTheme
     * @return
     */
    ZHResult<Void> setSessionTheme(SessionTheme sessionTheme);

    /**
     * get session theme
     *
     * @param targetId
     * @return
     */
    ZHResult<SessionTheme> getSessionThemeByTargetId(long targetId);

}

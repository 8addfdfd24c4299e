package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.system.model.ZHAccount;

/**
 * UserAccountService
 */
public interface UserAccountService {

    /**
     * getActiveUser
     *
     * @return
     */
    ZHResult<ZHAccount> getActiveUser();

    /**
     * set active user
     *
     * @param account
     * @return
     */
    ZHResult<Void> setActiveUser(ZHAccount account);

    /**
     * 退出账户
     */
    ZHResult<Void> setLogOff();
}

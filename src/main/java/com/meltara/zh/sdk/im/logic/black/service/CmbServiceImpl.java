/*
 * Stores the chosen environment in the process-wide GlobalConf and returns a result holding null.
 */
package com.meltara.zh.sdk.im.logic.black.service;

import com.meltara.zh.sdk.baselib.api.ZHEnvironment;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.im.logic.black.service.api_cmb.CmbService;

public class CmbServiceImpl implements CmbService {

    @Override
    public ZHResult<Void> setEnvironment(ZHEnvironment environment) {
        GlobalConf.ENV = environment;
        // The logging flag is true for every value except PRD, including a null environment.
        GlobalConf.isLogged = (environment != ZHEnvironment.PRD);
        return new ZHResult<>(null);
    }
}

// Stand-in for com.huawei.android.hms.agent.push.handler.GetTokenHandler (Huawei HMS agent).
package com.huawei.android.hms.agent.push.handler;

import com.huawei.hms.support.api.push.TokenResult;

public interface GetTokenHandler {
    void onResult(int rtnCode, TokenResult tokenResult);
}

// Stand-in for com.huawei.android.hms.agent.HMSAgent (Huawei HMS agent): the link to Huawei Mobile
// Services, which are not on this device. connect and Push.getToken answer with the agent's
// "HMS not available" code.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    /** The agent's result code when Huawei Mobile Services cannot be reached. */
    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
        public static final int APIClIENT_NOT_CONNECTED = -1005;
    }

    private HMSAgent() {
    }

    public static void connect(Activity activity, ConnectHandler callback) {
        if (callback != null) callback.onConnect(AgentResultCode.APIClIENT_NOT_CONNECTED);
    }

    public static final class Push {
        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) handler.onResult(AgentResultCode.APIClIENT_NOT_CONNECTED, null);
        }
    }
}

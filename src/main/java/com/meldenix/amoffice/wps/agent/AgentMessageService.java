package com.meldenix.amoffice.wps.agent;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The agent service WPS Office binds to (action cn.wps.moffice.agent.OfficeServiceAgent) to learn
 * which client may drive it; the binder is an {@link AgentServiceStub}.
 */
public class AgentMessageService extends Service {

    private AgentServiceStub stub;

    @Override
    public void onCreate() {
        super.onCreate();
        stub = new AgentServiceStub(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }
}

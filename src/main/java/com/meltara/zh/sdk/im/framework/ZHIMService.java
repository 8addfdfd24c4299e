/*
 * Android service that hosts the IM client. Start and bind requests both store the application
 * context and, when the intent carries a serialized "ZHConfig" extra, initialize ZHIMClient with
 * it. Binding also logs a self-start event with the caller's tag and the milliseconds since
 * onCreate, then returns ZHIMClient's binder. The other lifecycle callbacks only log.
 */
package com.meltara.zh.sdk.im.framework;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meltara.zh.sdk.baselib.log.OperationEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHConfig;

public final class ZHIMService extends Service
{
    public static final String ACTION = "com.meltara.zhopensdk.ACTION_IM_SERVICE";
    
    private static final String TAG = ZHIMService.class.getSimpleName();
    
    /**
     * Numbered reasons for waking the service; value() and valueOf(int) convert between a constant
     * and its int code.
     */
    public static enum WAKE_TAG
    {
        FastBoot(1),
        KeepJob(2),
        KeepService(3),
        NetReceiver(4);
        
        private int tag;
        
        private WAKE_TAG(int tag)
        {
            this.tag = tag;
        }
        
        public int value()
        {
            return tag;
        }
        
        /**
         * Maps an int code back to its constant; any code outside 1 to 4, such as 0 or 7, falls
         * back to FastBoot rather than failing.
         */
        public static WAKE_TAG valueOf(int type)
        {
            switch (type)
            {
                case 1:
                    return FastBoot;
                case 2:
                    return KeepJob;
                case 3:
                    return KeepService;
                case 4:
                    return NetReceiver;
                default:
                    return FastBoot;
            }
        }
    }

    /**
     * Wall-clock time of onCreate; onBind subtracts it to report how long after creation a bind
     * arrived.
     */
    private long startTime = 0;
    
    @Override
    public void onCreate()
    {
        startTime = System.currentTimeMillis();
        ZLog.E(TAG, "ZHIMService create");
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The context is stored on every start request, before the config is read or the client
        // initialized.
        ContextUtil.setAppContext(getApplicationContext());
        ZLog.E(TAG, "ZHIMService startCommand");

        if (intent != null)
        {
            ZHConfig config = (ZHConfig)intent.getSerializableExtra("ZHConfig");
            if (config != null)
            {
                ZHIMClient.getAndInit(getApplicationContext(), config);
            }
            else
            {
                ZLog.E(TAG, "ZHIMService startCommand ZHConfig is null");
            }
        }
        else
        {
            ZLog.E(TAG, "ZHIMService startCommand Intent is null");
        }
        // Returns the base Service start mode, so restart behaviour is the platform default.
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        ContextUtil.setAppContext(getApplicationContext());
        ZLog.E(TAG, "ZHIMService bind");

        if (intent != null)
        {
            ZHConfig config = (ZHConfig)intent.getSerializableExtra("ZHConfig");
            if (config != null)
            {
                ZHIMClient.getAndInit(getApplicationContext(), config);
            }
            else
            {
                ZLog.E(TAG, "ZHIMService bind ZHConfig is null");
            }

            // A missing tag yields -1, and any value of zero or below skips the event; e.g.
            // created at 1000 ms and bound with tag 2 at 1250 ms logs param "2" and result "250".
            int tag = intent.getIntExtra("tag", -1);
            if (tag > 0) {
                ZhLog.operate(ZhLog.OprBuilder.create(OperationEvent.SELF_START).param(String.valueOf(tag))
                        .result(String.valueOf(System.currentTimeMillis() - startTime)));
            }
        }
        else
        {
            ZLog.E(TAG, "ZHIMService bind Intent is null");
        }
        // The binder is returned even when the intent or config was null, by initializing the
        // client with only the context.
        return ZHIMClient.initialize(getApplicationContext()).getIBinder();
    }
    
    @Override
    public boolean onUnbind(Intent intent)
    {
        ZLog.E(TAG, "ZHIMService unbind");
        return super.onUnbind(intent);
    }
    
    @Override
    public void onRebind(Intent intent)
    {
        ZLog.E(TAG, "ZHIMService rebind");
        super.onRebind(intent);
    }
    
    @Override
    public void onDestroy()
    {
        ZLog.E(TAG, "ZHIMService destroy");
        super.onDestroy();
    }
}

/*
 * Android bound service that exposes the office client binder. The binder is created once per
 * service instance when its fields are initialised, passing this service along. Every bind
 * receives that same binder, and the lifecycle callbacks only log.
 */
package com.meldenix.amoffice.wps.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.wps.moffice.client.OfficeServiceClient;

public class OfficeClientService extends Service {
    protected static final String TAG = OfficeClientService.class.getSimpleName();
    /**
     * Built during field initialisation, before onCreate runs, so the stubs must not need a
     * created service in their constructors.
     */
    protected final OfficeServiceClient.Stub binder = new ClientServiceStub(this);

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate(): " + hashCode());
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind(): " + hashCode() + ", " + intent.toString());
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind(): " + hashCode() + ", " + intent.toString());
        // The default onUnbind result is false, so onRebind is not requested on later binds.
        return super.onUnbind(intent);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startId) {

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy(): " + hashCode());
    }

}

/*
 * Client binder returned by OfficeClientService; the office engine obtains the authorization and
 * event-listener binders from it. The constructor builds one of each around the same service, and
 * both getters return those instances on every call. This lets the listener reach the service's
 * application and database helpers.
 */
package com.meldenix.amoffice.wps.client;

import android.os.RemoteException;

import cn.wps.moffice.client.OfficeAuthorization;
import cn.wps.moffice.client.OfficeEventListener;
import cn.wps.moffice.client.OfficeServiceClient;

public class ClientServiceStub extends OfficeServiceClient.Stub {
    protected OfficeClientService service = null;
    protected ClientAuthorizationStub authorization = null;
    protected ClientEventListener eventListener = null;

    public ClientServiceStub(OfficeClientService service) {
        this.service = service;
        authorization = new ClientAuthorizationStub(service);
        eventListener = new ClientEventListener(service);
    }

    /*
     * (non-Javadoc)
     * 
     * @see cn.wps.moffice.client.OfficeServiceClient#getAuthorization()
     */
    @Override
    public OfficeAuthorization getAuthorization() throws RemoteException {
        return authorization;
    }

    /*
     * (non-Javadoc)
     * 
     * @see cn.wps.moffice.client.OfficeServiceClient#getOfficeEventListener()
     */
    @Override
    public OfficeEventListener getOfficeEventListener() throws RemoteException {
        return eventListener;
    }
}

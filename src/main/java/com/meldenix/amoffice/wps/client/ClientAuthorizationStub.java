/*
 * Authorization binder handed to the office engine through the client stub. Each request writes a
 * fixed authorization string into the caller's first array slot and returns status 0.
 */
package com.meldenix.amoffice.wps.client;

import android.os.RemoteException;

import cn.wps.moffice.client.OfficeAuthorization;

public class ClientAuthorizationStub extends OfficeAuthorization.Stub {

    protected OfficeClientService service = null;

    public ClientAuthorizationStub(OfficeClientService service) {
        this.service = service;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * cn.wps.moffice.client.OfficeAuthorization#getAuthorization(java.lang.
     * String[])
     */
    @Override
    public int getAuthorization(String[] outMessage) throws RemoteException {
        // The caller must pass a non-null array with at least one element, or this write throws.
        outMessage[0] = "YOUR_AUTHORIZATION_KEY";
        return 0;
    }
}

/*
 * Agent-side binder for the office service that reports which client package may connect and
 * whether a package is valid. The client list is written as a JSON string into the caller's first
 * array slot, and the count into the second array. It does not read the stored message service.
 */
package com.meldenix.amoffice.wps.agent;

import android.os.RemoteException;

import cn.wps.moffice.agent.OfficeServiceAgent;

public class AgentServiceStub extends OfficeServiceAgent.Stub {
    protected AgentMessageService messageService = null;
    private boolean enabled = true;

    public AgentServiceStub(AgentMessageService service) {
        messageService = service;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * cn.wps.moffice.agent.OfficeServiceAgent#getClients(java.lang.String[],
     * int[])
     */
    @Override
    public int getClients(String[] outMessage, int[] len) throws RemoteException {
        // The enabled flag is private and set only here, so the full client description is
        // written. It names the client service class and package, gives it full access and
        // includes the authorization string.
        if (this.enabled) {
            outMessage[0] = "[{ \"name\" : \"cn.wps.moffice.client.OfficeServiceClient2\", \"type\" : \"Package-ID\",\"id\" : \"cn.wps.moffice.client\", \"Security-Level\" : \"Full-access\", \"Authorization\"  : \"YOUR_AUTHORIZATION_KEY\" },]";
        } else {
            outMessage[0] = "[]";
        }
        // The count and the zero status are written the same way in both branches. Both arrays
        // must have at least one element or the writes throw.
        len[0] = 1;
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see cn.wps.moffice.agent.OfficeServiceAgent#isValidPackage(java.lang.
     * String, java.lang.String)
     */
    @Override
    public boolean isValidPackage(String arg0, String arg1) throws RemoteException {
        System.out.println("123");
        // Every package pair is rejected here.
        return false;
    }
}

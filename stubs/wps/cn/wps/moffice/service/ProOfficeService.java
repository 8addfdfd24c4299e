// Stand-in for the WPS Office app's office service, which a client binds under the action
// cn.wps.moffice.service.ProOfficeService (package com.kingsoft.moffice_pro) to open documents. WPS grants
// its enterprise API only to a client whose authorization key its licence accepts: the service binds the
// client's OfficeServiceClient (the package of the intent's "ThirdPackage"), reads the key its
// OfficeAuthorization gives, and checks it. No licence can be checked here, so every key is refused
// (as is a client that gives none): each open call fails with RemoteException and no document opens.
package cn.wps.moffice.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import cn.wps.moffice.client.OfficeAuthorization;
import cn.wps.moffice.client.OfficeServiceClient;
import cn.wps.moffice.service.doc.Document;
import cn.wps.moffice.service.pdf.PDFReader;
import cn.wps.moffice.service.presentation.Presentation;
import cn.wps.moffice.service.spreadsheet.Workbook;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ProOfficeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new OfficeService.Stub() {
            @Override
            public Document openWordDocument(String path, String password, Intent intent) throws RemoteException {
                throw refused(intent);
            }

            @Override
            public Workbook openSpreadsheet(String path, String password, Intent intent) throws RemoteException {
                throw refused(intent);
            }

            @Override
            public Presentation openPresentation(String path, String password, Intent intent) throws RemoteException {
                throw refused(intent);
            }

            @Override
            public PDFReader openPDFReader(String path, String password, Intent intent) throws RemoteException {
                throw refused(intent);
            }
        };
    }

    /** Checks the authorization key of the calling client: none is accepted. */
    private RemoteException refused(Intent intent) {
        String client = intent == null ? null : intent.getStringExtra("ThirdPackage");
        String key = client == null ? null : authorization(client);
        return new RemoteException(key == null
                ? "no authorization key from " + client
                : "the authorization key of " + client + " is not accepted by the licence");
    }

    /** The key the client's OfficeAuthorization gives, or null. */
    private String authorization(String client) {
        CompletableFuture<IBinder> bound = new CompletableFuture<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound.complete(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent bind = new Intent("cn.wps.moffice.client.OfficeServiceClient").setPackage(client);
        if (!bindService(bind, connection, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        try {
            OfficeAuthorization authorization = OfficeServiceClient.Stub.asInterface(bound.get(10, TimeUnit.SECONDS)).getAuthorization();
            String[] key = new String[1];
            return authorization != null && authorization.getAuthorization(key) == 0 ? key[0] : null;
        } catch (Exception e) {
            return null;
        } finally {
            unbindService(connection);
        }
    }
}

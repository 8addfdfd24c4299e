package com.meldenix.amoffice.ui.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one Baidu location client, held by MainApplication as {@code backgroundService} and
 * shared by every location request: callers register a listener, set the options and start it,
 * then unregister and stop it when their answer has come.
 */
public class LocationService {

    private final Object lock = new Object();
    private final LocationClient client;
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        synchronized (lock) {
            client = new LocationClient(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
            client.setLocOption(getDefaultLocationClientOption());
        }
    }

    /** False for a null listener. */
    public boolean registerListener(BDLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * Applies the options, stopping a running client first so they take effect on the next
     * start. False for null options.
     */
    public boolean setOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
        return true;
    }

    public LocationClientOption getOption() {
        return client.getLocOption();
    }

    /** High accuracy, bd09ll coordinates, one fix, address and POIs wanted. */
    public LocationClientOption getDefaultLocationClientOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll");
            defaultOption.setScanSpan(0);
            defaultOption.setOpenGps(true);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setIsNeedLocationPoiList(true);
            defaultOption.setIgnoreKillProcess(false);
        }
        return defaultOption;
    }

    public void start() {
        synchronized (lock) {
            if (!client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
        }
    }

    public boolean isStarted() {
        return client.isStarted();
    }

    /** Asks a started client for a fresh fix. */
    public boolean requestLocation() {
        return client.isStarted() && client.requestLocation() == 0;
    }
}

package com.meltara.zh.sdk.frame;

/**
 * ZHConfig names an implementation by class, and that field is never written to a record.
 */
public interface LocationProvider {

    /**
     * 请求位置信息
     */
    void requestLocation(LocationReceiver receiver);

    /**
     * 位置信息接收器
     * {@link LocationProvider#requestLocation(LocationReceiver)}
     */
    interface LocationReceiver {

        void onReceiveLocation(String locationJson);
    }
}

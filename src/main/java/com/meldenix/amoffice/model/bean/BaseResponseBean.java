/*
 * Generic reply envelope pairing a ResponseMetaBean header with a data payload of type T; reply
 * classes such as GetTimestampResponseBean fix T by extending it.
 */
package com.meldenix.amoffice.model.bean;

/**
 * 移动办公服务应答：meta + data
 */
public class BaseResponseBean<T> {

    /**
     * Both parts stay null until set, so a reply missing either one is read as null here.
     */
    private ResponseMetaBean meta;
    private T data;

    public ResponseMetaBean getMeta() {
        return meta;
    }

    public void setMeta(ResponseMetaBean meta) {
        this.meta = meta;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

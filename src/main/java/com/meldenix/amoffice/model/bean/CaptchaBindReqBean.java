/*
 * Pairs a RequestMetaBean with a CaptchaBindReqDataBean as one Serializable request. Both parts
 * are set separately and stay null until their setters run.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class CaptchaBindReqBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private RequestMetaBean meta;

    private CaptchaBindReqDataBean data;

    public RequestMetaBean getMeta() {
        return meta;
    }

    public void setMeta(RequestMetaBean meta) {
        this.meta = meta;
    }

    public CaptchaBindReqDataBean getData() {
        return data;
    }

    public void setData(CaptchaBindReqDataBean data) {
        this.data = data;
    }

}

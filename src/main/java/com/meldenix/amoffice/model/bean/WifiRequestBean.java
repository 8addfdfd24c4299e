/*
 * Holds a Wi-Fi connection request as a meta part and a data part whose only field is a random
 * string. WifiReqDataBean is a non-static inner class, so it is created through an existing
 * WifiRequestBean instance.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * wifi连接方式请求bean
 * 
 */
public class WifiRequestBean implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;
    /**
     * meta
     */
    private RequestMetaBean meta;
    /**
     * data
     */
    private WifiReqDataBean data;

    public RequestMetaBean getMeta() {
        return meta;
    }

    public void setMeta(RequestMetaBean meta) {
        this.meta = meta;
    }

    public WifiReqDataBean getData() {
        return data;
    }

    public void setData(WifiReqDataBean data) {
        this.data = data;
    }

    /**
     * wifi连接方式请求data bean
     * 
     */
    public class WifiReqDataBean implements Serializable {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;
        /**
         * 随机数
         */
        private String rand;

        /**
         * rand starts as null and is stored without any check.
         */
        public String getRand() {
            return rand;
        }

        public void setRand(String rand) {
            this.rand = rand;
        }
    }
}

/*
 * Typed reply whose data carries the server time as one String, kept unparsed.
 */
package com.meldenix.amoffice.model.bean;

/**
 * gettimestamp 的应答
 */
public class GetTimestampResponseBean extends BaseResponseBean<GetTimestampResponseBean.GetTimestampResponseDataBean> {

    /**
     * 服务器时间（yyyy-MM-dd HH:mm:ss）
     */
    public static class GetTimestampResponseDataBean extends BaseResponseDataBean {

        /**
         * Not parsed or checked here, so any reader must parse it in the stated format and handle
         * a null from a missing value.
         */
        private String timestamp;

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}

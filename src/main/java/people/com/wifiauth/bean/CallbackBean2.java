/*
 * Gson model of the face-authentication answer. objectFromData fills the private fields directly
 * from the JSON keys of the same names, so a renamed field stops receiving its value, and the
 * getters only read the fields back.
 */
package people.com.wifiauth.bean;

import com.google.gson.Gson;

/**
 * Answer of userFaceAuth.do: status 0 carries the request to relay (requestUrl, reqParams) and
 * the user log id.
 */
public class CallbackBean2 {

    private int status;
    private String message;
    /**
     * Gson leaves this null when the JSON has no detail object.
     */
    private DetailBean detail;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DetailBean getDetail() {
        return detail;
    }

    /**
     * Gson returns null for empty input and throws on malformed JSON, so callers must handle both
     * before calling getStatus.
     */
    public static CallbackBean2 objectFromData(String str) {
        return new Gson().fromJson(str, CallbackBean2.class);
    }

    public static class DetailBean {
        private String requestUrl;
        private String userLogId;
        private ReqParamsBean reqParams;

        public String getRequestUrl() {
            return requestUrl;
        }

        public String getUserLogId() {
            return userLogId;
        }

        public ReqParamsBean getReqParams() {
            return reqParams;
        }
    }

    public static class ReqParamsBean {
        private String version;
        private String appid;
        /**
         * Keeps the snake-case name because Gson matches fields by name.
         */
        private String client_session;
        private String data;

        public String getVersion() {
            return version;
        }

        public String getAppid() {
            return appid;
        }

        public String getClient_session() {
            return client_session;
        }

        public String getData() {
            return data;
        }
    }

}

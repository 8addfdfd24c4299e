/*
 * Gson model of the reqAuthorize answer, parsed by objectFromData into private fields named after
 * the JSON keys. Its ReqParamsBean holds the same four strings as the one in CallbackBean2 but is
 * a separate class, so a change to one does not reach the other.
 */
package people.com.wifiauth.bean;

import com.google.gson.Gson;

/**
 * Answer of reqAuthorize.do: status 0 carries the authorize id and the request to relay.
 */
public class MyReqAuthorize {

    /**
     * This is a primitive int, so a status key missing from the JSON parses as 0.
     */
    private int status;
    private String message;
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
     * Returns null for an empty string and throws on malformed JSON.
     */
    public static MyReqAuthorize objectFromData(String str) {
        return new Gson().fromJson(str, MyReqAuthorize.class);
    }

    public static class DetailBean {
        private String requestUrl;
        private String authorizeId;
        private ReqParamsBean reqParams;

        public String getRequestUrl() {
            return requestUrl;
        }

        public String getAuthorizeId() {
            return authorizeId;
        }

        public ReqParamsBean getReqParams() {
            return reqParams;
        }
    }

    public static class ReqParamsBean {
        private String version;
        private String appid;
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

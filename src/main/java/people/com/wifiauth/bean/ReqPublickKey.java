/*
 * Gson model of the public-key answer. objectFromData maps the JSON keys onto the private fields
 * of the same names, including the snake-case fields of DataBean.
 */
package people.com.wifiauth.bean;

import com.google.gson.Gson;

/**
 * Answer of the relayed public-key request: code 0 carries the auth session and the RSA public key.
 */
public class ReqPublickKey {

    /**
     * Declared as int, so a missing code reads as 0, whereas in ReqAuthorize an Integer code is
     * null in that case.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static ReqPublickKey objectFromData(String str) {
        return new Gson().fromJson(str, ReqPublickKey.class);
    }

    public static class DataBean {
        private String auth_session;
        private String public_key;
        private String public_key_exponent;

        public String getAuth_session() {
            return auth_session;
        }

        public String getPublic_key() {
            return public_key;
        }

        public String getPublic_key_exponent() {
            return public_key_exponent;
        }
    }

}

package people.com.wifiauth.bean;

import com.google.gson.Gson;

/**
 * Answer of the relayed authorize request: code 0 is success, else message tells why.
 */
public class ReqAuthorize {

    private Integer code;
    private String message;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static ReqAuthorize objectFromData(String str) {
        return new Gson().fromJson(str, ReqAuthorize.class);
    }

}

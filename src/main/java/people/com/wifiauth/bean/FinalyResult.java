package people.com.wifiauth.bean;

import com.google.gson.Gson;

/**
 * Answer of setAuthorizeResult.do: status 0 means the network is authorized.
 */
public class FinalyResult {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public static FinalyResult objectFromData(String str) {
        return new Gson().fromJson(str, FinalyResult.class);
    }

}

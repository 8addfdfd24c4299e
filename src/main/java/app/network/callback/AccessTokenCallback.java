/*
 * Turns a token-endpoint reply into one ApiCallback outcome. A retCode of "0" stores the new
 * access and refresh tokens in the SessionManager2 singleton and then reports success, and "-3" or
 * "-4" reports an invalid token. Any other code, a missing body or a transport failure reports an
 * error.
 */
package app.network.callback;

import com.meldenix.ystnote.model.bean.AccessTokenResponseBean;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import session2.SessionManager2;

public class AccessTokenCallback implements Callback<AccessTokenResponseBean> {

    private static final Logger logger = Logger.getLogger(AccessTokenCallback.class);
    private ApiCallback callback;

    public AccessTokenCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<AccessTokenResponseBean> call, Response<AccessTokenResponseBean> response) {
        AccessTokenResponseBean body = response.body();
        // Retrofit leaves the body null for non-2xx replies, so those arrive here as an error with
        // empty code and message.
        if(body == null) {
            callback.onError("","");
            return;
        }
        String code = body.getRetCode();
        if("0".equals(code)){
            //成功
            SessionManager2.getInstance().setAccessToken(body.getAccess_token());
            SessionManager2.getInstance().setRefreshToken(body.getRefresh_token());
            callback.onSuccess();
        }else if("-3".equals(code) || "-4".equals(code)){
            callback.onTokenInvalid();
        }else{
            callback.onError(code, body.getRetMsg());
            logger.error("调用接口[" + call.request().url().encodedPath() + "]失败，code=[" + code + "], msg=[" + body.getRetMsg() + "]");
        }
    }

    @Override
    public void onFailure(Call<AccessTokenResponseBean> call, Throwable t) {
        callback.onError("",t.getMessage());
        logger.error("调用接口[" + call.request().url().encodedPath() + "]失败，msg=[" + t.getMessage() + "]",t);
    }

}

/*
 * Adapts a Retrofit reply whose body extends CommonResponseBean to a NoteApiListener. A retCode of
 * "0" passes the body to onSuccess, "-1" calls onTokenInvalid and "-2" calls onSessionExpired. Any
 * other code, a null body or a transport failure calls onError.
 */
package app.network.callback;

import com.meldenix.ystnote.model.bean.CommonResponseBean;

import org.apache.log4j.Logger;

import app.note.service.NoteApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoteResponseCallback<T extends CommonResponseBean> implements Callback<T> {

    private static final Logger logger = Logger.getLogger(NoteResponseCallback.class);
    private NoteApi.NoteApiListener<T> callback;

    public NoteResponseCallback(NoteApi.NoteApiListener<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // Retrofit gives a null body for non-2xx replies, and these become an error with empty
        // code and message.
        if(body == null) {
            callback.onError("","");
            return;
        }
        String code = body.getRetCode();
        if("0".equals(code)){
            //成功
            callback.onSuccess(body);
        }else if("-1".equals(code)){
            callback.onTokenInvalid();
        }else if("-2".equals(code)) {
            callback.onSessionExpired();
        }else{
            // Only this branch and onFailure write to the log, and they include the request path
            // to identify the failing endpoint.
            callback.onError(code, body.getRetMsg());
            logger.error("调用接口[" + call.request().url().encodedPath() + "]失败，code=[" + code + "], msg=[" + body.getRetMsg() + "]");
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        callback.onError("",t.getMessage());
        logger.error("调用接口[" + call.request().url().encodedPath() + "]失败，msg=[" + t.getMessage() + "]",t);
    }

}

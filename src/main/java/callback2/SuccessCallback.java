/*
 * Adapts Retrofit replies whose bean carries its own success flag to a VacationCallback. A present
 * body with isSuccess true goes to onSuccess and anything else goes to onFailed; transport errors
 * are also logged under apiName.
 */
package callback2;

import android.text.TextUtils;

import com.meldenix.amoffice.model.bean.BaseSuccessBean;

import org.apache.log4j.Logger;

import retrofit2.Callback;
import retrofit2.Response;

import app.api.VacationApi.VacationCallback;

public class SuccessCallback<T extends BaseSuccessBean> implements Callback<T> {

  private static final Logger logger = Logger.getLogger(SuccessCallback.class);

  private VacationCallback<T> callback;
  private String apiName;

  public SuccessCallback(VacationCallback<T> callback, String apiName) {
    this.callback = callback;
    this.apiName = apiName;
  }

  @Override
  public void onResponse(retrofit2.Call<T> call, Response<T> response) {

    T responseBean = response.body();

    // # 如果 responseBean 为null，则返回数据异常。
    if (null == responseBean) {

      callback.onFailed("DataError", "服务端返回数据异常[responseBean为空]");

      // # 如果 isSuccess 为false,则请求失败
    } else if (!responseBean.isSuccess()) {

      String msg;

      String message = responseBean.getMessage();

      // The failure text prefers getMessage and falls back to getSuccessMsg when message is null
      // or empty.
      if (TextUtils.isEmpty(message)) {
        msg = responseBean.getSuccessMsg();
      } else {
        msg = message;
      }

      // Server-reported failures share the DataError code with a missing body, so only the message
      // tells them apart.
      callback.onFailed("DataError", msg);

      // # 都不满足，则返回正确数据
    } else {

      callback.onSuccess(responseBean);
    }
  }

  @Override
  public void onFailure(retrofit2.Call<T> call, Throwable throwable) {
    callback.onFailed("RequestException", throwable.getMessage());

    logger.error("调用接口[" + apiName + "]失败，msg=[" + throwable.getMessage() + "]", throwable);
  }
}

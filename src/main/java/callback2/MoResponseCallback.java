/*
 * Adapts Retrofit replies carrying BaseMoResponseBean to an AppInfoCallback. A reply succeeds only
 * when the body and data are present and retCode parses to an integer of zero or more. Any other
 * outcome calls onFailed, and negative codes and transport failures are also logged under apiName.
 */
package callback2;

import com.meldenix.amoffice.model.bean.BaseMoResponseBean;
import com.meldenix.amoffice.model.bean.BaseResponseDataBean;

import org.apache.log4j.Logger;

import retrofit2.Callback;
import retrofit2.Response;

import app.api.AppInfoApi.AppInfoCallback;

public class MoResponseCallback<T extends BaseResponseDataBean> implements
    Callback<BaseMoResponseBean<T>> {

  private static final Logger logger = Logger.getLogger(MoResponseCallback.class);

  private AppInfoCallback<T> callback;
  private String apiName;

  public MoResponseCallback(AppInfoCallback<T> callback, String apiName) {
    this.callback = callback;
    this.apiName = apiName;
  }

  @Override
  public void onResponse(retrofit2.Call<BaseMoResponseBean<T>> call,
      Response<BaseMoResponseBean<T>> response) {

    // Retrofit leaves body null for non-2xx responses, so an HTTP error status also ends up here
    // as DataError.
    BaseMoResponseBean<T> responseBean = response.body();

    // # 如果 responseBean 为null，则返回数据异常。
    if (null == responseBean) {
      callback.onFailed("DataError", "服务端返回数据异常[responseBean为空]");

      // # 如果返回的 responseDataBean 为空，则返回数据异常
    } else {

      T responseDataBean = responseBean.getData();

      if (null == responseDataBean) {
        callback.onFailed("DataError", "服务端返回数据异常[responseDataBean为空]");
        // # 如果返回的 retCode 不是数字，则返回数据异常
      } else {

        String retCode = responseDataBean.getRetCode();

        // parseInt throws on null, empty, non-numeric or out-of-range codes, which gives
        // DataError; "0" succeeds, while "-1" passes the server's code and message on.
        try {
          // # 如果返回的 retCode 大于等于 0 ，则为请求成功。
          if (Integer.parseInt(retCode) >= 0) {
            callback.onSuccess(responseDataBean);
            // # 如果返回的 retCode 小于 0 ，则为请求失败。
          } else {
            callback.onFailed(responseDataBean.getRetCode(), responseDataBean.getRetMsg());

            logger.error(
                "调用接口[" + apiName + "]失败，code=[" + retCode +
                    "], msg=[" + responseDataBean.getRetMsg() + "]");
          }
        } catch (NumberFormatException e) {
          callback.onFailed("DataError", "服务端返回数据异常[retCode不正确]");
        }
      }
    }
  }

  @Override
  public void onFailure(retrofit2.Call<BaseMoResponseBean<T>> call, Throwable throwable) {
    // Receives network and conversion errors; the message may be null.
    callback.onFailed("RequestException", throwable.getMessage());

    logger.error("调用接口[" + apiName + "]失败，msg=[" + throwable.getMessage() + "]", throwable);
  }
}

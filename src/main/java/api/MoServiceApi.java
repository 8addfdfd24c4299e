/*
 * Declares five POST calls that share one endpoint: each sends its request bean as the JSON body
 * and receives a BaseMoResponseBean wrapping a call-specific data bean.
 */
package api;

import com.meldenix.amoffice.model.bean.BaseMoResponseBean;
import com.meldenix.amoffice.model.bean.ConfigRequestBean;
import com.meldenix.amoffice.model.bean.ConfigRequestBeanV2;
import com.meldenix.amoffice.model.bean.ConfigResponseDataBeanV2;
import com.meldenix.amoffice.model.bean.MoVersionResponseDataBean;
import com.meldenix.amoffice.model.bean.SSOLoginRepDataBeanV2;
import com.meldenix.amoffice.model.bean.SSOLoginRequestBean2;
import com.meldenix.amoffice.model.bean.UserInfoResponseDataBean;
import com.meldenix.amoffice.model.bean.VersionRequestBean;
import com.meldenix.amoffice.model.bean.WifiRequestBean;
import com.meldenix.amoffice.model.bean.WifiResponseDataBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MoServiceApi {

  /**
   * The "." path resolves to the base URL itself, which works because MoServiceFactory's base URL
   * ends in a slash; the calls below differ only in body and reply types.
   */
  @POST(".")
  Call<BaseMoResponseBean<UserInfoResponseDataBean>> getUserInfo(
      @Body ConfigRequestBean requestBody);

  @POST(".")
  Call<BaseMoResponseBean<ConfigResponseDataBeanV2>> getConfigV2(
      @Body ConfigRequestBeanV2 requestBody);

  @POST(".")
  Call<BaseMoResponseBean<SSOLoginRepDataBeanV2>> ssoLogin(@Body SSOLoginRequestBean2 requestBody);

  @POST(".")
  Call<BaseMoResponseBean<MoVersionResponseDataBean>> getVersion(
      @Body VersionRequestBean requestBody);

  /**
   * Replies fit MoResponseCallback, which unwraps getData and checks retCode.
   */
  @POST(".")
  Call<BaseMoResponseBean<WifiResponseDataBean>> getWifi(@Body WifiRequestBean requestBody);
}

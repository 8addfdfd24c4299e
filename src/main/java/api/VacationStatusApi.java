/*
 * GETs the base URL with the map as already-encoded query parameters and parses the reply as
 * QryVacationStatusBean.
 */
package api;

import com.meldenix.amoffice.model.bean.QryVacationStatusBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface VacationStatusApi {

  @GET(".")
  Call<QryVacationStatusBean> query(
      @QueryMap(encoded = true) Map<String, String> params);
}

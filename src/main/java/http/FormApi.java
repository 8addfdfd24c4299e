/*
 * Posts the map as URL-encoded form fields to a URL given per call and parses the reply as
 * OwnUserBean.
 */
package http;

import com.meldenix.amoffice.model.bean.OwnUserBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface FormApi {

  @FormUrlEncoded
  @POST
  Call<OwnUserBean> postForm(@Url String url, @FieldMap
  Map<String, String> face);
}

/*
 * Generic calls whose URL and extra headers are given per request. Replies come back as a String
 * through the configured converter, or unconverted as a ResponseBody.
 */
package http;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface GenericHttpApi {

  /**
   * These fixed headers send timeout values of 120000 as ordinary request headers; the client's
   * timeouts change only if an interceptor reads them.
   */
  @Headers({"connectTimeout:120000",
      "readTimeout:120000",
      "writeTimeout:120000"})
  @POST
  Call<String> postRaw(@HeaderMap Map<String, String> headerMap,
      @Url String urlStr);

  /**
   * img is sent as a prebuilt part, and each paramMap entry is sent as a part named by its key.
   */
  @Headers({"connectTimeout:120000",
      "readTimeout:120000",
      "writeTimeout:120000"})
  @Multipart
  @POST
  Call<String> postMultipart(@HeaderMap Map<String, String> headerMap,
      @Url String urlStr,
      @Part MultipartBody.Part img,
      @PartMap Map<String, String> paramMap);

  @Headers({"connectTimeout:120000",
      "readTimeout:120000",
      "writeTimeout:120000"})
  @POST
  Call<String> postBody(@HeaderMap Map<String, String> headerMap,
      @Url String urlStr,
      @Body RequestBody body);

  /**
   * The caller must close the returned ResponseBody.
   */
  @GET
  @Headers({"connectTimeout:120000",
      "readTimeout:120000",
      "writeTimeout:120000"})
  Call<ResponseBody> getRaw(@HeaderMap Map<String, String> headerMap,
      @Url String urlStr);
}

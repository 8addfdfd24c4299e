/*
 * Retrofit interface for POSTs to full URLs, returning the body as a String: form fields, a raw
 * body, or a raw body with extra headers.
 */
package network;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Description:POST请求
 */

public interface PostService {

    /**
     * Each map entry is sent as one url-encoded form field.
     */
    @FormUrlEncoded
    @POST
    Call<String> postForm(@Url String url, @FieldMap Map<String, String> params);

    @POST
    Call<String> postWithHeaders(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST
    Call<String> postBody(@Url String url, @Body RequestBody body);

}

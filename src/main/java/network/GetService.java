/*
 * Retrofit interface that GETs a full URL and returns the body as a String.
 */
package network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Description:GET请求
 */

public interface GetService {

    @GET
    Call<String> getText(@Url String url);


}

/*
 * Declares the server endpoints as a Retrofit interface, with paths relative to the base URL set
 * in RetrofitFactory. Token endpoints are GETs with query parameters, and note, sharing and log
 * endpoints are POSTs whose bodies NoteApi builds. File download is a streamed GET.
 */
package network2;

import com.meldenix.ystnote.model.bean.AccessTokenResponseBean;
import com.meldenix.ystnote.model.bean.CommonResponseBean;
import com.meldenix.ystnote.model.bean.GetNoteResponseBean;
import com.meldenix.ystnote.model.bean.NoteSyncResponseBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * <p>
 * Retrofit网络接口类，定义了HTTP请求的数据和请求参数，请求类型、编码、是否支持下载等
 * </p>
 */

public interface NoteService {

	/**
	 * Both values go in the query string, not the body.
	 */
	@GET("oauth/access_token")
	Call<AccessTokenResponseBean> getAccessToken(@Query("data") String data, @Query("token") String token);

	@GET("oauth/refresh_token")
	Call<AccessTokenResponseBean> refreshAccessToken(@Query("refresh_token") String refreshToken);

	@POST("note/add")
	Call<CommonResponseBean> addNote(@Body MultipartBody noteInfo);

	@POST("note/update")
	Call<CommonResponseBean> updateNote(@Body MultipartBody noteInfo);

	@POST("note/delete")
	Call<CommonResponseBean> deleteNote(@Body RequestBody noteInfo);

	@POST("note/getnote")
	Call<GetNoteResponseBean> getNote(@Body RequestBody noteInfo);

	@POST("note/sync")
	Call<NoteSyncResponseBean> syncNotes(@Body RequestBody notes);

	@POST("share/email")
	Call<CommonResponseBean> sendEmail(@Body RequestBody bean);

	@Streaming
	@GET("note/getfile")
	Call<ResponseBody> downloadFile(@Query("fileId") String fid);

	@POST("log/logadd")
	Call<CommonResponseBean> uploadLog(@Body RequestBody log);
}

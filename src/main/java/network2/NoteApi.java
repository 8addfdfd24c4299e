/*
 * Turns note operations into HTTP calls. Each public method builds a request body, gets a fresh
 * Retrofit instance from RetrofitFactory, creates a NoteService proxy and enqueues the call, so
 * the given Callback receives the result asynchronously. Note data goes out as Gson JSON, either
 * alone or as the first part of a multipart body followed by file parts. Every call except the two
 * token requests carries headers from commonParams, which reads the current user and session
 * values at the time of the call.
 */
package network2;

import android.text.TextUtils;

import com.meldenix.ystnote.base.NoteUserHelper;
import com.meldenix.ystnote.model.bean.AccessTokenResponseBean;
import com.meldenix.ystnote.model.bean.CommonResponseBean;
import com.meldenix.ystnote.model.bean.GetNoteResponseBean;
import com.meldenix.ystnote.model.bean.NoteFileInfoBean;
import com.meldenix.ystnote.model.bean.NoteInfoBean;
import com.meldenix.ystnote.model.bean.NoteSyncResponseBean;
import com.meldenix.ystnote.model.bean.SendEmailBean;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

import session2.SessionManager2;

/**
 * <p>
 * 各个网络接口的方法实现，定义了请求参数
 * </p>
 */

public class NoteApi {
	private static NoteApi instance = null;

	private NoteApi() {

	}

	/**
	 * Created on the first call and reused afterwards; the instance holds no state of its own.
	 */
	public static NoteApi getInstance() {
		if (instance == null) {
			instance = new NoteApi();
		}
		return instance;
	}

	/**
	 * Token requests use the header-less factory, so neither a ystID nor an accesstoken header is
	 * sent.
	 */
	public void getAccessToken(String data, String token, Callback<AccessTokenResponseBean> callback) {
		Call<AccessTokenResponseBean> call = RetrofitFactory.createService().create(NoteService.class).getAccessToken(data, token);
		call.enqueue(callback);
	}

	public void refreshAccessToken(String refreshToken, Callback<AccessTokenResponseBean> callback) {
		Call<AccessTokenResponseBean> call = RetrofitFactory.createService().create(NoteService.class).refreshAccessToken(refreshToken);
		call.enqueue(callback);
	}

	/**
	 * 添加笔记
	 * @param noteInfo 传递添加笔记接口所需的参数
	 * @param filePath 需要上传的文件夹路径
	 * @param callback 添加笔记接口的回调
	 */
	public void addNote(NoteInfoBean noteInfo, String filePath, Callback<CommonResponseBean> callback) {
		Call<CommonResponseBean> call = RetrofitFactory.createService(commonParams()).create(NoteService.class).addNote(buildAddBody(noteInfo, filePath));
		call.enqueue(callback);
	}

	/**
	 * 修改笔记
	 * @param noteInfo 传递修改笔记接口所需的参数
	 * @param fileMap 需要上传的文件map，key：文件名；value：文件绝对路径
	 * @param callback 修改笔记接口的回调
	 */
	public void updateNote(NoteInfoBean noteInfo, Map<String, String> fileMap, Callback<CommonResponseBean> callback) {
		Call<CommonResponseBean> call = RetrofitFactory.createService(commonParams()).create(NoteService.class).updateNote(buildUpdateBody(noteInfo, fileMap));
		call.enqueue(callback);
	}

	/**
	 * 删除笔记
	 * @param noteId 删除笔记接口所需的参数
	 * @param callback 删除笔记接口的回调
	 */
	public void deleteNote(String noteId, Callback<CommonResponseBean> callback) {
		// The body is a one-key JSON object, for example {"noteId":"n1"}.
		Map<String, String> params = new HashMap<>();
		params.put("noteId", noteId);
		Gson gson = new Gson();
		String requestBodyContent = gson.toJson(params);
		RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestBodyContent);

		Call<CommonResponseBean> call = RetrofitFactory.createService(commonParams()).create(NoteService.class).deleteNote(body);
		call.enqueue(callback);
	}

	/**
	 * 获取笔记详情
	 * @param noteId 获取笔记详情接口所需的参数
	 * @param callback 获取笔记详情接口的回调
	 */
	public void getNote(String noteId, Callback<GetNoteResponseBean> callback) {
		Map<String, String> params = new HashMap<>();
		params.put("noteId", noteId);
		Gson gson = new Gson();
		String requestBodyContent = gson.toJson(params);
		RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestBodyContent);

		Call<GetNoteResponseBean> call = RetrofitFactory.createService(commonParams()).create(NoteService.class).getNote(body);
		call.enqueue(callback);
	}

	/**
	 * 同步笔记
	 * @param uploadedNotes 需要同步的笔记列表
	 * @param callback 同步笔记接口的回调
	 */
	public void syncNotes(List<NoteInfoBean> uploadedNotes, Callback<NoteSyncResponseBean> callback) {
		// Uses createGson, so each note's isSync field is left out of the JSON array.
		Gson gson = createGson();
		String requestBodyContent = gson.toJson(uploadedNotes);
		RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestBodyContent);

		Map<String, String> params = commonParams();
		// This header is added on top of the common headers for the sync request only.
		params.put("itfVersion", "2");

		Call<NoteSyncResponseBean> call = RetrofitFactory.createService(params).create(NoteService.class).syncNotes(body);
		call.enqueue(callback);
	}

	/**
	 * 发送邮件
	 * @param bean
	 * @param callback 发送邮件接口的回调
	 */
	public void sendEmail(SendEmailBean bean, Callback<CommonResponseBean> callback) {
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String requestBodyContent = gson.toJson(bean);
		RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestBodyContent);
		Call<CommonResponseBean> call = RetrofitFactory.createService(commonParams()).create(NoteService.class).sendEmail(body);
		call.enqueue(callback);
	}

	private MultipartBody buildAddBody(NoteInfoBean noteInfo, String filesPath) {
		MultipartBody.Builder builder = new MultipartBody.Builder();
		Gson gson = createGson();
		String content = gson.toJson(noteInfo);
		RequestBody noteInfoRequestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), content);
		// The note JSON always comes first, under the part name noteInfoJsonStr.
		builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"noteInfoJsonStr\""), noteInfoRequestBody);

		MediaType fileMediaType = MediaType.parse("application/octet-stream");;
		List<NoteFileInfoBean> fileInfos = noteInfo.getNoteFileInfo();
		// With a null or empty file list, the body holds only the JSON part.
		if (fileInfos != null && !fileInfos.isEmpty()) {
			for (NoteFileInfoBean fileInfo : fileInfos) {
				// The local path is plain concatenation, so filesPath needs a trailing separator:
				// "/notes/" + "f1" + ".m4a" gives "/notes/f1.m4a", while the part's filename is
				// just "f1".
				RequestBody fRequestBody = RequestBody.create(fileMediaType, new File(filesPath + fileInfo.getFileId() + fileInfo.getFileExtension()));
				// Headers.of rejects non-ASCII values, so a fileId outside ASCII throws here.
				builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" + fileInfo.getFileId() + "\""), fRequestBody);
			}
		}

		return builder.build();
	}

	private MultipartBody buildUpdateBody(NoteInfoBean noteInfo, Map<String, String> fileMap) {
		MultipartBody.Builder builder = new MultipartBody.Builder();
		Gson gson = createGson();
		String content = gson.toJson(noteInfo);
		RequestBody noteInfoRequestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), content);
		builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"noteInfoJsonStr\""), noteInfoRequestBody);

		MediaType fileMediaType = MediaType.parse("application/octet-stream");
		if (fileMap != null && !fileMap.isEmpty()) {
			Set<String> keys = fileMap.keySet();
			for (String key : keys) {
				// Each map value is an absolute file path, and its key becomes the uploaded
				// filename.
				RequestBody fRequestBody = RequestBody.create(fileMediaType, new File(fileMap.get(key)));
				// addUnsafeNonAscii lets keys with non-ASCII characters, such as Chinese file
				// names, into the header, where Headers.of would throw.
				builder.addPart(new Headers.Builder().addUnsafeNonAscii("Content-Disposition", "form-data; name=\"file\"; filename=\"" + key + "\"").build(), fRequestBody);
			}
		}

		return builder.build();
	}

	/**
	 * Each header is added only when its value is non-empty. When none are set, the map is empty
	 * and RetrofitFactory adds no header interceptor.
	 */
	private Map<String, String> commonParams() {
		Map<String, String> params = new HashMap<>();
		if (!TextUtils.isEmpty(NoteUserHelper.getYstId())) {
			params.put("ystID", NoteUserHelper.getYstId());
		}
		// The access token is read from SessionManager2 on each call, so a token stored later
		// applies to every request built after that.
		if (!TextUtils.isEmpty(SessionManager2.getInstance().getAccessToken())) {
			params.put("accesstoken", SessionManager2.getInstance().getAccessToken());
		}
		if (!TextUtils.isEmpty(NoteUserHelper.getChannel())) {
			params.put("platform", NoteUserHelper.getChannel());
		}
		if (!TextUtils.isEmpty(NoteUserHelper.getDeviceId())) {
			params.put("deviceID", NoteUserHelper.getDeviceId());
		}
		return params;
	}

	private Gson createGson() {
		Gson gson = new GsonBuilder()
				.setExclusionStrategies(new ExclusionStrategy() {
					@Override
					public boolean shouldSkipField(FieldAttributes f) {
						// Matches by field name only, so a field named isSync is skipped in every
						// class this Gson serializes.
						return f.getName().equals("isSync");
					}

					@Override
					public boolean shouldSkipClass(Class<?> clazz) {
						return false;
					}
				})
				.create();
		return gson;
	}

	/**
	 * 下载附件
	 * @param fileId 附件id
	 * @param callback 下载附件接口的回调
	 */
	public void downloadFile(String fileId, Callback<ResponseBody> callback) {
		// Uses the factory without the JSON converter, so the response body stays raw bytes for
		// the caller to stream.
		Call<ResponseBody> call = RetrofitFactory.createServiceNoAdapter(commonParams()).create(NoteService.class).downloadFile(fileId);
		call.enqueue(callback);
	}

	/**
	 * 上报日志
	 * @param logContent 日志文本内容
	 * @param callback 上报日志文本接口的回调
	 */
	public void uploadLog(String logContent, Callback<CommonResponseBean> callback) {
		// Sends the log text as the raw body, not wrapped in JSON.
		RequestBody body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), logContent);
		Call<CommonResponseBean> call = RetrofitFactory.createService(commonParams()).create(NoteService.class).uploadLog(body);
		call.enqueue(callback);
	}

}

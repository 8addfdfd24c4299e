/*
 * Fetches the signed-in user's detail and uploads a new head photo through MoApi, reporting each
 * outcome to the caller's Handler as message codes. It also prepares JPEG thumbnails kept under a
 * size cap for that upload. requestUserInfo sends 2 on any non-empty reply and -2 with an error
 * text otherwise. uploadHeadImage sends 1 when the server accepts the photo and -1 with an error
 * text otherwise. canExit is cleared while an upload is pending and set again when its callback
 * runs. usersBean and errorMessage are filled by the parse helpers called from those callbacks.
 */
package app.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.OwnUserBean;
import com.meldenix.amoffice.model.bean.SetHeadPhotoResponseBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import app.data.ApplicationData;
import app.db2.UserDatabaseHelper;
import app.util2.BitmapUtils2;
import app.util2.ConfigRepository;
import app.util2.ResponseParser;
import app.util2.SessionHelper;
import avatar.MoApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 头像Presenter
 */
public class HeadPhotoPresenter {

	private Logger logger;

	private MainApplication app;

	/**
	 * Created on the first request and reused by every later one.
	 */
	private MoApi httpClient;

	private Handler handler;

	/**
	 * Result of the last parseHeadPhotoResult call; null means the upload was accepted.
	 */
	String errorMessage;

	/**
	 * Starts true and is false only between queuing setHeadPhoto and either of its callbacks
	 * running.
	 */
	public boolean canExit = true;
	public File tempFile;

	/** The picture the user chose, before it is scaled. */
	public Bitmap headBitmap;
	public Bitmap bigBitmap;
	public Bitmap smallBitmap;
	public byte[] photoBytes;
	/**
	 * First user of the last user-detail reply that held at least one user; it is left unchanged
	 * when the list is null or empty.
	 */
	public UsersBean usersBean;

	public HeadPhotoPresenter(Handler handler) {
		this.app = MainApplication.getInstance();
		this.logger = Logger.getLogger(HeadPhotoPresenter.class);
		this.handler = handler;
	}

	/**
	 * An empty body and a transport failure both produce message -2 carrying the remote-error
	 * string.
	 */
	public void requestUserInfo(HashMap<String, String> params) {
		Callback<String> callback = new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				String string = SessionHelper.getResponseBody(response);
				if (TextUtils.isEmpty(string)) {
					Message msg = handler.obtainMessage();
					msg.what = -2;
					msg.obj = app.getString(R.string.request_remote_error);
					handler.sendMessage(msg);
				} else {
					// parseUserList is called before message 2 goes out, so the handler reads
					// usersBean after the parse has been attempted.
					parseUserList(string);
					// Message 2 is sent even when parsing fails or no user comes back; usersBean
					// is set only for a non-empty list.
					handler.sendEmptyMessage(2);
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				Message msg = handler.obtainMessage();
				msg.what = -2;
				msg.obj = app.getString(R.string.request_remote_error);
				handler.sendMessage(msg);
			}
		};
		if (httpClient == null) {
			httpClient = new MoApi();
		}
		httpClient.getUserDetail(callback, params);
	}

	/**
	 * Both photo strings go out in one setHeadPhoto call.
	 */
	public void uploadHeadImage(String smallPhotoData, String bigPhotoData) {
		Callback<String> callback = new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// Reset first so every response path, success or error, allows exit again.
				canExit = true;
				String string = SessionHelper.getResponseBody(response);
				if (TextUtils.isEmpty(string)) {
					Message msg = handler.obtainMessage();
					msg.what = -1;
					msg.obj = app.getString(R.string.request_remote_error);
					handler.sendMessage(msg);
				} else {
					// An empty result means the server accepted the photo and gives message 1; any
					// text is sent as the obj of message -1.
					String result = parseHeadPhotoResult(string);
                    if (TextUtils.isEmpty(result)) {
                        handler.sendEmptyMessage(1);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = -1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				canExit = true;
				Message msg = handler.obtainMessage();
				msg.what = -1;
				msg.obj = app.getString(R.string.request_remote_error);
				handler.sendMessage(msg);
			}
		};
		if (httpClient == null) {
			httpClient = new MoApi();
		}
		httpClient.setHeadPhoto(callback, smallPhotoData, bigPhotoData);
		// Exit stays blocked until one of the callbacks above resets the flag.
		canExit = false;
	}

	/**
	 * True only for MEDIA_MOUNTED; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and returns
	 * false.
	 */
	public boolean hasSdCard() {
		String sdCardPath = Environment.getExternalStorageState();
		if (sdCardPath.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The thumbnail of compressThumb as a bitmap, or null when it cannot be decoded.
	 */
	public Bitmap scaleBitmap(Bitmap image, int maxWidth, int maxHeight) {
		// Same size and quality rules as compressThumb, decoded back into a new Bitmap.
		byte[] bytes = compressThumb(image, maxWidth, maxHeight);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * 缩放图片并逐步降低JPEG质量，直到不超过10KB
	 */
	public byte[] compressThumb(Bitmap image, int maxWidth, int maxHeight) {
		// The loop lowers quality by 2 when the last size is under 15 KB and by 3 otherwise, until
		// the size is at most 10240 bytes. Example: quality 100 gives 20000 bytes, so quality
		// becomes 97 and gives 14000; 14000 is under 15360, so quality becomes 95 and gives 9800,
		// which ends the loop.
		Bitmap thumbBitmap = BitmapUtils2.scaleToFit(image, maxWidth, maxHeight);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		int originBytesLength = byteArrayOutputStream.toByteArray().length;
		int compressRate = 100;
		int maxBytesLength = 10 * 1024;
		while (originBytesLength > maxBytesLength) {
			byteArrayOutputStream.reset();
			if (originBytesLength < maxBytesLength + 5 * 1024) {
				compressRate -= 2;
			} else {
				compressRate -= 3;
			}
			// Each pass writes into a new stream, so the size measured is that of the latest
			// encoding alone.
			byteArrayOutputStream = new ByteArrayOutputStream();
			thumbBitmap.compress(Bitmap.CompressFormat.JPEG, compressRate, byteArrayOutputStream);
			originBytesLength = byteArrayOutputStream.toByteArray().length;
			Log.e("extractSmallThumb", app.getString(R.string.before_compress) + originBytesLength);
		}
		byte[] bytes = byteArrayOutputStream.toByteArray();
		// The scaled bitmap is recycled after its bytes are copied, so callers get only the byte
		// array.
		if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
			thumbBitmap.recycle();
		}
		return bytes;
	}

	/**
	 * On a successful parse with at least one user, every user's other organisations are synced
	 * into the current user's database and the first user is kept. A failed parse does nothing,
	 * and exceptions are logged.
	 */
	private void parseUserList(String responseBody) {
		ResponseParser.parseBean(responseBody, OwnUserBean.class, new ResponseParser.BeanCallback() {
			@Override
			public void parseBeanIsSuccess(Object object) {
				handleSuccess((OwnUserBean) object);
			}

			private void handleSuccess(OwnUserBean bean) {
				List<UsersBean> users = bean.getData();
				if (users != null && users.size() > 0) {
					UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).syncUserOtherOrgs(users);
					usersBean = users.get(0);
				}
			}

			@Override
			public void parseBeanIsFail(Object object) {
				handleFailure((OwnUserBean) object);
			}

			private void handleFailure(OwnUserBean bean) {
			}

			@Override
			public void parseBeanException(Exception exception) {
				logger.error(exception.getMessage(), exception);
			}
		});

	}

	/**
	 * Returns null when the server reports code "0" through onSuccess, and error text in every
	 * other case. The value is read from errorMessage after parseBean returns, so the callbacks
	 * below must have run by then.
	 */
	private String parseHeadPhotoResult(final String response) {
		// Cleared so that an earlier failure is not returned for this reply.
		errorMessage = null;
		final CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();
		ResponseParser.parseBean(response, SetHeadPhotoResponseBean.class, new ResponseParser.DataCallback() {
			@Override
			public void onFail(Object obj, String code, String msg) {
				SetHeadPhotoResponseBean.SetHeadPhotoResponseDataBean data =
						(SetHeadPhotoResponseBean.SetHeadPhotoResponseDataBean) obj;
				// Every branch of onFail yields an error message; the accepted upload is code
				// "0" in onSuccess.
				if ("-99".equals(code)) {
					// The server's own msg is formatted into the failure string.
					errorMessage = app.getString(R.string.setting_hp_failed, msg);
				} else if ("-1".equals(code)) {
					errorMessage = app.getString(R.string.head_gethighup_failed);
				} else {
					// Codes other than "-99" and "-1" return the raw response body as the error
					// text.
					errorMessage = response;
				}
			}

			@Override
			public void onSuccess(Object obj, String code, String msg) {
				SetHeadPhotoResponseBean.SetHeadPhotoResponseDataBean data =
						(SetHeadPhotoResponseBean.SetHeadPhotoResponseDataBean) obj;
				if ("0".equals(code)) {
					// The new hashes are stored on the session user and the cache is saved, so
					// later reads see the new photo.
					String bigPhotoHash = data.getBigPhotoHash();
					String smallPhotoHash = data.getSmallPhotoHash();
					user.setBigPhotoHash(bigPhotoHash);
					user.setSmallPhotoHash(smallPhotoHash);
					ApplicationData.getInstance().saveCacheData(app);
				} else if ("1".equals(code)) {
					// Code "1" returns the head_wait text instead of a success.
					errorMessage = app.getString(R.string.head_wait);
				} else {
					errorMessage = response;
				}
			}

			@Override
			public void onException(Exception exception) {
				// A parse exception is logged and reported as the generic remote error.
				logger.error(exception);
				errorMessage = app.getString(R.string.request_remote_error);
			}
		});
		return errorMessage;
	}

	public CacheDataBean.UserDataBean getUserData() {
		return SessionHelper.getCurrentUser();
	}

	/**
	 * Returns the module's top config with its web URL parameter cleared, or null when none
	 * exists.
	 */
	public ConfigDataBean getConfigData(String moduleId) {
		ConfigDataBean config = ConfigRepository.findTopConfig(moduleId);
		if (config != null) {
			config.setWebUrlParam("");
		}
		return config;
	}

}

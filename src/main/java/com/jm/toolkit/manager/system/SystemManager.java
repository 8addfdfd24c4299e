/*
 * Wraps native configuration and identity lookups for Java callers. Text results come back by
 * callback: each such method registers a handler with ResponseUtils.addCallbackHandler, passes the
 * returned int id to a JNI method, and returns whatever the handler stored in a local StringResult
 * by the time that call returns. Int, long, double and timestamp lookups return the native value
 * directly. The instance owns one DirectoryConfigs built in the constructor and a lazily requested
 * DynamicUIConfig that shutdown discards.
 */
package com.jm.toolkit.manager.system;

import android.text.TextUtils;

import com.jm.toolkit.JMResult;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.manager.system.entity.DirectoryConfigs;
import com.jm.toolkit.manager.system.entity.DynamicUIConfig;
import com.jm.toolkit.utils.ResponseUtils;
import com.jm.toolkit.utils.StringResult;

public class SystemManager {
	private static String TAG = SystemManager.class.getSimpleName();
	private DirectoryConfigs mDirectoryConfig;
	/**
	 * Volatile because getDynamicUIConfig reads it outside the lock; writes happen under the
	 * SystemManager.class monitor, which all instances share rather than each object having its
	 * own.
	 */
	private volatile DynamicUIConfig mUIConfig;

	public SystemManager() {
		mDirectoryConfig = new DirectoryConfigs();
	}

	public void initialize() {

	}

	public void shutdown() {
		synchronized (SystemManager.class) {
			// Clearing under the same monitor makes the next getDynamicUIConfig build a new config
			// and issue a new native request; the directory config is kept.
			mUIConfig = null;
		}
	}

	/**
	 * 获取用户特殊配置
	 * 
	 * @param key
	 * @param defaultValue
	 *            默认值
	 * @return
	 */
	public String getUserStringConfig(String key, String defaultValue) {
		final StringResult resultValue = new StringResult();
		JNIgetUserStringConfig(key, defaultValue, ResponseUtils
				.addCallbackHandler("getGeneralConfig", StringResult.class,
						new IJMCallback<StringResult, JMResult>() {

							@Override
							public void onSuccess(StringResult result) {
								// Only the success path stores a value; onError leaves resultValue
								// as constructed, so the caller gets no error signal.
								resultValue.setValue(result.getValue());
							}

							@Override
							public void onError(JMResult result) {

							}

						}));
		// Read right after the native call returns, so a value is present only if the handler ran
		// during JNIgetUserStringConfig.
		return resultValue.getValue();
	}

	/**
	 * 获取通用配置
	 * 
	 * @param key
	 * @param defaultValue
	 *            ,默认值
	 * @return
	 */
	public String getGeneralConfig(String key, String defaultValue) {
		final StringResult resultValue = new StringResult();
		JNIgetGeneralStringConfig(key, defaultValue, ResponseUtils
				.addCallbackHandler("getGeneralConfig", StringResult.class,
						new IJMCallback<StringResult, JMResult>() {

							@Override
							public void onSuccess(StringResult result) {
								resultValue.setValue(result.getValue());
							}

							@Override
							public void onError(JMResult result) {

							}

						}));
		return resultValue.getValue();
	}

	/**
	 * Unlike the String overload there is no callback: the default goes to native code and the
	 * native result is returned as is.
	 */
	public int getGeneralConfig(String key, int defaultValue) {
		return JNIgetGeneralIntConfig(key, defaultValue);
	}

	public long getGeneralConfig(String key, long defaultValue) {
		return JNIgetGeneralLongConfig(key, defaultValue);
	}

	public double getGeneralConfig(String key, double defaultValue) {
		return JNIgetGeneralDoubleConfig(key, defaultValue);
	}

	public boolean getGeneralConfig(String key, boolean defaultValue) {
		// The boolean default is sent as text, so true becomes "true", and the answer is parsed.
		// Boolean.valueOf yields true only for "true" in any letter case, and false for null or
		// any other text such as "1".
		String boolString = getGeneralConfig(key, defaultValue ? "true"
				: "false");
		boolean boolValue = false;
		try {
			boolValue = Boolean.valueOf(boolString);
		} catch (Exception e) {
		}
		return boolValue;
	}

	/**
	 * 获取服务器的当前系统时间
	 * 
	 * @return
	 */
	public long getServerTimestamp() {
		return JNIgetServerTimestamp();
	}

	/**
	 * @return 需要显示的首页Tab和更多按钮
	 */
	public DynamicUIConfig getDynamicUIConfig() {
		if (mUIConfig == null) {
			synchronized (SystemManager.class) {
				if (mUIConfig == null) {
					// The empty config is created and published in mUIConfig before the native
					// request, so the handler fills this same cached object; onSuccess copies only
					// the contact items across.
					final DynamicUIConfig config = new DynamicUIConfig();
					int requestID = ResponseUtils.addCallbackHandler(
							"getDynamicUIConfig", DynamicUIConfig.class,
							new IJMCallback<DynamicUIConfig, JMResult>() {

								@Override
								public void onSuccess(DynamicUIConfig result) {
									config.setContactItems(result
											.getContactItems());
								}

								@Override
								public void onError(JMResult reason) {
								}
							});
					mUIConfig = config;
					// If the request fails or the handler never runs, the cached config stays
					// without contact items until shutdown clears it; later calls do not request
					// it again.
					JNIgetDynamicUIConfig(requestID);
				}
			}
		}
		return mUIConfig;
	}

	/**
	 * @return 启动图
	 */
	public String getStartImage() {
		final StringResult value = new StringResult();
		int requestID = ResponseUtils.addCallbackHandler("getStartImage",
				StringResult.class, new IJMCallback<StringResult, JMResult>() {

					@Override
					public void onSuccess(StringResult result) {
						value.setValue(result.getValue());
					}

					@Override
					public void onError(JMResult reason) {
					}
				});
		JNIgetStartImageConfig(requestID);
		return value.getValue();
	}

	/**
	 * 获取当前用户jid
	 * 
	 * @return
	 */
	public String getMyJid() {
		final StringResult resultValue = new StringResult();
		JNIgetMyJid(ResponseUtils.addCallbackHandler("getMyJid",
				StringResult.class, new IJMCallback<StringResult, JMResult>() {

					@Override
					public void onSuccess(StringResult result) {
						resultValue.setValue(result.getValue());
					}

					@Override
					public void onError(JMResult result) {

					}

				}));
		return resultValue.getValue();
	}

	/**
	 * jid must be non-null. Local checks run before the native lookup: "a@addcontact" gives 9 and
	 * "a@email" gives 10. A jid holding both gives 9 because that test comes first.
	 */
	public int getJidType(String jid) {

		if (jid.contains("@addcontact")) {
			return 9;
		} else if (jid.contains("@email")) {
			return 10;
		}

		return JNIgetJidType(jid);
	}

	public boolean isPublicAccount(String jid) {
		if (TextUtils.isEmpty(jid)) {
			return false;
		}
		return jid.contains("jepublic");
	}

	public String makeFullJid(String bareId, int jidType) {
		final StringResult resultValue = new StringResult();
		JNImakeFullJid(bareId, jidType,
				ResponseUtils.addCallbackHandler("makeFullJid",
						StringResult.class,
						new IJMCallback<StringResult, JMResult>() {

							@Override
							public void onSuccess(StringResult result) {
								resultValue.setValue(result.getValue());
							}

							@Override
							public void onError(JMResult result) {

							}

						}));
		return resultValue.getValue();
	}

	public String getBareId(String jid) {
		// Cuts at the first "@": "alice@host/res" gives "alice" and "@host" gives "". Null, "" and
		// "alice" are returned unchanged.
		if (!TextUtils.isEmpty(jid) && jid.contains("@")) {
			return jid.substring(0, jid.indexOf("@"));
		}

		return jid;
	}

	public String getDomain() {
		final StringResult resultValue = new StringResult();
		JNIgetDomain(ResponseUtils.addCallbackHandler("getDomain",
				StringResult.class, new IJMCallback<StringResult, JMResult>() {

					@Override
					public void onSuccess(StringResult result) {
						resultValue.setValue(result.getValue());
					}

					@Override
					public void onError(JMResult result) {

					}

				}));
		return resultValue.getValue();
	}

	/**
	 * Returns the single instance made in the constructor, so settings made on it are seen by
	 * every caller of this manager.
	 */
	public DirectoryConfigs getDirectoryConfig() {
		return mDirectoryConfig;
	}

	public native int JNIflushLog();

	public native int JNIwriteLog(int level, String tag, String message);

	public native int JNIgetJidType(String jid);

	/**
	 * 启动图。 返回的数据里面为String
	 * 
	 * @param callbackId
	 * @return
	 */
	public native int JNIgetStartImageConfig(int callbackId);

	/**
	 * 得到获取结果为UIConfig
	 * 
	 * @param callbackId
	 * @return
	 */
	public native int JNIgetDynamicUIConfig(int callbackId);

	public native long JNIgetServerTimestamp();

	/**
	 * Callback variant: the data arrives through the handler registered under callbackId, and
	 * every caller here ignores the int it returns.
	 */
	public native int JNIgetGeneralStringConfig(String key, String defaultValue,
			int callbackId);

	public native int JNIgetUserStringConfig(String key, String defaultValue,
			int callback);

	public native int JNIgetGeneralIntConfig(String key, int defaultValue);

	public native long JNIgetGeneralLongConfig(String key, long defaultValue);

	public native double JNIgetGeneralDoubleConfig(String key, double defaultValue);

	public native int JNIsetLogLevel(int level);

	public native int JNIgetMyJid(int callbackId);

	public native int JNImakeFullJid(String bareId, int jidType, int callbackId);

	public native int JNIgetDomain(int callbackId);
}

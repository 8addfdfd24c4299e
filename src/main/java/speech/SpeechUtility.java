/*
 * Creates, once per process, the SDK entry object and the mt_scylla engine, and initializes the
 * engine from the configuration string. A non-zero engine result clears both statics, so
 * initialize returns null and a later call tries again. After a success, further initialize calls
 * return the existing instance and ignore their arguments.
 */
package speech;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.mt_scylla.mt_scylla;

import log2.Logger2;
import params.HashParam;
import unnamed.ParamsBase;
import unnamed.Sequence;

/**
 * 初始化类 ，各项参数设置
 */
public class SpeechUtility extends ParamsBase {
	private static SpeechUtility instance = null;
	private Context appContext = null;
	private static mt_scylla engine = null;

	private SpeechUtility(Context context, String params) {
		Logger2.verbose("AIPSDK",
				"[" + Thread.currentThread().getName() + "][SpeechUtility][SpeechUtility]" + " [Line "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
						+ "SpeechUtility SpeechUtility construct");
		appContext = context.getApplicationContext();
		super.setParam("params", params);
		setParam("params", params);
	}

	/**
	 * 初始化SDK。
	 * @param context 当前Activity 或 Application的上下文
	 * @param params 配置项
	 */
	public static synchronized SpeechUtility initialize(Context context, String params) {
		Logger2.verbose("AIPSDK",
				"[" + Thread.currentThread().getName() + "][SpeechUtility][SpeechUtility]" + " [Line "
						+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ");
		if (instance == null) {
			HashParam tmp = new HashParam();
			tmp.parse(params);
			instance = new SpeechUtility(context,params);
			if (engine == null){
				engine = new mt_scylla();
			}
			// When Sequence.getValue() is 1, the engine gets the parsed parameters plus the device
			// MAC address under macid and a resolved ca_path; otherwise it is initialized with an
			// empty string.
			if (Sequence.getValue() == 1){
				int nRet = 0;
				String key = "macid";
				String value=DeviceInfo.getMacAddress(context);
				// An empty or null MAC address is dropped by put, which leaves macid out.
				tmp.put(key, value);

				key = "ca_path";
				value = tmp.get(key);
				if(!TextUtils.isEmpty(value)){
					// A res value of 1 is passed to ResourcePath.resolve as 2; for
					// "ca_path=x,res=1" the engine sees ca_path set to the resolved path and no
					// res key.
					int res = tmp.getInt("res", 0);
					if (res == 1)
						res = 2;

					value = ResourcePath.resolve(context, res, value);

					tmp.put(key, value);
					tmp.remove("res");
				}

				String sParam = tmp.toString();
				Logger2.debug("AIPSDK",
						"[" + Thread.currentThread().getName() + "][SpeechUtility][SpeechUtility]" + " [Line "
								+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
								+ "SCYMTInitializeEx param:" + sParam);
				nRet = engine.SCYMTInitializeEx(sParam);
				if (0 != nRet) {
					Logger2.verbose("AIPSDK",
							"[" + Thread.currentThread().getName() + "][SpeechUtility][SpeechUtility]" + " [Line "
									+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
									+ "SCYMTInitialize is error, ret " + nRet);
					instance = null;
					engine = null;
				}
			}else {
				int nRet = engine.SCYMTInitializeEx("");
				if (0 != nRet) {
					Logger2.verbose("AIPSDK",
							"[" + Thread.currentThread().getName() + "][SpeechUtility][SpeechUtility]" + " [Line "
									+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
									+ "SCYMTInitialize is error, ret " + nRet);
					instance = null;
					engine = null;
				}
			}
		}
		return instance;
	}

	/**
	 * 获取默认的 SDK入口
	 * 
	 * @return
	 */
	public static synchronized SpeechUtility getInstance() {
		if (instance != null) {
			return instance;
		}
		return null;
	}

	/**
	 * Null before a successful initialize or after a failed one.
	 */
	public static mt_scylla getEngine() {
		return engine;
	}
}

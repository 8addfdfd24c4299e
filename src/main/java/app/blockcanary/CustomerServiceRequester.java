/*
 * Asks a server, whose URL comes from configuration, for a customer-service link and hands the
 * answer back on the main thread. A lazily created singleton builds a form POST with the channel,
 * the type and optional ids, then enqueues it. It parses the JSON reply for "code" and "url" and
 * posts either onResult or onError through ManagerHub's main handler. Callback2 is the caller's
 * contract for those two outcomes.
 */
package app.blockcanary;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.http.HttpHandler;
import com.meltara.zh.sdk.frame.http.IHttpReq;
import com.meltara.zh.sdk.frame.http.IHttpResult;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.yst.manager.ManagerHub;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CustomerServiceRequester {
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static CustomerServiceRequester _instance;

    private CustomerServiceRequester() {
    }

    public static CustomerServiceRequester getInstance() {
        // Double-checked: the lock is taken only while no instance exists yet.
        if(_instance == null) {
            synchronized (CustomerServiceRequester.class) {
                if (_instance == null) {
                    _instance = new CustomerServiceRequester();
                }
            }
        }
        return _instance;
    }

    /**
     * Fires the request asynchronously and returns at once; callBack runs later on the main
     * thread, never inside this method. groupId is sent only when type is 1. custId and rmUserId
     * are sent only when positive, so a value of 0 or below leaves that field out.
     */
    public void requestCustomerLink(int type, long groupId, long custId, long rmUserId, Callback2 callBack) {

        String channelId = GlobalConf.CHANNEL_ID;

        // The endpoint is read from ConfigManager under CUSTOMER_MANAGER_URL rather than written
        // in the code.
        String url = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.CUSTOMER_MANAGER_URL);//请求
        IHttpReq req = HttpHandler.inst().postForm(url)
                .addParam("channelId",channelId).addParam("type",Integer.toString(type));

        // Example: type 2 with groupId 5 sends no groupId field at all.
        if(type == 1) {
            req.addParam("groupId", Long.toString(groupId));//添加群聊id
        }
        if(custId > 0) {
            req.addParam("custId", Long.toString(custId));
        }
        if (rmUserId > 0) {
            req.addParam("rmUserId", Long.toString(rmUserId));
        }

        req.enqueue(new IHttpResult() {
            @Override
            public void onSuccess(ResponseBody data, int httpCode) {
                final String url;
                final String code;
                try {
                    // getString throws when "code" or "url" is missing, so such a response goes to
                    // the catch block and onError runs.
                    JSONObject retJson = new JSONObject(data.string());
                    code = retJson.getString("code");
                    url = retJson.getString("url");

                    // onResult is posted when at least one of code or url is non-empty; when both
                    // are empty, neither callback runs.
                    if (!TextUtils.isEmpty(code) || !TextUtils.isEmpty(url)) {
                        ManagerHub.getInstance().mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onResult(url, code);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Parse failures are logged and reported to the caller through onError.
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.SYS_DATA_SUBTYPE_JSON)
                            .content("数据解析异常")
                            .stack(e)
                            .level(ErrLevel.ERROR));
                    // The message is copied into a final local so the posted Runnable can read it.
                    final String message = e.getMessage();
                    ManagerHub.getInstance().mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(message);
                        }
                    });
                }
            }

            @Override
            public void onFailed(final String message) {
                // Network or HTTP failures arrive here and reach the caller on the main thread,
                // just like parse errors.
                ManagerHub.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(message);
                    }
                });

            }
        });

    }

    /**
     * When reached from requestCustomerLink, both methods are called on the main thread.
     */
    public interface Callback2 {
        void onError(String error);
        void onResult(String url, String code);
    }
}

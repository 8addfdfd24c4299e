/*
 * A static relay lets library screens and helpers reach host-provided behaviour without depending
 * on the host directly. The host registers one BridgeCallback through setCallback, which also
 * hooks MsgCache so its incoming messages flow through msgReceive to that same callback. Each
 * forwarding method does nothing while no callback is registered, and the boolean ones then return
 * false, so callers may run before registration. OnlyOnce gathers a fixed number of
 * PersonMsgCallback answers and hands them over together.
 */
package com.meltara.zh.yst.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.yst.message.MsgCache;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Forwards activity events and host requests to a registered {@link BridgeCallback}.
 */
public class BaseActivityBridge {
    private static final String TAG = BaseActivityBridge.class.getSimpleName();

    /**
     * Answer channel for getLocation; the host calls onLocated with the location as a single
     * string.
     */
    public interface AmofficeLocationListener {
        void onLocated(String lngLait);
    }

    /**
     * Answer channel for getPersonMsg; also the base type of OnlyOnce, so several lookups can
     * share one aggregator.
     */
    public interface PersonMsgCallback {
        void onCallback(String result);
    }

    /**
     * Host-side implementation of every request this class forwards; each static method below
     * passes its arguments through unchanged to the same-named method here.
     */
    public interface BridgeCallback {
        void onCreate(Activity context, Bundle savedInstanceState);

        void onUserLeaveHint(Activity context);

        void onResume(Activity context);

        void onDestroy(Activity context);

        void onStop(Activity context);

        void onBackPressed(Activity context);

        boolean backToSessionList(Activity context);

        boolean onEMail(Activity context, String aesPath);

        void reLogin(Context context, ResultCallback<Void> cb);

        void urlJump(Activity activity, String url);

        void saveFile(Context context, InputStream is, String fileName, String ext, String extra, ResultCallback cb);

        void onForward(Activity context, IGroup g);

        void getLocation(AmofficeLocationListener listener);

        void msgClick(String msg, boolean isAmofficeMsg);

        void msgReceive(String msg, boolean isAmofficeMsg);

        void getPersonMsg(String groupName, PersonMsgCallback callback);

        void onPersonDetail(Activity ctx, String account, ResultCallback<Void> cb);

        void qrCodeRecognition(Context context, Bitmap bitmap, ResultCallback ras);

        void qrCodeGenerate(String serialInfo, String description, int widthPixels, int heightPixels, Bitmap bitmap, ResultCallback ras);
    }

    /**
     * Single shared slot: a later setCallback replaces the earlier callback for all callers, and
     * null turns every forwarder into a no-op.
     */
    private static BridgeCallback gCallback;

    /**
     * Call this before the forwarders are expected to have any effect; calls made earlier are
     * dropped, not queued.
     */
    public static void setCallback(BridgeCallback cb) {
        gCallback = cb;

        // Installed on every call, even with null, so MsgCache messages always route through
        // msgReceive, which re-checks gCallback when each message arrives.
        MsgCache.setCallback(new MsgCache.ExternalMsgCallback() {
            @Override
            public void receivedMsg(String msg, boolean isAmofficeMsg) {
                BaseActivityBridge.msgReceive(msg, isAmofficeMsg);
            }
        });
    }

    public static void onCreate(Activity context, Bundle savedInstanceState) {
        if (null != gCallback) {
            gCallback.onCreate(context, savedInstanceState);
        }
    }

    public static void onUserLeaveHint(Activity context) {
        if (null != gCallback) {
            gCallback.onUserLeaveHint(context);
        }
    }

    public static void onResume(Activity context) {
        if (null != gCallback) {
            gCallback.onResume(context);
        }
    }

    public static void onDestroy(Activity context) {
        if (null != gCallback) {
            gCallback.onDestroy(context);
        }
    }

    public static void onStop(Activity context) {
        if (null != gCallback) {
            gCallback.onStop(context);
        }
    }

    public static void onBackPressed(Activity context) {
        if (null != gCallback) {
            gCallback.onBackPressed(context);
        }
    }

    public static boolean backToSessionList(Activity context) {
        // Short-circuit keeps the host out of the decision when nothing is registered, answering
        // false.
        return null != gCallback && gCallback.backToSessionList(context);
    }

    public static boolean onEMail(Activity context, String params) {
        return null != gCallback && gCallback.onEMail(context, params);
    }

    public static void reLogin(Context context, ResultCallback<Void> cb) {
        if (null != gCallback) {
            gCallback.reLogin(context, cb);
        }
    }

    public static void urlJump(Activity activity, String url) {
        if (null != gCallback) {
            gCallback.urlJump(activity, url);
        }
    }

    public static void saveFile(Context context, InputStream is, String fileName, String ext, String extra, ResultCallback cb) {
        if (null != gCallback) {
            gCallback.saveFile(context, is, fileName, ext, extra, cb);
        }
    }

    public static void onForward(Activity context, IGroup g) {
        if (null != gCallback) {
            gCallback.onForward(context, g);
        }
    }

    public static void getLocation(AmofficeLocationListener listener) {
        if (null != gCallback) {
            gCallback.getLocation(listener);
        }
    }

    /**
     * Logging sits inside the check, so clicks are logged only when a callback will actually
     * receive them.
     */
    public static void msgClick(String msg, boolean isAmofficeMsg) {
        if (null != gCallback) {
            ZLog.I(TAG, "click external : " + msg);
            gCallback.msgClick(msg, isAmofficeMsg);
        }
    }

    public static void msgReceive(String msg, boolean isAmofficeMsg) {
        if (null != gCallback) {
            gCallback.msgReceive(msg, isAmofficeMsg);
        }
    }

    public static void getPersonMsg(String account, PersonMsgCallback callback) {
        if (null != gCallback) {
            gCallback.getPersonMsg(account, callback);
        }
    }

    public static void onPersonDetail(Activity ctx, String account, ResultCallback<Void> cb) {
        if (null != gCallback) {
            gCallback.onPersonDetail(ctx, account, cb);
        }
    }


    public static void qrCodeRecognition(Context context, Bitmap bitmap, ResultCallback ras) {
        if (null != gCallback) {
            gCallback.qrCodeRecognition(context, bitmap, ras);
        }
    }

    public static void qrCodeGenerate(String serialInfo, String description, int widthPixels, int heightPixels, Bitmap bitmap, ResultCallback ras) {
        if (null != gCallback) {
            gCallback.qrCodeGenerate(serialInfo, description, widthPixels, heightPixels, bitmap, ras);
        }
    }

    /**
     * Counts down from the expected number of answers; with 3, the third onCallback takes the
     * counter from 1 to 0 and triggers onOver with all three strings in arrival order.
     */
    public static abstract class OnlyOnce implements PersonMsgCallback {

        private AtomicBoolean hasCall = new AtomicBoolean(false);
        /**
         * Starting at zero or below, the first decrement already lands under zero, so onOver never
         * fires.
         */
        private AtomicInteger callNum;
        /**
         * Keeps every result, including extra answers that arrive after onOver has fired.
         */
        private List<String> resultList = new ArrayList<>();

        public OnlyOnce(int num) {
            callNum = new AtomicInteger(num);
        }

        @Override
        public void onCallback(String result) {
            // Added before the countdown so the list passed to onOver already holds the final
            // answer.
            resultList.add(result);
            // report all collected results once the expected number of callbacks arrived
            if (callNum.decrementAndGet() == 0) {
                onOver(resultList);
            }
        }

        /**
         * Receives the live result list itself, so later onCallback calls still append to the list
         * the implementation was given.
         */
        public abstract void onOver(List<String> s);
    }


}

package app.ipcall;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.JMToolkit;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.manager.cti.entity.CallRuleConfig;

/**
 * The call rule a phone meeting needs: the conference server reaches the members by calling them,
 * so while the user holds or joins a meeting the rule must ring this app. setRule keeps the
 * user's rule, turns app ringing on and tells the pending callback (MeetingRequestCallback tries
 * three times); reset puts the user's rule back when the meeting is over or given up.
 */
public class MeetingCall {
    private static MeetingCall instance;

    public final String tag = "MeetingCall";
    /** Failed attempts of the current setRule. */
    public int retryCount;
    public PendingCallback pendingCallback;
    /** The user's own rule while the meeting's rule is in force, else null. */
    private CallRuleConfig savedRule;

    public static synchronized MeetingCall getInstance() {
        if (instance == null) {
            instance = new MeetingCall();
        }
        return instance;
    }

    public static void incrementAttempts(MeetingCall meetingCall) {
        meetingCall.retryCount++;
    }

    public static int getAttempts(MeetingCall meetingCall) {
        return meetingCall.retryCount;
    }

    public void setRule(PendingCallback callback) {
        pendingCallback = callback;
        retry(0);
    }

    /**
     * Reads the current rule, keeps it as the user's rule (the first time) and writes it back with
     * app ringing on and direct transfer off.
     */
    public void retry(final int retry) {
        final MeetingRequestCallback requestCallback = new MeetingRequestCallback(new MeetingCallHolder(this, retry + 1));
        JMToolkit.instance().getCtiManager().getCallRule(new IJMCallback<CallRuleConfig, JMResult>() {
            @Override
            public void onSuccess(CallRuleConfig config) {
                if (savedRule == null) {
                    savedRule = JSON.parseObject(JSON.toJSONString(config), CallRuleConfig.class);
                }
                if (config.getTcvRule() == null) {
                    config.setTcvRule(new CallRuleConfig.TcvRule());
                }
                config.getTcvRule().setTcvApp(true);
                if (config.getTransferRule() != null) {
                    config.getTransferRule().setDirect(false);
                }
                AppLog.debug(tag, "set meeting rule, attempt " + (retry + 1));
                JMToolkit.instance().getCtiManager().setCallRule(config, requestCallback);
            }

            @Override
            public void onError(JMResult error) {
                requestCallback.onError(error);
            }
        });
    }

    /**
     * Puts the user's own rule back, if the meeting's rule is in force.
     */
    public void reset() {
        final CallRuleConfig rule = savedRule;
        savedRule = null;
        retryCount = 0;
        if (rule != null) {
            JMToolkit.instance().getCtiManager().setCallRule(rule, new IJMCallback<Void, JMResult>() {
                @Override
                public void onSuccess(Void aVoid) {
                    AppLog.debug(tag, "call rule restored");
                }

                @Override
                public void onError(JMResult error) {
                    AppLog.error(tag, "restore call rule failed:" + error);
                }
            });
        }
    }

    /**
     * Gives up the meeting being set up: nobody waits any more and the user's rule comes back.
     */
    public void cancel() {
        pendingCallback = null;
        reset();
    }

    /**
     * After a (re)connection: a meeting rule left in force with no meeting going on is undone.
     */
    public void refresh() {
        if (savedRule != null && pendingCallback == null && !MeetingHelper.getInstance().isInMeeting()) {
            reset();
        }
    }
}

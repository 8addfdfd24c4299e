/*
 * Coordinates offline sync. fetchChatMsg runs GetChatMsgReq, and fetchPublicMsg runs the public
 * message and public notification requests side by side. After either one, syncReadMsg passes
 * unread sessions to MsgWorker.synReadMsg when read sync is enabled, skipping targets that already
 * came back in server read info. A redo flag schedules one repeat of the same fetch ten seconds
 * later. The constructor subscribes the instance to LoginEvent, which reaches onLoginFail.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.offlinemsg;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.model.IMsgReadInfo;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.SessionService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHSession;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IChatMsgHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.logic.black.service.message.MsgWorker;
import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

@Observer("OfflineMsgAssist")
public class OfflineMsgAssist {
    private ScheduledExecutorService mScheduler;

    public OfflineMsgAssist() {
        GodsEye.global().watch(GodsEye.focusOn(LoginEvent.class)).assignTo(this);
    }

    private synchronized void destroyTimer() {
        if (null != mScheduler && !mScheduler.isShutdown()) {
            mScheduler.shutdown();
            mScheduler = null;
        }
    }

    private synchronized void schedule(ZhTaskMaker.Task redoTask) {
        // Each call submits a separate one-off task that runs after a 10 second delay.
        ZhTaskMaker.getInstance().submitDisposable(redoTask, 10, TimeUnit.SECONDS).schedule();
    }

    @ActionToken(action = "*")
    void onLoginFail(LoginEvent event) {
        // Any status other than CONNECT_SUCCESS or CONNECTING is handled as a failure.
        if (event.getLoginStatus() != LoginStatus.CONNECT_SUCCESS && event.getLoginStatus() != LoginStatus.CONNECTING) {
            destroyTimer();
        }
    }

    public void fetchChatMsg(final long selfId, final boolean isRedo, final ResultCallback<Void> callback) {
        new GetChatMsgReq(selfId, new SimpleCallback<List<IMsgReadInfo.ReadInfo>>() {
            @Override
            protected void onResult(int err, Object obj) {
                List<Long> ignoreList = new ArrayList<>();
                // On success obj holds the read info list; on failure it is cast to a String
                // message further down.
                if (err == 0) {
                    List<IMsgReadInfo.ReadInfo> result = (List<IMsgReadInfo.ReadInfo>) obj;
                    ServiceRouter.getHandler(IChatMsgHandler.class).onReadSync(result);
                    for (IMsgReadInfo.ReadInfo readInfo : result) {
                        // Targets already covered by the server's read info are kept out of
                        // syncReadMsg.
                        ignoreList.add(readInfo.targetId);
                    }
                }
                // Runs whether or not the fetch succeeded; after an error the ignore list is
                // empty.
                syncReadMsg(selfId, ignoreList, false);

                if (isRedo) {
                    schedule(new ZhTaskMaker.Task() {
                        @Override
                        public Object work() {
                            // The repeat passes isRedo false and an empty callback, so it runs
                            // only once and its outcome goes nowhere.
                            fetchChatMsg(selfId, false, ResultCallback.EMPTY_CALLBACK);
                            return null;
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }

                if (err == 0) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailed(err, (String) obj);
                }
            }
        }).start();
    }

    public void fetchPublicMsg(final long selfId, final boolean isRedo, final ResultCallback<Void> callback) {
        // Both requests report into this one callback, built with 2; onOver holds the follow-up
        // read sync, redo and caller notification.
        ResultCallback.OnlyOnce<Void> onlyOnce = new ResultCallback.OnlyOnce<Void>(2) {
            @Override
            public void onOver() {
                syncReadMsg(selfId, new ArrayList<Long>(), true);
                if (isRedo) {
                    schedule(new ZhTaskMaker.Task() {
                        @Override
                        public Object work() {
                            fetchPublicMsg(selfId, false, ResultCallback.EMPTY_CALLBACK);
                            return null;
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
                // Reports success to the caller without checking any error from the two requests.
                callback.onSuccess(null);
            }
        };
        new GetPublicMsgReq(selfId, onlyOnce).start();
        new GetPublicNotifyReq(selfId, onlyOnce).start();
    }

    /**
     * Picks sessions of the requested kinds that have unread messages and whose target is not in
     * ignoreList, and passes their target ids to MsgWorker.synReadMsg. Nothing is sent if the
     * config turns read sync off, the session query fails or no session qualifies.
     */
    private void syncReadMsg(long selfId, List<Long> ignoreList, boolean isPublic) {
        if (ImClient.getConfig().functionProfile.isSyncRead) {    //是否上报已读
            List<MsgActorType> types = new ArrayList<>();
            if (isPublic) {
                types.add(MsgActorType.PUBLIC_PLATFORM);
            } else {
                types.add(MsgActorType.SINGLE);
                types.add(MsgActorType.GROUP);
            }
            ZHResult<List<ZHSession>> sessions = ImClient.lookupService(SessionService.class).querySessionsByType(types);
            if (sessions.isSuc()) {
                List<Long> sesIdList = new ArrayList<>();
                for (ZHSession session : sessions.result()) {
                    if (!ignoreList.contains(session.getTargetId()) && session.getUnreadCount() > 0) {
                        sesIdList.add(session.getTargetId());
                    }
                }
                if (!sesIdList.isEmpty()) {
                    MsgWorker.synReadMsg(selfId, sesIdList, ResultCallback.EMPTY_CALLBACK);
                }
            }
        }
    }
}

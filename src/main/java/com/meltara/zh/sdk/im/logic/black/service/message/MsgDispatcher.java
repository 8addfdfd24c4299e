/*
 * Drives offline-message fetching and routes incoming message batches to their handlers. The
 * constructor subscribes the instance to connect-success login events and to hibernate events. On
 * login it picks between a plain fetch and one that always refreshes the group and followed-public
 * lists first; either way OfflineMsgAssist then pulls chat and public messages. On a hibernate
 * event in the foreground with network, a keep-alive probe decides between fetching missed
 * messages and logging in again. The static onMsg splits a batch by message type, hands each part
 * to its ServiceRouter handler and merges the ids they return for confirmation.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.ZHAccount;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImUserSet;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserAccountService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IChatMsgHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IExternalHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ISignalHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.logic.black.service.message.offlinemsg.OfflineMsgAssist;
import com.meltara.zh.sdk.im.logic.black.service.system.AppStateWatcher;
import com.meltara.zh.sdk.im.logic.black.service.system.SystemWorker;
import com.meltara.zh.sdk.im.logic.black.service.system.event.HibernateEvent;
import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;
import com.meltara.zh.sdk.im.utils.ImUtil;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

/**
 * 消息总管
 */

@Observer("MsgDispatcher")
public class MsgDispatcher
{
    private static final String TAG = "MsgDispatcher";

    /**
     * Used by every fetch path below to do the actual chat and public message pulls; it is created
     * once, in the constructor.
     */
    private OfflineMsgAssist assist;

    public MsgDispatcher()
    {
        assist = new OfflineMsgAssist();

        // The first watch focuses on a LoginEvent built with CONNECT_SUCCESS, the second on the
        // HibernateEvent class as a whole; both deliver to this instance.
        GodsEye.global().watch(GodsEye.focusOn(new LoginEvent(LoginStatus.CONNECT_SUCCESS))).assignTo(this);
        GodsEye.global().watch(GodsEye.focusOn(HibernateEvent.class)).assignTo(this);
    }

    /**
     * Acts only when the app is in front and the network is up; otherwise it just logs. A
     * successful keep-alive probe leads to fetchOfflineSleepOver, and a failed one leads to a
     * fresh login through reConnect.
     */
    @ActionToken(action = "*")
    void onHibernate(HibernateEvent event)
    {
        if(AppStateWatcher.isAppFront() && NetworkUtils.isNetworkAvailable(ImClient.getContext())) {
            SystemWorker.keepAliveTimeOut(1, new ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    ZLog.E(TAG, "sleep over keepAlive suc");
                    fetchOfflineSleepOver();
                }

                @Override
                public void onFailed(int code, String msg) {
                    ZLog.E(TAG, "sleep over begin reConnect");
                    reConnect();
                }
            });
        } else {
            ZLog.E(TAG, "no need to detect");
        }
    }

    /**
     * Logs in again as the active account from UserAccountService and discards the outcome through
     * EMPTY_CALLBACK; with no active account nothing happens.
     */
    private void reConnect() {
        ZHResult<ZHAccount> zhActiveUser = ImClient.lookupService(UserAccountService.class).getActiveUser();
        if(zhActiveUser.isSuc()) {
            ImClient.lookupService(SystemService.class).login(zhActiveUser.result().getUserId(),
                                                              ResultCallback.EMPTY_CALLBACK);
        }
    }

    /*以下为登录后的消息拉取逻辑*/

    @ActionToken(action = "*")
    void onLoginSuc(LoginEvent event)
    {
        // Without a login user this records an error and fetches nothing.
        ZHResult<ZHUser> zhResult = ImClient.lookupService(SystemService.class).getLoginZHUser();
        if (zhResult.isSuc())
        {
            final long userId = zhResult.result().getId();

            // The plain fetch runs only on the same device with no FETCH_OFFLINE install tag for
            // this user. A device change or a set tag takes the full path instead, and the tag is
            // then cleared, so the next same-device login takes the plain path.
            if(!event.isChangeDevice() && !ImUtil.hasInstallTag(userId, ImUtil.Function.FETCH_OFFLINE)) {
                fetchOfflineMsg(userId);
            } else {
                fetchOfflineMsgWithList(userId);
                ImUtil.clearInstallTag(userId, ImUtil.Function.FETCH_OFFLINE);
            }

        }
        else
        {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_GET_LOGIN_USER).content("获取离线消息时没有登录用户！"));
        }
    }

    /**
     * Full path: issues both list refreshes without waiting on either. Each message pull starts
     * only inside its own refresh callback, so a pull never begins before its list refresh has
     * answered.
     */
    private void fetchOfflineMsgWithList(long userId) {
        final long selfId = userId;
        final BusinessLog callLog = new BusinessLog();

        // Constructed with 2, one for each of the two pulls that receive it (chat and public); its
        // onOver only logs.
        ResultCallback<Void> over = new ResultCallback.OnlyOnce<Void>(2) {
            @Override
            public void onOver()
            {
                ZLog.E(TAG, "fetchOfflineMsgWithList over");
            }
        };

        ImClient.lookupService(GroupService.class).refreshGroupList(0, new SimpleCallback<Integer>()
        {
            @Override
            protected void onResult(int bizCode, Object result)
            {
                // The pull starts whatever bizCode the refresh returned, so a failed refresh still
                // fetches messages. Only a zero bizCode logs the event and stores the flag that
                // lets fetchOfflineMsg skip this refresh later.
                assist.fetchChatMsg(selfId, true, over);

                if(bizCode == 0) {
                    callLog.eventId(BusinessEvent.MSG).subType("09").result("1").write();
                    ImUserSet.getInstance(ImUserSet.Module.Message).put("LAST_VER_GRP_LIST", "9.0.02");
                }
            }
        });

        ImClient.lookupService(PublicService.class).refreshFollowedPublicList(new SimpleCallback<Integer>() {
            @Override
            protected void onResult(int bizCode, Object result)
            {
                assist.fetchPublicMsg(selfId, true, over);

                if(bizCode == 0) {
                    callLog.eventId(BusinessEvent.MSG).subType("09").result("1").write();
                    ImUserSet.getInstance(ImUserSet.Module.Message).put("LAST_VER_PUB_LIST", "9.0.02");
                }
            }
        });
    }

    /**
     * Plain path: a list is refreshed only when its stored flag differs from "9.0.02"; otherwise
     * its pull starts at once. For example, a group flag of "9.0.02" with no public flag stored
     * fetches chat messages immediately, but refreshes the public list before fetching public
     * messages.
     */
    private void fetchOfflineMsg(long userId)
    {
        final long selfId = userId;
        final BusinessLog callLog = new BusinessLog();

        String grpFlag = ImUserSet.getInstance(ImUserSet.Module.Message).getString("LAST_VER_GRP_LIST", "");
        String pubFlag = ImUserSet.getInstance(ImUserSet.Module.Message).getString("LAST_VER_PUB_LIST", "");

        boolean needRefreshGrp = !"9.0.02".equals(grpFlag);
        boolean needRefreshPub = !"9.0.02".equals(pubFlag);

        ZLog.E(TAG, "fetchOfflineMsg start");

        final ResultCallback<Void> over = new ResultCallback.OnlyOnce<Void>(2) {
            @Override
            public void onOver()
            {
                ZLog.E(TAG, "fetchOfflineMsg over");
            }
        };

        if(needRefreshGrp) {
            ImClient.lookupService(GroupService.class).refreshGroupList(0, new SimpleCallback<Integer>() {
                @Override
                protected void onResult(int bizCode, Object result)
                {
                    assist.fetchChatMsg(selfId, true, over);

                    if(bizCode == 0) {
                        callLog.eventId(BusinessEvent.MSG).subType("09").result("1").write();
                        ImUserSet.getInstance(ImUserSet.Module.Message).put("LAST_VER_GRP_LIST", "9.0.02");
                    }
                }
            });
        } else {
            assist.fetchChatMsg(selfId, true, over);
        }

        if(needRefreshPub) {
            ImClient.lookupService(PublicService.class).refreshFollowedPublicList(new SimpleCallback<Integer>() {
                @Override
                protected void onResult(int bizCode, Object result)
                {
                    assist.fetchPublicMsg(selfId, true, over);

                    if(bizCode == 0) {
                        callLog.eventId(BusinessEvent.MSG).subType("09").result("1").write();
                        ImUserSet.getInstance(ImUserSet.Module.Message).put("LAST_VER_PUB_LIST", "9.0.02");
                    }
                }
            });
        } else {
            assist.fetchPublicMsg(selfId, true, over);
        }

    }

    /**
     * Fetches missed messages only when the login status is still CONNECT_SUCCESS and a login user
     * exists; in either other case it logs in again instead.
     */
    private void fetchOfflineSleepOver()
    {
        ZHResult result = ImClient.lookupService(SystemService.class).getLoginStatus();

        if(result.isSuc() && result.result() == LoginStatus.CONNECT_SUCCESS) {
            ZHResult<ZHUser> zhResult = ImClient.lookupService(SystemService.class).getLoginZHUser();
            if (zhResult.isSuc())
            {
                final long userId = zhResult.result().getId();

                // Passes false where the login paths pass true, and discards completion through
                // EMPTY_CALLBACK, since nothing here waits on both pulls.
                assist.fetchChatMsg(userId, false, ResultCallback.EMPTY_CALLBACK);
                assist.fetchPublicMsg(userId, false, ResultCallback.EMPTY_CALLBACK);
            } else {
                reConnect();
            }
        } else {
            reConnect();
        }
    }

    /**
     * Returns the ids the handlers ask to confirm, or null when the batch went to history
     * handling. An empty batch returns an empty list when offline; when online it returns whatever
     * the signal handler returns.
     */
    public static List<String> onMsg(boolean isOffline, List<MessageInfo> msgs)
    {
        //首先分类
        List<String> confirmIds = null;

        // Only the first message's revoked flag is checked; if it is set, the whole batch goes to
        // onMsgHistory and no ids are collected.
        if(msgs.size() > 0 && msgs.get(0).revoked) {
            ServiceRouter.getHandler(IChatMsgHandler.class).onMsgHistory(msgs);
        } else {
            List<MessageInfo> chats = new ArrayList<>();
            List<MessageInfo> signals = new ArrayList<>();
            List<MessageInfo> externals = new ArrayList<>();

            for(MessageInfo msgInfo : msgs) {
                // Type 65 goes to the external handler, 68 to the signal handler, and every other
                // type to chat. For example, types 65, 1, 68, 3 give two chats, one signal and one
                // external.
                switch(msgInfo.getContent().getMessageType()) {
                    case 65:
                        externals.add(msgInfo);
                        break;
                    case 68:
                        signals.add(msgInfo);
                        break;
                    default:
                        chats.add(msgInfo);
                        break;
                }
            }

            // Ids are appended in handler order (chat, then signal, then external), and a null
            // return from a handler adds nothing.
            confirmIds = new ArrayList<>();
            // 分别进行处理
            if(chats.size() > 0) {
                List<String> chatConfirmIds = ServiceRouter.getHandler(IChatMsgHandler.class).onMsgOffline(isOffline, chats);
                if (chatConfirmIds != null) {
                    confirmIds.addAll(chatConfirmIds);
                }
            }

            // Online batches reach the signal handler even when they hold no signals, so it
            // receives an empty list; offline batches reach it only when they contain signals.
            if(signals.size() > 0 || !isOffline) {
                List<String> signalConfirmIds = ServiceRouter.getHandler(ISignalHandler.class).onMsgOffline(isOffline, signals);
                if (signalConfirmIds != null) {
                    confirmIds.addAll(signalConfirmIds);
                }
            }

            if(externals.size() > 0) {
                List<String> externalConfirmIds = ServiceRouter.getHandler(IExternalHandler.class).onMsgOffline(isOffline, externals);
                if (externalConfirmIds != null) {
                    confirmIds.addAll(externalConfirmIds);
                }
            }
        }

        return confirmIds;
    }
}

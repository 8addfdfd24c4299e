/*
 * Implements the subscription-account API behind PublicManager. Each public method is an AspectJ
 * entry point: it packs its arguments into a closure and passes that closure to LoginAuthAspect,
 * and four methods also pass through ReqMergeAspect, before the matching $original method runs.
 * The $original methods check their arguments and reply with an error code on bad input. Where
 * possible they answer from PublicAccountCache or from a synchronous PublicService query.
 * Otherwise they start an asynchronous PublicService call with one of the package's callback
 * classes, which logs the result and forwards it. Two observe methods wrap GodsEye watches in
 * Observation objects.
 */
package com.meltara.zh.sdk.im.logic.white;

import java.lang.annotation.Annotation;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import com.meltara.zh.sdk.im.aop.ReqMergeAspect;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.frame.api.BaseObservation;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.aop.ReqMerge;
import com.meltara.zh.sdk.im.api.publicplatform.PublicChangeResult;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.RefreshResult;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublicMenu;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublicMenu;
import com.meltara.zh.sdk.im.logic.black.service.publicplatform.event.PublicChangeEventList;

import java.util.ArrayList;
import java.util.List;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.IWatching;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

/**
 * 订阅号业务功能实现类
 */

@ZHManager
@SuppressWarnings("unused")
public class PublicManagerImpl implements PublicManager {


    /**
     * Constructor-execution join-point descriptor. It is built once in the static block below and
     * joined with each new instance in the constructor.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart ctorPart_w;

    static {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("PublicManagerImpl.java", PublicManagerImpl.class);
        ctorPart_w = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "com.meltara.zh.sdk.im.logic.white.PublicManagerImpl", "", "", ""), 60);
    }

    public PublicManagerImpl() {
        try {
            org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ctorPart_w, this, this);
            // Construction is handed to ZHAspect.aroundInitManager as a PublicActionClosure that
            // holds this instance and its join point, so creating a manager always goes through
            // that advice.
            com.meltara.zh.sdk.frame.aop.ZHAspect.aspectOf().aroundInitManager(new PublicActionClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the advice, checked or not, leaves the constructor unchanged via
            // sneakyThrow_w.
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Original constructor body, run by ZHAspect's init advice.
     */
    static final void initManagerBody(PublicManagerImpl self, org.aspectj.lang.JoinPoint point) {
    }

    /**
     * 订阅号搜索
     * <p>搜索内容不能为空，且不能超过50个字符</p>
     *
     * @param searchContent 输入待搜索的内容
     * @param startIndex 搜索起始下标
     * @param pageSize 每次搜索结果个数
     * @param callback 订阅号搜索结果回调
     */
    private void searchPublic$original(String searchContent, int startIndex, int pageSize, ResultCallback<List<IPublic>> callback) {
        // Each call gets its own log. The same object is handed to SearchPublicCallback, so the
        // asynchronous outcome is written through it too.
        BusinessLog log = new BusinessLog();

        // With no callback there is nowhere to report, so the problem is only logged and sent to
        // ZhLog, and no search is started.
        if (callback == null) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("09")
                    .params(searchContent, "" + pageSize)
                    .result("0")
                    .err("callback为空")
                    .write();

            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_SEARCH_PUBLIC)
                    .content("callback为空"));
            return;
        }

        // Accepts 1 to 50 characters. An empty or null query, or a 51-character one, fails with
        // 204024 before the service is called. startIndex and pageSize are not checked here.
        if (TextUtils.isEmpty(searchContent) || searchContent.length() > 50) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("09")
                    .params(searchContent, "" + pageSize)
                    .result("0")
                    .err("搜索订阅号参数异常")
                    .write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_SEARCH_PUBLIC)
                    .content("参数异常 indexStart=" + startIndex + " countPerPag=" + pageSize + " content=" + searchContent));
            callback.onFailed(204024, "搜索订阅号参数异常");
            return;
        }

        final PublicService service = ImAppClient.findService(PublicService.class);
        // Asynchronous. SearchPublicCallback logs subtype "09" and forwards the list or the
        // failure to callback.
        service.searchPublic(searchContent, startIndex, pageSize,
                new SearchPublicCallback(this, log, searchContent, pageSize, callback));

    }

    /**
     * 刷新全量订阅号列表</br>
     *
     * @param pageNum 分页号，当前拉取第几页，小于0时按0处理
     * @param callback 订阅号列表刷新结果回调，返回RefreshResult对象
     */
    private void refreshTotalPublicList$original(int pageNum, ResultCallback<RefreshResult> callback) {
        // Negative page numbers are clamped, so -3 asks for page 0. Nothing else is checked; a
        // null callback goes on to RefreshTotalPublicListCallback, which tests it itself.
        if(pageNum < 0) pageNum = 0;

        final PublicService service = ImAppClient.findService(PublicService.class);
        service.refreshTotalPublicList(pageNum, new RefreshTotalPublicListCallback(this, callback));
    }

    /**
     * 获取关注的订阅号列表(支持分页，使用lastPublicId)
     * <p>使用异步的方式去处理请求，<p/>
     * <p>若本地列表为空，先刷新关注列表再查询</p>
     * <p>若本地列表不为空但找不到上一页最后一个订阅号ID，返回订阅号ID不存在错误<p/>
     *
     * @param lastPublicId 上一页最后一个订阅号ID，获取第一页时传0
     * @param pageSize 当前分页要拉取的个数
     * @param callback 关注的订阅号列表结果回调
     */
    private void fetchFollowedPublicList$original(long lastPublicId, int pageSize, ResultCallback<List<IPublic>> callback) {

        final BusinessLog log = new BusinessLog();

        // Validation order is callback, then lastPublicId, then pageSize. The first failing check
        // decides the reply.
        if(callback == null) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("01")
                    .result("0")
                    .err("callback为空")
                    .write();

            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_FOLLOWED_PUBLIC_LIST)
                    .content("callback为空"));
            return ;
        }
        // 0 means the first page; any negative id is rejected with 204001.
        if(lastPublicId < 0) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("01")
                    .result("0")
                    .err("上一页最后一个订阅号ID不能为负数，lastPublicId:" + lastPublicId)
                    .write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_FOLLOWED_PUBLIC_LIST)
                    .content("上一页最后一个订阅号ID不能为负数，lastPublicId:" + lastPublicId));

            callback.onFailed(204001, "上一页最后一个订阅号ID不能为负数");
            return ;
        }

        // Rejects 0 and anything above 100 with 204001. A negative size passes this check and
        // means no size limit in slicePublicList.
        if(pageSize > 100 || pageSize == 0) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("01")
                    .result("0")
                    .err("分页大小错误，pageSize:" + pageSize)
                    .write();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_FOLLOWED_PUBLIC_LIST)
                    .content("分页大小错误，pageSize:" + pageSize));

            callback.onFailed(204001, "获取关注的订阅号列表每页不能超过100个或者为0");
            return;
        }

        // A null or empty cache counts as not loaded yet. The followed list is refreshed from the
        // service, and FetchFollowedPublicListCallback completes the request, so nothing is logged
        // here on that path.
        List<ZHPublic> servicePublicList = PublicAccountCache.getInstance().getFollowedPublics();
        if(servicePublicList == null || servicePublicList.size() == 0) {
            ImAppClient.findService(PublicService.class).refreshFollowedPublicList(new FetchFollowedPublicListCallback(this, log, callback, lastPublicId, pageSize));
            return;
        }

        // The cache is non-empty at this point, so a null result can only mean that lastPublicId
        // was not found among the cached accounts.
        List<IPublic> resultList = slicePublicList(servicePublicList, lastPublicId, pageSize);
        if(resultList == null) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("01")
                    .result("0")
                    .err("订阅号ID不存在")
                    .write();

            // With a loaded cache, a missing lastPublicId is a failure. After a refresh,
            // FetchFollowedPublicListCallback treats the same code as success.
            callback.onFailed(204010, "订阅号ID不存在");
        }else {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("01")
                    .result("1")
                    .write();

            // An empty list is still a success, for example when lastPublicId is the last cached
            // account.
            callback.onSuccess(resultList);
        }
    }

    // lastPublicId<=0时从头取，否则从lastPublicId之后开始取；列表中找不到lastPublicId时返回null
    private List<IPublic> slicePublicList(List<ZHPublic> publicList, long lastPublicId, int pageSize) {
        List<IPublic> result = new ArrayList<>();
        // Set once the account the page starts after has been passed. For lastPublicId 0 or less,
        // that point is before the first element.
        boolean sliced = false;
        if(lastPublicId <= 0) sliced = true;
        for(ZHPublic publicAccount : publicList) {
            if(!sliced) {
                // The matching account itself is skipped; copying starts with the next one. For
                // example, ids [5, 8, 9, 12] with lastPublicId 8 and pageSize 2 give [9, 12].
                if(publicAccount.getId() == lastPublicId) {
                    sliced = true;
                }
                continue ;
            }

            result.add(publicAccount);
            // With a pageSize of 0 or less there is no limit, and everything after the start is
            // returned.
            if(pageSize > 0 && result.size() >= pageSize) {
                break;
            }
        }
        // Tells a missing id apart from a match at the end of the list. With the ids above,
        // lastPublicId 12 returns an empty list, while 7 returns null.
        if(!sliced) {
            return null;
        }
        return result;
    }

    private void refreshFollowedPublicList$original(ResultCallback<Integer> callback) {
        final BusinessLog log = new BusinessLog();

        final PublicService service = ImAppClient.findService(PublicService.class);
        // No argument checks. A null callback is passed to RefreshFollowedPublicListCallback,
        // which then neither logs nor answers.
        service.refreshFollowedPublicList(new RefreshFollowedPublicListCallback(this, callback, log));
    }

    /**
     * 获取订阅号信息
     *
     * <p>先查本地获取订阅号详情，没有再请求服务端</p>
     *
     * @param publicId 要获取的订阅号ID
     * @param callback 获取订阅号详情返回，返回IPublic对象
     */
    private void fetchPublicInfo$original(long publicId, ResultCallback<IPublic> callback) {
        BusinessLog log = new BusinessLog();
        // Without a callback, the request is logged and dropped.
        if(callback == null) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("03")
                    .target(publicId + "")
                    .result("0")
                    .err("callback为空")
                    .write();

            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_PUBLIC_INFO)
                    .content("callback为空"));
            return;
        }

        // Zero and negative ids are both refused with 204011. The callback runs before the ZhLog
        // error is recorded.
        if(publicId <= 0) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("03")
                    .target(publicId + "")
                    .result("0")
                    .err("订阅号ID不能为空")
                    .write();
            callback.onFailed(204011, "订阅号ID不能为空");
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_PUBLIC_INFO)
                    .content("订阅号ID不能为空"));
            return ;
        }

        // Only the followed-accounts cache is consulted, so an account the user does not follow is
        // always requested from the service.
        ZHPublic info = PublicAccountCache.getInstance().getFollowedPublic(publicId);
        if(info != null) {
            // A cache hit answers synchronously, before this method returns, and then logs subtype
            // "03" with the account name.
            callback.onSuccess(info);

            log.eventId(BusinessEvent.PUBLIC)
                    .subType("03")
                    .target(publicId + "")
                    .params(info.getName())
                    .result("1")
                    .write();
            return;
        }

        PublicService service = ImAppClient.findService(PublicService.class);
        // On a miss, FetchPublicInfoCallback maps the service outcome and writes the log.
        service.refreshPublicInfo(publicId, new FetchPublicInfoCallback(this, log, publicId, callback));
    }

    /**
     * 刷新订阅号详情
     *
     * @param publicId 要获取的订阅号ID
     * @param callback 订阅号详情返回，返回IPublic对象
     */
    private void refreshPublicInfo$original(long publicId, ResultCallback<IPublic> callback) {
        BusinessLog log = new BusinessLog();

        // A null callback is allowed here. An invalid id is then ignored silently, and a valid id
        // is still refreshed.
        if(publicId <= 0) {
            if(callback != null) {
                log.eventId(BusinessEvent.PUBLIC)
                        .subType("04")
                        .target(publicId + "")
                        .params("")
                        .result("0")
                        .err("订阅号ID不能为空")
                        .write();
                callback.onFailed(204012, "订阅号ID不能为空");
            }
            return ;
        }

        final PublicService service = ImAppClient.findService(PublicService.class);
        // RefreshPublicInfoCallback checks callback for null before logging or answering, and maps
        // every failure to 204004.
        service.refreshPublicInfo(publicId, new RefreshPublicInfoCallback(this, callback, log, publicId));
    }

    /**
     * 获取订阅号所有菜单
     * <p>获取菜单时，先查询本地是否有这个菜单，没有才刷新</p>
     *
     * @param publicId 要操作的订阅号ID
     * @param callback 获取订阅号所有菜单回调，返回IPublicMenu集合数据
     */
    private void fetchPublicMenu$original(long publicId, ResultCallback<List<IPublicMenu>> callback) {
        BusinessLog log = new BusinessLog();

        if(callback == null) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("11")
                    .target(publicId + "")
                    .params("")
                    .result("0")
                    .err("callback为空")
                    .write();

            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_PUBLIC_MENU)
                    .content("callback为空"));
            return;
        }

        // A non-positive id fails with 204018, and the callback runs before the ZhLog error is
        // recorded.
        if(publicId <= 0) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("11")
                    .target(publicId + "")
                    .params("")
                    .result("0")
                    .err("订阅号ID不能为空")
                    .write();
            callback.onFailed(204018, "订阅号ID不能为空");
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_FETCH_PUBLIC_MENU)
                    .content("订阅号ID不能为空"));
            return ;
        }

        // Menus are read from the stored account record. If the account query fails, or the
        // account carries no menu list, menuList stays null and the menus are refreshed from the
        // service.
        ZHResult<ZHPublic> result = ImAppClient.findService(PublicService.class).queryPublicInfo(publicId);
        List menuList = result.isSuc() ? result.result().getZhMenuList() : null;

        if(menuList == null) {
            // FetchPublicMenuCallback answers and logs when the refresh ends.
            ImAppClient.findService(PublicService.class).refreshPublicMenuList(publicId, new FetchPublicMenuCallback(this, log, publicId, callback));
        }else {
            // menuList is non-null in this branch, so the logged parameter is its size. An empty
            // list is accepted as the answer and does not trigger a refresh.
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("11")
                    .target(publicId + "")
                    .params(menuList == null ? "" : ("" + menuList.size()))
                    .result("1")
                    .write();
            callback.onSuccess(menuList);
        }

    }

    /**
     * 刷新订阅号所有菜单</br>
     * <p>使用异步的方式去处理请求</p>
     *
     * @param publicId 要获取的订阅号ID
     * @param callback 刷新订阅号所有菜单回调，返回IPublicMenu集合数据
     */
    private void refreshPublicMenu$original(long publicId, ResultCallback<List<IPublicMenu>> callback) {
        BusinessLog log = new BusinessLog();

        // Only the id is checked. An invalid id gets 204019 when a callback is given and is
        // otherwise ignored.
        if(publicId <= 0) {
            if(callback != null) {
                log.eventId(BusinessEvent.PUBLIC)
                        .subType("12")
                        .target(publicId + "")
                        .params("")
                        .result("0")
                        .err("订阅号ID不能为空")
                        .write();
                callback.onFailed(204019, "订阅号ID不能为空");
            }
            return ;
        }

        final PublicService service = ImAppClient.findService(PublicService.class);
        // RefreshPublicMenuCallback logs subtype "12" and relays the menus, or 204021 on failure.
        service.refreshPublicMenuList(publicId, new RefreshPublicMenuCallback(this, log, publicId, callback));
    }

    /**
     * 关注/取消关注订阅号
     *
     * @param publicId 要操作的订阅号ID
     * @param isFollow true 表示要订阅 false表示取消订阅
     * @param callback 订阅操作结果回调，成功继续执行，失败返回错误信息
     */
    private void follow$original(long publicId, boolean isFollow, ResultCallback<Void> callback) {
        BusinessLog log = new BusinessLog();

        // Ids of 0 or less fail with 204013. The log parameter records whether following or
        // unfollowing was asked for.
        if(publicId <= 0) {
            if(callback != null) {
                log.eventId(BusinessEvent.PUBLIC)
                        .subType("05")
                        .target(publicId + "")
                        .params(isFollow ? "关注" : "取消")
                        .result("0")
                        .err("订阅号ID不能为空")
                        .write();
                callback.onFailed(204013, "订阅号ID不能为空");
            }
            return ;
        }

        final PublicService service = ImAppClient.findService(PublicService.class);
        // FollowCallback carries isFollow and publicId, so its log entry and failure message
        // describe this request.
        service.follow(publicId, isFollow, new FollowCallback(this, callback, isFollow, log, publicId));
    }


    /**
     * 订阅号是否接受消息
     *
     * @param publicId 要操作的订阅号ID
     * @param isReceive true 接受 false 不接受
     * @param callback 订阅号接受当前设置操作结果回调，成功继续执行，失败返回错误信息
     */
    private void setReceiveMsg$original(long publicId, boolean isReceive, ResultCallback<Void> callback) {

        // The only operation here that writes no business log. An invalid id gets 204014 when a
        // callback exists.
        if(publicId <= 0) {
            if(callback != null) callback.onFailed(204014, "订阅号ID不能为空");
            return ;
        }

        final PublicService service = ImAppClient.findService(PublicService.class);
        // SetReceiveMsgCallback maps any failure to 204008 and also writes no log.
        service.setReceiveMsg(publicId, isReceive, new SetReceiveMsgCallback(this, callback, isReceive));
    }

    /**
     * 免打扰
     *
     * @param publicId 要操作的订阅号ID
     * @param isDND 是否免打扰
     * @param callback 操作结果回调，成功继续执行，失败返回错误信息
     */
    private void setDND$original(long publicId, boolean isDND, ResultCallback<Void> callback) {
        final BusinessLog log = new BusinessLog();

        // Ids of 0 or less fail with 204015, and isDND is logged as a yes or no string.
        if(publicId <= 0) {
            if(callback != null) {
                log.eventId(BusinessEvent.PUBLIC)
                        .subType("06")
                        .target(publicId + "")
                        .params(isDND ? "是" : "否")
                        .result("0")
                        .err("订阅号ID不能为空")
                        .write();
                callback.onFailed(204015, "订阅号ID不能为空");
            }
            return ;
        }

        final PublicService service = ImAppClient.findService(PublicService.class);
        // SetDndCallback logs subtype "06" with the same id and flag when the request ends.
        service.setDND(publicId, isDND, new SetDndCallback(this, callback, isDND, log, publicId));
    }

    /**
     * 发送订阅号菜单消息
     *
     * @param publicId 要操作的订阅号ID
     * @param publicMenu 要发送的菜单
     */
    private void sendMenuMsg$original(long publicId, IPublicMenu publicMenu, ResultCallback<Void> callback) {
        final BusinessLog log = new BusinessLog();

        // Only a null menu is rejected, with 204017. publicId is not checked here and reaches the
        // service as given.
        if(publicMenu == null) {
            if(callback != null) {
                log.eventId(BusinessEvent.PUBLIC)
                        .subType("10")
                        .target("")
                        .params("")
                        .result("0")
                        .err("发送订阅号菜单消息，菜单为null")
                        .write();
                callback.onFailed(204017, "发送订阅号菜单消息，菜单为null");
            }
            return ;
        }

        final PublicService service = ImAppClient.findService(PublicService.class);
        // The menu must be a ZHPublicMenu, because it is cast before the call. SendMenuMsgCallback
        // casts it again to log its key.
        service.sendMenuMsg(publicId, (ZHPublicMenu) publicMenu, new SendMenuMsgCallback(this, callback, log, publicMenu));
    }

    /**
     * 订阅号列表更新监听
     */
    @Override
    public Observation<List<PublicChangeResult>> observeFollowedPublicListChange() {
        // Watches PublicChangeEventList events on the global GodsEye and wraps the watch, so each
        // event reaches PublicListChangeObservation.
        return new PublicListChangeObservation(GodsEye.global().watch(GodsEye.focusOn(PublicChangeEventList.class)).assignTo(null));
    }

    /**
     * Bridges GodsEye events to Observation subscribers under the observer name
     * PublicListChangeObv. Its handler is registered with action "*".
     */
    @Observer("PublicListChangeObv")
    static class PublicListChangeObservation extends BaseObservation<List<PublicChangeResult>> {
        PublicListChangeObservation(IWatching watching) {
            super(watching);
        }

        @ActionToken(action = "*")
        void onPublicListChange(PublicChangeEventList obj) {
            ZLog.D("PublicChangeEventList:"+obj.getList().size());
            // Subscribers receive the event's list of PublicChangeResult, not the event object.
            notify(obj.getList());
        }
    }


    /**
     * 订阅号详情变更监听
     *
     * @param publicId 要获取的订阅号ID，小于等于0时监听所有订阅号
     */
    @Override
    public Observation<IPublic> observePublicInfoUpdate(long publicId) {
        // A non-positive id focuses the watch on the ZHPublic class, covering updates to every
        // account.
        if(publicId <= 0) {
            return new PublicInfoObservation(GodsEye.global().watch(GodsEye.focusOn(ZHPublic.class)).assignTo(null));
        }

        // A positive id focuses the watch on a ZHPublic instance built from just that id, not on
        // the class.
        ZHPublic publicAccount = new ZHPublic(publicId);
        return new PublicInfoObservation(GodsEye.global().watch(GodsEye.focusOn(publicAccount)).assignTo(null));
    }

    /**
     * Works like PublicListChangeObservation, under the name PublicInfoUpdateObv. Each update
     * passes the ZHPublic itself to subscribers as an IPublic.
     */
    @Observer("PublicInfoUpdateObv")
    static class PublicInfoObservation extends BaseObservation<IPublic> {
        PublicInfoObservation(IWatching watching) {
            super(watching);
        }

        @ActionToken(action = "*")
        void onPublicInfoUpdate(ZHPublic obj) {
            ZLog.D("PublicInfoUpdate:"+obj.getName());
            notify(obj);
        }
    }

    // Join point descriptors of the woven methods below.
    private static JoinPoint.StaticPart searchPublicPart_0;
    private static Annotation searchPublicLoginAuthAnn_0;
    private static JoinPoint.StaticPart refreshTotalPublicListPart_1;
    private static Annotation refreshTotalPublicListLoginAuthAnn_1;
    private static JoinPoint.StaticPart fetchFollowedPublicListPart_2;
    private static Annotation fetchFollowedPublicListLoginAuthAnn_2;
    private static Annotation fetchFollowedPublicListReqMergeAnn_2;
    private static JoinPoint.StaticPart refreshFollowedPublicListPart_3;
    private static Annotation refreshFollowedPublicListLoginAuthAnn_3;
    private static JoinPoint.StaticPart fetchPublicInfoPart_4;
    private static Annotation fetchPublicInfoLoginAuthAnn_4;
    private static Annotation fetchPublicInfoReqMergeAnn_4;
    private static JoinPoint.StaticPart refreshPublicInfoPart_5;
    private static Annotation refreshPublicInfoLoginAuthAnn_5;
    private static JoinPoint.StaticPart fetchPublicMenuPart_6;
    private static Annotation fetchPublicMenuLoginAuthAnn_6;
    private static Annotation fetchPublicMenuReqMergeAnn_6;
    private static JoinPoint.StaticPart refreshPublicMenuPart_7;
    private static Annotation refreshPublicMenuLoginAuthAnn_7;
    private static Annotation refreshPublicMenuReqMergeAnn_7;
    private static JoinPoint.StaticPart followPart_8;
    private static Annotation followLoginAuthAnn_8;
    private static JoinPoint.StaticPart setReceiveMsgPart_9;
    private static Annotation setReceiveMsgLoginAuthAnn_9;
    private static JoinPoint.StaticPart setDNDPart_10;
    private static Annotation setDNDLoginAuthAnn_10;
    private static JoinPoint.StaticPart sendMenuMsgPart_11;
    private static Annotation sendMenuMsgLoginAuthAnn_11;

    static {
        // Builds each public method's static join point once, from string descriptions of its
        // signature. The public methods combine these with the actual arguments on every call.
        Factory factory = new Factory("PublicManagerImpl.java", PublicManagerImpl.class);
        searchPublicPart_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "searchPublic", "com.meltara.zh.sdk.im.logic.white.PublicManagerImpl", "String:int:int:ResultCallback", "searchContent:startIndex:pageSize:callback", "", "void"), 100);
        refreshTotalPublicListPart_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "refreshTotalPublicList", "com.meltara.zh.sdk.im.logic.white.PublicManagerImpl", "int:ResultCallback", "pageNum:callback", "", "void"), 101);
        fetchFollowedPublicListPart_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchFollowedPublicList", "com.meltara.zh.sdk.im.logic.white.PublicManagerImpl", "long:int:ResultCallback", "lastPublicId:pageSize:callback", "", "void"), 102);
        refreshFollowedPublicListPart_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "refreshFollowedPublicList", "com.meltara.zh.sdk.im.logic.white.PublicManagerImpl", "ResultCallback", "callback", "", "void"), 103);
        fetchPublicInfoPart_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchPublicInfo", "com.meltara.zh.sdk.im.logic.white.PublicManagerImpl", "long:ResultCallback", "publicId:callback", "", "void"), 104);
        refreshPublicInfoPart_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "refreshPublicInfo", "com.meltara.zh.sdk.im.logic.white.PublicManagerImpl", "long:ResultCallback", "publicId:callback", "", "void"), 105);
        fetchPublicMenuPart_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchPublicMenu", "com.meltara.zh.sdk.im.logic.white.PublicManagerImpl", "long:ResultCallback", "publicId:callback", "", "void"), 106);
        refreshPublicMenuPart_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "refreshPublicMenu", "com.meltara.zh.sdk.im.logic.white.PublicManagerImpl", "long:ResultCallback", "publicId:callback", "", "void"), 107);
        followPart_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "follow", "com.meltara.zh.sdk.im.logic.white.PublicManagerImpl", "long:boolean:ResultCallback", "publicId:isFollow:callback", "", "void"), 108);
        setReceiveMsgPart_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setReceiveMsg", "com.meltara.zh.sdk.im.logic.white.PublicManagerImpl", "long:boolean:ResultCallback", "publicId:isReceive:callback", "", "void"), 109);
        setDNDPart_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setDND", "com.meltara.zh.sdk.im.logic.white.PublicManagerImpl", "long:boolean:ResultCallback", "publicId:isDND:callback", "", "void"), 110);
        sendMenuMsgPart_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "sendMenuMsg", "com.meltara.zh.sdk.im.logic.white.PublicManagerImpl", "long:IPublicMenu:ResultCallback", "publicId:publicMenu:callback", "", "void"), 111);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void searchPublic(String searchContent, int startIndex, int pageSize, ResultCallback<List<IPublic>> callback) {
        try {
            // The join point records this call's arguments, with primitives boxed through
            // Conversions.
            JoinPoint point = Factory.makeJP(searchPublicPart_0, this, this, new Object[]{searchContent, Conversions.intObject(startIndex), Conversions.intObject(pageSize), callback});
            // Closure state holds the instance first, then the arguments in order, then the join
            // point. The other public methods build their state arrays in the same order.
            Object[] state = {this, searchContent, Conversions.intObject(startIndex), Conversions.intObject(pageSize), callback, point};
            ProceedingJoinPoint pjp = new StringIntIntCallbackAdvice(state).linkClosureAndJoinPoint(69648);
            // The first call looks the annotation up by reflection and stores it. Later calls read
            // the stored value.
            Annotation annotation = searchPublicLoginAuthAnn_0;
            if (annotation == null) {
                annotation = PublicManagerImpl.class.getDeclaredMethod("searchPublic", String.class, int.class, int.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                searchPublicLoginAuthAnn_0 = annotation;
            }
            // The call continues only through LoginAuthAspect.aroundInvoke, which receives the
            // closure and this method's @LoginAuth annotation requiring status CONNECT_SUCCESS.
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            // Throwables from the advice chain, checked ones included, leave unchanged via
            // sneakyThrow_w, since this method declares no checked exceptions.
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static bridge that runs searchPublic$original on self with the unpacked arguments; point is
     * not read.
     */
    static final void searchPublicBody(PublicManagerImpl self, String searchContent, int startIndex, int pageSize, ResultCallback<List<IPublic>> callback, JoinPoint point) {
        self.searchPublic$original(searchContent, startIndex, pageSize, callback);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void refreshTotalPublicList(int pageNum, ResultCallback<RefreshResult> callback) {
        try {
            // Wrapped like searchPublic. Only the login check applies, and the page number is
            // boxed into the join point.
            JoinPoint point = Factory.makeJP(refreshTotalPublicListPart_1, this, this, new Object[]{Conversions.intObject(pageNum), callback});
            Object[] state = {this, Conversions.intObject(pageNum), callback, point};
            ProceedingJoinPoint pjp = new IntCallbackAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = refreshTotalPublicListLoginAuthAnn_1;
            if (annotation == null) {
                annotation = PublicManagerImpl.class.getDeclaredMethod("refreshTotalPublicList", int.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                refreshTotalPublicListLoginAuthAnn_1 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void refreshTotalPublicListBody(PublicManagerImpl self, int pageNum, ResultCallback<RefreshResult> callback, JoinPoint point) {
        self.refreshTotalPublicList$original(pageNum, callback);
    }

    @Override
    @LoginAuth(needUser = true)
    @ReqMerge(isAsync = true)
    public void fetchFollowedPublicList(long lastPublicId, int pageSize, ResultCallback<List<IPublic>> callback) {
        try {
            JoinPoint point = Factory.makeJP(fetchFollowedPublicListPart_2, this, this, new Object[]{Conversions.longObject(lastPublicId), Conversions.intObject(pageSize), callback});
            Object[] state = {this, Conversions.longObject(lastPublicId), Conversions.intObject(pageSize), callback, point};
            // LoginAuthAspect is called directly here. ReqMergeAspect is called only from
            // fetchFollowedPublicListMergeAdvice below, with its own closure.
            ProceedingJoinPoint pjp = new FetchFollowedPublicListMergeAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchFollowedPublicListLoginAuthAnn_2;
            if (annotation == null) {
                annotation = PublicManagerImpl.class.getDeclaredMethod("fetchFollowedPublicList", long.class, int.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                fetchFollowedPublicListLoginAuthAnn_2 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void fetchFollowedPublicListMergeAdvice(PublicManagerImpl self, long lastPublicId, int pageSize, ResultCallback<List<IPublic>> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new FetchFollowedPublicListAdvice(new Object[]{self, Conversions.longObject(lastPublicId), Conversions.intObject(pageSize), callback, point}).linkClosureAndJoinPoint(69648);
            // Stored separately from the LoginAuth annotation, because a different annotation type
            // is read from the same method.
            Annotation annotation = fetchFollowedPublicListReqMergeAnn_2;
            if (annotation == null) {
                annotation = PublicManagerImpl.class.getDeclaredMethod("fetchFollowedPublicList", long.class, int.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                fetchFollowedPublicListReqMergeAnn_2 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void fetchFollowedPublicListBody(PublicManagerImpl self, long lastPublicId, int pageSize, ResultCallback<List<IPublic>> callback, JoinPoint point) {
        // The validation and paging logic lives in fetchFollowedPublicList$original; this bridge
        // only unpacks the arguments.
        self.fetchFollowedPublicList$original(lastPublicId, pageSize, callback);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void refreshFollowedPublicList(ResultCallback<Integer> callback) {
        try {
            JoinPoint point = Factory.makeJP(refreshFollowedPublicListPart_3, this, this, new Object[]{callback});
            Object[] state = {this, callback, point};
            // Uses PublicActionCallbackClosure rather than a closure class named after the method.
            // Only the login check wraps this call.
            ProceedingJoinPoint pjp = new PublicActionCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = refreshFollowedPublicListLoginAuthAnn_3;
            if (annotation == null) {
                annotation = PublicManagerImpl.class.getDeclaredMethod("refreshFollowedPublicList", ResultCallback.class).getAnnotation(LoginAuth.class);
                refreshFollowedPublicListLoginAuthAnn_3 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void refreshFollowedPublicListBody(PublicManagerImpl self, ResultCallback<Integer> callback, JoinPoint point) {
        self.refreshFollowedPublicList$original(callback);
    }

    @Override
    @LoginAuth(needUser = true)
    @ReqMerge(isAsync = true)
    public void fetchPublicInfo(long publicId, ResultCallback<IPublic> callback) {
        try {
            JoinPoint point = Factory.makeJP(fetchPublicInfoPart_4, this, this, new Object[]{Conversions.longObject(publicId), callback});
            Object[] state = {this, Conversions.longObject(publicId), callback, point};
            // Wrapped like fetchFollowedPublicList: the login advice is called here, and request
            // merging is called from fetchPublicInfoMergeAdvice.
            ProceedingJoinPoint pjp = new FetchPublicInfoMergeAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchPublicInfoLoginAuthAnn_4;
            if (annotation == null) {
                annotation = PublicManagerImpl.class.getDeclaredMethod("fetchPublicInfo", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                fetchPublicInfoLoginAuthAnn_4 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void fetchPublicInfoMergeAdvice(PublicManagerImpl self, long publicId, ResultCallback<IPublic> callback, JoinPoint point) {
        try {
            // publicId is boxed as a Long again for the merge closure. Like the first closure, it
            // carries self and the join point.
            ProceedingJoinPoint pjp = new FetchPublicInfoAdvice(new Object[]{self, Conversions.longObject(publicId), callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchPublicInfoReqMergeAnn_4;
            if (annotation == null) {
                annotation = PublicManagerImpl.class.getDeclaredMethod("fetchPublicInfo", long.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                fetchPublicInfoReqMergeAnn_4 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void fetchPublicInfoBody(PublicManagerImpl self, long publicId, ResultCallback<IPublic> callback, JoinPoint point) {
        self.fetchPublicInfo$original(publicId, callback);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void refreshPublicInfo(long publicId, ResultCallback<IPublic> callback) {
        try {
            JoinPoint point = Factory.makeJP(refreshPublicInfoPart_5, this, this, new Object[]{Conversions.longObject(publicId), callback});
            Object[] state = {this, Conversions.longObject(publicId), callback, point};
            // Only the login check wraps this refresh of one account's details.
            ProceedingJoinPoint pjp = new RefreshPublicInfoAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = refreshPublicInfoLoginAuthAnn_5;
            if (annotation == null) {
                annotation = PublicManagerImpl.class.getDeclaredMethod("refreshPublicInfo", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                refreshPublicInfoLoginAuthAnn_5 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void refreshPublicInfoBody(PublicManagerImpl self, long publicId, ResultCallback<IPublic> callback, JoinPoint point) {
        self.refreshPublicInfo$original(publicId, callback);
    }

    @Override
    @LoginAuth(needUser = true)
    @ReqMerge(isAsync = true)
    public void fetchPublicMenu(long publicId, ResultCallback<List<IPublicMenu>> callback) {
        try {
            JoinPoint point = Factory.makeJP(fetchPublicMenuPart_6, this, this, new Object[]{Conversions.longObject(publicId), callback});
            Object[] state = {this, Conversions.longObject(publicId), callback, point};
            // Same two wrappers as fetchPublicInfo. The login advice is called here, and
            // ReqMergeAspect is called from fetchPublicMenuMergeAdvice.
            ProceedingJoinPoint pjp = new FetchPublicMenuMergeAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchPublicMenuLoginAuthAnn_6;
            if (annotation == null) {
                annotation = PublicManagerImpl.class.getDeclaredMethod("fetchPublicMenu", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                fetchPublicMenuLoginAuthAnn_6 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void fetchPublicMenuMergeAdvice(PublicManagerImpl self, long publicId, ResultCallback<List<IPublicMenu>> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new FetchPublicMenuAdvice(new Object[]{self, Conversions.longObject(publicId), callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchPublicMenuReqMergeAnn_6;
            if (annotation == null) {
                annotation = PublicManagerImpl.class.getDeclaredMethod("fetchPublicMenu", long.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                fetchPublicMenuReqMergeAnn_6 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void fetchPublicMenuBody(PublicManagerImpl self, long publicId, ResultCallback<List<IPublicMenu>> callback, JoinPoint point) {
        self.fetchPublicMenu$original(publicId, callback);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge(isAsync = true)
    public void refreshPublicMenu(long publicId, ResultCallback<List<IPublicMenu>> callback) {
        try {
            JoinPoint point = Factory.makeJP(refreshPublicMenuPart_7, this, this, new Object[]{Conversions.longObject(publicId), callback});
            Object[] state = {this, Conversions.longObject(publicId), callback, point};
            // Of the four refresh methods, this is the only one marked @ReqMerge, so it also gets
            // a merge wrapper in refreshPublicMenuMergeAdvice.
            ProceedingJoinPoint pjp = new RefreshPublicMenuMergeAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = refreshPublicMenuLoginAuthAnn_7;
            if (annotation == null) {
                annotation = PublicManagerImpl.class.getDeclaredMethod("refreshPublicMenu", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                refreshPublicMenuLoginAuthAnn_7 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void refreshPublicMenuMergeAdvice(PublicManagerImpl self, long publicId, ResultCallback<List<IPublicMenu>> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new RefreshPublicMenuAdvice(new Object[]{self, Conversions.longObject(publicId), callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = refreshPublicMenuReqMergeAnn_7;
            if (annotation == null) {
                annotation = PublicManagerImpl.class.getDeclaredMethod("refreshPublicMenu", long.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                refreshPublicMenuReqMergeAnn_7 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void refreshPublicMenuBody(PublicManagerImpl self, long publicId, ResultCallback<List<IPublicMenu>> callback, JoinPoint point) {
        self.refreshPublicMenu$original(publicId, callback);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void follow(long publicId, boolean isFollow, ResultCallback<Void> callback) {
        try {
            // The flag is boxed with Conversions.booleanObject for both the join point and the
            // closure state.
            JoinPoint point = Factory.makeJP(followPart_8, this, this, new Object[]{Conversions.longObject(publicId), Conversions.booleanObject(isFollow), callback});
            Object[] state = {this, Conversions.longObject(publicId), Conversions.booleanObject(isFollow), callback, point};
            ProceedingJoinPoint pjp = new FollowAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = followLoginAuthAnn_8;
            if (annotation == null) {
                annotation = PublicManagerImpl.class.getDeclaredMethod("follow", long.class, boolean.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                followLoginAuthAnn_8 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void followBody(PublicManagerImpl self, long publicId, boolean isFollow, ResultCallback<Void> callback, JoinPoint point) {
        self.follow$original(publicId, isFollow, callback);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void setReceiveMsg(long publicId, boolean isReceive, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(setReceiveMsgPart_9, this, this, new Object[]{Conversions.longObject(publicId), Conversions.booleanObject(isReceive), callback});
            Object[] state = {this, Conversions.longObject(publicId), Conversions.booleanObject(isReceive), callback, point};
            // Login check only; the boxed isReceive travels in the closure with publicId and
            // callback.
            ProceedingJoinPoint pjp = new SetReceiveMsgAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = setReceiveMsgLoginAuthAnn_9;
            if (annotation == null) {
                annotation = PublicManagerImpl.class.getDeclaredMethod("setReceiveMsg", long.class, boolean.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                setReceiveMsgLoginAuthAnn_9 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void setReceiveMsgBody(PublicManagerImpl self, long publicId, boolean isReceive, ResultCallback<Void> callback, JoinPoint point) {
        self.setReceiveMsg$original(publicId, isReceive, callback);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void setDND(long publicId, boolean isDND, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(setDNDPart_10, this, this, new Object[]{Conversions.longObject(publicId), Conversions.booleanObject(isDND), callback});
            Object[] state = {this, Conversions.longObject(publicId), Conversions.booleanObject(isDND), callback, point};
            // Login check only; setDND$original runs once the advice proceeds.
            ProceedingJoinPoint pjp = new SetDNDAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = setDNDLoginAuthAnn_10;
            if (annotation == null) {
                annotation = PublicManagerImpl.class.getDeclaredMethod("setDND", long.class, boolean.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                setDNDLoginAuthAnn_10 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void setDNDBody(PublicManagerImpl self, long publicId, boolean isDND, ResultCallback<Void> callback, JoinPoint point) {
        self.setDND$original(publicId, isDND, callback);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void sendMenuMsg(long publicId, IPublicMenu publicMenu, ResultCallback<Void> callback) {
        try {
            // publicMenu is already an object, so it goes into both arrays as is.
            JoinPoint point = Factory.makeJP(sendMenuMsgPart_11, this, this, new Object[]{Conversions.longObject(publicId), publicMenu, callback});
            Object[] state = {this, Conversions.longObject(publicId), publicMenu, callback, point};
            ProceedingJoinPoint pjp = new LongPublicMenuCallbackAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = sendMenuMsgLoginAuthAnn_11;
            if (annotation == null) {
                annotation = PublicManagerImpl.class.getDeclaredMethod("sendMenuMsg", long.class, IPublicMenu.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                sendMenuMsgLoginAuthAnn_11 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw PublicManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void sendMenuMsgBody(PublicManagerImpl self, long publicId, IPublicMenu publicMenu, ResultCallback<Void> callback, JoinPoint point) {
        self.sendMenuMsg$original(publicId, publicMenu, callback);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow_w(Throwable thrown) throws T {
        // Works because the cast to T is erased at runtime, so no check fails. The
        // RuntimeException return type lets callers write throw sneakyThrow_w(...), although the
        // method never returns normally.
        throw (T) thrown;
    }
}

package com.meltara.zh.sdk.im.logic.white;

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
     * Each public method checks its arguments locally and fails with a fixed 2040xx code.
     * Otherwise it hands a new BusinessLog to a per-call callback object, and that object writes
     * the call's single outcome log line.
     */
    public PublicManagerImpl() {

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
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void searchPublic(String searchContent, int startIndex, int pageSize, ResultCallback<List<IPublic>> callback) {
        // This log builder is passed on to SearchPublicCallback, which writes the subtype 09
        // outcome once the service answers.
        BusinessLog log = new BusinessLog();

        // With no callback there is nobody to notify, so the call only logs and returns.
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

        // TextUtils.isEmpty covers both null and "". Length counts UTF-16 chars, so 50 passes and
        // 51 fails. startIndex and pageSize are forwarded without checks.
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

        // Service failures come back as 204025 through SearchPublicCallback, carrying the
        // service's own message.
        final PublicService service = ImAppClient.findService(PublicService.class);
        service.searchPublic(searchContent, startIndex, pageSize,
                new SearchPublicCallback(this, log, searchContent, pageSize, callback));

    }

    /**
     * 刷新全量订阅号列表</br>
     *
     * @param pageNum 分页号，当前拉取第几页，小于0时按0处理
     * @param callback 订阅号列表刷新结果回调，返回RefreshResult对象
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void refreshTotalPublicList(int pageNum, ResultCallback<RefreshResult> callback) {
        // A negative page number is clamped, e.g. -3 becomes 0. A null callback is not rejected
        // here; RefreshTotalPublicListCallback skips delivery when it is null.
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
    @Override
    @LoginAuth(needUser = true)
    @ReqMerge(isAsync = true)
    public void fetchFollowedPublicList(long lastPublicId, int pageSize, ResultCallback<List<IPublic>> callback) {

        final BusinessLog log = new BusinessLog();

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
        // 0 means the first page, so only negative ids are rejected.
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

        // Only 0 and values above 100 are rejected; both this and the id check report 204001. A
        // negative pageSize passes, and slicePublicList then applies no limit, returning
        // everything after the anchor.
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

        // An absent or empty cache triggers a refresh. The page is then read by
        // FetchFollowedPublicListCallback, so the result arrives later and no log is written here.
        List<ZHPublic> servicePublicList = PublicAccountCache.getInstance().getFollowedPublics();
        if(servicePublicList == null || servicePublicList.size() == 0) {
            ImAppClient.findService(PublicService.class).refreshFollowedPublicList(new FetchFollowedPublicListCallback(this, log, callback, lastPublicId, pageSize));
            return;
        }

        List<IPublic> resultList = slicePublicList(servicePublicList, lastPublicId, pageSize);
        // null means lastPublicId was non-zero and absent from the cached list. The refresh path
        // instead reports that case as success.
        if(resultList == null) {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("01")
                    .result("0")
                    .err("订阅号ID不存在")
                    .write();

            callback.onFailed(204010, "订阅号ID不存在");
        }else {
            log.eventId(BusinessEvent.PUBLIC)
                    .subType("01")
                    .result("1")
                    .write();

            callback.onSuccess(resultList);
        }
    }

    // lastPublicId<=0时从头取，否则从lastPublicId之后开始取；列表中找不到lastPublicId时返回null
    private List<IPublic> slicePublicList(List<ZHPublic> publicList, long lastPublicId, int pageSize) {
        // Example with cached ids [5, 7, 9, 11]: lastPublicId=7, pageSize=1 gives [9];
        // lastPublicId=0, pageSize=2 gives [5, 7]; lastPublicId=8 gives null.
        List<IPublic> result = new ArrayList<>();
        boolean sliced = false;
        if(lastPublicId <= 0) sliced = true;
        for(ZHPublic publicAccount : publicList) {
            if(!sliced) {
                if(publicAccount.getId() == lastPublicId) {
                    sliced = true;
                }
                continue ;
            }

            result.add(publicAccount);
            // pageSize <= 0 disables the limit.
            if(pageSize > 0 && result.size() >= pageSize) {
                break;
            }
        }
        // An anchor found as the last element leaves sliced true and returns an empty list, not
        // null.
        if(!sliced) {
            return null;
        }
        return result;
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void refreshFollowedPublicList(ResultCallback<Integer> callback) {
        // No null check on the callback here; RefreshFollowedPublicListCallback skips both log and
        // delivery when it is null.
        final BusinessLog log = new BusinessLog();

        final PublicService service = ImAppClient.findService(PublicService.class);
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
    @Override
    @LoginAuth(needUser = true)
    @ReqMerge(isAsync = true)
    public void fetchPublicInfo(long publicId, ResultCallback<IPublic> callback) {
        BusinessLog log = new BusinessLog();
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

        // Only the followed-accounts cache is consulted, so an account that is not followed always
        // goes to the server.
        ZHPublic info = PublicAccountCache.getInstance().getFollowedPublic(publicId);
        if(info != null) {
            // The callback runs before the success line is logged; if it throws, no log line is
            // written.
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
        // FetchPublicInfoCallback maps the service code 204026 to 204011 and every other failure
        // to 204003.
        service.refreshPublicInfo(publicId, new FetchPublicInfoCallback(this, log, publicId, callback));
    }

    /**
     * 刷新订阅号详情
     *
     * @param publicId 要获取的订阅号ID
     * @param callback 订阅号详情返回，返回IPublic对象
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void refreshPublicInfo(long publicId, ResultCallback<IPublic> callback) {
        BusinessLog log = new BusinessLog();

        // With a null callback an invalid id returns silently, without writing a log line.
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
        service.refreshPublicInfo(publicId, new RefreshPublicInfoCallback(this, callback, log, publicId));
    }

    /**
     * 获取订阅号所有菜单
     * <p>获取菜单时，先查询本地是否有这个菜单，没有才刷新</p>
     *
     * @param publicId 要操作的订阅号ID
     * @param callback 获取订阅号所有菜单回调，返回IPublicMenu集合数据
     */
    @Override
    @LoginAuth(needUser = true)
    @ReqMerge(isAsync = true)
    public void fetchPublicMenu(long publicId, ResultCallback<List<IPublicMenu>> callback) {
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

        // Menus come from the local account record. A failed query or a null menu list triggers a
        // server refresh. An empty list is returned as it is, without refreshing.
        ZHResult<ZHPublic> result = ImAppClient.findService(PublicService.class).queryPublicInfo(publicId);
        List menuList = result.isSuc() ? result.result().getZhMenuList() : null;

        if(menuList == null) {
            ImAppClient.findService(PublicService.class).refreshPublicMenuList(publicId, new FetchPublicMenuCallback(this, log, publicId, callback));
        }else {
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
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge(isAsync = true)
    public void refreshPublicMenu(long publicId, ResultCallback<List<IPublicMenu>> callback) {
        BusinessLog log = new BusinessLog();

        // As in refreshPublicInfo, an invalid id with a null callback ends without a log line.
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
        service.refreshPublicMenuList(publicId, new RefreshPublicMenuCallback(this, log, publicId, callback));
    }

    /**
     * 关注/取消关注订阅号
     *
     * @param publicId 要操作的订阅号ID
     * @param isFollow true 表示要订阅 false表示取消订阅
     * @param callback 订阅操作结果回调，成功继续执行，失败返回错误信息
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void follow(long publicId, boolean isFollow, ResultCallback<Void> callback) {
        BusinessLog log = new BusinessLog();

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
        service.follow(publicId, isFollow, new FollowCallback(this, callback, isFollow, log, publicId));
    }


    /**
     * 订阅号是否接受消息
     *
     * @param publicId 要操作的订阅号ID
     * @param isReceive true 接受 false 不接受
     * @param callback 订阅号接受当前设置操作结果回调，成功继续执行，失败返回错误信息
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void setReceiveMsg(long publicId, boolean isReceive, ResultCallback<Void> callback) {

        // This method writes no BusinessLog on any path, unlike the other setters.
        if(publicId <= 0) {
            if(callback != null) callback.onFailed(204014, "订阅号ID不能为空");
            return ;
        }

        final PublicService service = ImAppClient.findService(PublicService.class);
        service.setReceiveMsg(publicId, isReceive, new SetReceiveMsgCallback(this, callback, isReceive));
    }

    /**
     * 免打扰
     *
     * @param publicId 要操作的订阅号ID
     * @param isDND 是否免打扰
     * @param callback 操作结果回调，成功继续执行，失败返回错误信息
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void setDND(long publicId, boolean isDND, ResultCallback<Void> callback) {
        final BusinessLog log = new BusinessLog();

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
        service.setDND(publicId, isDND, new SetDndCallback(this, callback, isDND, log, publicId));
    }

    /**
     * 发送订阅号菜单消息
     *
     * @param publicId 要操作的订阅号ID
     * @param publicMenu 要发送的菜单
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void sendMenuMsg(long publicId, IPublicMenu publicMenu, ResultCallback<Void> callback) {
        final BusinessLog log = new BusinessLog();

        // Only the menu is checked; publicId is forwarded as given, including values <= 0.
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
        // The cast requires a ZHPublicMenu. Any other IPublicMenu throws ClassCastException here,
        // before a request is sent.
        service.sendMenuMsg(publicId, (ZHPublicMenu) publicMenu, new SendMenuMsgCallback(this, callback, log, publicMenu));
    }

    /**
     * 订阅号列表更新监听
     */
    @Override
    public Observation<List<PublicChangeResult>> observeFollowedPublicListChange() {
        // Every PublicChangeEventList reaches this observation, because its handler uses action
        // "*".
        return new PublicListChangeObservation(GodsEye.global().watch(GodsEye.focusOn(PublicChangeEventList.class)).assignTo(null));
    }

    @Observer("PublicListChangeObv")
    static class PublicListChangeObservation extends BaseObservation<List<PublicChangeResult>> {
        PublicListChangeObservation(IWatching watching) {
            super(watching);
        }

        @ActionToken(action = "*")
        void onPublicListChange(PublicChangeEventList obj) {
            // The concatenation runs before ZLog.D is called, so getList() is dereferenced even
            // when debug output is off.
            ZLog.D("PublicChangeEventList:"+obj.getList().size());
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
        // Watching the ZHPublic class delivers updates for every account.
        if(publicId <= 0) {
            return new PublicInfoObservation(GodsEye.global().watch(GodsEye.focusOn(ZHPublic.class)).assignTo(null));
        }

        // A ZHPublic built from the id alone is the focus target for that single account.
        ZHPublic publicAccount = new ZHPublic(publicId);
        return new PublicInfoObservation(GodsEye.global().watch(GodsEye.focusOn(publicAccount)).assignTo(null));
    }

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
}

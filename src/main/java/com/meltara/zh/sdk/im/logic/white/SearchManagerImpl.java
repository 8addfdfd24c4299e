/*
 * Implements local keyword search over the IM client's data: followed public accounts, single-chat
 * contacts, groups and their members, chat messages, messages from a date window, and favorites.
 * Each public search method builds an AspectJ join point from a static part prepared in the static
 * block and hands it, with its cached LoginAuth annotation, to LoginAuthAspect.aroundInvoke. The
 * static *Body methods hold the search logic and take the manager, parameter and join point in the
 * same order as each wrapper's state array. The bodies fetch data from services found through
 * ImAppClient or from managers got from ZHOpenSDK, compare lowercased text by substring, and cap
 * results with resultNum where it is positive. Bad input and service failures come back as
 * ZHResult error codes or empty lists. The only shared state is the static join point parts and
 * the lazily filled annotation caches.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.QueryDirection;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.MsgQueryParam;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgActor;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.sdk.im.api.search.SearchManager;
import com.meltara.zh.sdk.im.api.search.model.IActorSearchResult;
import com.meltara.zh.sdk.im.api.search.model.IFavoriteSearchResult;
import com.meltara.zh.sdk.im.api.search.model.IMsgSearchResult;
import com.meltara.zh.sdk.im.api.search.model.SearchBaseParam;
import com.meltara.zh.sdk.im.api.search.model.SearchDateParam;
import com.meltara.zh.sdk.im.api.search.model.SearchGroupParam;
import com.meltara.zh.sdk.im.api.search.model.SearchMsgParam;
import com.meltara.zh.sdk.im.logic.black.service.api.ChatMsgService;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.SessionService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.MsgSearchItem;
import com.meltara.zh.sdk.im.logic.black.service.api.model.MsgSearchResult;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHFavSearchResult;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHSession;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZhActorSearchResult;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ImageTextPayload;

import com.meltara.zh.sdk.frame.aop.ZHAspect;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import java.lang.annotation.Annotation;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

/**
 * Carries the ZHManager marker and declares no instance fields. Every search keeps its state in
 * locals of the static body methods, and the instance helpers queryRecentMessages and
 * queryActorById read nothing from this either.
 */
@ZHManager
public class SearchManagerImpl implements SearchManager {
    /**
     * Static join point parts, one per advised member. They are built once in the static block and
     * reused on every call to describe the constructor or method being run.
     */
    private static JoinPoint.StaticPart constructorPart;
    private static JoinPoint.StaticPart publicAccountSearchPart;
    /**
     * Caches the LoginAuth annotation that publicAccountSearch reads by reflection on its first
     * call. The other Auth fields below follow the same pattern for their own methods, and each
     * stays null until that method is first called.
     */
    private static Annotation publicAccountSearchAuth;
    private static JoinPoint.StaticPart recentContactSearchPart;
    private static Annotation recentContactSearchAuth;
    private static JoinPoint.StaticPart chatContactsSearchPart;
    private static Annotation chatContactsSearchAuth;
    private static JoinPoint.StaticPart dateMessageSearchPart;
    private static Annotation dateMessageSearchAuth;
    private static JoinPoint.StaticPart searchGroupPart;
    private static Annotation searchGroupAuth;
    private static JoinPoint.StaticPart messageSearchPart;
    private static Annotation messageSearchAuth;
    private static JoinPoint.StaticPart favoriteSearchPart;
    private static Annotation favoriteSearchAuth;

    static {
        // One AspectJ Factory builds every static part. Each signature records the modifiers,
        // member name, declaring type, parameter type and name, and return type of the matching
        // member below, so renaming or retyping a search method means updating its entry here too.
        Factory factory = new Factory("SearchManagerImpl.java", SearchManagerImpl.class);
        constructorPart = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "com.meltara.zh.sdk.im.logic.white.SearchManagerImpl", "", "", ""), 72);
        publicAccountSearchPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "publicAccountSearch", "com.meltara.zh.sdk.im.logic.white.SearchManagerImpl",
                "com.meltara.zh.sdk.im.api.search.model.SearchBaseParam", "param", "", "com.meltara.zh.sdk.baselib.api.ZHResult"), 110);
        recentContactSearchPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "recentContactSearch", "com.meltara.zh.sdk.im.logic.white.SearchManagerImpl",
                "com.meltara.zh.sdk.im.api.search.model.SearchBaseParam", "param", "", "com.meltara.zh.sdk.baselib.api.ZHResult"), 150);
        chatContactsSearchPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "chatContactsSearch", "com.meltara.zh.sdk.im.logic.white.SearchManagerImpl",
                "com.meltara.zh.sdk.im.api.search.model.SearchBaseParam", "param", "", "com.meltara.zh.sdk.baselib.api.ZHResult"), 190);
        dateMessageSearchPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "dateMessageSearch", "com.meltara.zh.sdk.im.logic.white.SearchManagerImpl",
                "com.meltara.zh.sdk.im.api.search.model.SearchDateParam", "param", "", "com.meltara.zh.sdk.baselib.api.ZHResult"), 230);
        // searchGroup's part records Result rather than ZHResult as the return type, matching its
        // declared signature.
        searchGroupPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "searchGroup", "com.meltara.zh.sdk.im.logic.white.SearchManagerImpl",
                "com.meltara.zh.sdk.im.api.search.model.SearchGroupParam", "param", "", "com.meltara.zh.sdk.baselib.api.Result"), 270);
        messageSearchPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "messageSearch", "com.meltara.zh.sdk.im.logic.white.SearchManagerImpl",
                "com.meltara.zh.sdk.im.api.search.model.SearchMsgParam", "param", "", "com.meltara.zh.sdk.baselib.api.ZHResult"), 310);
        favoriteSearchPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "favoriteSearch", "com.meltara.zh.sdk.im.logic.white.SearchManagerImpl",
                "com.meltara.zh.sdk.im.api.search.model.SearchBaseParam", "param", "", "com.meltara.zh.sdk.baselib.api.ZHResult"), 350);
    }

    /**
     * Construction is routed through ZHAspect.aroundInitManager with a closure holding this and
     * the constructor join point. Any throwable from the aspect, checked or not, leaves the
     * constructor unchanged through sneakyThrow.
     */
    public SearchManagerImpl() {
        try {
            JoinPoint point = Factory.makeJP(constructorPart, this, this);
            Object[] state = {this, point};
            ZHAspect.aspectOf().aroundInitManager(new ReleaseAdvice(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Original constructor body, run by the aspect: the manager keeps no state of its own.
     */
    static final void initManagerBody(SearchManagerImpl manager, JoinPoint point) {
    }

    /**
     * Each interface search method forwards to its public join-point wrapper below, so the
     * LoginAuthAspect invocation happens inside that wrapper rather than here.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result searchChatContacts(SearchBaseParam param) {
        return chatContactsSearch(param);
    }

    /**
     * Returns the message list from dateMessageSearch unchanged, typed only as the raw Result that
     * the interface requires.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result searchDateMessage(SearchDateParam param) {
        return dateMessageSearch(param);
    }

    @Override
    @LoginAuth(needUser = true)
    public Result searchFavorite(SearchBaseParam param) {
        return favoriteSearch(param);
    }

    /**
     * Forwards to messageSearch, whose result is a list of per-session groups of matches rather
     * than single messages.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result searchMessage(SearchMsgParam param) {
        return messageSearch(param);
    }

    /**
     * searchPublic maps to publicAccountSearch and searchRecentContact maps to
     * recentContactSearch. These two handle an empty keyword differently, as noted on their
     * bodies.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result searchPublic(SearchBaseParam param) {
        return publicAccountSearch(param);
    }

    @Override
    @LoginAuth(needUser = true)
    public Result searchRecentContact(SearchBaseParam param) {
        return recentContactSearch(param);
    }

    /**
     * Matches the keyword against the names of followed public accounts only. A null param yields
     * error 201017, while an empty keyword or a failed service call both yield a successful empty
     * list, so the code alone does not tell those cases apart.
     */
    static final ZHResult<List<IActorSearchResult>> publicAccountSearchBody(SearchManagerImpl manager, SearchBaseParam param, JoinPoint point) {
        if (param == null) {
            return new ZHResult<>(201017, "搜索公众号参数错误");
        }
        String searchWord = param.keyWord;
        final List<IActorSearchResult> lst = new ArrayList<>();
        if (TextUtils.isEmpty(searchWord)) {
            return new ZHResult<>(lst);
        }
        // A resultNum of zero or below means no cap. Example: names "News Daily", "daily deals"
        // and "Sports" with keyword "DAILY" and resultNum 1. The keyword becomes "daily", "News
        // Daily" matches first, the list reaches size 1, and the loop stops before "daily deals".
        int maxResultNum = param.resultNum;
        //小写
        searchWord = searchWord.toLowerCase();
        // Results keep the order that queryFollowedPublicList returns, so that order decides which
        // accounts survive the cap.
        final ZHResult<List<ZHPublic>> result = ImAppClient.findService(PublicService.class).queryFollowedPublicList(-1, -1);
        //按公众号名称搜索
        if (result.isSuc()) {
            List<ZHPublic> list = result.result();
            for (ZHPublic zhPublic : list) {
                // Accounts with a null or empty name are skipped before lowercasing, which avoids
                // a NullPointerException on toLowerCase.
                if (!TextUtils.isEmpty(zhPublic.getName()) && zhPublic.getName().toLowerCase().contains(searchWord)) {
                    ZhActorSearchResult zhActorSearchResult = new ZhActorSearchResult(zhPublic.getId(), zhPublic.getName());
                    lst.add(zhActorSearchResult);
                    if (maxResultNum > 0 && lst.size() >= maxResultNum) {
                        break;
                    }
                }
            }
        }
        return new ZHResult<>(lst);
    }

    /**
     * Unlike publicAccountSearch, a null param or an empty keyword is an error here (215021), and
     * finding nothing is also an error (215022). Only a non-empty list is returned as success.
     */
    static final ZHResult<List<IActorSearchResult>> recentContactSearchBody(SearchManagerImpl manager, SearchBaseParam param, JoinPoint point) {
        if (param == null) {
            return new ZHResult<>(215021, "搜索联系人参数不可为空");
        }
        String searchWord = param.keyWord;
        if (TextUtils.isEmpty(searchWord)) {

            return new ZHResult<>(215021, "搜索联系人关键字不可为空");
        }

        final List<IActorSearchResult> lst = new ArrayList<>();
        boolean needOpenId = param.isNeedOpenId;
        int maxResultNum = param.resultNum;
        //小写
        searchWord = searchWord.toLowerCase();
        // Only SINGLE sessions are queried, so group chats never appear as contacts here. The
        // match runs on the session name, not on the user's profile.
        List<MsgActorType> types = new ArrayList<>();
        types.add(MsgActorType.SINGLE);
        ZHResult<List<ZHSession>> sessions = ImAppClient.findService(SessionService.class).querySessionsByType(types);
        if (sessions.isSuc()) {
            // 针对单聊会话列表match搜索
            for (ZHSession session : sessions.result()) {
                if (!TextUtils.isEmpty(session.getName()) && session.getName().toLowerCase().contains(searchWord)) {
                    ZhActorSearchResult zhActorSearchResult = new ZhActorSearchResult(session.getTargetId(), session.getName());
                    // With isNeedOpenId set, each matched session costs one extra UserService
                    // lookup. If that lookup fails, the result is still added, just without an
                    // open id.
                    if (needOpenId) {//匹配个人openId
                        ZHResult<ZHUser> tmpResult = ImAppClient.findService(UserService.class).queryZHUserById(session.getTargetId());
                        if (tmpResult.isSuc()) {
                            zhActorSearchResult.setOpenId(tmpResult.result().getOpenId());
                        }
                    }
                    lst.add(zhActorSearchResult);
                    // Example: sessions "Anna", "Bob" and "Joanne" with keyword "ANN" match Anna
                    // and Joanne. With resultNum 1 the method returns [Anna] as soon as it is
                    // added; with resultNum 0 it returns both.
                    if (maxResultNum > 0 && lst.size() >= maxResultNum) {
                        return new ZHResult<>(lst);
                    }
                }
            }
            if (lst.isEmpty()) {
                return new ZHResult<>(215022, "没有找到相关联系人");
            }
            return new ZHResult<>(lst);
        }
        // A failed session query is reported as 215023, carrying the service's own description.
        return new ZHResult<>(215023, sessions.description());
    }

    /**
     * 按单聊会话名称及群成员名称搜索联系人
     */
    static final ZHResult<List<IActorSearchResult>> chatContactsSearchBody(SearchManagerImpl manager, SearchBaseParam param, JoinPoint point) {
        // Two phases share one list and one cap: first single-chat sessions whose name contains
        // the keyword, then groups with a member name containing it. Example: resultNum 3 with two
        // session hits leaves room for only one group before the method returns.
        if (param == null) {
            return new ZHResult<>(201017, "搜索联系人参数错误");
        }
        String searchWord = param.keyWord;
        final List<IActorSearchResult> lst = new ArrayList<>();
        // An empty keyword returns a successful empty list here. A failed session query does not
        // end the search; it just moves on to the member phase.
        if (TextUtils.isEmpty(searchWord)) {
            return new ZHResult<>(lst);
        }

        int maxResultNum = param.resultNum;
        //小写
        searchWord = searchWord.toLowerCase();
        List<MsgActorType> types = new ArrayList<>();
        types.add(MsgActorType.SINGLE);
        ZHResult<List<ZHSession>> sessions = ImAppClient.findService(SessionService.class).querySessionsByType(types);
        if (sessions.isSuc()) {
            // 针对单聊会话列表match搜索
            for (ZHSession session : sessions.result()) {
                if (!TextUtils.isEmpty(session.getName()) && session.getName().toLowerCase().contains(searchWord)) {
                    ZhActorSearchResult zhActorSearchResult = new ZhActorSearchResult(session.getTargetId(), session.getName());
                    lst.add(zhActorSearchResult);
                    if (maxResultNum > 0 && lst.size() >= maxResultNum) {
                        return new ZHResult<>(lst);
                    }
                }
            }
        }

        // searchMembers gets the already lowercased keyword and returns member names keyed by
        // group id. Each key costs one queryGroupById call.
        ZHResult<Map<Long, List<String>>> result = ImAppClient.findService(GroupService.class).searchMembers(searchWord);
        if (result.isSuc()) {
            Map<Long, List<String>> resultMap = result.result();
            Set<Long> keys = resultMap.keySet();
            for (long key : keys) {
                ZHResult<ZHGroup> groupResult = ImAppClient.findService(GroupService.class).queryGroupById(key);
                // Only groups whose getGroupType() equals 1 are kept. Groups that fail to load are
                // skipped without any error.
                if (groupResult.isSuc() && groupResult.result().getGroupType() == 1) {
                    // The member names are copied into a new ArrayList before being attached, so
                    // the attached list is independent of the service's map.
                    ArrayList<String> members = new ArrayList<>(resultMap.get(key));
                    ZhActorSearchResult zhActorSearchResult = new ZhActorSearchResult(key, groupResult.result().getName());
                    zhActorSearchResult.setMembersName(members);
                    lst.add(zhActorSearchResult);
                    if (maxResultNum > 0 && lst.size() >= maxResultNum) {
                        return new ZHResult<>(lst);
                    }
                }
            }
        }

        return new ZHResult<>(lst);
    }

    /**
     * Loads one message with queryTopMessage, bounded by the caller's fromTime and toTime. It then
     * re-queries by date from a start time derived from that message, with payloadType left null
     * and the statuses listed below.
     */
    static final ZHResult<List<IMessage>> dateMessageSearchBody(SearchManagerImpl manager, SearchDateParam param, JoinPoint point) {
        MsgQueryParam queryParam = new MsgQueryParam();
        queryParam.targetId = param.targetId;
        queryParam.fromTime = param.fromTime;
        queryParam.queryDir = QueryDirection.FORWARD;
        queryParam.toTime = param.toTime;
        // All six MsgStatus values used here are listed explicitly. The same queryParam is reused
        // for both queries, so a status left out of this list would not be requested by either
        // one.
        List<MsgStatus> status = new ArrayList<>();
        status.add(MsgStatus.NEW);
        status.add(MsgStatus.SENDING);
        status.add(MsgStatus.FAILED);
        status.add(MsgStatus.SUCCESS);
        status.add(MsgStatus.UNREAD);
        status.add(MsgStatus.READ);
        queryParam.status = status;
        queryParam.payloadType = null;

        // A count of 1 limits the first query to one message, whose time feeds the start of the
        // second query.
        queryParam.count = 1;
        ZHResult<List<ZHMessage>> result = ImAppClient.findService(ChatMsgService.class).queryTopMessage(queryParam);
        List<IMessage> lstMsgs = new ArrayList<>();
        if (result.isSuc()) {
            if (result.result().size() > 0) {
                IMessage msg = result.result().get(0);
                // Builds a floor at midnight on the first day of the month four months before the
                // current month. Example: on the 20th of month M at 15:30, the fields reset to
                // 00:00:00.000, the day becomes the 1st of M, and add(MONTH, -4) moves it to the
                // 1st of M-4, rolling into the previous year when needed. Setting the day before
                // subtracting keeps the date valid, since every month has a 1st. Locale.CHINA
                // leaves the time zone at the device default.
                Calendar toCal = Calendar.getInstance(Locale.CHINA);
                toCal.setTimeInMillis(System.currentTimeMillis());
                toCal.set(Calendar.HOUR_OF_DAY, 0);
                toCal.set(Calendar.MINUTE, 0);
                toCal.set(Calendar.SECOND, 0);
                toCal.set(Calendar.MILLISECOND, 0);
                toCal.set(Calendar.DAY_OF_MONTH, 1);
                toCal.add(Calendar.MONTH, -4);
                // fromTime becomes the later of the floor and the found message's time. A message
                // older than the floor is replaced by the floor, so the second query never starts
                // earlier than four months back. A newer message's own time is used as it is.
                long msgTime = msg.getTime();
                if (msgTime < toCal.getTimeInMillis()) {
                    queryParam.fromTime = toCal.getTimeInMillis();
                } else {
                    queryParam.fromTime = msgTime;
                }
                // count is reset from 1 before the date list query, and every message that query
                // returns is copied into the result.
                queryParam.count = 0;
                ZHResult<List<ZHMessage>> lstMessages = ImAppClient.findService(ChatMsgService.class).queryMessagesByDateList(queryParam);
                if (lstMessages.isSuc()) {
                    lstMsgs.addAll(lstMessages.result());
                }
            }
        }
        // A failed or empty first query, and a failed or empty second query, all end in error
        // 201018.
        if (lstMsgs.size() > 0) {
            return new ZHResult<>(lstMsgs);
        }
        return new ZHResult<>(201018, "查询结果为空");
    }

    /**
     * Both param checks report 215011. Phase one asks GroupService for groups of param.groupType
     * that match the keyword by name, and the results are not filtered further here.
     */
    static final Result<List<IActorSearchResult>> groupSearchBody(SearchManagerImpl manager, SearchGroupParam param, JoinPoint point) {
        if (param == null) {
            return new ZHResult<>(215011, "搜索群组参数不可为null");
        }
        String searchWord = param.keyWord;
        if (TextUtils.isEmpty(searchWord)) {
            return new ZHResult<>(215011, "搜索群组关键字不可为空");
        }

        final int maxResultNum = param.resultNum;
        final List<IActorSearchResult> lst = new ArrayList<>();
        // groupIds records every group found by name, so phase two does not add the same group
        // again with a member list.
        final Set<Long> groupIds = new HashSet<>();

        //1、以群名称进行比对，默认
        final ZHResult<List<IGroup>> result = (ZHResult) ImAppClient.findService(GroupService.class).
                searchGroupListByType(param.groupType, searchWord);
        if (result.isSuc()) {
            searchWord = searchWord.toLowerCase();
            // Name matches are taken as they come. searchWord is lowercased only on this success
            // path, before it reaches searchMembers in phase two.
            for (IGroup group : result.result()) {
                groupIds.add(group.getId());
                ZhActorSearchResult zhActorSearchResult = new ZhActorSearchResult(group.getId(), group.getName());
                lst.add(zhActorSearchResult);
                if (maxResultNum > 0 && lst.size() >= maxResultNum) {
                    return new ZHResult<>(lst);
                }
            }
        } else if (result.code() != 203008) {
            return new ZHResult<>(215013, result.description());
        }
        // Phase two runs only when isIncludeMember is set. It appends groups found through member
        // names, each carrying its matching member names; groups whose details fail to load are
        // skipped.
        if (param.isIncludeMember) {
            //2、如果要搜索群名、群成员，则接下来以群成员进行比对
            ZHResult<Map<Long, List<String>>> memberResult = ImAppClient.findService(GroupService.class).searchMembers(searchWord);
            if (memberResult.isSuc()) {
                Map<Long, List<String>> resultMap = memberResult.result();
                Set<Long> keys = resultMap.keySet();
                for (long key : keys) {
                    if (groupIds.contains(key)) {
                        continue;
                    }
                    ZHResult<ZHGroup> groupResult = ImAppClient.findService(GroupService.class).queryGroupById(key);
                    if (groupResult.isSuc()) {
                        ZhActorSearchResult zhActorSearchResult = new ZhActorSearchResult(key, groupResult.result().getName());
                        zhActorSearchResult.setMembersName(resultMap.get(key));
                        lst.add(zhActorSearchResult);
                        if (maxResultNum > 0 && lst.size() >= maxResultNum) {
                            return new ZHResult<>(lst);
                        }
                    }
                }
            }
        }

        // When both phases add nothing, the result is 215012 with the description from the name
        // search. That description may come from a success or from the tolerated 203008 error.
        if (lst.isEmpty()) {
            return new ZHResult<>(215012, result.description());
        }
        return new ZHResult<>(lst);
    }

    /**
     * 查询与targetId的消息记录，只查询可搜索的消息类型
     */
    private List<IMessage> queryRecentMessages(long targetId) {
        final MsgQueryParam param = new MsgQueryParam();
        param.targetId = targetId;

        // Restricts the query to six payload type codes. The switch in messageSearchBody only
        // matches the types it handles, so a type added here also needs a case there before it can
        // produce results.
        List<Integer> payloadTypes = new ArrayList<>();
        payloadTypes.add(256);
        payloadTypes.add(263);
        payloadTypes.add(268);
        payloadTypes.add(259);
        payloadTypes.add(265);
        payloadTypes.add(272);
        param.payloadType = payloadTypes;

        // Goes through the public MsgManager from ZHOpenSDK rather than a service, and turns a
        // failed query into an empty list. The caller reverses whatever list is returned in place,
        // so the list must support that.
        final Result<List<IMessage>> result = ZHOpenSDK.getManager(MsgManager.class).queryMessages(param);
        return result.isSuc() ? result.result() : new ArrayList<IMessage>();
    }

    /**
     * Searches message text within one session, or across all single and group sessions, and
     * groups the matches per session into MsgSearchResult objects.
     */
    static final ZHResult<List<IMsgSearchResult>> messageSearchBody(SearchManagerImpl manager, SearchMsgParam param, JoinPoint point) {
        if (param == null) {
            return new ZHResult<>(215001, "搜索消息参数不可为null");
        }
        String searchWord = param.keyWord;
        if (TextUtils.isEmpty(searchWord)) {
            return new ZHResult<>(215001, "搜索消息关键字不可为空");
        }

        List<ZHSession> sessions = new ArrayList<>();
        //检索全部会话
        if (param.targetId <= 0) {
            List<MsgActorType> types = new ArrayList<>();
            types.add(MsgActorType.SINGLE);
            types.add(MsgActorType.GROUP);
            Result<List<ZHSession>> sessionResult = ImAppClient.findService(SessionService.class).
                    querySessionsByType(types);
            if (sessionResult.isSuc()) {
                sessions = sessionResult.result();
            } else if (sessionResult.code() == 202142) {
                return new ZHResult<>(215002, "本地无会话记录");
            } else {
                return new ZHResult<>(215003, "查询本地会话记录异常");
            }
            //在单个会话中检索
        } else {
            // A positive targetId uses findLocalService and accepts only SINGLE or GROUP sessions.
            // Code 202013 maps to 215002 and other failures map to 215003; both messages name the
            // targetId.
            Result<ZHSession> sessionResult = ImAppClient.findLocalService(SessionService.class).
                    querySessionById(param.targetId);
            if (sessionResult.isSuc()) {
                if (sessionResult.result().getTargetType() != MsgActorType.SINGLE && sessionResult.result().getTargetType() != MsgActorType.GROUP) {
                    return new ZHResult<>(215001, "只能搜索单聊和群聊消息");
                } else {
                    sessions.add(sessionResult.result());
                }
            } else if (sessionResult.code() == 202013) {
                return new ZHResult<>(215002, "本地无会话记录,targetId=" + param.targetId);
            } else {
                return new ZHResult<>(215003, "查询本地会话记录异常,targetId=" + param.targetId);
            }
        }

        // The keyword is lowercased only after the session checks. Each candidate text is
        // lowercased too, so matching ignores case, while the stored item keeps the text as it
        // was.
        searchWord = searchWord.toLowerCase();

        List<IMsgSearchResult> results = new ArrayList<>();
        for (ZHSession session : sessions) {
            List<IMessage> messages = manager.queryRecentMessages(session.getTargetId());
            // Sessions with no searchable messages are skipped, so no empty group is added for
            // them.
            if (messages == null || messages.isEmpty()) {
                continue;
            }
            // The message list is reversed in place before scanning. This sets the order in which
            // items are collected, and so decides which items survive a cap.
            Collections.reverse(messages);
            List<MsgSearchItem> lst = new ArrayList<>();

            String chatTitle = session.getName();
            for (IMessage msg : messages) {
                IMsgPayload content = msg.getPayload();
                // Payload types not listed here fall through to default and are never matched.
                switch (content.getType()) {
                    case PayloadTypeDef.TEXT:
                        //Setting内容需要特殊处理
                        String text = ((ITextPayload) content).getContent();
                        if (text != null && text.toLowerCase().contains(searchWord)) {
                            // Text that matches but starts with "#(" and ends with ")" is left out
                            // of the results. Only other matching plain text is added.
                            if (text.startsWith("#(") && text.endsWith(")")) {

                            } else {
                                lst.add(new MsgSearchItem(msg, chatTitle, text));
                            }
                        }
                        break;
                    case PayloadTypeDef.AT_TEXT:
                        String attText = ((IAtTextPayload) content).getContent();
                        if (attText != null && attText.toLowerCase().contains(searchWord)) {
                            lst.add(new MsgSearchItem(msg, chatTitle, attText));
                        }
                        break;
                    case PayloadTypeDef.IMAGE_TEXT:
                        List<IImageTextEntity> lstEnts = ((IImageTextPayload) content).getList();
                        // Each entity title is checked on its own, so one image-text message can
                        // add several items, one per matching title.
                        for (IImageTextEntity ent : lstEnts) {
                            if (!TextUtils.isEmpty(ent.getTitle()) && ent.getTitle().toLowerCase().contains(searchWord)) {
                                lst.add(new MsgSearchItem(msg, chatTitle, ent.getTitle()));
                            }
                        }
                        break;
                    case PayloadTypeDef.WEB_LINK:
                        String linkTitle = ((IWebLinkPayload) content).getTitle();
                        if (!TextUtils.isEmpty(linkTitle) && linkTitle.toLowerCase().contains(searchWord)) {
                            // Link titles are stored with a bracketed tag prefix, while the match
                            // itself runs on the bare title.
                            lst.add(new MsgSearchItem(msg, chatTitle, "[链接]" + linkTitle));
                        }
                        break;
                    case PayloadTypeDef.PUBLIC_FORWARD:
                        String forwardTitle = ((IPublicForwardPayload) content).getTitle();
                        // Public forward titles get the same tag as web links. Only null titles
                        // are skipped here, and an empty title can never contain a non-empty
                        // keyword anyway.
                        if (forwardTitle != null && forwardTitle.toLowerCase().contains(searchWord)) {
                            lst.add(new MsgSearchItem(msg, chatTitle, "[链接]" + forwardTitle));
                        }
                        break;
                    case PayloadTypeDef.CUSTOM:
                        // The custom payload content is parsed as a JSON object, and only its
                        // fileName entry is matched. A parse failure is logged with the raw
                        // content and that message is skipped, so one bad message does not stop
                        // the search.
                        String fileContent = ((ICustomPayload) content).getContent();
                        try {
                            Map<String, String> fileMap = GSON.global().fromJson(fileContent, Map.class);
                            String fileName = fileMap.get("fileName");
                            if (!TextUtils.isEmpty(fileName) && fileName.toLowerCase().contains(searchWord)) {
                                lst.add(new MsgSearchItem(msg, chatTitle, "[文件]" + fileName));
                            }
                        } catch (Exception ex) {
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("文件消息json解析失败" + fileContent).stack(ex));
                        }
                        break;
                    default:
                        break;
                }
                // With a single session, resultNum caps the items. The check runs after each
                // message, so a multi-item image-text message can overshoot. Example: resultNum 2
                // with one item so far, then a message with three matching titles, leaves four
                // items.
                if (param.targetId > 0 && param.resultNum > 0 && lst.size() >= param.resultNum) {
                    break;
                }
            }
            // Only sessions with at least one item produce a MsgSearchResult, titled by the
            // session name read above.
            if (!lst.isEmpty()) {
                results.add(new MsgSearchResult((List) lst));
                // Across all sessions, resultNum instead caps the number of sessions with hits,
                // and each kept session can hold any number of items. Example: resultNum 2 with
                // hits in three sessions keeps only the first two sessions scanned.
                if (param.targetId <= 0 && param.resultNum > 0 && results.size() >= param.resultNum) {
                    break;
                }
            }
        }

        if (!results.isEmpty()) {
            // Sorting relies on the natural ordering of MsgSearchResult through a raw-typed list.
            // A single result is returned without sorting.
            if (results.size() > 1) {
                Collections.sort((List) results);
            }
            return new ZHResult<>(results);
        }
        // No matching item in any session, including the case where every session had no messages,
        // yields 215002.
        return new ZHResult<>(215002, "本地无相关消息记录");
    }

    /**
     * Matches favorites by payload text or title, and image or voice favorites by sender name,
     * resolving each sender through queryActorById.
     */
    static final ZHResult<List<IFavoriteSearchResult>> favoriteSearchBody(SearchManagerImpl manager, SearchBaseParam param, JoinPoint point) {
        // Start and end timestamps are logged at debug level so the search duration can be read
        // from the log. The end log is skipped when the favorite list is unavailable.
        ZLog.D("search favorite start" + System.currentTimeMillis());

        if (param == null) {
            return new ZHResult<>(201017, "搜索收藏参数错误");
        }
        String searchWord = param.keyWord;
        int maxResultNum = param.resultNum;
        //小写
        searchWord = searchWord == null ? null : searchWord.toLowerCase();
        // 针对收藏消息会话列表match搜索
        List<IFavoriteSearchResult> lst = new ArrayList<>();
        // Here a resultNum of 0 returns an empty list at once, unlike the other searches, where 0
        // means no cap; only a negative value searches without a limit. A null or empty keyword
        // also gives a successful empty list.
        if (TextUtils.isEmpty(searchWord) || maxResultNum == 0) {
            return new ZHResult<>(lst);
        }
        int count = 0;
        // Favorites come from the public FavoriteManager. A failed or null list yields a
        // successful empty list.
        Result<List<IFavoriteMsg>> lstFavoriteResult = ZHOpenSDK.getManager(FavoriteManager.class).getFavoriteList();
        if (lstFavoriteResult.isSuc() && lstFavoriteResult.result() != null) {
            List<IFavoriteMsg> lstFavoriteMsg = lstFavoriteResult.result();
            for (IFavoriteMsg favoriteMsg : lstFavoriteMsg) {
                // count tracks lst.size() and is checked before each favorite, so at most
                // resultNum results are returned.
                if (maxResultNum > 0 && count >= maxResultNum) {
                    break;
                }

                // queryActorById returns null for a sender id that is not positive or is not a
                // user, group or public id, and such favorites are skipped. Favorites whose lookup
                // fails are skipped too, so the sender lookup decides inclusion before the payload
                // is examined.
                ZHResult<? extends IMsgActor> tmpResult = manager.queryActorById(favoriteMsg.getMsg().getSenderId());
                if (tmpResult != null && tmpResult.isSuc()) {
                    String actorName = tmpResult.result().getName();
                    IMessage msg = favoriteMsg.getMsg();
                    if (msg != null) {
                        switch (msg.getPayload().getType()) {
                            case PayloadTypeDef.IMAGE_TEXT:
                                // 图文消息只比对第一条的标题
                                ImageTextPayload payload = (ImageTextPayload) msg.getPayload();
                                Iterator<IImageTextEntity> iterator = payload.getList().iterator();
                                if (iterator.hasNext()) {
                                    IImageTextEntity ent = iterator.next();
                                    if (ent.getTitle() != null && !TextUtils.isEmpty(ent.getTitle())
                                            && ent.getTitle().toLowerCase().contains(searchWord)) {
                                        ZHFavSearchResult zhFavSearchResult = new ZHFavSearchResult(favoriteMsg, ent.getTitle(), actorName);
                                        lst.add(zhFavSearchResult);
                                        count++;
                                    }
                                }
                                break;
                            case PayloadTypeDef.TEXT:
                                String text = ((ITextPayload) msg.getPayload()).getContent();
                                if (!TextUtils.isEmpty(text) && text.toLowerCase().contains(searchWord)) {
                                    ZHFavSearchResult zhFavSearchResult = new ZHFavSearchResult(favoriteMsg, text, actorName);
                                    lst.add(zhFavSearchResult);
                                    count++;
                                }
                                break;
                            case PayloadTypeDef.AT_TEXT:
                                String attText = ((IAtTextPayload) msg.getPayload()).getContent();
                                if (!TextUtils.isEmpty(attText) && attText.toLowerCase().contains(searchWord)) {
                                    ZHFavSearchResult zhFavSearchResult = new ZHFavSearchResult(favoriteMsg, attText, actorName);
                                    lst.add(zhFavSearchResult);
                                    count++;
                                }
                                break;
                            // Image and voice favorites carry no text. They match when the
                            // sender's name contains the keyword, and their result text is empty.
                            case PayloadTypeDef.IMAGE:
                            case PayloadTypeDef.VOICE:
                                if (!TextUtils.isEmpty(actorName) && actorName.toLowerCase().contains(searchWord)) {
                                    ZHFavSearchResult zhFavSearchResult = new ZHFavSearchResult(favoriteMsg, "", actorName);
                                    lst.add(zhFavSearchResult);
                                    count++;
                                }
                                break;
                            // Web links match on their title. Any payload type not listed in this
                            // switch, custom files included, is never matched among favorites.
                            case PayloadTypeDef.WEB_LINK:
                                String title = ((IWebLinkPayload) msg.getPayload()).getTitle();
                                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains(searchWord)) {
                                    ZHFavSearchResult zhFavSearchResult = new ZHFavSearchResult(favoriteMsg, title, actorName);
                                    lst.add(zhFavSearchResult);
                                    count++;
                                }
                                break;
                        }

                    }
                }
            }
            ZLog.D("search favorite end" + System.currentTimeMillis());

            return new ZHResult<>(lst);
        }

        return new ZHResult<>(lst);
    }

    /**
     * Picks the service by the kind of id that ZHUtils reports, checking user, then group, then
     * public. A non-positive or unrecognized id returns null rather than an error result, so
     * callers must check for null.
     */
    private ZHResult<? extends IMsgActor> queryActorById(long id) {
        if (id > 0) {
            if (ZHUtils.isUserId(id)) {
                return ImAppClient.findService(UserService.class).queryZHUserById(id);
            } else if (ZHUtils.isGroupId(id)) {
                return ImAppClient.findService(GroupService.class).queryGroupById(id);
            } else if (ZHUtils.isPublicId(id)) {
                return ImAppClient.findService(PublicService.class).queryPublicInfo(id);
            }
        }
        return null;
    }

    /**
     * Builds a join point for this call and wraps this, the param and the point in a closure. It
     * returns whatever LoginAuthAspect.aroundInvoke returns, cast to the declared result type.
     */
    @LoginAuth(needUser = true)
    public ZHResult<List<IActorSearchResult>> publicAccountSearch(SearchBaseParam param) {
        try {
            JoinPoint point = Factory.makeJP(publicAccountSearchPart, this, this, param);
            Object[] state = {this, param, point};
            ProceedingJoinPoint proceedingPoint = new PublicAccountSearchAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = publicAccountSearchAuth;
            // The LoginAuth annotation is read by reflection on the first call and stored in the
            // static cache. Later calls skip the lookup.
            if (annotation == null) {
                annotation = SearchManagerImpl.class.getDeclaredMethod("publicAccountSearch", SearchBaseParam.class).getAnnotation(LoginAuth.class);
                publicAccountSearchAuth = annotation;
            }
            return (ZHResult<List<IActorSearchResult>>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Uses the same wrapping as publicAccountSearch with its own static part, closure class and
     * annotation cache. The later wrappers differ only in those three pieces and in the result
     * type.
     */
    @LoginAuth(needUser = true)
    public ZHResult<List<IActorSearchResult>> recentContactSearch(SearchBaseParam param) {
        try {
            JoinPoint point = Factory.makeJP(recentContactSearchPart, this, this, param);
            Object[] state = {this, param, point};
            ProceedingJoinPoint proceedingPoint = new RecentContactSearchAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = recentContactSearchAuth;
            if (annotation == null) {
                annotation = SearchManagerImpl.class.getDeclaredMethod("recentContactSearch", SearchBaseParam.class).getAnnotation(LoginAuth.class);
                recentContactSearchAuth = annotation;
            }
            return (ZHResult<List<IActorSearchResult>>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Wrapper for chatContactsSearchBody, reached from searchChatContacts.
     */
    @LoginAuth(needUser = true)
    public ZHResult<List<IActorSearchResult>> chatContactsSearch(SearchBaseParam param) {
        try {
            JoinPoint point = Factory.makeJP(chatContactsSearchPart, this, this, param);
            Object[] state = {this, param, point};
            ProceedingJoinPoint proceedingPoint = new ChatContactsSearchAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = chatContactsSearchAuth;
            if (annotation == null) {
                annotation = SearchManagerImpl.class.getDeclaredMethod("chatContactsSearch", SearchBaseParam.class).getAnnotation(LoginAuth.class);
                chatContactsSearchAuth = annotation;
            }
            return (ZHResult<List<IActorSearchResult>>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Wrapper for dateMessageSearchBody, reached from searchDateMessage.
     */
    @LoginAuth(needUser = true)
    public ZHResult<List<IMessage>> dateMessageSearch(SearchDateParam param) {
        try {
            JoinPoint point = Factory.makeJP(dateMessageSearchPart, this, this, param);
            Object[] state = {this, param, point};
            ProceedingJoinPoint proceedingPoint = new SearchDateAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = dateMessageSearchAuth;
            if (annotation == null) {
                annotation = SearchManagerImpl.class.getDeclaredMethod("dateMessageSearch", SearchDateParam.class).getAnnotation(LoginAuth.class);
                dateMessageSearchAuth = annotation;
            }
            return (ZHResult<List<IMessage>>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * searchGroup is the interface method itself. Unlike the other searches, it has no separate
     * forwarding method, and it declares Result rather than ZHResult.
     */
    @LoginAuth(needUser = true)
    @Override
    public Result<List<IActorSearchResult>> searchGroup(SearchGroupParam param) {
        try {
            JoinPoint point = Factory.makeJP(searchGroupPart, this, this, param);
            Object[] state = {this, param, point};
            ProceedingJoinPoint proceedingPoint = new SearchGroupAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = searchGroupAuth;
            if (annotation == null) {
                annotation = SearchManagerImpl.class.getDeclaredMethod("searchGroup", SearchGroupParam.class).getAnnotation(LoginAuth.class);
                searchGroupAuth = annotation;
            }
            return (Result<List<IActorSearchResult>>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Wrapper for messageSearchBody, reached from searchMessage.
     */
    @LoginAuth(needUser = true)
    public ZHResult<List<IMsgSearchResult>> messageSearch(SearchMsgParam param) {
        try {
            JoinPoint point = Factory.makeJP(messageSearchPart, this, this, param);
            Object[] state = {this, param, point};
            ProceedingJoinPoint proceedingPoint = new SearchMsgAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = messageSearchAuth;
            if (annotation == null) {
                annotation = SearchManagerImpl.class.getDeclaredMethod("messageSearch", SearchMsgParam.class).getAnnotation(LoginAuth.class);
                messageSearchAuth = annotation;
            }
            return (ZHResult<List<IMsgSearchResult>>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @LoginAuth(needUser = true)
    public ZHResult<List<IFavoriteSearchResult>> favoriteSearch(SearchBaseParam param) {
        try {
            JoinPoint point = Factory.makeJP(favoriteSearchPart, this, this, param);
            Object[] state = {this, param, point};
            ProceedingJoinPoint proceedingPoint = new FavoriteSearchAdvice(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = favoriteSearchAuth;
            // A NoSuchMethodException from the lookup below would be rethrown unchanged by
            // sneakyThrow, so renaming a wrapper without updating its name string breaks every
            // call to it.
            if (annotation == null) {
                annotation = SearchManagerImpl.class.getDeclaredMethod("favoriteSearch", SearchBaseParam.class).getAnnotation(LoginAuth.class);
                favoriteSearchAuth = annotation;
            }
            return (ZHResult<List<IFavoriteSearchResult>>) LoginAuthAspect.aspectOf().aroundInvoke(proceedingPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as it is. The
        // RuntimeException return type exists only so callers can write throw sneakyThrow(t), and
        // the method never returns normally.
        throw (T) thrown;
    }
}

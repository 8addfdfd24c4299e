/*
 * Implements the keyboard menu manager. Each @LoginAuth method builds a join point, packs its
 * arguments into a matching closure and hands both to LoginAuthAspect.aroundInvoke, which decides
 * whether the closure runs the static internal body. Those bodies check input through validateMenu
 * or positive-id tests, look up KeyboardItemService through ImAppClient, and turn service codes
 * into this API's own codes. Join point descriptors are built once in the class initializer, and
 * the annotation caches are static fields shared by all instances. getPluginsPermissionValidation
 * is not annotated and calls the service directly.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import com.meltara.zh.sdk.im.api.ext_cmb.BoardMenuGroup;
import com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo;
import com.meltara.zh.sdk.im.api.ext_yst.KeyboardManager;
import com.meltara.zh.sdk.im.logic.black.service.api.KeyboardItemService;
import com.meltara.zh.sdk.im.logic.white.ImAppClient;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class KeyboardManagerImpl implements KeyboardManager {
    //!带@LoginAuth的方法经由LoginAuthAspect执行，注解在首次调用时通过反射取得并缓存
    private static JoinPoint.StaticPart getMenusJoinPoint;
    /**
     * Each StaticPart and Annotation pair belongs to one aspect-routed method. The StaticParts are
     * set once in initJoinPoints; the annotations stay null until the first call of their method.
     */
    private static Annotation getMenusAnnotation;
    private static JoinPoint.StaticPart addMenuJoinPoint;
    private static Annotation addMenuAnnotation;
    private static JoinPoint.StaticPart deleteAndUpdateJoinPoint;
    private static Annotation deleteAndUpdateAnnotation;
    private static JoinPoint.StaticPart fetchMenusJoinPoint;
    private static Annotation fetchMenusAnnotation;
    private static JoinPoint.StaticPart refreshMenusJoinPoint;
    private static Annotation refreshMenusAnnotation;

    static {
        // This runs before any instance method can execute, which matters because each public
        // method passes these StaticParts to Factory.makeJP.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The names and types in these signatures are what the aspect sees through the join
        // point's signature. The body that actually runs is fixed by the closure class, not by
        // these strings.
        Factory factory = new Factory("KeyboardItemManagerImpl.java", KeyboardManagerImpl.class);
        // Parameter types and parameter names are colon-separated lists in matching order. For
        // example, "java.lang.String:java.lang.String" pairs with "type:systemId".
        getMenusJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getkeyBoardMenus",
                "com.meltara.zh.sdk.im.logic.white.impl_yst.KeyboardItemManagerImpl", "java.lang.String:java.lang.String",
                "type:systemId", "", "com.meltara.zh.sdk.baselib.api.Result"), 34);
        addMenuJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "addKeyBoardMenu",
                "com.meltara.zh.sdk.im.logic.white.impl_yst.KeyboardItemManagerImpl",
                "com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo", "info", "", "com.meltara.zh.sdk.baselib.api.Result"), 47);
        deleteAndUpdateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "deleteAndUpdate",
                "com.meltara.zh.sdk.im.logic.white.impl_yst.KeyboardItemManagerImpl", "java.util.List:java.util.List",
                "updateInfos:deleteInfos", "", "com.meltara.zh.sdk.baselib.api.Result"), 65);
        fetchMenusJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "fetchKeyBoardMenus",
                "com.meltara.zh.sdk.im.logic.white.impl_yst.KeyboardItemManagerImpl", "long:long", "peerId:userId", "",
                "com.meltara.zh.sdk.baselib.api.Result"), 173);
        refreshMenusJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "refreshKeyBoardMenus",
                "com.meltara.zh.sdk.im.logic.white.impl_yst.KeyboardItemManagerImpl",
                "long:long:com.meltara.zh.sdk.baselib.api.ResultCallback", "peerId:userId:callback", "", "void"), 191);
    }

    @Override
    //!通过服务ID和类型，获取本地菜单
    @LoginAuth(needUser = true)
    public Result<List<BoardMenuInfo>> getkeyBoardMenus(String type, String systemId) {
        try {
            // The join point records this instance as both this and target, plus the raw
            // arguments, so the aspect can inspect them before it decides to proceed.
            JoinPoint joinPoint = Factory.makeJP(getMenusJoinPoint, this, this, type, systemId);
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            // The order of this array is the contract with GetMenusClosure.run, which reads
            // indexes 0 to 3 by position.
            Object[] args = {this, type, systemId, joinPoint};
            // Calling proceed on the returned ProceedingJoinPoint runs GetMenusClosure.run, and
            // through it getMenusInternal.
            ProceedingJoinPoint proceedingJoinPoint = new GetMenusClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = getMenusAnnotation;
            // getDeclaredMethod needs the exact parameter types. A mismatch throws
            // NoSuchMethodException, which the catch below passes on unchanged.
            if (annotation == null) {
                annotation = KeyboardManagerImpl.class.getDeclaredMethod("getkeyBoardMenus", String.class, String.class)
                        .getAnnotation(LoginAuth.class);
                getMenusAnnotation = annotation;
            }
            // The caller gets whatever the aspect returns. If the aspect never proceeds,
            // getMenusInternal does not run at all.
            return (Result) aspect.aroundInvoke(proceedingJoinPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            // rethrow never returns normally, so this throw statement only marks the path as
            // ending; the Throwable actually thrown is the original one.
            throw rethrow(thrown);
        }
    }

    /**
     * Runs only once the aspect proceeds. On success the service's list is rewrapped in a new
     * ZHResult. Service code 213000 becomes 204037 (no menu found), and any other failure becomes
     * 204029 (query failed).
     */
    static final Result getMenusInternal(KeyboardManagerImpl manager, String type, String systemId,
                                         JoinPoint jp) {
        KeyboardItemService service = ImAppClient.findService(KeyboardItemService.class);
        ZHResult<List<BoardMenuInfo>> result = service.getkeyBoardMenus(type, systemId);
        if (result.isSuc()) {
            return new ZHResult<>(result.result());
        } else if (result.code() == 213000) {
            return new ZHResult<>(204037, "未搜索到菜单");
        } else {
            return new ZHResult<>(204029, "查询失败");
        }
    }

    @Override
    //!添加本地菜单属性
    @LoginAuth(needUser = true)
    public Result<Void> addKeyBoardMenu(BoardMenuInfo info) {
        try {
            JoinPoint joinPoint = Factory.makeJP(addMenuJoinPoint, this, this, info);
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            Object[] args = {this, info, joinPoint};
            // Same pattern as getkeyBoardMenus. Here AddMenuClosure reads the manager, the info
            // and the join point from indexes 0 to 2.
            ProceedingJoinPoint proceedingJoinPoint = new AddMenuClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = addMenuAnnotation;
            if (annotation == null) {
                annotation = KeyboardManagerImpl.class.getDeclaredMethod("addKeyBoardMenu", BoardMenuInfo.class)
                        .getAnnotation(LoginAuth.class);
                addMenuAnnotation = annotation;
            }
            return (Result) aspect.aroundInvoke(proceedingJoinPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Validation runs before the service lookup, so an invalid menu never reaches
     * KeyboardItemService. The validateMenu description is kept, but its code 214036 is reported
     * as 214033.
     */
    static final Result addMenuInternal(KeyboardManagerImpl manager, BoardMenuInfo info,
                                        JoinPoint jp) {
        Result<Void> validateInfo = manager.validateMenu(info);
        if (!validateInfo.isSuc()) {
            return new ZHResult<>(214033, validateInfo.description());
        }
        KeyboardItemService service = ImAppClient.findService(KeyboardItemService.class);
        ZHResult<Void> result = service.addKeyBoardMenu(info);
        // Service code 213005 maps to 204032 (menu count over the limit), and any other failure
        // maps to 204031. On success the result carries null.
        if (result.isSuc()) {
            return new ZHResult<>(null);
        } else if (result.code() == 213005) {
            return new ZHResult<>(204032, "菜单个数超出限制");
        } else {
            return new ZHResult<>(204031, "添加菜单失败");
        }
    }

    @Override
    //!删除并更新本地菜单
    @LoginAuth(needUser = true)
    public Result<Void> deleteAndUpdate(List<BoardMenuInfo> updateInfos, List<BoardMenuInfo> deleteInfos) {
        try {
            JoinPoint joinPoint = Factory.makeJP(deleteAndUpdateJoinPoint, this, this, updateInfos, deleteInfos);
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            Object[] args = {this, updateInfos, deleteInfos, joinPoint};
            // DeleteAndUpdateClosure reads the update list at index 1 and the delete list at index
            // 2, so this order must be kept.
            ProceedingJoinPoint proceedingJoinPoint = new DeleteAndUpdateClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = deleteAndUpdateAnnotation;
            if (annotation == null) {
                annotation = KeyboardManagerImpl.class.getDeclaredMethod("deleteAndUpdate", List.class, List.class)
                        .getAnnotation(LoginAuth.class);
                deleteAndUpdateAnnotation = annotation;
            }
            return (Result) aspect.aroundInvoke(proceedingJoinPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Either list may be null, but not both. A null list is skipped, and an empty list passes with
     * no checks. Both lists are then passed to the service exactly as given.
     */
    static final Result deleteAndUpdateInternal(KeyboardManagerImpl manager, List<BoardMenuInfo> updateInfos,
                                                List<BoardMenuInfo> deleteInfos, JoinPoint jp) {
        if (updateInfos == null && deleteInfos == null) {
            return new ZHResult<>(214033, "解析外部数据异常，参数缺失");
        }
        // Every entry of both lists is checked before the service is called, update list first.
        // The first invalid entry ends the method, so nothing is sent when any entry fails.
        if (updateInfos != null) {
            for (BoardMenuInfo info : updateInfos) {
                Result<Void> validateInfo = manager.validateMenu(info);
                if (!validateInfo.isSuc()) {
                    return new ZHResult<>(214033, validateInfo.description());
                }
            }
        }
        if (deleteInfos != null) {
            for (BoardMenuInfo info : deleteInfos) {
                Result<Void> validateInfo = manager.validateMenu(info);
                if (!validateInfo.isSuc()) {
                    return new ZHResult<>(214033, validateInfo.description());
                }
            }
        }
        KeyboardItemService service = ImAppClient.findService(KeyboardItemService.class);
        Result<Void> result = service.deleteAndUpdate(updateInfos, deleteInfos);
        // Service code 213007 maps to 214034, and any other failure maps to 214035.
        if (result.isSuc()) {
            return new ZHResult<>(null);
        } else if (result.code() == 213007) {
            return new ZHResult<>(214034, "菜单更新或删除发生异常");
        } else {
            return new ZHResult<>(214035, "添加菜单失败");
        }
    }

    /**
     * Checks run in a fixed order, and the first failure is logged and returned as 214036 with a
     * specific message. The order is: null info, any of five required fields empty, title over 4,
     * systemID or menuID over 64, URL scheme, then session types. Success carries null.
     */
    private Result<Void> validateMenu(BoardMenuInfo info) {
        if (info == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_PARAM_SUBTYPE_VERIFY).content("数据为空"));
            return new ZHResult<>(214036, "解析外部数据异常，参数为空");
        }
        // TextUtils.isEmpty treats null and "" alike, so passing this block also ensures the later
        // length and startsWith calls operate on non-null strings.
        if (TextUtils.isEmpty(info.getSystemID())
                || TextUtils.isEmpty(info.getIcon())
                || TextUtils.isEmpty(info.getMenuID())
                || TextUtils.isEmpty(info.getTargetUrl())
                || TextUtils.isEmpty(info.getTitle())
        ) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_PARAM_SUBTYPE_VERIFY).content("数据解析异常，"
                    + "systemId =" + info.getSystemID() +
                    ",icon =" + info.getIcon() + ",menuID =" + info.getMenuID() +
                    ",targetUrl =" + info.getTargetUrl() + ",title =" + info.getTitle()));
            return new ZHResult<>(214036, "解析外部数据异常，参数缺失");
        }
        //!title长度大于4-abort
        if (info.getTitle().length() > 4) {
            // Length counts UTF-16 units. A four-character Chinese title passes, and a
            // five-character one fails here.
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_PARAM_SUBTYPE_VERIFY).content("数据解析异常，" +
                    "title长度大于4"));
            return new ZHResult<>(214036, "数据解析异常，title长度大于4");
        }
        //!systemID长度大于64
        if (info.getSystemID().length() > 64) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_PARAM_SUBTYPE_VERIFY).content("数据解析异常，" +
                    "systemID长度大于64"));
            return new ZHResult<>(214036, "数据解析异常，systemID长度大于64");
        }
        //!menuID长度大于64
        if (info.getMenuID().length() > 64) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_PARAM_SUBTYPE_VERIFY).content("数据解析异常，" +
                    "menuID长度大于64"));
            return new ZHResult<>(214036, "数据解析异常，menuID长度大于64");
        }
        //!targetUrl不以约定的链接协议开头-abort
        if (!info.getTargetUrl().toLowerCase().startsWith("exampleapp://")) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_PARAM_SUBTYPE_VERIFY).content("数据解析异常，" +
                    "链接协议不支持"));
            return new ZHResult<>(214036, "数据解析异常，链接协议不支持");
        }
        //!sessionType未包含约定的会话类型-abort
        //! 1,2,3,4,10,11
        String[] sessionTypes = info.getSessionTypes().split(",");
        // isValidate is true when an item is not in the allowed set, so the first such item ends
        // validation with an error. For example, "1,10" passes, while "1, 2" fails because " 2"
        // keeps its leading space.
        boolean isValidate = true;
        // split drops trailing empty strings. So "1,2," still yields the two items "1" and "2",
        // while ",," yields none and falls through to the rejection below. An empty string yields
        // one empty item, which fails inside the loop.
        if (sessionTypes.length > 0) {
            for (String item : sessionTypes) {
                // The allowed set is rebuilt from the literal on every item, and matching is exact
                // string equality.
                isValidate = !Arrays.asList("1,2,3,4,10,11".split(",")).contains(item);
                if (isValidate) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_PARAM_SUBTYPE_VERIFY)
                            .content("数据解析异常，包含错误的会话类型"));
                    return new ZHResult<>(214036, "数据解析异常，" +
                            "包含错误的会话类型");
                }
            }
            // Reached only when every item matched, which makes this the only success return of
            // validateMenu.
            return new ZHResult<>(null);
        }
        // Reached only when the split produced no items, i.e. the session types held nothing but
        // commas.
        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_PARAM_SUBTYPE_VERIFY)
                .content("数据解析异常，包含错误的会话类型"));
        return new ZHResult<>(214036, "数据解析异常，" +
                "包含错误的会话类型");
    }


    @Override

    //!获取本地插件菜单
    @LoginAuth(needUser = true)
    public Result<BoardMenuGroup> fetchKeyBoardMenus(long peerId, long userId) {
        try {
            // The primitive ids are boxed with Conversions.longObject because both the join point
            // arguments and the closure state are Object arrays; FetchMenusClosure unboxes them
            // again.
            JoinPoint joinPoint = Factory.makeJP(fetchMenusJoinPoint, this, this,
                    Conversions.longObject(peerId), Conversions.longObject(userId));
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            Object[] args = {this, Conversions.longObject(peerId), Conversions.longObject(userId), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new FetchMenusClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchMenusAnnotation;
            if (annotation == null) {
                annotation = KeyboardManagerImpl.class.getDeclaredMethod("fetchKeyBoardMenus", long.class, long.class)
                        .getAnnotation(LoginAuth.class);
                fetchMenusAnnotation = annotation;
            }
            return (Result) aspect.aroundInvoke(proceedingJoinPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Both ids must be positive; zero or negative ids are rejected with 204038 before the service
     * is looked up. On success the service Result is returned as is. On failure its description is
     * kept and the code becomes 204029.
     */
    static final Result fetchMenusInternal(KeyboardManagerImpl manager, long peerId, long userId, JoinPoint jp) {
        if (peerId <= 0 || userId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_PARAM_SUBTYPE_VERIFY).content("获取本地插件列表参数异常" +
                    "groupId =" + peerId + "; userId =" + userId));
            return new ZHResult<>(204038, "获取本地插件列表参数异常");

        }
        KeyboardItemService service = ImAppClient.findService(KeyboardItemService.class);
        Result<BoardMenuGroup> result = service.fetchKeyBoardMenus(peerId, userId);
        if (result.isSuc()) {
            return result;
        } else {
            return new ZHResult<>(204029, result.description());
        }
    }


    @Override
    //!同步插件列表
    @LoginAuth(needUser = true)
    public void refreshKeyBoardMenus(long peerId, long userId,
                                     ResultCallback<List<BoardMenuInfo>> callback) {
        try {
            // With three arguments, the values are passed to makeJP as an explicit Object[]
            // instead of as separate parameters.
            JoinPoint joinPoint = Factory.makeJP(refreshMenusJoinPoint, this, this,
                    new Object[]{Conversions.longObject(peerId), Conversions.longObject(userId), callback});
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            Object[] args = {this, Conversions.longObject(peerId), Conversions.longObject(userId), callback, joinPoint};
            // RefreshMenusClosure reads peerId, userId, callback and join point from indexes 1 to
            // 4, matching this array.
            ProceedingJoinPoint proceedingJoinPoint = new RefreshMenusClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = refreshMenusAnnotation;
            if (annotation == null) {
                annotation = KeyboardManagerImpl.class.getDeclaredMethod("refreshKeyBoardMenus", long.class, long.class,
                        ResultCallback.class).getAnnotation(LoginAuth.class);
                refreshMenusAnnotation = annotation;
            }
            // The aspect's return value is ignored because the method is void.
            // refreshMenusInternal delivers the outcome through callback.
            aspect.aroundInvoke(proceedingJoinPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    /**
     * Invalid ids fail the callback with 204040 and return without contacting the service.
     * Otherwise the service result goes through a wrapping callback: success forwards the list
     * unchanged, and failure keeps the message but replaces the code with 204039. With a null
     * callback, outcomes are silently dropped.
     */
    static final void refreshMenusInternal(KeyboardManagerImpl manager, long peerId,
                                           long userId, ResultCallback<List<BoardMenuInfo>> callback, JoinPoint jp) {
        if (peerId <= 0 || userId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_PARAM_SUBTYPE_VERIFY).content("同步插件列表参数异常" +
                    "groupId =" + peerId + "; userId =" + userId));
            if (callback != null) {
                callback.onFailed(204040, "同步插件列表参数异常");
            }
            return;
        }
        KeyboardItemService service = ImAppClient.findService(KeyboardItemService.class);
        service.refreshKeyBoardMenus(peerId, userId, new ResultCallback<List<BoardMenuInfo>>() {
                    @Override
                    public void onSuccess(List<BoardMenuInfo> menus) {
                        onMenusLoaded(menus);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (callback != null) {
                            callback.onFailed(204039, message);
                        }
                    }

                    // A helper called only from onSuccess; it holds the null check before
                    // forwarding the menus.
                    public void onMenusLoaded(List<BoardMenuInfo> menus) {
                        if (callback != null) {
                            callback.onSuccess(menus);
                        }
                    }
                }
        );
    }

    @Override
    //!插件权限校验
    public void getPluginsPermissionValidation(long groupId, long userId, long key,
                                               ResultCallback<Boolean> callback) {
        //!参数合法性判断

        if (groupId <= 0 || userId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_PARAM_SUBTYPE_VERIFY).content("插件权限校验参数异常" +
                    "groupId =" + groupId + "; userId =" + userId + "; key =" + key));
            if (callback != null) {
                callback.onFailed(204042, "插件权限校验参数异常");
            }
            return;
        }
        KeyboardItemService service = ImAppClient.findService(KeyboardItemService.class);
        service.getPluginsPermissionValidation(groupId, userId, key, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                onSuccessResult(isSuccess);
            }

            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    callback.onFailed(204041, message);
                }
            }

            // A helper called only from onSuccess, guarding against a null callback before
            // forwarding the Boolean.
            public void onSuccessResult(Boolean isSuccess) {
                if (callback != null) {
                    callback.onSuccess(isSuccess);
                }
            }
        });
    }

    //!将受检异常原样抛出，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each call site T is inferred as an unchecked type, so the cast has no effect at run
        // time. The original Throwable, checked or not, propagates unwrapped, and the declared
        // RuntimeException is never actually returned.
        throw (T) thrown;
    }
}

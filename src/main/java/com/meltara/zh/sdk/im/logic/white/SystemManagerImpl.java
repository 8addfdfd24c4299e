/*
 * Implements the IM system manager: login and logout, login status and user queries, mute
 * settings, and server and custom config lookup. The constructor, login, setNeedMute and
 * getPCOnlineMuteState do not run their logic directly. Each packs its arguments into a closure
 * and hands it to an aspect (init, request merge or login check), which proceeds into the matching
 * static method. Events on the global bus (IM init, login changes, app foreground) update
 * loginUser and loginStatus. Login changes are republished on a private hub that
 * observeLoginStatusChange watches, and writes to loginUser go through the static lock.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.IConfigModule;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.db.config.ZhCustomConfig;
import com.meltara.zh.sdk.baselib.db.config.ZhInnerConfig;
import com.meltara.zh.sdk.baselib.event.AppStateEvent;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.log.store.LogFileSetting;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.aop.ZHAspect;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.frame.api.BaseObservation;
import com.meltara.zh.sdk.frame.utils.BusinessLog;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import com.meltara.zh.sdk.im.aop.ReqMerge;
import com.meltara.zh.sdk.im.aop.ReqMergeAspect;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.constant.OfflineMSGNotice;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.sdk.im.api.system.model.LoginInfo;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImComSet;
import com.meltara.zh.sdk.im.logic.black.service.api.NotifyService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;
import com.meltara.zh.sdk.im.logic.black.service.system.event.OfflineMsgNoticeEvent;
import com.meltara.zh.sdk.im.logic.black.service.system.event.SystemNotice;
import com.meltara.zh.sdk.im.logic.black.service.system.event.SystemNoticeEvent;

import app.db.DbManager;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.IWatching;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

/**
 * <p>
 * 系统模块实现
 * </p>
 */
@Observer("SystemManagerImpl")
@ZHManager
public class SystemManagerImpl implements SystemManager {
	
	/** 切面连接点静态信息及注解缓存 */
	private static JoinPoint.StaticPart initStaticPart;
	/**
	 * Join point descriptors are built once by initJoinPoints; each advised call pairs its
	 * descriptor with the live target and arguments.
	 */
	private static JoinPoint.StaticPart loginStaticPart;
	/**
	 * Annotation caches start null and are filled by reflection on the first call of their method,
	 * then reused on later calls.
	 */
	private static Annotation loginAnnotation;
	private static JoinPoint.StaticPart setNeedMuteStaticPart;
	private static Annotation setNeedMuteAnnotation;
	private static JoinPoint.StaticPart muteStateStaticPart;
	private static Annotation muteStateAnnotation;
	
	/**
	 * Static, so every instance shares it; it orders the writes to loginUser and the reads in
	 * getLoginUser and getCurrentUser.
	 */
	private static final Object lock = new Object();
	
	/** 本地事件总线 */
	private GodsEye eventHub;
	/** 登录事件的Watching */
	private IWatching loginWatching;
	/** 登录信息 */
	private ZHUser loginUser;
	/** 工具箱缓存map（key：CONFIG_MODULE_NAME） */
	private Map<String, ZhCustomConfig> customConfigs;
	/** 是否初始化完成 */
	private boolean initialized;
	/** 登录状态 */
	private LoginStatus loginStatus;
	/**
	 * Text that goes with loginStatus, taken from the status result or the LoginEvent tips and
	 * published with it.
	 */
	private String loginTips;

	static {
		// Must run before any constructor, since the constructor reads initStaticPart to build its
		// join point.
		initJoinPoints();
	}

	/**
	 * Describes the constructor and the three advised methods, with parameter type and name lists
	 * matching their real signatures, for Factory.makeJP to use on each call.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("SystemManagerImpl.java", SystemManagerImpl.class);
		initStaticPart = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("0", "com.meltara.zh.sdk.im.logic.white.SystemManagerImpl", "", "", ""), 67);
		loginStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "login", "com.meltara.zh.sdk.im.logic.white.SystemManagerImpl",
				"com.meltara.zh.sdk.im.api.system.model.LoginInfo:com.meltara.zh.sdk.baselib.api.ResultCallback",
				"loginInfo:callback", "", "void"), 178);
		setNeedMuteStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setNeedMute", "com.meltara.zh.sdk.im.logic.white.SystemManagerImpl",
				"boolean:com.meltara.zh.sdk.baselib.api.ResultCallback", "needMute:callback", "", "void"), 362);
		muteStateStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getPCOnlineMuteState", "com.meltara.zh.sdk.im.logic.white.SystemManagerImpl",
				"", "", "", "com.meltara.zh.sdk.baselib.api.Result"), 383);
	}

	/**
	 * 构造初始化逻辑（由切面调用）
	 */
	static final void initialize(SystemManagerImpl manager, JoinPoint point) {
		// Resets state before subscribing, so handlers start from UN_CONNECT and an empty config
		// cache.
		manager.initialized = false;
		manager.loginStatus = LoginStatus.UN_CONNECT;
		manager.customConfigs = new HashMap<>();
		// 组件初始完成事件，同步登录状态
		GodsEye.global().watch(GodsEye.focusOn(new SystemNoticeEvent(SystemNotice.IM_INIT_OK))).assignTo(manager);
		// 订阅登录事件（全局总线）
		GodsEye.global().watch(GodsEye.focusOn(LoginEvent.class)).assignTo(manager);
		// 订阅App切前/后台
        GodsEye.global().watch(GodsEye.focusOn(new AppStateEvent(true))).assignTo(manager);
		// The private hub carries only the login events this class republishes, for
		// observeLoginStatusChange.
		manager.eventHub = new GodsEye();
	}

	/**
	 * Builds a join point and lets ZHAspect proceed through InitClosure into initialize; any
	 * throwable, checked or not, is rethrown unchanged.
	 */
	SystemManagerImpl() {
		try {
			JoinPoint point = Factory.makeJP(initStaticPart, this, this);
			ZHAspect aspect = ZHAspect.aspectOf();
			Object[] args = {this, point};
			// 构造初始化经由切面执行
			aspect.aroundInitManager(new InitClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	/**
	 * 组件初始化完成，更新登录状态
	 */
	@ActionToken(action = "*")
	void onImInit(SystemNoticeEvent event) {
		ZLog.E("SystemManagerImpl", "receive IM_INIT");
		syncLoginStatus();
	}
	
	/**
	 * 外部接口调用时，确保初始化已完成
	 */
	private synchronized void ensureInitialized() {
		if (!this.initialized) {
			syncLoginStatus();
			this.initialized = true;
		}
	}

	/**
	 * 尚无登录用户时，从系统服务同步登录状态及用户
	 */
	private void syncLoginStatus() {
		// Only queries SystemService while no user is known; once onUserLogin has set one, later
		// syncs do nothing.
		if (loginUser == null) {
			ZHResult statusResult = ImAppClient.findService(SystemService.class).getLoginStatus();
			if (statusResult.isSuc()) {
				// A user is fetched only while connecting or connected; for any other status only
				// the status is updated.
				if (statusResult.result() == LoginStatus.CONNECT_SUCCESS
						|| statusResult.result() == LoginStatus.CONNECTING) {
					ZHResult userResult = ImAppClient.findService(SystemService.class).getLoginZHUser();
					if (userResult.isSuc()) {
						onUserLogin((ZHUser) userResult.result());
					} else {
						ZLog.E("SystemManagerImpl", "loginUser = null " + userResult.description());
					}
				}
				// Publishes only on change. For example, if the cache holds UN_CONNECT and the
				// service returns CONNECT_SUCCESS, the status and tips are updated and a
				// LoginEvent goes out on eventHub. If both are the same, the tips are left as they
				// were and nothing is sent.
				if (loginStatus != statusResult.result()) {
					loginStatus = (LoginStatus) statusResult.result();
					loginTips = statusResult.description();
					ZLog.I("SystemManagerImpl", "login tips1 :" + loginTips + ",status=" + loginStatus);
					eventHub.publish(GodsEye.possessOn(new LoginEvent(loginStatus, loginTips)));
				}
			} else {
				ZLog.E("SystemManagerImpl", "loginUser = null " + statusResult.description());
			}
		}
	}
	
	/**
	 * 登录事件（白层 登录超时/登录失败 等底层消息）
	 */
	@ActionToken(action = "*")
    void onLoginEvent(LoginEvent event) {
	    // Forced or self offline drops the user and unbinds the watch on that user's events, so
	    // later updates for the old user stop reaching this manager.
	    if (event.getLoginStatus() == LoginStatus.OFFLINE_FORCE || event.getLoginStatus() == LoginStatus.OFFLINE_SELF) {
            clearLoginUser();
            
            if (loginWatching != null) {
                loginWatching.assignTo(null); // 取消订阅写死User的事件
            }
        } else if (event.getLoginStatus() == LoginStatus.CONNECTING) {
        	// The user is attached on CONNECTING: it is fetched, the database is switched, and
        	// that user's events are watched.
        	ZHResult<ZHUser> loginRet = ImAppClient.findService(SystemService.class).getLoginZHUser();
            if (loginRet.isSuc()) {
                onUserLogin(loginRet.result());
                
                // 订阅写死User的事件
                if (loginWatching != null) {
                    // Unbinds any earlier user watch first, so a reconnect does not leave two
                    // watches delivering to this manager.
                    loginWatching.assignTo(null);
                }
                IWatching loginUserWatching = GodsEye.global().watch(
                        GodsEye.possessOn(new ZHUser(loginUser.getId())));
                loginWatching = loginUserWatching.assignTo(this);
                // The user's card may have come (and been stored) before the watch: take the
                // stored user.
                ZHResult<ZHUser> stored = ImAppClient.findService(UserService.class).queryZHUserById(loginUser.getId());
                // This runs onUserLogin a second time for the same id, replacing loginUser with
                // the stored copy.
                if (stored.isSuc() && stored.result() != null) {
                    onUserLogin(stored.result());
                }
            } else {
                ZLog.E("SystemManagerImpl", "sysManager2 loginUser = null " + loginRet.description());
            }
        }
	    
	    // Status and tips come from every event, even when the user lookup above failed, and the
	    // event is republished unchanged on the private hub.
	    loginStatus = event.getLoginStatus();
	    loginTips = event.getTips();
	    ZLog.I("SystemManagerImpl", "login tips2 :" + loginTips + ",status=" + loginStatus);
	    
	    eventHub.publish(GodsEye.possessOn(event));
    }
	
	private void clearLoginUser() {
	    synchronized (lock) {
            loginUser = null;
        }
	}

	/**
	 * 用户登录成功
	 */
	@ActionToken(action = "*")
    void onUserLogin(ZHUser user) { 
		// Switches the per-user database before the user is set under the lock.
		DbManager.getInstance().switchUser(user.getId());
		synchronized (lock) {
            loginUser = user;
        }
		
		// 切换到上一次登录成功的渠道
		String channel = ImComSet.getInstance(ImComSet.ComModule.System).
		        getString("LastChannel", "");
		if (!TextUtils.isEmpty(channel)) {
		    GlobalConf.CHANNEL_ID = channel;
			ZLog.I("SystemManagerImpl", "correct Channel:" + channel);
		}
	}
	
	/**
	 * App切前/后台
	 */
	@ActionToken(action = "*")
    void onAppState(AppStateEvent event) { 
	    // Only moves to the foreground count, and each one raises the awake number kept by
	    // LogFileSetting.
	    if (event.isFront()) {
	        LogFileSetting.increaseAwakeNo();
	    }
	}
	
	/**
	 * 登录逻辑（由切面调用）
	 */
	static final void doLogin(SystemManagerImpl manager, LoginInfo loginInfo, ResultCallback callback, JoinPoint point) {
	    // One BusinessLog per login is shared with AuthCallback, so the validation, authentication
	    // and login outcomes all write through it.
	    final BusinessLog log = new BusinessLog();
	    // Null or invalid info fails with 206003 before anything changes, so the log supplier and
	    // channel stay as they were.
	    if (loginInfo == null || !loginInfo.isValid()) {
	        log.eventId(BusinessEvent.BASIC).subType("02").result("0")
            .err("登录信息不可为空").write();
	        
	        if (callback != null) {
	            callback.onFailed(206003, "登录信息不可为空");
	        }
	        return;
	    }
	    
	    // Installed before authentication, so logs written during the two-step login can take this
	    // login's open id.
	    ZhLog.setSupplier(new LoginLogSupplier(manager, loginInfo));
	    
	    // Set globally and persisted as LastChannel, so onUserLogin can restore it on later
	    // connects.
	    GlobalConf.CHANNEL_ID = loginInfo.getChannel();
	    ImComSet.getInstance(ImComSet.ComModule.System).
	            put("LastChannel", loginInfo.getChannel());
	    
	    // 1.账户鉴权
        ImAppClient.findService(SystemService.class).authACP(loginInfo, new AuthCallback(manager, log, callback));
	}

	/**
	 * Packs this, the info, the callback and the join point into a LoginClosure and gives it, with
	 * the method's ReqMerge annotation, to ReqMergeAspect, which decides when doLogin runs.
	 */
	@Override
	@ReqMerge(isAsync = true)
	public void login(final LoginInfo loginInfo, final ResultCallback<Void> callback) {
		try {
			JoinPoint point = Factory.makeJP(loginStaticPart, this, this, loginInfo, callback);
			ReqMergeAspect aspect = ReqMergeAspect.aspectOf();
			Object[] args = {this, loginInfo, callback, point};
			ProceedingJoinPoint closurePoint = new LoginClosure(args).linkClosureAndJoinPoint(69648);
			Annotation annotation = loginAnnotation;
			if (annotation == null) {
				annotation = SystemManagerImpl.class.getDeclaredMethod("login", LoginInfo.class, ResultCallback.class)
						.getAnnotation(ReqMerge.class);
				loginAnnotation = annotation;
			}
			// 登录请求经由请求合并切面执行
			aspect.aroundRequest(closurePoint, (ReqMerge) annotation);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	/**
	 * Clears the user and sets OFFLINE_SELF before the service call, so state reads show logged
	 * out even if the service logout then fails; no LoginEvent is published here.
	 */
	@Override
    public void logout(final ResultCallback<Void> callback) {
        final BusinessLog log = new BusinessLog();
        
        // 清除内存用户
        clearLoginUser();
        loginStatus = LoginStatus.OFFLINE_SELF;
        
        // 调用系统服务接口
        ImAppClient.findService(SystemService.class).logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void t) {
                log.eventId(BusinessEvent.BASIC).subType("03").result("1").write();
                
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(int errcode, String errDesc) {
                log.eventId(BusinessEvent.BASIC).subType("03").result("0")
                    .err(errDesc).write();
                
                if (callback != null) {
                    // Failures reach the caller as -1 with the service's description.
                    callback.onFailed(-1, errDesc);
                }
            }
        });
    }
	
	/**
	 * Unlike getCurrentUser, this runs ensureInitialized first and writes a subtype "04" log;
	 * without a user it returns 206001.
	 */
	@Override
    public Result<IUser> getLoginUser() {
        BusinessLog log = new BusinessLog();
		ensureInitialized();

		Result<IUser> result;
		synchronized (lock) {
		    if (loginUser != null) {
		        log.eventId(BusinessEvent.BASIC).subType("04").result("1").write();
		        
		        result = new ZHResult<IUser>(loginUser);
	        } else {
	            log.eventId(BusinessEvent.BASIC).subType("04").result("0")
	                .err("用户未登录").write();
	            
	            result = new ZHResult<IUser>(206001, "用户未登录");
	        }
	        return result;
		}
    }

    @Override
    public Result<LoginStatus> getLoginStatus() {
        BusinessLog log = new BusinessLog();
        ensureInitialized(); // 访问状态，确保完成初始化
        ZHResult<LoginStatus> result = new ZHResult<LoginStatus>(loginStatus, loginTips);
        if (result.isSuc()) {
            log.eventId(BusinessEvent.BASIC).subType("05").result("1").write();
        } else {
            log.eventId(BusinessEvent.BASIC).subType("05").result("0")
                .err("getLoginStatus 失败").write();
        }
        return result;
    }
    
    /**
     * No initialization sync and no logging: it returns the current loginUser, or 206001 when
     * there is none.
     */
    public Result<IUser> getCurrentUser() {
        synchronized (lock) {
            Result<IUser> result;
            if (loginUser != null) {
                result = new ZHResult<IUser>(loginUser);
            } else {
                result = new ZHResult<IUser>(206001, "用户未登录");
            }
            return result;
        }
    }
    
    /**
     * Returns the cached status without syncing first and without the tips.
     */
    public Result<LoginStatus> getLoginStatusResult() {
        return new ZHResult<LoginStatus>(loginStatus);
    }
    
    /**
     * 同步勿扰状态到服务编（由切面调用）
     */
    static final void doSetNeedMute(SystemManagerImpl manager, boolean needMute, ResultCallback callback, JoinPoint point) {
        // Reached only when LoginAuthAspect proceeds; MuteCallback maps the result for the caller.
        ImAppClient.findService(NotifyService.class).syncMuteState(needMute, 
                new MuteCallback(manager, callback));
    }

    /**
     * The boolean is boxed for both the join point and the closure state, and SetNeedMuteClosure
     * unboxes it. The method's LoginAuth rule, which requires CONNECT_SUCCESS, is read once and
     * then cached.
     */
    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void setNeedMute(boolean needMute, ResultCallback<Void> callback) {
        try {
            JoinPoint point = Factory.makeJP(setNeedMuteStaticPart, this, this, Conversions.booleanObject(needMute), callback);
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            Object[] args = {this, Conversions.booleanObject(needMute), callback, point};
            ProceedingJoinPoint closurePoint = new SetNeedMuteClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = setNeedMuteAnnotation;
            if (annotation == null) {
                annotation = SystemManagerImpl.class.getDeclaredMethod("setNeedMute", boolean.class, ResultCallback.class)
                        .getAnnotation(LoginAuth.class);
                setNeedMuteAnnotation = annotation;
            }
            // 经由登录校验切面执行
            aspect.aroundInvoke(closurePoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /******************************************同步执行方法**********************************************/
    static final Result doGetPCOnlineMuteState(SystemManagerImpl manager, JoinPoint point) {
        // Returns the notify service's result as it is.
        return ImAppClient.findService(NotifyService.class).getPCOnlineMuteState();
    }

    /**
     * Unlike setNeedMute, the aspect's return value here is the closure's Result, which is cast
     * back for the caller.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result<Boolean> getPCOnlineMuteState() {
        try {
            JoinPoint point = Factory.makeJP(muteStateStaticPart, this, this);
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            Object[] args = {this, point};
            ProceedingJoinPoint closurePoint = new GetPCOnlineMuteStateClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = muteStateAnnotation;
            if (annotation == null) {
                annotation = SystemManagerImpl.class.getDeclaredMethod("getPCOnlineMuteState")
                        .getAnnotation(LoginAuth.class);
                muteStateAnnotation = annotation;
            }
            return (Result) aspect.aroundInvoke(closurePoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    /******************************************同步执行方法**********************************************/
	
    @Override
    public Result<Long> getServerTime() {
        SystemService sysService = ImAppClient.findService(SystemService.class);
        return sysService.getSeverTime();
    }
    
    @Override
    public Result<String> getServerConfig(String configKey) {
        Result<String> result;
        // A null or empty key returns -1 without reading the stored config.
        if (TextUtils.isEmpty(configKey)) {
            result = new ZHResult<String>(-1, "配置项Key不可为空");
        } else {
            // A missing key and a stored empty string both read as empty here, so both return the
            // -1 not-found result.
            String value = ZhInnerConfig.getServerConfig(ImAppClient.getAppContext()).getString(configKey, "");

            if (!TextUtils.isEmpty(value)) {
                result = new ZHResult<String>(value);
            } else {
                result = new ZHResult<String>(-1, "不存在该配置信息：" + configKey);
            }
        }
        
        return result;
    }

    @Override
    public Result<IConfigModule> getCustomConfig(String module) {
        Result<IConfigModule> result;
        if (TextUtils.isEmpty(module)) {
            result = new ZHResult<IConfigModule>(-1, "配置模块名不可为空");
        } else {
            // Configs are cached by module name, so repeated calls for the same module return the
            // same ZhCustomConfig instance.
            ZhCustomConfig config = customConfigs.get(module);
            if (config == null) {
                config = new ZhCustomConfig(ImAppClient.getAppContext(), module);
                customConfigs.put(module, config);
            }
            result = new ZHResult<IConfigModule>(config);
        }
        
        return result;
    }

    @Override
    public Observation<ILoginEvent> observeLoginStatusChange() {
        // Each call makes a new watch on the private hub, which carries only the LoginEvents
        // republished by syncLoginStatus and onLoginEvent.
        IWatching loginWatching = eventHub.watch(GodsEye.focusOn(LoginEvent.class));
        return new LoginObservation(loginWatching.assignTo(null));   
    }

    /**
     * 原样重新抛出切面执行中的异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and any throwable, checked ones included,
        // propagates unchanged. The RuntimeException return type lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
    
    /**
     * Passes each LoginEvent delivered through its watch to BaseObservation.notify.
     */
    @Observer("LoginObv")
    static class LoginObservation extends BaseObservation<ILoginEvent> {
        
        LoginObservation(IWatching obvWatching) {
            super(obvWatching);
        }

        @ActionToken(action = "*")
        void onLoginChanged(LoginEvent event) {
            notify(event);
        }
    }

    @Override
    public Observation<OfflineMSGNotice> observeOfflineMsgEvent() {
        // Offline-message notices are watched on the global bus directly, not on the private hub.
        IWatching offlineMsgWatching = GodsEye.global().watch(GodsEye.focusOn(OfflineMsgNoticeEvent.class));
        return new OfflineMsgObservation(offlineMsgWatching.assignTo(null));   
    }
    
    @Observer("OfflineMsgNoticeObv")
    static class OfflineMsgObservation extends BaseObservation<OfflineMSGNotice> {
        
        OfflineMsgObservation(IWatching obvWatching) {
            super(obvWatching);
        }

        @ActionToken(action = "*")
        void onOfflineMsg(OfflineMsgNoticeEvent event) {
            // Observers get the notice payload, not the event wrapper.
            notify(event.getNotice());
        }
    }
}

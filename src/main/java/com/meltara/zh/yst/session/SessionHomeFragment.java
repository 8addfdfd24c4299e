package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.ui.lib.aop.UIAspect;
import com.meltara.zh.ui.lib.aop.UIProtect;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseFragment;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.find.FunctionMenuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 招乎首页：顶部一排标签（由 HomeTabUtil.loadHomeTabs 给出，“消息”为会话列表，其余为网页），
 * 点击标签切换下方的页面，标签下的横线跟随选中项；“消息”标签在有未读消息时显示红点。
 * 参数 "SessionHomeFragment.extra_is_home" 为 false 时是平板分屏中的会话列表。
 * <p>
 * Woven for {@link UIProtect}: each method builds its join point and hands its closure to
 * {@link UIAspect}; the body lives in the static {@code name_aroundBodyN}.
 */
@UIProtect
public class SessionHomeFragment extends BaseFragment {

    public static final String EXTRA_IS_HOME = "SessionHomeFragment.extra_is_home";

    private static final String TAB_TYPE_SESSION = "1";

    private HorizontalScrollView mTabScroll;
    private LinearLayout mTabContainer;
    private View mBottomLine;
    private FrameLayout mContent;

    private final List<HomeTabUtil.HomeTabBean> mTabs = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<View> mRedDots = new ArrayList<>();
    private int mCurrentTab = -1;
    private boolean mIsHome = true;

    private Observation<ILoginEvent> mLoginObservation;
    private SessionCache.UnReadCountChangeListener mUnreadListener;

    private static UIProtect ajc$anno$0;
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_14;
    private static JoinPoint.StaticPart ajc$tjp_15;
    private static JoinPoint.StaticPart ajc$tjp_16;
    private static JoinPoint.StaticPart ajc$tjp_17;
    private static JoinPoint.StaticPart ajc$tjp_18;
    private static JoinPoint.StaticPart ajc$tjp_19;
    private static JoinPoint.StaticPart ajc$tjp_20;
    private static JoinPoint.StaticPart ajc$tjp_21;
    private static JoinPoint.StaticPart ajc$tjp_22;
    private static JoinPoint.StaticPart ajc$tjp_23;
    private static JoinPoint.StaticPart ajc$tjp_24;
    private static JoinPoint.StaticPart ajc$tjp_25;
    private static JoinPoint.StaticPart ajc$tjp_26;
    private static JoinPoint.StaticPart ajc$tjp_27;

    static {
        ajc$preClinit();
    }

    @Override
    public int getLayoutId() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        return Conversions.intValue(ajc$around(new GetLayoutIdClosure(new Object[]{this, joinPoint})));
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View body, Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{inflater, container, body, savedInstanceState});
        ajc$around(new CreateViewClosure(new Object[]{this, inflater, container, body, savedInstanceState, joinPoint}));
    }

    @Override
    public void initTitle(NavBarLayout navBarLayout) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this, navBarLayout);
        ajc$around(new SessionHomeInitTitleClosure(new Object[]{this, navBarLayout, joinPoint}));
    }

    @Override
    public void init(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this, savedInstanceState);
        ajc$around(new SessionHomeInitClosure(new Object[]{this, savedInstanceState, joinPoint}));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, Conversions.booleanObject(isVisibleToUser));
        ajc$around(new SessionHomeSetUserVisibleHintClosure(new Object[]{this, Conversions.booleanObject(isVisibleToUser), joinPoint}));
    }

    @Override
    public void onDestroyView() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, this, this);
        ajc$around(new OnDestroyViewClosure(new Object[]{this, joinPoint}));
    }

    /**
     * 重新登录后重建标签，并回到原先选中的标签。
     */
    private void sessionChange() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_6, this, this);
        ajc$around(new SessionChangeClosure(new Object[]{this, joinPoint}));
    }

    private void removeAllFragment() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_7, this, this);
        ajc$around(new RemoveAllFragmentClosure(new Object[]{this, joinPoint}));
    }

    private void initObserver() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_8, this, this);
        ajc$around(new InitObserverClosure(new Object[]{this, joinPoint}));
    }

    private void resetRed() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_9, this, this);
        ajc$around(new ResetRedClosure(new Object[]{this, joinPoint}));
    }

    /**
     * “消息”标签的红点
     */
    private void setRedDotVisibility(boolean visible) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_10, this, this, Conversions.booleanObject(visible));
        ajc$around(new SetRedDotVisibilityClosure(new Object[]{this, Conversions.booleanObject(visible), joinPoint}));
    }

    /**
     * 类型为 key 的标签的红点
     */
    private void setRedDotVisibility(String key, boolean visible) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_11, this, this, key, Conversions.booleanObject(visible));
        ajc$around(new SetRedDotVisibilityWithKeyClosure(new Object[]{this, key, Conversions.booleanObject(visible), joinPoint}));
    }

    private void clearData() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_12, this, this);
        ajc$around(new ClearDataClosure(new Object[]{this, joinPoint}));
    }

    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_13, this, this);
        ajc$around(new OnResumeClosure(new Object[]{this, joinPoint}));
    }

    private void showHistoryDialog() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_14, this, this);
        ajc$around(new ShowHistoryDialogClosure(new Object[]{this, joinPoint}));
    }

    /**
     * 取标签列表，建好标签和页面后选中第一个；listener 不为空时随后收到新的标签列表。
     */
    private void createOrResetTabLayout(ZhTaskMaker.ITaskListener<List<HomeTabUtil.HomeTabBean>> listener) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_15, this, this, listener);
        ajc$around(new CreateOrResetTabLayoutClosure(new Object[]{this, listener, joinPoint}));
    }

    private void createAllTabs() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_16, this, this);
        ajc$around(new SessionHomeCreateAllTabsClosure(new Object[]{this, joinPoint}));
    }

    /**
     * 选中第 index 个标签：页面第一次选中时才创建，其余页面隐藏。
     */
    private void resetTab(int index) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_17, this, this, Conversions.intObject(index));
        ajc$around(new SessionHomeResetTabClosure(new Object[]{this, Conversions.intObject(index), joinPoint}));
    }

    private void scrollTabs(int index) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_18, this, this, Conversions.intObject(index));
        ajc$around(new SessionHomeScrollTabsClosure(new Object[]{this, Conversions.intObject(index), joinPoint}));
    }

    /**
     * 横线从第 from 个标签移到第 to 个标签的下方，宽度与标签相同。
     */
    private void moveBottomLine(int from, int to) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_19, this, this, Conversions.intObject(from), Conversions.intObject(to));
        ajc$around(new SessionHomeMoveBottomLineClosure(new Object[]{this, Conversions.intObject(from), Conversions.intObject(to), joinPoint}));
    }

    /**
     * 标签在列表中的位置（标签按标题相等），没有时为 -1。
     */
    private int getPositionWithData(HomeTabUtil.HomeTabBean data) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_20, this, this, data);
        return Conversions.intValue(ajc$around(new SessionHomeGetPositionWithDataClosure(new Object[]{this, data, joinPoint})));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_21, this, this, new Object[]{Conversions.intObject(requestCode), Conversions.intObject(resultCode), data});
        ajc$around(new SessionHomeOnActivityResultClosure(new Object[]{this, Conversions.intObject(requestCode), Conversions.intObject(resultCode), data, joinPoint}));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_22, this, this, newConfig);
        ajc$around(new SessionHomeOnConfigurationChangedClosure(new Object[]{this, newConfig, joinPoint}));
    }

    /**
     * 平板分屏中只显示会话列表：不要标签栏，选中“消息”标签。
     */
    private void setPadModel() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_23, this, this);
        ajc$around(new SessionHomeSetPadModelClosure(new Object[]{this, joinPoint}));
    }

    /** Click on a tab: the lambda of createAllTabs. */
    private void _lambda$createAllTabs$16(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_24, this, this, v);
        ajc$around(new SessionHomeCreateAllTabsClickClosure(new Object[]{this, v, joinPoint}));
    }

    /** The tab list loaded: the lambda of createOrResetTabLayout. */
    private void _lambda$createOrResetTabLayout$15(ZhTaskMaker.ITaskListener<List<HomeTabUtil.HomeTabBean>> listener, List<HomeTabUtil.HomeTabBean> tabs) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_25, this, this, listener, tabs);
        ajc$around(new SessionHomeCreateOrResetTabLayoutClosure(new Object[]{this, listener, tabs, joinPoint}));
    }

    /** Login status change: the login observer lambda of initObserver. */
    private void _lambda$initObserver$14(ILoginEvent event) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_26, this, this, event);
        ajc$around(new SessionHomeInitObserverLoginClosure(new Object[]{this, event, joinPoint}));
    }

    /** Unread count change: the unread listener lambda of initObserver. */
    private void _lambda$initObserver$13(int sourceType, int unReadCount) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_27, this, this, Conversions.intObject(sourceType), Conversions.intObject(unReadCount));
        ajc$around(new SessionHomeInitObserverTabClosure(new Object[]{this, Conversions.intObject(sourceType), Conversions.intObject(unReadCount), joinPoint}));
    }

    /**
     * Hands the closure, whose state ends with the join point, to UIAspect with this class's
     * UIProtect annotation and this fragment as target. UIAspect logs and swallows a throwable
     * from the body, so a swallowed call returns null.
     */
    private Object ajc$around(AroundClosure closure) {
        try {
            UIProtect annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = SessionHomeFragment.class.getAnnotation(UIProtect.class);
                ajc$anno$0 = annotation;
            }
            return UIAspect.aspectOf().aroundUIMethod(closure.linkClosureAndJoinPoint(69648), annotation, this);
        } catch (Throwable thrown) {
            throw SessionHomeFragment.<RuntimeException>ajc$rethrow(thrown);
        }
    }

    // lets a checked throwable pass through without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // The woven bodies are static, so super calls go through these.
    private void ajc$superDispatch$setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void ajc$superDispatch$onDestroyView() {
        super.onDestroyView();
    }

    private void ajc$superDispatch$onResume() {
        super.onResume();
    }

    private void ajc$superDispatch$onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void ajc$superDispatch$onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    static int getLayoutId_aroundBody0(SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        return R.layout.fragment_session_home;
    }

    static void createView_aroundBody2(SessionHomeFragment ajc$this, LayoutInflater inflater, ViewGroup container, View body, Bundle savedInstanceState, JoinPoint joinPoint) {
        if (ajc$this.getArguments() != null) {
            ajc$this.mIsHome = ajc$this.getArguments().getBoolean(EXTRA_IS_HOME, true);
        }
        ajc$this.mTabScroll = (HorizontalScrollView) body.findViewById(R.id.home_tab_scroll);
        ajc$this.mTabContainer = (LinearLayout) body.findViewById(R.id.home_tab_container);
        ajc$this.mBottomLine = body.findViewById(R.id.home_tab_line);
        ajc$this.mContent = (FrameLayout) body.findViewById(R.id.home_tab_content);
    }

    static void initTitle_aroundBody4(final SessionHomeFragment ajc$this, NavBarLayout navBarLayout, JoinPoint joinPoint) {
        if (navBarLayout == null) {
            return;
        }
        navBarLayout.setTitle(R.string.zhaohu);
        navBarLayout.setRightBtnIcon(R.drawable.icon_navbar_more_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ajc$this.startActivity(new Intent(ajc$this.getActivity(), FunctionMenuActivity.class));
            }
        });
    }

    static void init_aroundBody6(SessionHomeFragment ajc$this, Bundle savedInstanceState, JoinPoint joinPoint) {
        ajc$this.createOrResetTabLayout(null);
        ajc$this.initObserver();
    }

    static void setUserVisibleHint_aroundBody8(SessionHomeFragment ajc$this, boolean isVisibleToUser, JoinPoint joinPoint) {
        ajc$this.ajc$superDispatch$setUserVisibleHint(isVisibleToUser);
        ajc$this.showHistoryDialog();
    }

    static void onDestroyView_aroundBody10(SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        if (ajc$this.mLoginObservation != null) {
            ajc$this.mLoginObservation.setObserver(null);
            ajc$this.mLoginObservation = null;
        }
        if (ajc$this.mUnreadListener != null) {
            SessionCache.inst().removeUnReadCountChangeListener(ajc$this.mUnreadListener);
            ajc$this.mUnreadListener = null;
        }
        ajc$this.ajc$superDispatch$onDestroyView();
    }

    static void sessionChange_aroundBody12(final SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        final HomeTabUtil.HomeTabBean current = ajc$this.mCurrentTab >= 0 && ajc$this.mCurrentTab < ajc$this.mTabs.size()
                ? ajc$this.mTabs.get(ajc$this.mCurrentTab) : null;
        // A new login may change the user and so the tab list.
        ajc$this.createOrResetTabLayout(new ZhTaskMaker.ITaskListener<List<HomeTabUtil.HomeTabBean>>() {
            @Override
            public void onResult(List<HomeTabUtil.HomeTabBean> tabs) {
                if (current != null) {
                    int position = ajc$this.getPositionWithData(current);
                    if (position > 0) {
                        ajc$this.resetTab(position);
                    }
                }
            }
        });
    }

    static void removeAllFragment_aroundBody14(SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        if (!ajc$this.isAdded()) {
            return;
        }
        FragmentTransaction transaction = ajc$this.getChildFragmentManager().beginTransaction();
        for (Fragment fragment : ajc$this.mFragments) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        ajc$this.mFragments.clear();
        ajc$this.mCurrentTab = -1;
    }

    static void initObserver_aroundBody16(final SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.mLoginObservation = ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange();
        ajc$this.mLoginObservation.setObserver(event -> ajc$this._lambda$initObserver$14(event));
        ajc$this.mUnreadListener = (sourceType, unReadCount) -> ajc$this._lambda$initObserver$13(sourceType, unReadCount);
        SessionCache.inst().setUnReadCountChangeListener(ajc$this.mUnreadListener);
    }

    static void resetRed_aroundBody18(SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.setRedDotVisibility(SessionCache.inst().getTotalUnmaskedUnreadCount() > 0);
    }

    static void setRedDotVisibility_aroundBody20(SessionHomeFragment ajc$this, boolean visible, JoinPoint joinPoint) {
        ajc$this.setRedDotVisibility(TAB_TYPE_SESSION, visible);
    }

    static void setRedDotVisibility_aroundBody22(SessionHomeFragment ajc$this, String key, boolean visible, JoinPoint joinPoint) {
        // With one tab only the bar, and so its dot, is not shown.
        if (ajc$this.mTabs.size() <= 1) {
            return;
        }
        for (int i = 0; i < ajc$this.mTabs.size() && i < ajc$this.mRedDots.size(); i++) {
            if (TextUtils.equals(key, ajc$this.mTabs.get(i).getType())) {
                ajc$this.mRedDots.get(i).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    static void clearData_aroundBody24(SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.removeAllFragment();
        ajc$this.mTabs.clear();
        ajc$this.mRedDots.clear();
        if (ajc$this.mTabContainer != null) {
            ajc$this.mTabContainer.removeAllViews();
        }
    }

    static void onResume_aroundBody26(SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.ajc$superDispatch$onResume();
        ajc$this.resetRed();
    }

    static void showHistoryDialog_aroundBody28(SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        // The history dialog belongs to the session list: it learns whether the home is seen.
        Fragment current = ajc$this.mCurrentTab >= 0 && ajc$this.mCurrentTab < ajc$this.mFragments.size()
                ? ajc$this.mFragments.get(ajc$this.mCurrentTab) : null;
        if (current instanceof SessionListFragment && current.isAdded()) {
            current.setUserVisibleHint(ajc$this.getUserVisibleHint());
        }
    }

    static void createOrResetTabLayout_aroundBody30(final SessionHomeFragment ajc$this, final ZhTaskMaker.ITaskListener<List<HomeTabUtil.HomeTabBean>> listener, JoinPoint joinPoint) {
        HomeTabUtil.loadHomeTabs(ajc$this.getContext(), tabs -> ajc$this._lambda$createOrResetTabLayout$15(listener, tabs));
    }

    static void createAllTabs_aroundBody32(final SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.mTabContainer.removeAllViews();
        ajc$this.mRedDots.clear();
        ajc$this.mFragments.clear();
        // With one tab only the bar is not needed.
        ajc$this.mTabScroll.setVisibility(ajc$this.mTabs.size() > 1 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < ajc$this.mTabs.size(); i++) {
            HomeTabUtil.HomeTabBean tab = ajc$this.mTabs.get(i);
            FrameLayout item = new FrameLayout(ajc$this.getContext());
            TextView title = new TextView(ajc$this.getContext());
            title.setText(tab.getTitle());
            title.setGravity(Gravity.CENTER);
            int padding = ajc$this.getResources().getDimensionPixelSize(R.dimen.dimens_15dp);
            title.setPadding(padding, 0, padding, 0);
            item.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            View dot = new View(ajc$this.getContext());
            dot.setBackgroundResource(R.drawable.bg_chat_more_dot);
            dot.setVisibility(View.GONE);
            int dotSize = ajc$this.getResources().getDimensionPixelSize(R.dimen.dimens_5dp);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END);
            dotParams.topMargin = dotSize;
            item.addView(dot, dotParams);
            item.setOnClickListener(v -> ajc$this._lambda$createAllTabs$16(v));
            ajc$this.mTabContainer.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ajc$this.mRedDots.add(dot);
            ajc$this.mFragments.add(null);
        }
    }

    static void resetTab_aroundBody34(SessionHomeFragment ajc$this, int index, JoinPoint joinPoint) {
        if (index < 0 || index >= ajc$this.mTabs.size() || index == ajc$this.mCurrentTab) {
            return;
        }
        int previous = ajc$this.mCurrentTab;
        FragmentTransaction transaction = ajc$this.getChildFragmentManager().beginTransaction();
        if (previous >= 0 && previous < ajc$this.mFragments.size() && ajc$this.mFragments.get(previous) != null) {
            Fragment hidden = ajc$this.mFragments.get(previous);
            // A hidden session list is not in front (SessionListFragment.isFront).
            if (hidden instanceof SessionListFragment && hidden.isAdded()) {
                hidden.setUserVisibleHint(false);
            }
            transaction.hide(hidden);
        }
        Fragment fragment = ajc$this.mFragments.get(index);
        if (fragment == null) {
            HomeTabUtil.HomeTabBean tab = ajc$this.mTabs.get(index);
            fragment = HomeTabUtil.createTabFragment(tab.getType());
            Bundle args = new Bundle();
            if (TAB_TYPE_SESSION.equals(tab.getType())) {
                args.putBoolean("SessionListFragment.IsHome", ajc$this.mIsHome);
            } else {
                args.putString("URL", tab.getUrl());
            }
            fragment.setArguments(args);
            ajc$this.mFragments.set(index, fragment);
            transaction.add(R.id.home_tab_content, fragment, "home_tab_" + index);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        ajc$this.mCurrentTab = index;
        for (int i = 0; i < ajc$this.mTabContainer.getChildCount(); i++) {
            ajc$this.mTabContainer.getChildAt(i).setSelected(i == index);
        }
        ajc$this.scrollTabs(index);
        ajc$this.moveBottomLine(previous, index);
        ajc$this.showHistoryDialog();
    }

    static void scrollTabs_aroundBody36(SessionHomeFragment ajc$this, int index, JoinPoint joinPoint) {
        View tab = ajc$this.mTabContainer.getChildAt(index);
        if (tab != null) {
            ajc$this.mTabScroll.smoothScrollTo(Math.max(0, tab.getLeft() - (ajc$this.mTabScroll.getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    static void moveBottomLine_aroundBody38(final SessionHomeFragment ajc$this, final int from, final int to, JoinPoint joinPoint) {
        final View tab = ajc$this.mTabContainer.getChildAt(to);
        if (tab == null) {
            return;
        }
        tab.post(new Runnable() {
            @Override
            public void run() {
                View line = ajc$this.mBottomLine;
                ViewGroup.LayoutParams params = line.getLayoutParams();
                params.width = tab.getWidth();
                line.setLayoutParams(params);
                line.animate().cancel();
                // From another tab the line slides over; else it is placed at once.
                if (from >= 0 && from != to && ajc$this.mTabContainer.getChildAt(from) != null) {
                    line.animate().translationX(tab.getLeft()).setDuration(200).start();
                } else {
                    line.setTranslationX(tab.getLeft());
                }
            }
        });
    }

    static int getPositionWithData_aroundBody40(SessionHomeFragment ajc$this, HomeTabUtil.HomeTabBean data, JoinPoint joinPoint) {
        if (data == null) {
            return -1;
        }
        return ajc$this.mTabs.indexOf(data);
    }

    static void onActivityResult_aroundBody42(SessionHomeFragment ajc$this, int requestCode, int resultCode, Intent data, JoinPoint joinPoint) {
        ajc$this.ajc$superDispatch$onActivityResult(requestCode, resultCode, data);
        // Results are handed to the page that is shown.
        if (ajc$this.mCurrentTab >= 0 && ajc$this.mCurrentTab < ajc$this.mFragments.size() && ajc$this.mFragments.get(ajc$this.mCurrentTab) != null) {
            ajc$this.mFragments.get(ajc$this.mCurrentTab).onActivityResult(requestCode, resultCode, data);
        }
    }

    static void onConfigurationChanged_aroundBody44(SessionHomeFragment ajc$this, Configuration newConfig, JoinPoint joinPoint) {
        ajc$this.ajc$superDispatch$onConfigurationChanged(newConfig);
        if (ajc$this.mCurrentTab >= 0) {
            ajc$this.moveBottomLine(ajc$this.mCurrentTab, ajc$this.mCurrentTab);
        }
    }

    static void setPadModel_aroundBody46(SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        if (ajc$this.mIsHome) {
            return;
        }
        ajc$this.mTabScroll.setVisibility(View.GONE);
        for (int i = 0; i < ajc$this.mTabs.size(); i++) {
            if (TAB_TYPE_SESSION.equals(ajc$this.mTabs.get(i).getType())) {
                ajc$this.resetTab(i);
                break;
            }
        }
    }

    static void _lambda$createAllTabs$16_aroundBody48(SessionHomeFragment ajc$this, View v, JoinPoint joinPoint) {
        ajc$this.resetTab(ajc$this.mTabContainer.indexOfChild(v));
    }

    static void _lambda$createOrResetTabLayout$15_aroundBody50(SessionHomeFragment ajc$this, ZhTaskMaker.ITaskListener<List<HomeTabUtil.HomeTabBean>> listener, List<HomeTabUtil.HomeTabBean> tabs, JoinPoint joinPoint) {
        if (ajc$this.getActivity() == null || ajc$this.getActivity().isFinishing() || !ajc$this.isAdded()) {
            return;
        }
        ajc$this.clearData();
        if (tabs != null) {
            for (HomeTabUtil.HomeTabBean tab : tabs) {
                if (tab != null && HomeTabUtil.createTabFragment(tab.getType()) != null) {
                    ajc$this.mTabs.add(tab);
                }
            }
        }
        // Without any configured tab the page still shows the session list.
        if (ajc$this.mTabs.isEmpty()) {
            HomeTabUtil.HomeTabBean sessionTab = new HomeTabUtil.HomeTabBean();
            sessionTab.setTitle(ajc$this.getString(R.string.zh_message));
            sessionTab.setType(TAB_TYPE_SESSION);
            ajc$this.mTabs.add(sessionTab);
        }
        ajc$this.createAllTabs();
        ajc$this.resetTab(0);
        ajc$this.setPadModel();
        ajc$this.resetRed();
        if (listener != null) {
            listener.onResult(tabs);
        }
    }

    static void _lambda$initObserver$14_aroundBody52(final SessionHomeFragment ajc$this, ILoginEvent event, JoinPoint joinPoint) {
        if (event.getLoginStatus() == LoginStatus.CONNECT_SUCCESS) {
            ZHOpenSDK.getMainHandler().post(() -> {
                if (ajc$this.isAdded()) {
                    ajc$this.sessionChange();
                }
            });
        }
    }

    static void _lambda$initObserver$13_aroundBody54(SessionHomeFragment ajc$this, int sourceType, int unReadCount, JoinPoint joinPoint) {
        ajc$this.setRedDotVisibility(unReadCount > 0);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SessionHomeFragment.java", SessionHomeFragment.class);
        String type = "com.meltara.zh.yst.session.SessionHomeFragment";
        String listener = "com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker$ITaskListener";
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getLayoutId", type, "", "", "", "int"), 104);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "createView", type, "android.view.LayoutInflater:android.view.ViewGroup:android.view.View:android.os.Bundle", "inflater:container:body:savedInstanceState", "", "void"), 110);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "initTitle", type, "com.meltara.zh.yst.base.navigation.NavBarLayout", "navBarLayout", "", "void"), 116);
        ajc$tjp_3 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "init", type, "android.os.Bundle", "savedInstanceState", "", "void"), 122);
        ajc$tjp_4 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "setUserVisibleHint", type, "boolean", "isVisibleToUser", "", "void"), 128);
        ajc$tjp_5 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onDestroyView", type, "", "", "", "void"), 134);
        ajc$tjp_6 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "sessionChange", type, "", "", "", "void"), 142);
        ajc$tjp_7 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "removeAllFragment", type, "", "", "", "void"), 147);
        ajc$tjp_8 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "initObserver", type, "", "", "", "void"), 152);
        ajc$tjp_9 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "resetRed", type, "", "", "", "void"), 157);
        ajc$tjp_10 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "setRedDotVisibility", type, "boolean", "visible", "", "void"), 165);
        ajc$tjp_11 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "setRedDotVisibility", type, "java.lang.String:boolean", "key:visible", "", "void"), 173);
        ajc$tjp_12 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "clearData", type, "", "", "", "void"), 178);
        ajc$tjp_13 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onResume", type, "", "", "", "void"), 184);
        ajc$tjp_14 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "showHistoryDialog", type, "", "", "", "void"), 189);
        ajc$tjp_15 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "createOrResetTabLayout", type, listener, "listener", "", "void"), 197);
        ajc$tjp_16 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "createAllTabs", type, "", "", "", "void"), 202);
        ajc$tjp_17 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "resetTab", type, "int", "index", "", "void"), 210);
        ajc$tjp_18 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "scrollTabs", type, "int", "index", "", "void"), 215);
        ajc$tjp_19 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "moveBottomLine", type, "int:int", "from:to", "", "void"), 223);
        ajc$tjp_20 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "getPositionWithData", type, "com.meltara.zh.yst.session.HomeTabUtil$HomeTabBean", "data", "", "int"), 231);
        ajc$tjp_21 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onActivityResult", type, "int:int:android.content.Intent", "requestCode:resultCode:data", "", "void"), 237);
        ajc$tjp_22 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onConfigurationChanged", type, "android.content.res.Configuration", "newConfig", "", "void"), 243);
        ajc$tjp_23 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "setPadModel", type, "", "", "", "void"), 251);
        ajc$tjp_24 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1002", "lambda$createAllTabs$16", type, "android.view.View", "v", "", "void"), 257);
        ajc$tjp_25 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1002", "lambda$createOrResetTabLayout$15", type, listener + ":java.util.List", "listener:tabs", "", "void"), 263);
        ajc$tjp_26 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1002", "lambda$initObserver$14", type, "com.meltara.zh.sdk.im.api.system.model.ILoginEvent", "event", "", "void"), 269);
        ajc$tjp_27 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1002", "lambda$initObserver$13", type, "int:int", "sourceType:unReadCount", "", "void"), 275);
    }
}

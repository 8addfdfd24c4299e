package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;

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

    @Override
    public int getLayoutId() {
        return R.layout.fragment_session_home;
    }

    @Override
    public void initTitle(NavBarLayout navBarLayout) {
        if (navBarLayout == null) {
            return;
        }
        navBarLayout.setTitle(R.string.zhaohu);
        navBarLayout.setRightBtnIcon(R.drawable.icon_navbar_more_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FunctionMenuActivity.class));
            }
        });
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View body, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mIsHome = getArguments().getBoolean(EXTRA_IS_HOME, true);
        }
        mTabScroll = (HorizontalScrollView) body.findViewById(R.id.home_tab_scroll);
        mTabContainer = (LinearLayout) body.findViewById(R.id.home_tab_container);
        mBottomLine = body.findViewById(R.id.home_tab_line);
        mContent = (FrameLayout) body.findViewById(R.id.home_tab_content);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        createOrResetTabLayout();
        initObserver();
    }

    /**
     * 取标签列表，建好标签和页面后选中第一个。
     */
    private void createOrResetTabLayout() {
        HomeTabUtil.loadHomeTabs(getContext(), new ZhTaskMaker.ITaskListener<List<HomeTabUtil.HomeTabBean>>() {
            @Override
            public void onResult(List<HomeTabUtil.HomeTabBean> tabs) {
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }
                removeAllFragment();
                mTabs.clear();
                if (tabs != null) {
                    for (HomeTabUtil.HomeTabBean tab : tabs) {
                        if (tab != null && HomeTabUtil.createTabFragment(tab.getType()) != null) {
                            mTabs.add(tab);
                        }
                    }
                }
                // Without any configured tab the page still shows the session list.
                if (mTabs.isEmpty()) {
                    HomeTabUtil.HomeTabBean sessionTab = new HomeTabUtil.HomeTabBean();
                    sessionTab.setTitle(getString(R.string.zh_message));
                    sessionTab.setType(TAB_TYPE_SESSION);
                    mTabs.add(sessionTab);
                }
                createAllTabs();
                resetTab(0);
                resetRed();
            }
        });
    }

    private void createAllTabs() {
        mTabContainer.removeAllViews();
        mRedDots.clear();
        mFragments.clear();
        // With one tab only the bar is not needed.
        mTabScroll.setVisibility(mTabs.size() > 1 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mTabs.size(); i++) {
            final int index = i;
            HomeTabUtil.HomeTabBean tab = mTabs.get(i);
            FrameLayout item = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(tab.getTitle());
            title.setGravity(Gravity.CENTER);
            int padding = getResources().getDimensionPixelSize(R.dimen.dimens_15dp);
            title.setPadding(padding, 0, padding, 0);
            item.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.bg_chat_more_dot);
            dot.setVisibility(View.GONE);
            int dotSize = getResources().getDimensionPixelSize(R.dimen.dimens_5dp);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END);
            dotParams.topMargin = dotSize;
            item.addView(dot, dotParams);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetTab(index);
                }
            });
            mTabContainer.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mRedDots.add(dot);
            mFragments.add(null);
        }
    }

    /**
     * 选中第 index 个标签：页面第一次选中时才创建，其余页面隐藏。
     */
    private void resetTab(int index) {
        if (index < 0 || index >= mTabs.size() || index == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mCurrentTab >= 0 && mCurrentTab < mFragments.size() && mFragments.get(mCurrentTab) != null) {
            transaction.hide(mFragments.get(mCurrentTab));
        }
        Fragment fragment = mFragments.get(index);
        if (fragment == null) {
            HomeTabUtil.HomeTabBean tab = mTabs.get(index);
            fragment = HomeTabUtil.createTabFragment(tab.getType());
            Bundle args = new Bundle();
            if (TAB_TYPE_SESSION.equals(tab.getType())) {
                args.putBoolean("SessionListFragment.IsHome", mIsHome);
            } else {
                args.putString("URL", tab.getUrl());
            }
            fragment.setArguments(args);
            mFragments.set(index, fragment);
            transaction.add(R.id.home_tab_content, fragment, "home_tab_" + index);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        mCurrentTab = index;
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            mTabContainer.getChildAt(i).setSelected(i == index);
        }
        scrollTabs(index);
        moveBottomLine(index);
    }

    private void scrollTabs(int index) {
        View tab = mTabContainer.getChildAt(index);
        if (tab != null) {
            mTabScroll.smoothScrollTo(Math.max(0, tab.getLeft() - (mTabScroll.getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    /**
     * 横线移到选中标签的下方，宽度与标签相同。
     */
    private void moveBottomLine(final int index) {
        final View tab = mTabContainer.getChildAt(index);
        if (tab == null) {
            return;
        }
        tab.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = mBottomLine.getLayoutParams();
                params.width = tab.getWidth();
                mBottomLine.setLayoutParams(params);
                mBottomLine.setTranslationX(tab.getLeft());
            }
        });
    }

    private int getPositionWithData(String type) {
        for (int i = 0; i < mTabs.size(); i++) {
            if (TextUtils.equals(type, mTabs.get(i).getType())) {
                return i;
            }
        }
        return -1;
    }

    private void initObserver() {
        mLoginObservation = ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange();
        mLoginObservation.setObserver(event -> {
            // A new login may change the user and so the tab list.
            if (event.getLoginStatus() == LoginStatus.CONNECT_SUCCESS) {
                ZHOpenSDK.getMainHandler().post(() -> {
                    if (isAdded()) {
                        sessionChange();
                    }
                });
            }
        });
        mUnreadListener = new SessionCache.UnReadCountChangeListener() {
            @Override
            public void onUnReadCountChange(int sourceType, int unReadCount) {
                setRedDotVisibility(unReadCount > 0);
            }
        };
        SessionCache.inst().setUnReadCountChangeListener(mUnreadListener);
    }

    private void sessionChange() {
        HomeTabUtil.HomeTabBean current = mCurrentTab >= 0 && mCurrentTab < mTabs.size() ? mTabs.get(mCurrentTab) : null;
        mCurrentTab = -1;
        createOrResetTabLayout();
        if (current != null) {
            int position = getPositionWithData(current.getType());
            if (position > 0) {
                resetTab(position);
            }
        }
    }

    private void resetRed() {
        setRedDotVisibility(SessionCache.inst().getTotalUnmaskedUnreadCount() > 0);
    }

    /**
     * “消息”标签的红点
     */
    private void setRedDotVisibility(boolean visible) {
        int position = getPositionWithData(TAB_TYPE_SESSION);
        if (position >= 0 && position < mRedDots.size() && mTabs.size() > 1) {
            mRedDots.get(position).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void removeAllFragment() {
        if (!isAdded()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        mFragments.clear();
        mCurrentTab = -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to the page that is shown.
        if (mCurrentTab >= 0 && mCurrentTab < mFragments.size() && mFragments.get(mCurrentTab) != null) {
            mFragments.get(mCurrentTab).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mCurrentTab >= 0) {
            moveBottomLine(mCurrentTab);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetRed();
    }

    @Override
    public void onDestroyView() {
        if (mLoginObservation != null) {
            mLoginObservation.setObserver(null);
            mLoginObservation = null;
        }
        if (mUnreadListener != null) {
            SessionCache.inst().removeUnReadCountChangeListener(mUnreadListener);
            mUnreadListener = null;
        }
        super.onDestroyView();
    }

    static int getLayoutId_aroundBody0(SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        return ajc$this.getLayoutId();
    }

    /** Body of {@link #createAllTabs} for the around closure. */
    static void createAllTabs_aroundBody32(SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.createAllTabs();
    }

    /** Body of {@link #createView} for the around closure. */
    static void createView_aroundBody2(SessionHomeFragment ajc$this, LayoutInflater a0, ViewGroup a1, View a2, Bundle a3, JoinPoint joinPoint) {
        ajc$this.createView(a0, a1, a2, a3);
    }

    /** Body of {@link #getPositionWithData} for the around closure. */
    static int getPositionWithData_aroundBody40(SessionHomeFragment ajc$this, String a0, JoinPoint joinPoint) {
        return ajc$this.getPositionWithData(a0);
    }

    /** Body of {@link #initObserver} for the around closure. */
    static void initObserver_aroundBody16(SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.initObserver();
    }

    /** Body of {@link #initTitle} for the around closure. */
    static void initTitle_aroundBody4(SessionHomeFragment ajc$this, NavBarLayout a0, JoinPoint joinPoint) {
        ajc$this.initTitle(a0);
    }

    /** Body of {@link #init} for the around closure. */
    static void init_aroundBody6(SessionHomeFragment ajc$this, Bundle a0, JoinPoint joinPoint) {
        ajc$this.init(a0);
    }

    /** Body of {@link #onActivityResult} for the around closure. */
    static void onActivityResult_aroundBody42(SessionHomeFragment ajc$this, int a0, int a1, Intent a2, JoinPoint joinPoint) {
        ajc$this.onActivityResult(a0, a1, a2);
    }

    /** Body of {@link #onConfigurationChanged} for the around closure. */
    static void onConfigurationChanged_aroundBody44(SessionHomeFragment ajc$this, Configuration a0, JoinPoint joinPoint) {
        ajc$this.onConfigurationChanged(a0);
    }

    /** Body of {@link #onDestroyView} for the around closure. */
    static void onDestroyView_aroundBody10(SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.onDestroyView();
    }

    /** Body of {@link #onResume} for the around closure. */
    static void onResume_aroundBody26(SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.onResume();
    }

    /** Body of {@link #removeAllFragment} for the around closure. */
    static void removeAllFragment_aroundBody14(SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.removeAllFragment();
    }

    /** Body of {@link #resetRed} for the around closure. */
    static void resetRed_aroundBody18(SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.resetRed();
    }

    /** Body of {@link #resetTab} for the around closure. */
    static void resetTab_aroundBody34(SessionHomeFragment ajc$this, int a0, JoinPoint joinPoint) {
        ajc$this.resetTab(a0);
    }

    /** Body of {@link #scrollTabs} for the around closure. */
    static void scrollTabs_aroundBody36(SessionHomeFragment ajc$this, int a0, JoinPoint joinPoint) {
        ajc$this.scrollTabs(a0);
    }

    /** Body of {@link #sessionChange} for the around closure. */
    static void sessionChange_aroundBody12(SessionHomeFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.sessionChange();
    }

    /** Body of {@link #setRedDotVisibility} for the around closure. */
    static void setRedDotVisibility_aroundBody20(SessionHomeFragment ajc$this, boolean a0, JoinPoint joinPoint) {
        ajc$this.setRedDotVisibility(a0);
    }
}

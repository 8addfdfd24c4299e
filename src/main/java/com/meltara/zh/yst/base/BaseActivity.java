/*
 * Builds a shared shell around each subclass screen: a navigation bar, a content frame, an
 * optional side pane for session fragments on tablets, and a sliding layout. onCreate finishes at
 * once when login is required but no user is present. Otherwise it inflates the shell and runs the
 * subclass hooks in a fixed order (findViewById, initTitle, initData). It then applies either
 * immersive status-bar styling with keyboard-aware resizing or a bottom-anchored "half" sheet.
 * Later lifecycle callbacks switch window translucency, log start and finish events, forward to
 * BaseActivityBridge and restore the content height. Fragment helpers share one cached
 * FragmentManager and commit allowing state loss, and the static helpers at the end each forward
 * to the matching instance method.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.account.SystemInterface;

import com.meltara.zh.sdk.baselib.log.OperationEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.android.InputMethodUtil;
import com.meltara.zh.ui.lib.aop.UIProtect;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.SystemUtils;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.common.view.SlideUtils;
import com.meltara.zh.yst.common.view.SlidingLayout;
import com.meltara.zh.yst.commutil.PermissionType;
import com.meltara.zh.yst.commutil.QueryPermissionAnno;
import com.meltara.zh.yst.manager.ManagerHub;
import com.meltara.zh.yst.session.SessionHomeFragment;
import com.meltara.zh.yst.view.DialogFactory;

/**
 * Subclasses must implement getLayoutId, findViewById, initTitle and initData. They can override
 * isNeedLogin, isSupportPadModel, isSupportTranslucent, setNavBarOverlay and
 * getCurActivityImmerseStyle to change how the shell is built and animated.
 */
@UIProtect
public abstract class BaseActivity extends FragmentActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    protected FrameLayout mContentLayout;
    public NavBarLayout mNavBarLayout;
    public int mThemeBackgroundColor;
    public int mThemeTextColor;
    /**
     * When true, onCreate turns the window into a bottom sheet, skips the translucency and
     * immersive styling, and finish plays the slide-to-bottom animation. It is only read from
     * onCreate on, so a subclass field initializer or an assignment before super.onCreate is early
     * enough.
     */
    public boolean isHalf = false;
    private Dialog mProgressDialog = null;
    private SlidingLayout mSlidingLayout;
    private int mStatusBarHeight;
    /**
     * Set only when onCreate aborts for lack of a logged-in user; onDestroy then skips all view
     * teardown, since no layout was ever set.
     */
    private boolean mErrorInit = false;
    /**
     * Reassigned from SystemUtils.isPadDevice in onCreate; in the login-abort path finish runs
     * before that, so it still reads the default true there.
     */
    protected boolean mIsPadDevice = true;
    /**
     * Fraction of the display height the half sheet covers. With a 2000 px display, the nav bar
     * top margin is (1 - 0.95) * 2000, about 100 px.
     */
    protected float halfHeight = 0.95f;

    /**
     * Filled lazily by getInstanceFragmentManager and null before its first call, so use the
     * getter rather than this field.
     */
    protected FragmentManager fragmentManager;

    protected FrameLayout mFragmentLayout;
    protected View mDividerView;
    public SessionHomeFragment mSessionListFragment;

    /**
     * Static, so one handler is shared by every instance; the no-argument constructor binds it to
     * the looper of the thread that first loads this class.
     */
    public static Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A null login user means no session. The activity finishes and returns before any view
        // exists, and onDestroy sees mErrorInit and skips all teardown.
        if (isNeedLogin() && ZhServiceLocator.getService(SystemInterface.class).getLoginUser() == null) {
            mErrorInit = true;
            finish();
            return;
        }

        // The bridge is notified before any layout is set.
        BaseActivityBridge.onCreate(this, bundle);
        // Volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mIsPadDevice = SystemUtils.isPadDevice(this);
        // Pad devices with a subclass that opts in get the layout with a side fragment container
        // and divider. Pads without opt-in get the plain layout and keep free orientation. Phones
        // are locked to portrait.
        if (mIsPadDevice) {
            if (isSupportPadModel()) {
                setContentView(R.layout.activity_base_pad);
                mFragmentLayout = (FrameLayout) this.findViewById(R.id.layout_fragment);
                mDividerView = findViewById(R.id.layout_fragment_div);
            } else {
                setContentView(R.layout.activity_base);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_base);
        }
        // Translucency is turned off at creation; onResume turns it back on after a short delay
        // and onStop turns it off again.
        if (!isHalf && isSupportTranslucent()) {
            SlideUtils.convertActivityFromTranslucent(this);
        }
        mNavBarLayout = (NavBarLayout) this.findViewById(R.id.layout_nav_bar);
        mContentLayout = (FrameLayout) this.findViewById(R.id.layout_content);
        // The replacement params are new MATCH_PARENT RelativeLayout params with no position
        // rules, so any placement given in the layout file is dropped and the content fills its
        // parent.
        if (setNavBarOverlay()) {
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mContentLayout.setLayoutParams(contentParams);
        }
        // Zero means the subclass adds no content view. Otherwise the view is inflated with no
        // parent, so its root's layout size attributes are not applied and it takes FrameLayout's
        // default params when added.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View view = LayoutInflater.from(this).inflate(layoutId, null);
            mContentLayout.addView(view);
        }

        // Theme colors are read once; title and subtitle are set to black rather than to
        // mThemeTextColor.
        mThemeBackgroundColor = getResources().getColor(R.color.theme_color);
        mNavBarLayout.setNavBarBackgroundColor(mThemeBackgroundColor);
        mThemeTextColor = getResources().getColor(R.color.theme_title_withe_color);
        mNavBarLayout.setTitleColor(getResources().getColor(R.color.black));
        mNavBarLayout.setSubTitleColor(getResources().getColor(R.color.black));
        // The hooks run after the content is inflated, so findViewById can look up the subclass's
        // views; initTitle runs before initData, which receives the saved-state bundle.
        findViewById();
        initTitle(mNavBarLayout);
        mSlidingLayout = new SlidingLayout(this);
        mSlidingLayout.bindActivity(this);
        // Measured after initTitle, so the height includes whatever the subclass put in the bar.
        setNavBarHeight();
        initData(bundle);
        // Immersive styling applies only outside half mode and when the window lacks
        // FLAG_FULLSCREEN. resizeBaseActivity must run first because it assigns mParentOfContent,
        // which setFullScreenStyle pads.
        if (!isHalf && getCurActivityImmerseStyle()) {
            resizeBaseActivity();
            setFullScreenStyle();
        }
        if (isHalf) {
            mNavBarLayout.setNavBarBackgroundRes(R.drawable.btn_corner_half);
            mNavBarLayout.setHomesAsUp(R.drawable.half_home_icon, this);
            Window window = getWindow();
            // The window fills the screen and sits at the bottom; the visible sheet comes from the
            // nav bar's top margin below.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
            RelativeLayout.LayoutParams contentLayoutLp = (RelativeLayout.LayoutParams) mNavBarLayout.getLayoutParams();
            // Example: halfHeight 0.95 on a 1600 px tall display gives a top margin of about 0.05
            // * 1600 = 80 px.
            contentLayoutLp.topMargin = (int) ((1 - halfHeight) * DipPixUtil.getWindowDisplay(this).getHeight());
            ((View) (mContentLayout.getParent())).setOnClickListener(new ZHClickListener() {
                @Override
                public void singleTap(View v) {
                    finish();
                }
            });
            // The sliding layout gets the same offset as the nav bar's top margin.
            mSlidingLayout.setEdgeOffset(contentLayoutLp.topMargin);
        }
        // Registered only on a successful create; onDestroy removes it, and the abort path skips
        // both.
        ActivityStack.pushActivity(this);
    }

    //获取NavBar高度
    private void setNavBarHeight() {
        //get nav bar height
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED spec of size 0 lets the bar report its natural height, which is stored
        // for getNavBarLayoutHeight; before this runs the height is 0.
        mNavBarLayout.measure(w, h);
        mNavBarHeight = mNavBarLayout.getMeasuredHeight();
    }

    //设置状态栏
    private void setFullScreenStyle() {
        // Lets the content lay out under the status bar, which is why both views are padded by its
        // height below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On Lollipop and later the window paints the status bar in the theme color. This
            // second setSystemUiVisibility replaces the earlier value, so it repeats the
            // fullscreen flag and adds the light-status-bar flag, which only takes effect from API
            // 23.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mThemeBackgroundColor);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Keeps the content parent and, on the pad layout, the fragment pane below the status bar.
        // mParentOfContent must already be set by resizeBaseActivity.
        mStatusBarHeight = SystemUtils.getStatusBarHeight(this);
        mParentOfContent.setPadding(0, mStatusBarHeight, 0, 0);
        if (mFragmentLayout != null) {
            mFragmentLayout.setPadding(0, mStatusBarHeight, 0, 0);
        }
    }

    /**
     * Height of the window's visible frame, which shrinks when the soft keyboard covers part of
     * the window. Example: a frame from top 60 to bottom 1200 gives 1140.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mContentLayout.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    /**
     * Full physical display height including system bars, read through getRealSize, which needs
     * API 17.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getScreenRealHeight() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * Captured in resizeBaseActivity and null when the immersive path was not taken; onResume
     * checks both before touching them.
     */
    private View mParentOfContent;
    private ViewGroup.LayoutParams frameLayoutParams;
    private int mNavBarHeight;

    /**
     * The layout listener is registered 500 ms later on the shared main handler. The null check
     * covers onDestroy clearing mContentLayout in between, in which case nothing is registered.
     */
    private void resizeBaseActivity() {
        mParentOfContent = (View) (mContentLayout.getParent());
        frameLayoutParams = mParentOfContent.getLayoutParams();
        ManagerHub.getInstance().mainHandler.postDelayed(() -> {
            if (mContentLayout != null) {
                mContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            }
        }, 500);
    }

    /**
     * Makes showSessionFragment add the session fragment only once per activity instance.
     */
    private boolean isAdd = false;
    /**
     * Last visible height the layout listener applied; starting at 0 means the first layout pass
     * applies a height.
     */
    private int usableHeightPrevious = 0;

    /**
     * On each layout pass with a changed visible height, the content parent's height becomes the
     * visible height plus mStatusBarHeight, matching its top padding, capped at the real screen
     * height. Example: visible 1140 and status 60 give 1200. Visible 1980 with real height 2000
     * gives 2040, capped to 2000.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onGlobalLayout() {
            if (mContentLayout != null) {
                int usableHeightNow = computeUsableHeight();
                int usableHeightSansKeyboard = usableHeightNow;
                // The height changes only when the value moved, because requestLayout triggers
                // another global layout pass; without this check each pass would request the next.
                if (Math.abs(usableHeightPrevious - usableHeightSansKeyboard) > 0) {
                    int realHeight = getScreenRealHeight();
                    int navigationBarHeight = mStatusBarHeight;
                    frameLayoutParams.height = usableHeightSansKeyboard + navigationBarHeight <= realHeight ? usableHeightSansKeyboard + navigationBarHeight : realHeight;
                    mParentOfContent.requestLayout();
                    usableHeightPrevious = usableHeightSansKeyboard;
                }
            }
        }
    };

    /**
     * Kept as one instance so onResume can cancel a pending run with removeCallbacks before
     * posting again.
     */
    private Runnable toTranslucent = () -> {
        SlideUtils.convertActivityToTranslucent(BaseActivity.this);
    };

    @Override
    @QueryPermissionAnno(permission = PermissionType.PERMISSION_RESULT)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * True when the window does not have FLAG_FULLSCREEN set, which enables the immersive styling
     * in onCreate.
     */
    protected boolean getCurActivityImmerseStyle() {
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return true;
        }
        return false;
    }

    /**
     * Default false. Returning true on a pad device selects the pad layout, enables the session
     * pane and removes the transition animations in onPause and finish.
     */
    protected boolean isSupportPadModel() {
        return false;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        BaseActivityBridge.onUserLeaveHint(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 是否在NavBar上面展示
     */
    protected boolean setNavBarOverlay() {
        // The default false keeps the content's layout params from the layout file.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the FINISH_ACTIVITY entry in onPause, so every resume and pause logs the
        // class name.
        ZhLog.operate(ZhLog.OprBuilder.create(OperationEvent.START_ACTIVITY).param(this.getClass().getName()));
        // The pad split pane is re-evaluated only when the reported version equals "V3".
        if ("V3".equals(ZhServiceLocator.getService(SystemInterface.class).getVersion())) {
            setPadModel();
        }

        // Cancelling first and posting 100 ms later means quick repeated resumes run the
        // conversion once.
        if (!isHalf && isSupportTranslucent()) {
            ManagerHub.getInstance().mainHandler.removeCallbacks(toTranslucent);
            ManagerHub.getInstance().mainHandler.postDelayed(toTranslucent, 100);
        }
        BaseActivityBridge.onResume(this);

        // Only set when the immersive path ran. If the visible height differs from the last
        // recorded one and no keyboard is showing, the parent goes back to MATCH_PARENT;
        // usableHeightPrevious is left unchanged here.
        if (frameLayoutParams != null && mParentOfContent != null) {
            int usableHeightNow = computeUsableHeight();
            int usableHeightSansKeyboard = usableHeightNow;
            if (Math.abs(usableHeightPrevious - usableHeightSansKeyboard) > 0 && !InputMethodUtil.isSoftInputShow(this)) {
                frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mParentOfContent.requestLayout();
            }
        }
    }

    @Override
    protected void onPause() {
        // On pads using the pad model, transition animations are removed before the pause
        // proceeds.
        if (mIsPadDevice &&isSupportPadModel()){
            overridePendingTransition(0,0);
        }

        super.onPause();
        ZhLog.operate(ZhLog.OprBuilder.create(OperationEvent.FINISH_ACTIVITY).param(this.getClass().getName()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Translucency is reverted only while the activity stays alive; a finishing activity keeps
        // its current window state.
        if (!isHalf && isSupportTranslucent() && !isFinishing()) {
            SlideUtils.convertActivityFromTranslucent(this);
        }

        BaseActivityBridge.onStop(this);
    }

    /**
     * Custom animations are set only when both ids are nonzero, and a null tag adds the fragment
     * untagged. commitAllowingStateLoss does not throw after onSaveInstanceState, but such a
     * change can be lost if the activity state is restored.
     */
    private void addFragment(int layoutId, Fragment fragment, boolean addToBackStack, String fragmentTag, int enterAnim, int exitAnim) {
        FragmentTransaction fragmentTransaction = getInstanceFragmentManager().beginTransaction();
        if (enterAnim != 0 && exitAnim != 0) {
            fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
        }

        if (fragmentTag == null) {
            fragmentTransaction.add(layoutId, fragment);
        } else {
            fragmentTransaction.add(layoutId, fragment, fragmentTag);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void addFragment(int layoutId, Fragment fragment, boolean addToBackStack, String fragmentTag) {
        addFragment(layoutId, fragment, addToBackStack, fragmentTag, 0, 0);
    }

    /**
     * Adds with animations and no tag.
     */
    public void addFragment(int layoutId, Fragment fragment, int enterAnim, int exitAnim) {
        addFragment(layoutId, fragment, false, null, enterAnim, exitAnim);
    }

    /**
     * 添加Fragment
     *
     * @param layoutId        资源Id
     * @param fragment        Fragment对象
     */
    private void addFragment(int layoutId, Fragment fragment, boolean addToBackStack) {
        addFragment(layoutId, fragment, addToBackStack, null);
    }

    /**
     * 添加Fragment
     *
     * @param layoutId        资源Id
     * @param fragment        Fragment对象
     * @param tag             fragment标识
     */
    protected void addFragment(int layoutId, Fragment fragment, String tag) {
        addFragment(layoutId, fragment, false, tag);
    }

    /**
     * 添加Fragment
     *
     * @param layoutId        资源Id
     * @param fragment        Fragment对象
     */
    public void addFragment(int layoutId, Fragment fragment) {
        addFragment(layoutId, fragment, false);
    }

    /**
     * Replace removes only fragments in the content container; the plain view inflated from
     * getLayoutId stays in place.
     */
    public void replaceContentFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getInstanceFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.layout_content, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Looks up by container or fragment id; returns null when nothing matches.
     */
    protected Fragment findFragment(int layoutId) {
        return getInstanceFragmentManager().findFragmentById(layoutId);
    }

    protected void removeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getInstanceFragmentManager().beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * An unknown tag is a no-op.
     */
    protected void removeFragment(String tag) {
        FragmentManager fragmentManager = getInstanceFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * With a null fragment or a finishing activity, the started transaction is left uncommitted
     * and nothing changes.
     */
    protected void hideFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getInstanceFragmentManager().beginTransaction();
        if (fragment != null && !isFinishing()) {
            fragmentTransaction.hide(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Unlike hideFragment, there is no null check on the fragment.
     */
    protected void showFragment(Fragment fragment) {
        if (!isFinishing()) {
            FragmentTransaction fragmentTransaction = getInstanceFragmentManager().beginTransaction();
            fragmentTransaction.show(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * Default true enables the translucency switching in onCreate, onResume and onStop outside
     * half mode.
     */
    protected boolean isSupportTranslucent() {
        return true;

    }

    @Override
    protected void onDestroy() {
        // After an aborted create there are no views or stack entry, so only the framework
        // teardown runs.
        if (mErrorInit) {
            super.onDestroy();
            return;
        }
        if (mNavBarLayout != null) {
            mNavBarLayout.removeAllViews();
            mNavBarLayout = null;
        }
        if (mContentLayout != null) {
            mContentLayout.removeAllViews();
            // Removes the listener that resizeBaseActivity may have registered before the content
            // reference is cleared.
            mContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            mContentLayout = null;
        }
        // The progress dialog is dismissed before super.onDestroy so its window is not left
        // attached to a destroyed activity.
        dismissProgressDialog();
        super.onDestroy();
        ActivityStack.finishActivity(this);
        BaseActivityBridge.onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // The bridge is notified after the default handling, which by default finishes the
        // activity.
        super.onBackPressed();
        BaseActivityBridge.onBackPressed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called last of the hooks in onCreate, after findViewById and initTitle, with the bundle
     * onCreate received.
     */
    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initTitle(NavBarLayout mNavBarLayout);

    protected abstract void findViewById();

    /**
     * Return 0 to add no content view.
     */
    protected abstract int getLayoutId();


    /**
     * The dialog is created on the first call only. Later calls just reshow it, so their text,
     * cancelable flag and listener are ignored. A contentResId of 0 selects the default
     * please-wait string.
     */
    public void showProgressDialog(int contentResId, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (!isFinishing()) {
            if (mProgressDialog == null) {
                mProgressDialog = DialogFactory.createIndeterminateProgressDialog(this,
                        contentResId == 0 ? getString(R.string.general_pleasewait) : getString(contentResId), cancelable, cancelListener);
                mProgressDialog.show();
            } else if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }

    }

    /**
     * The dialog is dismissed but kept, so the next showProgressDialog reuses it.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Set by the measure pass in onCreate; 0 before that.
     */
    public int getNavBarLayoutHeight() {
        return mNavBarHeight;
    }

    public FragmentManager getInstanceFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        return fragmentManager;
    }

    /**
     * Disabling is done by switching the sliding layout to NONE mode.
     */
    public void disableSlidingClose() {
        if (mSlidingLayout != null) {
            setSlidingMode(SlidingLayout.SlidingMode.NONE);
        }
    }

    protected void setSlidingMode(SlidingLayout.SlidingMode mode) {
        if (mSlidingLayout != null) {
            mSlidingLayout.setSlidingMode(mode);
        }
    }

    /**
     * Exit animations are overridden after super.finish; when both conditions hold in half mode,
     * the later slide-to-bottom call takes effect.
     */
    @Override
    public void finish() {
        super.finish();
        if (!mIsPadDevice || !isSupportPadModel()){
            overridePendingTransition(0, R.anim.activity_right_out);
        }
        if (isHalf) {
            overridePendingTransition(0, R.anim.zh_slide_out_to_bottom);

        }
    }

    /**
     * Calls FragmentActivity's finish directly, bypassing this class's finish and any subclass
     * override, and disables the exit animation.
     */
    public void slidingFinish(){
        super.finish();
        overridePendingTransition(0,0);
    }

    /**
     * Default true makes onCreate require a logged-in user.
     */
    protected boolean isNeedLogin() {
        return true;
    }

    /**
     * Only the pad layout has mFragmentLayout. When its divider is hidden, the pane is widened to
     * 776 px, the divider is shown and the session fragment is created once with the home flag
     * false. The isAdd guard then adds that fragment to the pane only once.
     */
    protected void showSessionFragment() {
        if (mFragmentLayout != null && mDividerView.getVisibility() == View.GONE) {
            if (mSessionListFragment == null) {
                mSessionListFragment = new SessionHomeFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("SessionHomeFragment.extra_is_home", false);
                mSessionListFragment.setArguments(bundle);
            }

            ViewGroup.LayoutParams layoutParams = mFragmentLayout.getLayoutParams();
            layoutParams.width = 776;
            mFragmentLayout.setLayoutParams(layoutParams);
            mDividerView.setVisibility(View.VISIBLE);
        }
        if (!isAdd) {
            isAdd = true;
            addFragment(R.id.layout_fragment, mSessionListFragment);
        }

    }

    /**
     * Collapses the pane to zero width and hides the divider; the session fragment stays added and
     * is not recreated when shown again.
     */
    protected void hideSessionFragment() {
        if (mFragmentLayout != null && mDividerView.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams layoutParams = mFragmentLayout.getLayoutParams();
            layoutParams.width = 0;
            mFragmentLayout.setLayoutParams(layoutParams);
            mDividerView.setVisibility(View.GONE);
        }

    }


    /**
     * Landscape shows the session pane and portrait hides it; other orientation values leave it as
     * is.
     */
    protected void setPadModel() {
        if (isSupportPadModel() && mIsPadDevice) {
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {

                showSessionFragment();
            } else if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                hideSessionFragment();
            }

        }

    }

    /**
     * Runs only for configuration changes the activity handles itself; otherwise the activity is
     * recreated and onResume applies the pad model.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ("V3".equals(ZhServiceLocator.getService(SystemInterface.class).getVersion())) {
            setPadModel();
        }
    }


    /**
     * Returns the same cached manager as getInstanceFragmentManager; the JoinPoint argument is not
     * read.
     */
    static FragmentManager getInstanceFragmentManager_aroundBody74(BaseActivity ajc$this, JoinPoint joinPoint) {
        return ajc$this.getInstanceFragmentManager();
    }

    /**
     * Reads mNavBarHeight directly, giving the same value as getNavBarLayoutHeight.
     */
    static int getNavBarLayoutHeight_aroundBody72(BaseActivity ajc$this, JoinPoint joinPoint) {
        return ajc$this.mNavBarHeight;
    }

    /** Body of {@link #addFragment} for the around closure. */
    static void addFragment_aroundBody36(BaseActivity ajc$this, int a0, Fragment a1, boolean a2, String a3, int a4, int a5, JoinPoint joinPoint) {
        // Forwards every argument, including the back-stack flag and animation ids, to the full
        // addFragment overload.
        ajc$this.addFragment(a0, a1, a2, a3, a4, a5);
    }

    /** Body of {@link #addFragment} for the around closure. */
    static void addFragment_aroundBody38(BaseActivity ajc$this, int a0, Fragment a1, boolean a2, String a3, JoinPoint joinPoint) {
        ajc$this.addFragment(a0, a1, a2, a3);
    }

    /** Body of {@link #addFragment} for the around closure. */
    static void addFragment_aroundBody40(BaseActivity ajc$this, int a0, Fragment a1, int a2, int a3, JoinPoint joinPoint) {
        ajc$this.addFragment(a0, a1, a2, a3);
    }

    /** Body of {@link #addFragment} for the around closure. */
    static void addFragment_aroundBody42(BaseActivity ajc$this, int a0, Fragment a1, boolean a2, JoinPoint joinPoint) {
        ajc$this.addFragment(a0, a1, a2);
    }

    /** Body of {@link #addFragment} for the around closure. */
    static void addFragment_aroundBody44(BaseActivity ajc$this, int a0, Fragment a1, String a2, JoinPoint joinPoint) {
        ajc$this.addFragment(a0, a1, a2);
    }

    /** Body of {@link #addFragment} for the around closure. */
    static void addFragment_aroundBody46(BaseActivity ajc$this, int a0, Fragment a1, JoinPoint joinPoint) {
        ajc$this.addFragment(a0, a1);
    }

    /** Body of {@link #computeUsableHeight} for the around closure. */
    static int computeUsableHeight_aroundBody4(BaseActivity ajc$this, JoinPoint joinPoint) {
        return ajc$this.computeUsableHeight();
    }

    /** Body of {@link #disableSlidingClose} for the around closure. */
    static void disableSlidingClose_aroundBody76(BaseActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.disableSlidingClose();
    }

    /** Body of {@link #dismissProgressDialog} for the around closure. */
    static void dismissProgressDialog_aroundBody70(BaseActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.dismissProgressDialog();
    }

    /** Body of {@link #findFragment} for the around closure. */
    static Fragment findFragment_aroundBody50(BaseActivity ajc$this, int a0, JoinPoint joinPoint) {
        return ajc$this.findFragment(a0);
    }

    /** Body of {@link #finish} for the around closure. */
    static void finish_aroundBody80(BaseActivity ajc$this, JoinPoint joinPoint) {
        // Goes through this class's finish, so the exit animations above apply.
        ajc$this.finish();
    }

    /** Body of {@link #getCurActivityImmerseStyle} for the around closure. */
    static boolean getCurActivityImmerseStyle_aroundBody16(BaseActivity ajc$this, JoinPoint joinPoint) {
        return ajc$this.getCurActivityImmerseStyle();
    }

    /** Body of {@link #getScreenRealHeight} for the around closure. */
    static int getScreenRealHeight_aroundBody6(BaseActivity ajc$this, JoinPoint joinPoint) {
        return ajc$this.getScreenRealHeight();
    }

    /** Body of {@link #hideFragment} for the around closure. */
    static void hideFragment_aroundBody56(BaseActivity ajc$this, Fragment a0, JoinPoint joinPoint) {
        ajc$this.hideFragment(a0);
    }

    /** Body of {@link #hideSessionFragment} for the around closure. */
    static void hideSessionFragment_aroundBody88(BaseActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.hideSessionFragment();
    }

    /** Body of {@link #isNeedLogin} for the around closure. */
    static boolean isNeedLogin_aroundBody84(BaseActivity ajc$this, JoinPoint joinPoint) {
        return ajc$this.isNeedLogin();
    }

    /** Body of {@link #isSupportPadModel} for the around closure. */
    static boolean isSupportPadModel_aroundBody18(BaseActivity ajc$this, JoinPoint joinPoint) {
        return ajc$this.isSupportPadModel();
    }

    /** Body of {@link #isSupportTranslucent} for the around closure. */
    static boolean isSupportTranslucent_aroundBody60(BaseActivity ajc$this, JoinPoint joinPoint) {
        return ajc$this.isSupportTranslucent();
    }

    /** Body of {@link #onBackPressed} for the around closure. */
    static void onBackPressed_aroundBody64(BaseActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.onBackPressed();
    }

    /** Body of {@link #onConfigurationChanged} for the around closure. */
    static void onConfigurationChanged_aroundBody92(BaseActivity ajc$this, Configuration a0, JoinPoint joinPoint) {
        ajc$this.onConfigurationChanged(a0);
    }

    /** Body of {@link #onCreate} for the around closure. */
    static void onCreate_aroundBody10(BaseActivity ajc$this, Bundle a0, JoinPoint joinPoint) {
        ajc$this.onCreate(a0);
    }

    /** Body of {@link #onDestroy} for the around closure. */
    static void onDestroy_aroundBody62(BaseActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.onDestroy();
    }

    /** Body of {@link #onKeyDown} for the around closure. */
    static boolean onKeyDown_aroundBody66(BaseActivity ajc$this, int a0, KeyEvent a1, JoinPoint joinPoint) {
        return ajc$this.onKeyDown(a0, a1);
    }

    /** Body of {@link #onNewIntent} for the around closure. */
    static void onNewIntent_aroundBody24(BaseActivity ajc$this, Intent a0, JoinPoint joinPoint) {
        ajc$this.onNewIntent(a0);
    }

    /** Body of {@link #onPause} for the around closure. */
    static void onPause_aroundBody32(BaseActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.onPause();
    }

    /** Body of {@link #onRequestPermissionsResult} for the around closure. */
    static void onRequestPermissionsResult_aroundBody12(BaseActivity ajc$this, int a0, String[] a1, int[] a2, JoinPoint joinPoint) {
        // This and the next helper have identical bodies and forward to the same method.
        ajc$this.onRequestPermissionsResult(a0, a1, a2);
    }

    /** Body of {@link #onRequestPermissionsResult} for the around closure. */
    static void onRequestPermissionsResult_aroundBody14(BaseActivity ajc$this, int a0, String[] a1, int[] a2, JoinPoint joinPoint) {
        ajc$this.onRequestPermissionsResult(a0, a1, a2);
    }

    /** Body of {@link #onRestart} for the around closure. */
    static void onRestart_aroundBody26(BaseActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.onRestart();
    }

    /** Body of {@link #onResume} for the around closure. */
    static void onResume_aroundBody30(BaseActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.onResume();
    }

    /** Body of {@link #onStart} for the around closure. */
    static void onStart_aroundBody22(BaseActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.onStart();
    }

    /** Body of {@link #onStop} for the around closure. */
    static void onStop_aroundBody34(BaseActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.onStop();
    }

    /** Body of {@link #onUserLeaveHint} for the around closure. */
    static void onUserLeaveHint_aroundBody20(BaseActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.onUserLeaveHint();
    }

    /** Body of {@link #removeFragment} for the around closure. */
    static void removeFragment_aroundBody52(BaseActivity ajc$this, Fragment a0, JoinPoint joinPoint) {
        ajc$this.removeFragment(a0);
    }

    /** Body of {@link #removeFragment} for the around closure. */
    static void removeFragment_aroundBody54(BaseActivity ajc$this, String a0, JoinPoint joinPoint) {
        ajc$this.removeFragment(a0);
    }

    /** Body of {@link #replaceContentFragment} for the around closure. */
    static void replaceContentFragment_aroundBody48(BaseActivity ajc$this, Fragment a0, JoinPoint joinPoint) {
        ajc$this.replaceContentFragment(a0);
    }

    /** Body of {@link #resizeBaseActivity} for the around closure. */
    static void resizeBaseActivity_aroundBody8(BaseActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.resizeBaseActivity();
    }

    /** Body of {@link #setFullScreenStyle} for the around closure. */
    static void setFullScreenStyle_aroundBody2(BaseActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.setFullScreenStyle();
    }

    /** Body of {@link #setNavBarHeight} for the around closure. */
    static void setNavBarHeight_aroundBody0(BaseActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.setNavBarHeight();
    }

    /** Body of {@link #setNavBarOverlay} for the around closure. */
    static boolean setNavBarOverlay_aroundBody28(BaseActivity ajc$this, JoinPoint joinPoint) {
        return ajc$this.setNavBarOverlay();
    }

    /** Body of {@link #setPadModel} for the around closure. */
    static void setPadModel_aroundBody90(BaseActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.setPadModel();
    }

    /** Body of {@link #setSlidingMode} for the around closure. */
    static void setSlidingMode_aroundBody78(BaseActivity ajc$this, SlidingLayout.SlidingMode a0, JoinPoint joinPoint) {
        ajc$this.setSlidingMode(a0);
    }

    /** Body of {@link #showFragment} for the around closure. */
    static void showFragment_aroundBody58(BaseActivity ajc$this, Fragment a0, JoinPoint joinPoint) {
        ajc$this.showFragment(a0);
    }

    /** Body of {@link #showProgressDialog} for the around closure. */
    static void showProgressDialog_aroundBody68(BaseActivity ajc$this, int a0, boolean a1, DialogInterface.OnCancelListener a2, JoinPoint joinPoint) {
        ajc$this.showProgressDialog(a0, a1, a2);
    }

    /** Body of {@link #showSessionFragment} for the around closure. */
    static void showSessionFragment_aroundBody86(BaseActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.showSessionFragment();
    }

    /** Body of {@link #slidingFinish} for the around closure. */
    static void slidingFinish_aroundBody82(BaseActivity ajc$this, JoinPoint joinPoint) {
        // Forwards to slidingFinish, which skips this class's finish animations.
        ajc$this.slidingFinish();
    }

    /** Body of the {@code toTranslucent} runnable for the around closure. */
    static void _lambda$new$11_aroundBody94(BaseActivity ajc$this, JoinPoint joinPoint) {
        // Makes the same call as the toTranslucent runnable.
        SlideUtils.convertActivityToTranslucent(ajc$this);
    }

    /** Body of the delayed layout-listener registration in resizeBaseActivity for the around closure. */
    static void _lambda$resizeBaseActivity$10_aroundBody96(BaseActivity ajc$this, JoinPoint joinPoint) {
        // Repeats resizeBaseActivity's delayed registration, including the null check for an
        // activity destroyed in the meantime.
        if (ajc$this.mContentLayout != null) {
            ajc$this.mContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(ajc$this.globalLayoutListener);
        }
    }
}

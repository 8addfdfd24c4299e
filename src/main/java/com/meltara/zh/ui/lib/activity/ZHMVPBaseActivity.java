/*
 * Base activity that puts each subclass layout inside a shared frame made of a navigation bar and
 * a content area, and runs the subclass through fixed setup hooks. onCreate first calls
 * onInitPresenter, then super.onCreate. It then inflates the shared layout, sets up the back icon,
 * adds the subclass layout to the content area, and calls findViewById, initNavBar and initData in
 * that order. It also keeps one loading-dialog field, which is shown on request and dismissed in
 * onDestroy.
 */
package com.meltara.zh.ui.lib.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meltara.zh.ui.lib.R;
import com.meltara.zh.ui.lib.aop.UIProtect;
import com.meltara.zh.ui.lib.ui.Dialog.ZHLoadingDialog;
import com.meltara.zh.ui.lib.ui.ZHNavbar;
import com.meltara.zh.ui.lib.util.StatusBarUtil;

/**
 * <ol>
 * <strong>标题</strong> Activity基类
 * </ol>
 * <ol>
 * <strong>描述</strong>
 * <li>新建Activity的时候继承此类</li>
 * <li>基类直接支持导航栏</li>
 * <li>导航栏使用固定的资源id，如果需要使用，则先findViewById后直接使用即可</li>
 * <li>提供访问网络加载数据的进度条显示</li>
 * </ol>
 */
@UIProtect
public abstract class ZHMVPBaseActivity extends FragmentActivity {

    /** 导航栏控件 */
    protected ZHNavbar navBarLayout;

    /** 内容区域 */
    protected FrameLayout mContentLayout;

    /** 进度条弹窗 */
    protected ZHLoadingDialog mProgressDialog = null;

    /**透明状态栏*/
    private View statusBarView = null;

    @Override
    protected void onCreate(Bundle bundle) {
        // Runs before super.onCreate and before any view exists, so a presenter set up here must
        // not touch views yet.
        onInitPresenter();
        super.onCreate(bundle);
        setContentView(R.layout.zh_activity_base);
        navBarLayout = (ZHNavbar) findViewById(R.id.layout_nav_bar);
        mContentLayout = (FrameLayout) findViewById(R.id.layout_content);

        // 设置navbar默认返回Icon和监听
        navBarLayout.setLeftBackIcon(R.drawable.zh_nav_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The hook runs first and the activity then finishes in every case, so overriding
                // the hook cannot stop the close.
                onTitleBackPressed();
                finish();
            }
        });

        // 子类的内容
        int contentId = getLayoutId();
        if (contentId != 0) {
            // Inflating with a null parent means the root's layout_ attributes are ignored, and
            // addView gives the root default FrameLayout params.
            mContentLayout.addView(LayoutInflater.from(this).inflate(contentId, null));
        }

        // Subclass views can be found from this point because their layout is already in the
        // content area.
        findViewById();
        initNavBar(navBarLayout);
        // The status bar view is created only if initNavBar left the bar visible. Otherwise
        // statusBarView stays null and later visibility calls receive null.
        if(navBarLayout.getVisibility() == View.VISIBLE){
            statusBarView = StatusBarUtil.initStatusBar(this);
        }
        initData(bundle);
    }


    /**初始化分类Presenter*/
    protected abstract void onInitPresenter();
    /**
     * 获取当前布局Id
     * 
     * @return 布局id
     */
    protected abstract int getLayoutId();

    /**
     * View 获取
     */
    protected abstract void findViewById();

    /**
     * 初始化导航栏
     *
     * @param navBar NavBar
     */
    protected abstract void initNavBar(ZHNavbar navBar);

    /**
     * 初始化数据
     * 
     * @param savedInstanceState Bundle
     */
    protected abstract void initData(Bundle savedInstanceState);

    /** 导航栏后退按钮点击事件, 默认关闭Activity，需要处理则重写该方法 */
    protected void onTitleBackPressed() {

    }

    public void setStatusBarViewVisibility(int visibility){
        StatusBarUtil.setStatusBarViewVisibility(visibility, statusBarView, this, navBarLayout);
    }

    protected void showProgressDialog(int contentResId, boolean cancelable) {
        // A new dialog is built only when none is showing, so a second call while one is up is
        // ignored and keeps the first text and cancel setting.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            // A zero resource id falls back to the default please-wait string.
            mProgressDialog = ZHLoadingDialog.create(this).setText(contentResId == 0 ? R.string.general_pleasewait : contentResId)
                    .setCancelable(cancelable);
            mProgressDialog.show();
        }
    }

    protected void showProgressDialog(int contentResId, boolean cancelable, DialogInterface.OnCancelListener listener) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            // Same rule as the overload above, with the cancel listener attached and the dialog
            // returned by show stored in the field.
            mProgressDialog = ZHLoadingDialog.create(this).setText(contentResId == 0 ? R.string.general_pleasewait : contentResId)
                    .setCancelable(cancelable).setOnCancelListener(listener).show();;
        }
    }

    protected void dismissProgressDialog() {

        // Does nothing when no dialog exists or it is already hidden, so it can be called at any
        // time.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so that a showing dialog does not outlive the
        // activity's window.
        dismissProgressDialog();
        super.onDestroy();
    }

}

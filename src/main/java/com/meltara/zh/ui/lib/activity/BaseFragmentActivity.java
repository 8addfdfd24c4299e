/*
 * Base activity that sets its content view from a layout id chosen by the subclass, and offers
 * helpers that add, replace, remove, hide and show support-library fragments. Each helper begins
 * its own FragmentTransaction and commits it with commitAllowingStateLoss, so a change made after
 * the state has been saved is not rejected, but it can be lost when the activity is restored. The
 * public and protected add overloads pass their work to two private workers, and only one of them
 * applies custom animations. The add path reaches the manager through a lazily cached field, while
 * the other helpers call getSupportFragmentManager directly.
 */
package com.meltara.zh.ui.lib.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * @description: FragmentActivity基类
 */

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Stays null until getInstanceFragmentManager first runs, which happens on the first add call.
     */
    protected FragmentManager fragmentManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A zero id makes the subclass responsible for setting its own view, because
        // setContentView is skipped.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    /**
     * 获取布局id
     */
    protected abstract int getLayoutId();

    /**
     * 获取当前的FragmentManager
     *
     * @return FragmentManager
     */
    public FragmentManager getInstanceFragmentManager() {
        // The first call stores the support manager, and every later add reuses that same
        // instance.
        if (null == fragmentManager) {
            fragmentManager = getSupportFragmentManager();
        }
        return fragmentManager;
    }

    private void addFragment(int layoutId, Fragment fragment,
                             boolean flag, String fragmentTag, int enterAnim, int exitAnim) {
        FragmentTransaction fragmentTransaction = getInstanceFragmentManager().beginTransaction();
        // Animations are applied only when both ids are nonzero. For example, a nonzero enterAnim
        // with exitAnim 0 gives no animation at all.
        if (enterAnim != 0 && exitAnim != 0) {
            fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
        }
        // A null tag gives an untagged add, so the fragment can later be found only through its
        // container id and not through removeFragment(String).
        if (fragmentTag == null) {
            fragmentTransaction.add(layoutId, fragment);
        } else {
            fragmentTransaction.add(layoutId, fragment, fragmentTag);
        }

        // The commit is scheduled rather than run at once, so the fragment is not attached yet
        // when this method returns.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 添加Fragment并指定Tag方便查找
     *
     * @param layoutId    容器ID
     * @param fragment    要添加的Fragment
     * @param flag        未使用
     * @param fragmentTag Fragment的Tag
     */
    private void addFragment(int layoutId, Fragment fragment,
                             boolean flag, String fragmentTag) {
        FragmentTransaction fragmentTransaction = getInstanceFragmentManager().beginTransaction();

        if (fragmentTag == null) {
            fragmentTransaction.add(layoutId, fragment);
        } else {
            fragmentTransaction.add(layoutId, fragment, fragmentTag);
        }

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The only public animated add. It never sets a tag, so removeFragment(String) cannot find the
     * fragment.
     */
    public void addFragment(int layoutId, Fragment fragment, int enterAnim, int exitAnim) {
        addFragment(layoutId, fragment, false, null, enterAnim, exitAnim);
    }

    /**
     * 添加Fragment
     *
     * @param layoutId      容器的ID
     * @param fragment      要添加的Fragment
     * @param isNeedBackTag 未使用
     */
    private void addFragment(int layoutId, Fragment fragment, boolean isNeedBackTag) {
        addFragment(layoutId, fragment, isNeedBackTag, null);
    }

    /**
     * 添加Fragment并指定Tag方便查找
     *
     * @param layoutId    容器的ID
     * @param fragment    要添加的Fragment
     * @param fragmentTag Fragment的Tag
     */
    protected void addFragment(int layoutId, Fragment fragment, String fragmentTag) {
        addFragment(layoutId, fragment, false, fragmentTag);
    }

    /**
     * 添加Fragment在指定布局容器中
     *
     * @param layoutId 容器的ID
     * @param fragment 要添加的Fragment
     */
    public void addFragment(int layoutId, Fragment fragment) {
        // Same as the tagged overload with a null tag, so the add has no animation and no tag.
        addFragment(layoutId, fragment, false, null);
    }

    /**
     * 替换容器中的Fragment
     *
     * @param fragment    将要替换到容器中的Fragment
     * @param containerId Fragment父控件
     */
    public void replaceContentFragment(Fragment fragment, int containerId) {
        // A null fragment is ignored and no transaction is created.
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            // Replace removes every fragment already in containerId before adding this one.
            transaction.replace(containerId, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Returns null if no fragment is in that container.
     */
    protected Fragment findFragment(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * 移除某个Fragment
     *
     * @param fragment 要移除的Fragment
     */
    protected void removeFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        // A null fragment or one that is not yet added is not removed, but the transaction is
        // still committed, and it is empty.
        if (fragment != null && fragment.isAdded()) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 移除某个Fragment
     *
     * @param fragmentTag 要移除的Fragment的TAG
     */
    protected void removeFragment(String fragmentTag) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(fragmentTag);
        // Nothing is committed when no fragment has this tag.
        if (fragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏Fragment
     *
     * @param fragment 需要隐藏的Fragment
     */
    protected void hideFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        // Hiding is skipped while the activity is finishing, and also when the fragment is null.
        if (fragment != null && !isFinishing()) {
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 显示Fragment
     *
     * @param fragment 需要显示的Fragment
     */
    protected void showFragment(Fragment fragment) {
        // The finishing check is the only guard here. The fragment is passed to show without a
        // null check.
        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        }
    }
}

/*
 * Base for the app's support-library fragments. onCreateView inflates the subclass layout, sets up
 * a navigation bar, then calls the subclass hooks createView and init in that order. The bar comes
 * from the fragment's own layout when it has one, otherwise from a hosting BaseActivity, and
 * initTitle receives it in both cases. Lifecycle callbacks only log the class name and defer to
 * the superclass. A shared progress dialog field lets subclasses show and dismiss a waiting
 * indicator. Static helpers at the end forward arguments to the instance methods so around
 * closures can run each original body.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.ui.lib.aop.UIProtect;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.SystemUtils;
import com.meltara.zh.yst.view.DialogFactory;

@UIProtect
public abstract class BaseFragment extends Fragment{

	private static final String TAG = BaseFragment.class.getSimpleName();
	
	/**
	 * Root view inflated in onCreateView; it is also the body handed to createView.
	 */
	protected View parentView;
	/**
	 * Set in onCreateView from the layout or the host activity; stays null when the bar is turned
	 * off or neither source applies.
	 */
	protected NavBarLayout navBarLayout;
	
	/**
	 * Defaults to true; setHasNavBar must run before onCreateView for a change to take effect.
	 */
	private boolean mHasNavBar = true;

	/**
	 * Holds the dialog from the latest showProgressDialog call; dismissProgressDialog acts only on
	 * this one.
	 */
	protected Dialog mProgressDialog=null;
	/**
	 * Layout resource inflated, without attaching to the container, as the fragment's root view.
	 */
	public abstract int getLayoutId();

	public abstract void initTitle(NavBarLayout navBarLayout);

	/**
	 * Called after the nav bar is set up; body is the inflated root view.
	 */
	public abstract void createView(LayoutInflater inflater, ViewGroup container, View body, Bundle savedInstanceState);

	public abstract void init(Bundle savedInstanceState);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		ZLog.D(this.getClass().getSimpleName());
		// A missing or finishing host yields a null view, so no hook runs and the view fields stay
		// unset.
		if (getActivity() == null || getActivity().isFinishing()) {
			return null;
		}
		setHasOptionsMenu(true);
		parentView = inflater.inflate(getLayoutId(), container, false);
		
		// Fragments added with the tag "sessions" get top padding equal to the status bar height,
		// keeping their content below it.
		if("sessions".equals(this.getTag())){
			int pandingTop = SystemUtils.getStatusBarHeight(getActivity());
			parentView.setPadding(0, pandingTop, 0, 0);
		}
		
		if (mHasNavBar) {
			// A bar embedded in the fragment layout takes priority over the activity's bar.
			View view = parentView.findViewById(R.id.layout_nav_bar_in_fragment);
			if (null != view) {
				navBarLayout = (NavBarLayout) view;
				navBarLayout.setVisibility(View.VISIBLE);
				navBarLayout.setNavBarBackgroundColor(getResources().getColor(R.color.theme_color));
				navBarLayout.setTitleColor(getResources().getColor(R.color.black));
				navBarLayout.setSubTitleColor(getResources().getColor(R.color.black));

				initTitle(navBarLayout);
			} else {
				// With no bar in the layout, the host activity's bar is reused, but only when the
				// host is a BaseActivity; otherwise initTitle is not called.
				if (getActivity() instanceof BaseActivity) {
					navBarLayout = ((BaseActivity)getActivity()).mNavBarLayout;
					initTitle(navBarLayout);
				}
			}
		}
		// createView runs before init, so init can rely on views bound in createView.
		createView(inflater, container, parentView, savedInstanceState);
		init(savedInstanceState);
		return parentView;
	}

	protected void setHasNavBar(boolean hasNavBar) {
		mHasNavBar = hasNavBar;
	}

	@Override
	public void onResume() {
		ZLog.D("onResume "+this.getClass().getSimpleName());
		super.onResume();
	}

	@Override
	public void onPause() {
		ZLog.D("onPause "+this.getClass().getSimpleName());
		super.onPause();
	}
	
	/**
	 * Hides the given fragment, not this one, through this fragment's manager; a null argument
	 * does nothing.
	 */
	public void hideFragment(Fragment parent){
		if(parent != null){
			
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.hide(parent);
			// Commits even after state has been saved, so the hide may be lost if the activity is
			// later restored.
			transaction.commitAllowingStateLoss();
			
		}
	}

	/**
	 * 关闭当前 fragment
	 */
	protected void close() {
		// Pops the back stack synchronously, so the change is done by the time close returns.
		getFragmentManager().popBackStackImmediate();
	}

	@Override
	public void onDestroyView() {
		ZLog.D(this.getClass().getSimpleName());
		super.onDestroyView();

	}

	protected void showProgressDialog(int contentResId, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		String content = "";
		// A resource id of 0 selects the default please-wait text.
		if (contentResId == 0) {
			content = getString(R.string.general_pleasewait);
		} else {
			content = getString(contentResId);
		}
		mProgressDialog = DialogFactory.createIndeterminateProgressDialog(getActivity(), content, cancelable,
				cancelListener);
		mProgressDialog.show();
	}

	protected void dismissProgressDialog() {
		// Does nothing when no dialog was shown or it is already dismissed.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		ZLog.D(this.getClass().getSimpleName());
		super.onDestroy();
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		ZLog.D(this.getClass().getSimpleName());
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onAttach(Context context) {
		ZLog.D(this.getClass().getSimpleName());
		super.onAttach(context);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		ZLog.D(this.getClass().getSimpleName());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		ZLog.D(this.getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		ZLog.D(this.getClass().getSimpleName());
		super.onStop();
	}

    /** Body of {@link #close} for the around closure. */
    static void close_aroundBody10(BaseFragment ajc$this, JoinPoint joinPoint) {
        // Each static helper below takes the fragment first and the join point last, and passes
        // the remaining arguments unchanged to the instance method.
        ajc$this.close();
    }

    /** Body of {@link #dismissProgressDialog} for the around closure. */
    static void dismissProgressDialog_aroundBody16(BaseFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.dismissProgressDialog();
    }

    /** Body of {@link #hideFragment} for the around closure. */
    static void hideFragment_aroundBody8(BaseFragment ajc$this, Fragment a0, JoinPoint joinPoint) {
        ajc$this.hideFragment(a0);
    }

    /** Body of {@link #onAttach} for the around closure. */
    static void onAttach_aroundBody22(BaseFragment ajc$this, Context a0, JoinPoint joinPoint) {
        ajc$this.onAttach(a0);
    }

    /** Body of {@link #onCreateView} for the around closure. */
    static View onCreateView_aroundBody0(BaseFragment ajc$this, LayoutInflater a0, ViewGroup a1, Bundle a2, JoinPoint joinPoint) {
        // The only helper with a result: it hands back the view from onCreateView.
        return ajc$this.onCreateView(a0, a1, a2);
    }

    /** Body of {@link #onDestroyView} for the around closure. */
    static void onDestroyView_aroundBody12(BaseFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.onDestroyView();
    }

    /** Body of {@link #onDestroy} for the around closure. */
    static void onDestroy_aroundBody18(BaseFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.onDestroy();
    }

    /** Body of {@link #onHiddenChanged} for the around closure. */
    static void onHiddenChanged_aroundBody20(BaseFragment ajc$this, boolean a0, JoinPoint joinPoint) {
        ajc$this.onHiddenChanged(a0);
    }

    /** Body of {@link #onPause} for the around closure. */
    static void onPause_aroundBody6(BaseFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.onPause();
    }

    /** Body of {@link #onResume} for the around closure. */
    static void onResume_aroundBody4(BaseFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.onResume();
    }

    /** Body of {@link #onSaveInstanceState} for the around closure. */
    static void onSaveInstanceState_aroundBody24(BaseFragment ajc$this, Bundle a0, JoinPoint joinPoint) {
        ajc$this.onSaveInstanceState(a0);
    }

    /** Body of {@link #onStart} for the around closure. */
    static void onStart_aroundBody26(BaseFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.onStart();
    }

    /** Body of {@link #onStop} for the around closure. */
    static void onStop_aroundBody28(BaseFragment ajc$this, JoinPoint joinPoint) {
        ajc$this.onStop();
    }

    /** Body of {@link #setHasNavBar} for the around closure. */
    static void setHasNavBar_aroundBody2(BaseFragment ajc$this, boolean a0, JoinPoint joinPoint) {
        ajc$this.setHasNavBar(a0);
    }

    /** Body of {@link #showProgressDialog} for the around closure. */
    static void showProgressDialog_aroundBody14(BaseFragment ajc$this, int a0, boolean a1, DialogInterface.OnCancelListener a2, JoinPoint joinPoint) {
        ajc$this.showProgressDialog(a0, a1, a2);
    }
}

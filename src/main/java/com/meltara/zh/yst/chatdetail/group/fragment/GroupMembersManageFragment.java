/*
 * Shows the members of a group, or of a single user, in a grid and forwards taps to the presenter.
 * setTarget needs onInitPresenter and createView to have run first, since it uses the presenter,
 * adapter and grid they create. setTarget hands the target to the presenter and, for a group,
 * gives the adapter the group and picks the click listener from the group type. The presenter then
 * calls back to fill the adapter, update its group, and show or hide a progress dialog.
 * onDestroyView ends the presenter's subscriptions.
 */
package com.meltara.zh.yst.chatdetail.group.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.common.util.RepeatingTimer;

import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.model.IMsgActor;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseFragment;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.group.GroupMemberAdapter;
import com.meltara.zh.yst.chat.group.GroupMemberGridView;
import com.meltara.zh.yst.common.util.ZHItemClickListener;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.List;

/**
 * @brief 群成员管理页面
 */
public class GroupMembersManageFragment extends MVPBaseFragment implements GroupMembersContract.View2 {

	/**
	 * Ten seconds in milliseconds: how long the progress dialog may stay up before its timer
	 * closes it.
	 */
	private static final long PROGRESS_TIME = 10000L;
	private GroupMemberGridView mMembersView = null;
	private GroupMemberAdapter mAdapter = null;
	private GroupMembersContract.Presenter presenter = null;
	private Dialog mContactDialog = null;
	private RepeatingTimer mProgressTimer = null;

	public void setTarget(IMsgActor target) {
		if (target instanceof IGroup) {
			// For a group, initData subscribes to updates and starts the member fetch; any other
			// target is treated by the presenter as a single user.
			presenter.initData(target);
			IGroup group = (IGroup) target;
			mAdapter.setGroup(group);
			// Type 2 routes taps to customClickAction with isCustomer true, and types other than 1
			// and 2 route them with false. Type 1 keeps the default listener from createView,
			// which calls itemAction.
			if (group.getGroupType() == 2) {
				mMembersView.setOnItemClickListener(mCustomerItemClickListener);
			} else if (group.getGroupType() != 1) {
                mMembersView.setOnItemClickListener(mCompanyCustomerItemClickListener);
            }
		} else {
			presenter.initData(target);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_group_members_xml;
	}

	@Override
	public void initTitle(NavBarLayout navBar) {
	}

	@Override
	public void createView(LayoutInflater inflater, ViewGroup container, View root, Bundle savedInstanceState) {
		mMembersView = (GroupMemberGridView) root.findViewById(R.id.group_member_grid);
		mAdapter = new GroupMemberAdapter(getActivity());
		mMembersView.setAdapter(mAdapter);
		// Default tap handling goes through ZHItemClickListener.singleItemClick; setTarget
		// replaces it for groups whose type is not 1.
		mMembersView.setOnItemClickListener(mItemClickListener);

        setHasNavBar(false);
	}

	private AdapterView.OnItemClickListener mCustomerItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position is resolved through the adapter, which holds the list the presenter
			// last passed to showData, marker cells included.
			GroupMember gm = mAdapter.getMember(position);
            presenter.customClickAction(gm,true);
		}
	};
	private AdapterView.OnItemClickListener mCompanyCustomerItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GroupMember gm = mAdapter.getMember(position);
            presenter.customClickAction(gm,false);
		}
	};

	@Override
	public void showProgressDialog() {
		// The dialog is created once and reused. Every call starts a new timer in place of the
		// running one, so the dialog closes ten seconds after the latest call.
		if (!getActivity().isFinishing()) {
            if (mContactDialog == null) {
                String msg = getString(R.string.general_pleasewait) ;
                if (R.string.odc_loading != 0) {
                    msg = getString(R.string.odc_loading) ;
                }
                mContactDialog = DialogFactory.createIndeterminateProgressDialog(getActivity(), msg, false, null);
                mContactDialog.show();
            } else if (!mContactDialog.isShowing()) {
                mContactDialog.show();
            }

            if (mProgressTimer != null) {
                mProgressTimer.stop();
            }
            mProgressTimer = new RepeatingTimer(PROGRESS_TIME) {
                @Override
                public void onFinish() {
                    dismissDialog();
                }
            };
            mProgressTimer.start();
        }
	}

	@Override
	public void dismissDialog() {
		// Dismisses only a dialog that is showing on an activity that is not finishing; the base
		// class's dismissProgressDialog runs in every case.
		if (mContactDialog != null && mContactDialog.isShowing()
				&& !getActivity().isFinishing()) {
			mContactDialog.dismiss();
		}
		dismissProgressDialog();
	}

	private ZHItemClickListener mItemClickListener = new ZHItemClickListener() {

        @Override
		protected void singleItemClick(AdapterView<?> parent, View view, int position, long id) {
			GroupMember gm = mAdapter.getMember(position);
			presenter.itemAction(gm);
		}
	};


	@Override
	protected void onInitPresenter() {
		
		// setActor reads getContext(), which returns getActivity(), so the presenter's context is
		// null if this runs before the fragment is attached.
		presenter = new GroupMembersPresenter();
		presenter.setActor(this);
	}

	@Override
	public Activity getContext() {
		return getActivity();
	}

	@Override
	public void init(Bundle savedInstanceState) {

	}

	@Override
	public void showData(List<GroupMember> members) {
		// Replaces the adapter's contents with the list the presenter built, in its order.
		mAdapter.setMembers(members);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Detaches the SDK observers and stops the dialog's timer so group and member events and
		// the timer no longer call back into this fragment after the view is gone.
		presenter.clearListener();
		if (mProgressTimer != null) {
			mProgressTimer.stop();
		}
	}

	@Override
	public void setAdapterGroup(IGroup group) {
		// Called after an owner change, just before the presenter rebuilds the list;
		// notifyDataSetChanged redraws the grid with the new group.
		mAdapter.setGroup(group);
		mAdapter.notifyDataSetChanged();
	}
}

/*
 * Shows the contacts screen: a top bar, rows that open the organization, team, group and search
 * screens, and a grid of recommended contacts filled from a ContactRecommendManager. The manager
 * is built with this fragment's Handler and reports back through messages: what 0 and 1 load its
 * selectedItems into the grid, and what 190906 passes vacation info to the adapter. Each
 * AppEventLog-annotated action builds a JoinPoint and hands a closure to AppEventLogAspect's
 * around advice, while static aroundBody methods forward to the _proceed methods that do the work.
 * Edit mode is the selected state of the edit button, and leaving it uploads the adapter's
 * selected user ids. onActivityCreated fills ctx and every view field, so the view-dependent
 * methods rely on it having run first.
 */
package com.meldenix.amoffice.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.yst.chatdetail.group.GroupListActivity;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.OrgBean;
import com.meldenix.amoffice.model.bean.UserStatusBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.VacationInfoBean;
import com.meldenix.amoffice.presenter.adapter.ContactsRecommendAdapter;
import com.meldenix.amoffice.ui.activity.PersonDetailActivity;
import com.meldenix.amoffice.ui.activity.addresslist.DirectOrgActivity;
import com.meldenix.amoffice.ui.activity.addresslist.OwnTeamActivity;
import com.meldenix.amoffice.ui.activity.addresslist.SearchContactsActivity;
import com.meldenix.amoffice.ui.activity.addresslist.SuperiorOrgActivity;
import com.meldenix.amofficebase.ui.customview.LoadingDialog;

import app.contact.ContactRecommendManager;
import app.util2.LongClickIntoEditClosure;
import app.util2.HailStateHelper;
import app.util2.LogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactFragment extends Fragment implements View.OnClickListener, ContactsRecommendAdapter.RecommendItemListener, LogInfo {
    /**
     * Inflated layout, returned as the fragment view; the search slide animations run on it as a
     * whole.
     */
    private View rootView;
    /**
     * Set only in onActivityCreated when the activity is not finishing, so it is null before that.
     */
    private Context ctx;
    private TextView hintTv;
    private LinearLayout contactsTopBar;
    private LinearLayout cmbLl;
    private LinearLayout orgLl;
    private LinearLayout personLl;
    private LinearLayout groupLl;
    private View gapView;
    private RecyclerView recommendRv;
    private Button mBtnEditMode;
    private LoadingDialog mLoadProgress = null;
    private View groupLine;

    private ArrayList<UserStatusBean> recommendShowData;
    private ContactsRecommendAdapter recommendAdapter;

    /**
     * Top bar height plus gap height, computed in setAnimation and reused by onActivityResult to
     * slide the root back; stays 0 until setAnimation has run once.
     */
    private int height;

    /**
     * Built without a Looper argument, so it is bound to the looper of the thread that constructs
     * the fragment; it is declared before contactFragmentPresenter so it is already non-null when
     * passed to the manager.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Same as message 1 but with no activity-finishing check, and it always asks for
                // the remote list afterwards, even when the local list was empty.
                case 0:
                    // A null or empty list only shows the hint; the grid keeps its previous
                    // visibility and contents.
                    if (contactFragmentPresenter.selectedItems == null || contactFragmentPresenter.selectedItems.isEmpty()) {
                        hintTv.setVisibility(View.VISIBLE);
                    } else {
                        recommendRv.setVisibility(View.VISIBLE);
                        hintTv.setVisibility(View.GONE);
                        recommendAdapter.setRecommendList(contactFragmentPresenter.selectedItems);
                        contactFragmentPresenter.sendRecommendations();
                    }
                    contactFragmentPresenter.fetchRemoteList(false);
                    break;
                case 190906:
                    // Unchecked cast: msg.obj must be a HashMap of VacationInfoBean keyed by
                    // String, or this throws ClassCastException.
                    HashMap<String, VacationInfoBean> infos = (HashMap<String, VacationInfoBean>) msg.obj;
                    // The message can arrive before initView has created the adapter.
                    if (recommendAdapter != null) {
                        recommendAdapter.addVacationInfos(infos);
                    }
                    break;
                case 1:
                    // Stops view updates once the hosting activity is gone or closing.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (contactFragmentPresenter.selectedItems == null || contactFragmentPresenter.selectedItems.isEmpty()) {
                        hintTv.setVisibility(View.VISIBLE);
                    } else {
                        recommendRv.setVisibility(View.VISIBLE);
                        hintTv.setVisibility(View.GONE);
                        recommendAdapter.setRecommendList(contactFragmentPresenter.selectedItems);
                        contactFragmentPresenter.sendRecommendations();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One manager per fragment instance, so its lists outlive a rebuilt view of the same fragment.
     */
    private ContactRecommendManager contactFragmentPresenter = new ContactRecommendManager(handler);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the framework attaches it, and getView() later
        // returns this root for the init methods.
        rootView = inflater.inflate(R.layout.frag_contact, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All fields are set only on this path; if the activity is already finishing they stay
        // null.
        if (!getActivity().isFinishing()) {
            ctx = getActivity();
            initNavigationBar();
            initView();
            // Receives the "Contact" log view id used elsewhere as the fromView extra.
            LongClickIntoEditClosure.startAddressList(ctx, getLogViewId());
        }
    }

    private void initNavigationBar() {
        TextView tvCenter = getView().findViewById(R.id.tv_sub_nb_center);
        // Kept for its height in setAnimation and for hiding and restoring it around the search
        // screen.
        contactsTopBar = getView().findViewById(R.id.frag_top_bar);
        tvCenter.setText(R.string.bar_contracts);
    }

    private void initView() {
        gapView = getView().findViewById(R.id.view_margin_top);
        cmbLl = getView().findViewById(R.id.ll_contact_cmb);
        cmbLl.setOnClickListener(this);
        orgLl = getView().findViewById(R.id.ll_contact_org);
        orgLl.setOnClickListener(this);
        personLl = getView().findViewById(R.id.ll_contact_person);
        personLl.setOnClickListener(this);
        groupLine = getView().findViewById(R.id.view_contact_group_line);
        groupLl = getView().findViewById(R.id.ll_contact_group);
        groupLl.setOnClickListener(this);
        // When HailStateHelper reports the hail account unset, both the group row and its divider
        // are hidden; the listener stays, but a hidden row cannot be tapped.
        if (HailStateHelper.isHailAccountUnset()) {
            groupLine.setVisibility(View.GONE);
            groupLl.setVisibility(View.GONE);
        }
        hintTv = getView().findViewById(R.id.tv_contact_hint);

        recommendRv = getView().findViewById(R.id.rv_contact_recommend);
        mBtnEditMode = getView().findViewById(R.id.btn_edit_contact);
        mBtnEditMode.setOnClickListener(this);

        // Tapping the search field slides the screen up and opens search with an empty key; edit
        // mode is left by a simulated button click, so the exit goes through editMyContact and may
        // upload the list.
        getView().findViewById(R.id.filter_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnimation("");
                if (mBtnEditMode.isSelected()) {
                    mBtnEditMode.performClick();
                }
            }
        });

        // Lists are created only when null, so data the manager already holds survives a rebuilt
        // view.
        if (contactFragmentPresenter.allUsers == null) {
            contactFragmentPresenter.allUsers = new ArrayList<>();
        }
        if (contactFragmentPresenter.recommendUsers == null) {
            contactFragmentPresenter.recommendUsers = new ArrayList<>();
        }
        // displayItems is only created together with selectedItems; if selectedItems already
        // exists, displayItems is left as it is.
        if (contactFragmentPresenter.selectedItems == null) {
            contactFragmentPresenter.selectedItems = new ArrayList<>();
            contactFragmentPresenter.displayItems = new ArrayList<>();
        }
        // The adapter starts empty; rows arrive later through setRecommendList from the handler.
        recommendShowData = new ArrayList<>();
        recommendAdapter = new ContactsRecommendAdapter(this, recommendShowData);
        recommendAdapter.setRecommendItemListener(this);
        // Column count is picked once when the view is built: 3 in portrait, 5 in any other
        // orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recommendRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        } else {
            recommendRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        }
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        recommendRv.setItemAnimator(animator);
        recommendRv.setAdapter(recommendAdapter);
    }

    /**
     * Two-step slide: the root moves up by height over 100 ms, then the reverse animation starts
     * and search opens. For a 48 px bar and an 8 px gap, height is 56 and the root moves from 0 to
     * -56. The reverse animation has no duration set, so it uses Animation's default of 0 ms and
     * ends at once, hiding the bar and gap.
     */
    private void setAnimation(final String searchKey) {
        height = contactsTopBar.getHeight() + gapView.getHeight();
        final TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -height);
        animation.setDuration(100);
        TranslateAnimation animationNew = new TranslateAnimation(0, 0, -height, 0);
        animationNew.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden here so the search screen returns to a screen without the bar;
                // onActivityResult shows both again for request 1001.
                contactsTopBar.setVisibility(View.GONE);
                gapView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starts from -height back to 0, so the root is back in place just as the bar is
                // removed.
                rootView.startAnimation(animationNew);
                openSearch(searchKey);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.startAnimation(animation);

    }

    @AppEventLog("OpenSearchContact")
    private void openSearch(String searchKey) {
        // Join point records this as both this and target, and searchKey as its only argument.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openSearch_1, this, this, searchKey);
        try {
            // The method's own AppEventLog annotation is looked up by reflection on each call and
            // passed with the closure to aroundEventCall.
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.ContactOpenSearchClosure(new Object[]{this, searchKey, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ContactFragment.class.getDeclaredMethod("openSearch", String.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable from the advice, checked or not, is rethrown unchanged through
            // ajc$sneaky.
            throw ContactFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry point for the around advice; it only forwards to openSearch_proceed on the
     * given instance.
     */
    static final void openSearch_aroundBody0(ContactFragment _self, String searchKey, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.openSearch_proceed(searchKey);
    }

    private void openSearch_proceed(String searchKey) {
        Intent it = new Intent(getActivity(), SearchContactsActivity.class);
        it.putExtra("key", searchKey);
        // Request code 1001 is what onActivityResult checks to restore the top bar.
        startActivityForResult(it, 1001);
    }

    /**
     * Signature data for the join point: modifier 2 is Modifier.PRIVATE, one String parameter
     * named searchKey, void return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openSearch_1 = new org.aspectj.runtime.reflect.Factory("ContactFragment.java", ContactFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ContactFragment.java", ContactFragment.class).makeMethodSig(2, "openSearch", ContactFragment.class,
            new Class[]{String.class}, new String[]{"searchKey"}, new Class[0], void.class), 0);


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for 1001, including cancel, restores the bar and gap and slides the root
        // down from -height over 100 ms.
        if (requestCode == 1001) {
            contactsTopBar.setVisibility(View.VISIBLE);
            gapView.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);
            animation.setDuration(100);
            rootView.startAnimation(animation);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true only when back was used to leave edit mode; otherwise the caller handles back
     * itself.
     */
    public boolean onBackPressed() {
        boolean backConsume = false;
        if (mBtnEditMode != null) {
            //若处于编辑模式则恢复原状
            if (mBtnEditMode.isSelected()) {
                mBtnEditMode.performClick();
                backConsume = true;
            }
        }
        return backConsume;
    }

    /**
     * The dialog is created lazily with ctx, cannot be cancelled by back or outside touches, and
     * is shown only when the activity is not finishing and the dialog is not already showing.
     */
    public void showLoadProgress() {
        if (mLoadProgress == null) {
            mLoadProgress = new LoadingDialog(ctx);
            mLoadProgress.setCancelable(false);
            mLoadProgress.setCanceledOnTouchOutside(false);
        }
        if (!getActivity().isFinishing() && !mLoadProgress.isShowing()) {
            mLoadProgress.show();
        }
    }

    /**
     * Dropping the reference means the next showLoadProgress builds a new dialog.
     */
    public void dismissLoadProgress() {

        if (mLoadProgress != null) {
            mLoadProgress.dismiss();
            mLoadProgress = null;
        }
    }


    @Override
    public void onClick(View v) {
        {
            // Dispatches by view id; ids not listed here are ignored.
            final int viewId = v.getId();
            if (viewId == R.id.btn_edit_contact) {
                editMyContact();
            } else if (viewId == R.id.ll_contact_cmb) {
                turnToCmb();
            } else if (viewId == R.id.ll_contact_org) {
                turnToOrg();
            } else if (viewId == R.id.ll_contact_person) {
                turnToPersonContact();
            } else if (viewId == R.id.ll_contact_group) {
                turnToZhaohuGroup();
            }
        }

    }

    /**
     * Returns extra log info, which aroundEventCallWithExtInfo receives together with the closure
     * and this method's annotation.
     */
    @AppEventLog("EditMyContact")
    private Map<String, String> editMyContact() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_editMyContact, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.fragment.EditMyContactClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ContactFragment.class.getDeclaredMethod("editMyContact").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw ContactFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> editMyContact_aroundBody2(ContactFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.editMyContact_proceed();
    }

    private Map<String, String> editMyContact_proceed() {
        Map<String, String> extInfo = new HashMap<>();
        // Mode is read before the toggle: a selected button logs "exit", an unselected one logs
        // "enter".
        extInfo.put("mode", mBtnEditMode.isSelected() ? "exit" : "enter");
        mBtnEditMode.setSelected(!mBtnEditMode.isSelected());
        // While in edit mode the button shows dl_success_msg, otherwise contact_manage.
        mBtnEditMode.setText(mBtnEditMode.isSelected() ? R.string.dl_success_msg : R.string.contact_manage);
        recommendAdapter.setEditMode(mBtnEditMode.isSelected());

        //退出编辑模式时上传当前列表
        if (!mBtnEditMode.isSelected()) {
            String ids = recommendAdapter.getSelectedUserIds();
            // A null id string skips the upload; an empty one is skipped only when needsSync is
            // true, so with needsSync false an empty list is still uploaded.
            if (ids != null) {
                if (contactFragmentPresenter.needsSync && ids.length() == 0) {
                    return extInfo;
                }
                contactFragmentPresenter.uploadTopUsers(ids);
            }
        }
        return extInfo;
    }

    /**
     * Signature data: private, no parameters, returns Map.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_editMyContact = new org.aspectj.runtime.reflect.Factory("ContactFragment.java", ContactFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ContactFragment.java", ContactFragment.class).makeMethodSig(2, "editMyContact", ContactFragment.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @AppEventLog("OpenOrg")
    private void turnToCmb() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_turnToCmb, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.ContactTurnToCmbClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ContactFragment.class.getDeclaredMethod("turnToCmb").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw ContactFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void turnToCmb_aroundBody4(ContactFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.turnToCmb_proceed();
    }

    /**
     * Opens DirectOrgActivity with an OrgBean built here with id "100001", the name from
     * R.string.cmb and empty path id and path name, plus "Contact" as fromView.
     */
    private void turnToCmb_proceed() {
        Intent intent = new Intent(ctx, DirectOrgActivity.class);
        String cmbOrg = getString(R.string.cmb);
        Bundle bundle = new Bundle();
        OrgBean orgBean = new OrgBean();
        orgBean.setOrgid("100001");
        orgBean.setGroupName(cmbOrg);
        orgBean.setPathId("");
        orgBean.setPathName("");
        bundle.putSerializable("org_bean", orgBean);
        intent.putExtras(bundle);
        intent.putExtra("fromView", getLogViewId());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    /**
     * Signature data: private, no parameters, void return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_turnToCmb = new org.aspectj.runtime.reflect.Factory("ContactFragment.java", ContactFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ContactFragment.java", ContactFragment.class).makeMethodSig(2, "turnToCmb", ContactFragment.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("OpenParentOrg")
    private void turnToOrg() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_turnToOrg, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.ContactTurnToOrgClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ContactFragment.class.getDeclaredMethod("turnToOrg").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw ContactFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void turnToOrg_aroundBody6(ContactFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.turnToOrg_proceed();
    }

    /**
     * Opens SuperiorOrgActivity with the parent_group string as its "text" extra.
     */
    private void turnToOrg_proceed() {
        Intent intent = new Intent(ctx, SuperiorOrgActivity.class);
        String parentTeamName = getString(R.string.parent_group);
        intent.putExtra("text", parentTeamName);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_turnToOrg = new org.aspectj.runtime.reflect.Factory("ContactFragment.java", ContactFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ContactFragment.java", ContactFragment.class).makeMethodSig(2, "turnToOrg", ContactFragment.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("OpenMyGroup")
    private void turnToPersonContact() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_turnToPersonContact, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.ContactTurnToPersonContactClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ContactFragment.class.getDeclaredMethod("turnToPersonContact").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw ContactFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void turnToPersonContact_aroundBody8(ContactFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.turnToPersonContact_proceed();
    }

    /**
     * Opens OwnTeamActivity with the person_contact string as its "text" extra; its log event name
     * is "OpenMyGroup".
     */
    private void turnToPersonContact_proceed() {
        Intent intent = new Intent(ctx, OwnTeamActivity.class);
        String parentTeamName = getString(R.string.person_contact);
        intent.putExtra("text", parentTeamName);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_turnToPersonContact = new org.aspectj.runtime.reflect.Factory("ContactFragment.java", ContactFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ContactFragment.java", ContactFragment.class).makeMethodSig(2, "turnToPersonContact", ContactFragment.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("OpenHailGroup")
    private void turnToZhaohuGroup() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_turnToZhaohuGroup, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.TurnToZhaohuGroupClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ContactFragment.class.getDeclaredMethod("turnToZhaohuGroup").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw ContactFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void turnToZhaohuGroup_aroundBody10(ContactFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.turnToZhaohuGroup_proceed();
    }

    /**
     * Opens GroupListActivity with no extras, using the same push-left transition as the other
     * rows.
     */
    private void turnToZhaohuGroup_proceed() {
        Intent intent = new Intent();
        intent.setClass(ctx, GroupListActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_turnToZhaohuGroup = new org.aspectj.runtime.reflect.Factory("ContactFragment.java", ContactFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ContactFragment.java", ContactFragment.class).makeMethodSig(2, "turnToZhaohuGroup", ContactFragment.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);



    @Override
    public void performRecommendItemClick(int position) {
        // A null list, or a position at or past its size, is ignored.
        if (null == recommendAdapter.getRecommendList() || recommendAdapter.getRecommendList().size() <= position) {
            return;
        }
        UserStatusBean recommendItem = recommendAdapter.getRecommendList().get(position);
        // Vacation info is looked up by the same position and may be null; turnToPersonDetail then
        // leaves that extra out.
        turnToPersonDetail(recommendItem.getUser(), recommendAdapter.getVacationInfo(position));
    }

    @Override
    public void performRecommendItemLongClick(int position) {
        //触发编辑模式
        if (!mBtnEditMode.isSelected()) {
            // Only enters edit mode; a long click while already editing changes nothing.
            mBtnEditMode.performClick();
        }
    }

    @Override
    public void refreshLocalStorageRecommendData() {
        // The hint follows the adapter's current list, so it shows again after the last row is
        // removed in edit mode.
        hintTv.setVisibility(recommendAdapter.getRecommendList().isEmpty() ? View.VISIBLE : View.GONE);
        //保存当前list
        contactFragmentPresenter.saveRecommendCache(recommendAdapter.getRecommendBeans());
    }

    /**
     * Public, so calls from outside also go through the advice; dto must be non-null because its
     * user id is read for the log info after the activity starts.
     */
    @AppEventLog("OpenContactDetail")
    public Map<String, String> turnToPersonDetail(UsersBean dto, VacationInfoBean vacationInfoBean) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_turnToPersonDetail_2, this, this, dto, vacationInfoBean);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.fragment.TurnToPersonDetailClosure(new Object[]{this, dto, vacationInfoBean, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ContactFragment.class.getDeclaredMethod("turnToPersonDetail", UsersBean.class, VacationInfoBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw ContactFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry point for the around advice; returns the _proceed result so the advice receives
     * the extra info.
     */
    static final Map<String, String> turnToPersonDetail_aroundBody12(ContactFragment _self, UsersBean dto, VacationInfoBean vacationInfoBean, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.turnToPersonDetail_proceed(dto, vacationInfoBean);
    }

    private Map<String, String> turnToPersonDetail_proceed(UsersBean dto, VacationInfoBean vacationInfoBean) {
        Intent intent = new Intent(getActivity(), PersonDetailActivity.class);
        intent.putExtra("fromView", getLogViewId());
        intent.putExtra("userdetail", dto);
        if (vacationInfoBean != null) {
            intent.putExtra("uservastatus", vacationInfoBean);
        }
        // Request code 1002 has no branch in onActivityResult; only the base class handles it.
        startActivityForResult(intent, 1002);
        getActivity().overridePendingTransition(R.anim.new_push_left_in,
                R.anim.new_push_right_out);
        Map<String, String> extInfo = new HashMap<>();
        // Logged under "otherYstId" as the opened user's id.
        extInfo.put("otherYstId", dto.getUserID());
        return extInfo;
    }

    /**
     * Signature data: public modifiers are not used here, the value 2 marks it private as
     * recorded, with parameters dto and vacationInfoBean and a Map return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_turnToPersonDetail_2 = new org.aspectj.runtime.reflect.Factory("ContactFragment.java", ContactFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ContactFragment.java", ContactFragment.class).makeMethodSig(2, "turnToPersonDetail", ContactFragment.class,
            new Class[]{UsersBean.class, VacationInfoBean.class}, new String[]{"dto", "vacationInfoBean"}, new Class[0], Map.class), 0);


    /**
     * Reloads recommendations when the tab is selected and leaves edit mode; the null check covers
     * calls before initView.
     */
    public void onTabToFragment() {
        queryRecommendData();
        if (mBtnEditMode != null) {
            if (mBtnEditMode.isSelected()) {
                mBtnEditMode.performClick();
            }
        }
    }

    /**
     * refreshUserList runs before loadLocalOrRemote; results come back as handler messages that
     * refill the grid.
     */
    public void queryRecommendData() {
        contactFragmentPresenter.refreshUserList();
        contactFragmentPresenter.loadLocalOrRemote();
    }

    /**
     * Same reload as queryRecommendData, then edit mode is left through a simulated click, so any
     * pending edit is uploaded by editMyContact.
     */
    @Override
    public void onResume() {
        super.onResume();
        contactFragmentPresenter.refreshUserList();
        contactFragmentPresenter.loadLocalOrRemote();
        if (mBtnEditMode.isSelected()) {
            mBtnEditMode.performClick();
        }
    }

    @Override
    public String getLogViewId() {
        return "Contact";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        return null;
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown without wrapping;
     * the RuntimeException return type lets call sites write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}

/*
 * Loads a group's pending invitations, tracks which ones the user has ticked, and submits the
 * ticked ones in one request. The group id comes from the hosting activity's "peerid" intent
 * extra, so attachView must run before loadApplyList. The presenter shares its selection list with
 * the adapter by reference and calls notifyDataSetChanged after each change, while the list itself
 * reaches the screen through showListView. After a submit, entries the SDK reports as failed stay
 * in the list and the rest are dropped.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.content.Intent;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroupApply;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;

import java.util.ArrayList;
import java.util.List;

public class GroupApplyPresenter implements GroupApplyContract.GroupApplyPresenterBase{

    private GroupApplyContract.GroupApplyView mView;
    private GroupApplyAdapter mAdapter;
    /**
     * After a successful fetch this is the list object returned by the SDK, which later calls
     * clear or remove from.
     */
    private List<IGroupApply> mApplies=new ArrayList<>();
    /**
     * Handed to the adapter by reference, so the adapter sees every change once notified.
     */
    private List<IGroupApply> mSelected=new ArrayList<>();
    /**
     * Set in loadApplyList and reused by submitApply.
     */
    private long mPeerId;


    public GroupApplyPresenter(GroupApplyAdapter adapter){
        mAdapter=adapter;
    }

    @Override
    public void setActor(GroupApplyContract.GroupApplyView host) {
        attachView(host);
    }

    public void attachView(GroupApplyContract.GroupApplyView view){
        mView=view;
    }

    public void loadApplyList() {
        Intent intent = mView.getContext().getIntent();
        if (intent != null) {
            mPeerId = intent.getLongExtra("peerid", 0);
        }
        // A missing or zero "peerid" extra defaults to 0, which closes the screen before any
        // request is made.
        if (mPeerId <= 0) {
            mView.getContext().finish();
            return;
        }

        ZHOpenSDK.getManager(GroupManager.class).fetchGroupApplyList(mPeerId, new ResultCallback() {
            @Override
            public void onSuccess(Object value) {
                List<IGroupApply> applies = (List<IGroupApply>) value;
                handleApplyList(applies);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                // Clearing empties the list from the previous successful fetch, so the screen
                // shows no rows.
                mApplies.clear();
                mView.showListView(mApplies);
            }

            public void handleApplyList(List<IGroupApply> applies) {
                mApplies = applies;
                mView.showListView(applies);
            }
        });
    }

    /**
     * Deselecting clears everything; selecting copies every loaded apply, so the adapter checks
     * all rows.
     */
    public void selectAll(boolean checked){
        mSelected.clear();
        if(checked) {
            for (IGroupApply apply : mApplies) {
                mSelected.add(apply);
            }
        }

        mAdapter.setSelected(mSelected);
        mAdapter.notifyDataSetChanged();
    }

    public void toggleApply(int position){
        if(mApplies !=null) {
            IGroupApply apply = null;
            // Positions at or beyond the list size select nothing and cause no refresh.
            if (position < mApplies.size()) {
                apply = mApplies.get(position);
            }

            if (apply != null) {
                if (isSelected(apply)) {
                    removeSelected(apply);
                } else {
                    mSelected.add(apply);
                }
                mAdapter.setSelected(mSelected);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void submitApply(){
        ZHOpenSDK.getManager(GroupManager.class).checkApply(mPeerId, mSelected, new ResultCallback() {
            @Override
            public void onSuccess(Object value) {
                List<IGroupApply> applies = (List<IGroupApply>) value;
                handleSubmitResult(applies);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                mView.dismissDialog();
                mView.showDialogView(R.string.group_apply_failed);


                // Reloads from the server so the list matches its state after the failed submit.
                loadApplyList();
            }

            // Receives the applies that were not accepted. Example: with A, B and C selected and
            // failed = [B], A and C leave the list, B stays and is unchecked.
            public void handleSubmitResult(List<IGroupApply> failed) {
                mView.dismissDialog();

                // removeAll compares with equals, unlike the id comparison in isSelected.
                mSelected.removeAll(failed);
                mApplies.removeAll(mSelected);
                mSelected.clear();
                mAdapter.setSelected(mSelected);
                mAdapter.notifyDataSetChanged();
                mView.showListView(mApplies);
            }
        });
    }

    private boolean isSelected(IGroupApply apply){
        for(IGroupApply item : mSelected){
            if(item.getInviteId()==apply.getInviteId() && item.getSourceId()==apply.getSourceId()){
                return true;
            }
        }
        return false;
    }

    private void removeSelected(IGroupApply apply){
        for(IGroupApply item : mSelected){
            if(item !=null && item.getInviteId()==apply.getInviteId() && item.getSourceId()==apply.getSourceId()){
                // Removing inside the for-each loop is only allowed because the loop breaks right
                // after, before the iterator is used again.
                mSelected.remove(item);
                break;
            }
        }
    }

    /**
     * Counts whatever is selected now, including every apply after selectAll(true).
     */
    public int getSelectedCount(){
        return mSelected.size();
    }

}

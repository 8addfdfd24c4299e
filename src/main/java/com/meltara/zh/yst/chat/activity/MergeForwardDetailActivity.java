/*
 * Shows the messages inside a merged-forward message as a list. The message comes from the
 * "message_object" extra or is fetched by "message_id" and "peerid" through MsgManager, and the
 * screen closes if there is no intent, the fetch fails, or the payload is not MERGE. For a valid
 * message it watches for a REVOKE of that message and builds a warning dialog whose buttons all
 * finish the screen. The nav-bar menu opens MoreFunctionsFrg, a bottom dialog whose forward and
 * collect buttons call the OperationListener built in initData, which routes to
 * MessageOperatePresenter. Voice playback stops in onStop; the observer, dialog and static
 * listener are released in onDestroy.
 */
package com.meltara.zh.yst.chat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgChangeEvent;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.adapter.MergeForwardAdapter;
import com.meltara.zh.yst.manager.VoiceManager;
import com.meltara.zh.yst.view.DialogFactory;

/**
 * description: 合并转发消息详情列表
 */
public class MergeForwardDetailActivity extends MVPBaseActivity implements MessageOperateContract.View2 {

    private RecyclerView mRecyclerView;
    private MergeForwardAdapter mAdapter;
    /**
     * Filled from the "message_id" extra, or from the passed message's own id when that extra is
     * empty.
     */
    private String mMergeMsgId;
    private String title;
    /**
     * 0 when the "peerid" extra is missing.
     */
    private long mPeerId;

    private IMessage message;
    private Observation<IMsgChangeEvent> msgUpdateObs;
    private Dialog mMsgRevokedDialog;

    /**
     * Assigned at the end of initData and stays null if initData returns early; the fragment's
     * click handler checks for null.
     */
    protected MoreFunctionsFrg.OperationListener operationListener;

    /**
     * Bound to this view through setActor in onInitPresenter.
     */
    private MessageOperateContract.Presenter mPresenter = new MessageOperatePresenter();

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merge_forward_detail;
    }

    @Override
    protected void findViewById() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        // Provisional title from the extra; initData replaces it with the merge payload's title
        // once the message is resolved.
        title = intent.getStringExtra("TITLE");
        navBarLayout.setHomeAsUp(this);
        navBarLayout.setRightBtnIcon(R.drawable.icon_navbar_more_menu, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The listener is read at click time, so the most recent assignment from initData
                // is what the fragment receives.
                MoreFunctionsFrg moreFragment = MoreFunctionsFrg.newInstance(operationListener);
                moreFragment.show(getSupportFragmentManager(), "more_function");
            }
        });
        navBarLayout.setTitle(title);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }

        mPeerId = intent.getLongExtra("peerid", 0);
        mMergeMsgId = intent.getStringExtra("message_id");
        // Two sources: a passed message object wins, and an id alone triggers a lookup below.
        message = intent.getParcelableExtra("message_object");
        if (TextUtils.isEmpty(mMergeMsgId) && null != message) {
            mMergeMsgId = message.getId();
        }

        // The SDK lookup only runs when no object was passed; a failed result closes the screen.
        if (null == message && !TextUtils.isEmpty(mMergeMsgId)) {
            Result<IMessage> messageResult = ZHOpenSDK.getManager(MsgManager.class).getMsg(mMergeMsgId, mPeerId);
            if (!messageResult.isSuc()) {
                finish();
                return;
            }
            message = messageResult.result();
        }
        // 271: merged message payload
        if (message.getPayload().getType() != PayloadTypeDef.MERGE) {
            // Only MERGE payloads are shown, which is what makes the IMergePayload cast below
            // valid.
            finish();
            return;
        }

        // Called only once the message is known to be a merge message, so invalid messages
        // register no observer.
        initObservers();
        IMergePayload payload = (IMergePayload) message.getPayload();
        mNavBarLayout.setTitle(payload.getTitle());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the whole merge message plus the peer id and builds its rows from them.
        mAdapter = new MergeForwardAdapter(message, getContext(), mPeerId);
        mRecyclerView.setAdapter(mAdapter);

        operationListener = new MoreFunctionsFrg.OperationListener(){

            @Override
            public void onForward() {
                mPresenter.forwardMergedMessage(message);
            }

            @Override
            public void onCollect() {
                mPresenter.addFavorite(message);
            }
        };
    }

    private void initObservers() {
        // Looks the message up again by id; a message passed only as an object whose id lookup
        // fails gets no revoke watch.
        Result<IMessage> msg = ZHOpenSDK.getManager(MsgManager.class).getMsg(mMergeMsgId, mPeerId);
        if (msg.isSuc()) {
            // Scoped to REVOKE changes of this one message id under this peer.
            msgUpdateObs = ZHOpenSDK.getManager(MsgManager.class).observeMsgChange(IMsgChangeEvent.ChangeType.REVOKE, mPeerId, mMergeMsgId);
            msgUpdateObs.setObserver(new EventObserver<IMsgChangeEvent>() {
                @Override
                public void onEvent(IMsgChangeEvent event) {
                    handleRevokeEvent(event);
                }

                public void handleRevokeEvent(final IMsgChangeEvent event) {
                    // OK, cancel and middle buttons all finish the screen, since a revoked merge
                    // message has nothing left to display.
                    mMsgRevokedDialog = DialogFactory.createWarningDialog(
                            MergeForwardDetailActivity.this,
                            getString(R.string.already_undo_message),
                            "",
                            getString((R.string.merge_msg_undo_ok)),
                            "",
                            null,
                            0,
                            new DialogFactory.WarningDialogListener() {
                                @Override
                                public void onWarningDialogOK() {
                                    finish();
                                }

                                @Override
                                public void onWarningDialogCancel() {
                                    finish();
                                }

                                @Override
                                public void onWarningDialogMiddle() {
                                    finish();
                                }
                            }
                    );
                    // Touches outside the dialog do not dismiss it, so the user has to pick a
                    // button, each of which finishes.
                    mMsgRevokedDialog.setCanceledOnTouchOutside(false);
                }
            });
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the shared player and the adapter's own voice playback when the screen leaves the
        // foreground.
        if (VoiceManager.getInstance().isPlaying()) {
            VoiceManager.getInstance().stopPlayer();
        }
        mAdapter.stopVoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != msgUpdateObs) {
            msgUpdateObs.setObserver(null);
            msgUpdateObs = null;
        }
        // Only a dialog that is still showing is dismissed and dropped.
        if (null != mMsgRevokedDialog && mMsgRevokedDialog.isShowing()) {
            mMsgRevokedDialog.dismiss();
            mMsgRevokedDialog = null;
        }
        // Clears the shared static only if it still holds this activity's listener, so a listener
        // set by another instance is kept while this one's is no longer referenced.
        if (MoreFunctionsFrg.mOperationListener == operationListener) {
            MoreFunctionsFrg.mOperationListener = null;
        }
    }



    /**
     * Bottom-anchored, full-width, transparent-background dialog with forward and collect buttons
     * that call the shared static listener and then dismiss.
     */
    public static class MoreFunctionsFrg extends DialogFragment {
        protected static String title = "";
        /**
         * The listener is static, so all instances share it and the last newInstance call wins. A
         * recreated fragment still uses that last value, unless the activity that set it has been destroyed.
         */
        protected static OperationListener mOperationListener;
        protected static String webviewUrl;

        /**
         * Returns a fresh fragment with no arguments; the listener goes only into the shared
         * static field.
         */
        public static MoreFunctionsFrg newInstance(MergeForwardDetailActivity.MoreFunctionsFrg.OperationListener listener) {
            MoreFunctionsFrg f = new MoreFunctionsFrg();
            mOperationListener = listener;
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.activity_forward_more, container);

            rootView.findViewById(R.id.forward).setOnClickListener(onClickListener);
            rootView.findViewById(R.id.collect).setOnClickListener(onClickListener);

            // Window setup: anchored to the bottom, no title bar, transparent background so only
            // the inflated layout shows.
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));//设置 Dialog 背景透明

            return rootView;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Lets the back key cancel the dialog.
            setCancelable(true);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Width is forced to MATCH_PARENT here so the bottom dialog spans the full screen
            // width.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(params);
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either button calls the listener only when one is set, and dismisses the dialog
                // in both cases.
                if (v.getId() == R.id.forward) {
                    if (mOperationListener != null)
                        mOperationListener.onForward();
                    dismiss();
                } else if (v.getId() == R.id.collect) {
                    if (mOperationListener != null)
                        mOperationListener.onCollect();
                    dismiss();
                }
            }
        };

        /**
         * Implemented in MergeForwardDetailActivity.initData, where forward and collect go to the
         * message presenter.
         */
        public interface OperationListener {
            void onForward();

            void onCollect();

        }
    }
}

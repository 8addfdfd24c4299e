/*
 * Lets the user pick one or more chat sessions as share targets. Loading, selection, sending and
 * login checks are delegated to a ShareContract presenter, which reports back through the
 * ShareView methods. The list adapter holds the current mode (0 single, 1 multi-select). The
 * navigation buttons and the back key switch between modes or close the screen, and the grid above
 * the list shows what is selected in multi-select mode. The outcome goes to a static callback:
 * onCancel when the user backs out in single mode, otherwise onSelected with the presenter's
 * selection when the activity is destroyed. It also watches a message for revocation and shows a
 * send-success dialog.
 */
package com.meltara.zh.yst.session.share;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.OpenZHCache;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.Const;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.view.SearchEdit;
import com.meltara.zh.yst.common.view.horizontalgridview.TwoWayAdapterView;
import com.meltara.zh.yst.common.view.horizontalgridview.TwoWayGridView;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.share.model.SelectedModel;
import com.meltara.zh.yst.view.RevokeWatcher;

import java.util.List;

public class SelectForShareActivity extends MVPBaseActivity implements ListView.OnItemClickListener
        , TwoWayAdapterView.OnItemClickListener, ShareContract.ShareView {

    /**
     * Result code handed to the caller when the user confirms the revoke warning from
     * registerMsgRevoked.
     */
    public static final int MSG_REVOKED_RESULT_OK = 100;

    private ListView mListView;
    private TwoWayGridView mGridView;
    // 用户是否取消了选择
    private boolean isCancel = false;

    /**
     * 适配器
     */
    private SessionListAdapter mAdapter;
    private SelectedSessionAdapter mSelectedSessionAdapter;

    //presenter
    private ShareContract.SharePresenter mPresenter = new ShareForwardPresenter();
    /**
     * Callback registered by the host, used to report the selection or its cancellation.
     */
    private static OpenZHCache.SelectCallback mCallBack = null;

    /*
     通讯录和订阅号入口
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_goContact) {
                // The current selection mode is passed along, so the presenter knows whether the
                // contact entry was used in single or multi-select mode.
                mPresenter.selectItem(mAdapter.getSelectMode());
            } else if (v.getId() == R.id.rl_selelctDYH) {
                mPresenter.onDestroy();
            }
        }
    };
    private RevokeWatcher mMsgRevokedDialog;
    private View subscriptionView;
    private SearchEdit searchEdit;

    @Override
    protected boolean isNeedLogin() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_select;
    }

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
    }

    @Override
    protected void findViewById() {
        findViewById(R.id.rl_goContact).setOnClickListener(mClickListener);
        subscriptionView = findViewById(R.id.rl_selelctDYH);
        subscriptionView.setOnClickListener(mClickListener);

        mListView = (ListView) findViewById(R.id.lv_users);
        mGridView = (TwoWayGridView) findViewById(R.id.select_for_share_gridview);
        searchEdit = (SearchEdit) findViewById(R.id.select_view);
        searchEdit.addSearchInputWatcher(mSearchWatch);
    }

    private void setSearchViewChanged(boolean searchViewChanged) {
        // The view is looked up again rather than reusing the field. The flag and its inverse are
        // passed together to setChanged.
        SearchEdit searchEdit = (SearchEdit) findViewById(R.id.select_view);
        searchEdit.setChanged(searchViewChanged, !searchViewChanged);
    }

    @Override
    protected void initTitle(NavBarLayout navBarLayout) {
        navBarLayout.setTitle(getString(R.string.send_page_title));
        navBarLayout.setHomeIconVisible(false);
        navBarLayout.setCloseIcon(R.string.common_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In single mode, close reports a cancel (setting isCancel so onDestroy skips
                // onSelected) and finishes. In multi-select mode it only returns to single mode.
                int type = mAdapter.getSelectMode();
                switch (type) {
                    case 0: // 普通模式
                        if (mCallBack != null) {
                            isCancel = true;
                            mCallBack.onCancel();
                        }
                        finish();
                        break;

                    case 1: // 多选模式
                        setCurrentMode(0);
                        setSearchViewChanged(false);
                        break;

                    default:
                        break;
                }
            }
        });

        navBarLayout.setRightBtnTitle(R.string.mode_multi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In single mode, the right button clears any selection and enters multi-select
                // mode. In multi-select mode the same button asks the presenter to send to the
                // selected sessions.
                int type = mAdapter.getSelectMode();
                switch (type) {
                    case 0: // 普通模式
                        clearSelectedSessions();
                        setCurrentMode(1);
                        setSearchViewChanged(true);
                        break;

                    case 1: // 多选模式
                        mPresenter.sendSelected();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void setDeliverInfoMode() {
        // Runs only once the base class has created the nav bar. It retitles the page, hides the
        // multi-select button and shows the subscription entry.
        if (mNavBarLayout != null) {
            TextView tvAddressList = (TextView) findViewById(R.id.tvAddressList);
            TextView tvPublicAccount = (TextView) findViewById(R.id.tvPublicAccount);
            tvAddressList.setText(R.string.zh_address_list);
            tvPublicAccount.setText(R.string.zh_public_account);
            mNavBarLayout.setTitle(getString(R.string.select_linkman));
            mNavBarLayout.setRightBtnVisibility(View.GONE);
            subscriptionView.setVisibility(View.VISIBLE);
        }
    }

    private TextWatcher mSearchWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit forwards the whole current search input to the presenter through
            // onMsgRevoked.
            mPresenter.onMsgRevoked(searchEdit.getSearchInput());
        }
    };

    private void clearSelectedSessions() {
        // The sessions are reloaded from the presenter and the selected-session grid is hidden.
        mPresenter.loadSessions();
        if (mGridView != null) {
            mGridView.setVisibility(View.GONE);
        }
    }

    /**
     * 把成功返回的结果交给presenter处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the presenter; cancelled or failed results are dropped.
        if (resultCode == RESULT_OK) {
            mPresenter.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void clearSelected() {
        int type = mAdapter.getSelectMode();
        mPresenter.setGridColumns(type);
    }

    /**
     * 同步当前模式到Adapter
     *
     * @param currentMode 0 普通模式，1 多选模式
     */
    public void setCurrentMode(int currentMode) {
        // Switching to single mode also clears the selection through clearSelectedSessions.
        if (currentMode == 0) {
            mNavBarLayout.changeRightBtnTitle(getResources().getString(R.string.mode_multi));
            mNavBarLayout.setCloseText(R.string.common_close);
            clearSelectedSessions();
            mNavBarLayout.setRightBtnTextColor(true);
        } else {
            // With nothing selected, the confirm button is shown with the disabled-style colour
            // (flag false).
            if (mPresenter.getSelectedCount() == 0) {
                mNavBarLayout.changeRightBtnTitle(getResources().getString(R.string.common_ok));
                mNavBarLayout.setCloseText(R.string.common_cancel);
                mNavBarLayout.setRightBtnTextColor(false);
            } else {
                // The count is appended to the confirm label, e.g. 3 selected sessions give the
                // common_ok text followed by "(3)".
                mNavBarLayout.changeRightBtnTitle(getResources().getString(R.string.common_ok) + "(" + mPresenter.getSelectedCount() + ")");
                mNavBarLayout.setCloseText(R.string.common_cancel);
                mNavBarLayout.setRightBtnTextColor(true);

            }
        }
        // The adapter is updated last, after the nav bar, so the list redraws in the new mode.
        mAdapter.setSelectMode(currentMode);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In multi-select mode, back only returns to single mode. Returning here without
            // calling super keeps the activity open.
            if (mAdapter.getSelectMode() == 1) {
                setCurrentMode(0);
                setSearchViewChanged(false);
                return false;
            } else if (mCallBack != null) {
                isCancel = true;
                mCallBack.onCancel();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 未取消时把选中结果回调给宿主，然后释放presenter和撤回监听
     */
    @Override
    protected void onDestroy() {
        // The selection is reported only when no cancel was reported, and it is read from the
        // presenter before onBackPressed is called on it.
        if (!isCancel && mCallBack != null) {
            mCallBack.onSelected(mPresenter.getSelectedSessions());
        }

        mPresenter.onBackPressed();

        if (mMsgRevokedDialog != null) {
            // The revoke watcher is released and dropped so it no longer refers to this activity.
            mMsgRevokedDialog.release();
            mMsgRevokedDialog = null;
        }

        super.onDestroy();
    }

    @Override
    public void onLoadComplete(List<UISession> uiSessions) {
        // Results that arrive before initData has created the adapter are ignored, and the
        // progress dialog is then left showing.
        if (mAdapter != null) {
            mAdapter.setSessions(uiSessions);
            mAdapter.notifyDataSetChanged();
            dismissProgressDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a network connection, no selection change is made and a toast is shown instead.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showLongToast(this, R.string.forward_failed_by_net);
            return;
        }
        if (parent.getId() == R.id.lv_users) {
            // Header rows report id -1, so id >= 0 skips them. Subtracting the header count turns
            // the list position into an index into the adapter's sessions.
            if (id >= 0) {
                int pos = position - mListView.getHeaderViewsCount();
                mPresenter.onSelectionChanged(pos, mAdapter.getSelectMode());
            }
        } else if (parent.getId() == R.id.select_for_share_gridview) {
            if (id >= 0) {
                int pos = position - mListView.getHeaderViewsCount();
                mPresenter.setGridSize(pos, mAdapter.getSelectMode());
            }
        }
    }

    @Override
    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
        // Grid taps go to the presenter as setGridSize with the tapped position and the current
        // mode, after the same header and network checks as list taps.
        if (id >= 0) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showLongToast(this, R.string.forward_failed_by_net);
                return;
            }
            mPresenter.setGridSize(position, mAdapter.getSelectMode());
        }
    }


    /**
     * Set the callback which would be used in {@link #onDestroy()}
     *
     * @param callBack
     */
    public static void setCallBack(OpenZHCache.SelectCallback callBack) {
        // The callback is static, so it is shared by every instance and kept after the activity is
        // gone. It must be set before the activity is destroyed for onSelected or onCancel to
        // reach anyone.
        SelectForShareActivity.mCallBack = callBack;
    }

    private DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling the login-wait progress dialog closes the screen.
            SelectForShareActivity.this.finish();
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Relies on findViewById having already set mListView and mGridView. This activity is
        // registered as the click listener for both.
        mAdapter = new SessionListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mSelectedSessionAdapter = new SelectedSessionAdapter(this);
        mGridView.setAdapter(mSelectedSessionAdapter);
        mGridView.setOnItemClickListener(this);

        // The intent is handed over only after both adapters exist, because the presenter's
        // results are shown through them.
        mPresenter.handleIntent(getIntent());
    }

    /**
     * 监控消息被撤回
     *
     * @param msgId
     */
    @Override
    public void registerMsgRevoked(String msgId) {
        // Confirming the warning sets MSG_REVOKED_RESULT_OK as the result and finishes. The
        // watcher is kept so onDestroy can release it.
        mMsgRevokedDialog = new RevokeWatcher(this, new RevokeWatcher.WarningDialogAdapter() {
            @Override
            public void onWarningDialogOK() {
                setResult(MSG_REVOKED_RESULT_OK);
                finish();
            }
        });
        mMsgRevokedDialog.watchRevoke(msgId);
    }

    @Override
    public void bindSelectSessionList2adapter(List<SelectedModel> selectedList) {
        // Both adapters get the same list, so the session list and the selected grid show the same
        // selection.
        mAdapter.setSelectedModels(selectedList);
        mSelectedSessionAdapter.setSelectedModels(selectedList);
    }

    @Override
    public void showSendMsgSucDialog() {
        final SendMessageSucFrag frag = SendMessageSucFrag.newInstance();
        // The dialog cannot be dismissed by back or by tapping outside, so the user must choose
        // one of its two buttons.
        frag.setCancelable(false);
        frag.setListener(new SendMessageSucFrag.SucListener() {
            @Override
            public void onStay() {
                Intent intent = new Intent();
                try {
                    // If starting the page from Const.Page throws, the same intent is retried with
                    // a fixed fallback class name.
                    intent.setClassName(getContext(), Const.Page.getYstContainer());
                    startActivity(intent);
                } catch (Exception e) {
                    intent.setClassName(getContext(), "com.example.zhaohusdk_tester.MainActivity");
                    startActivity(intent);
                }

                finish();
            }

            @Override
            public void onBackOtherApp() {
                frag.dismiss();
                // The task is moved to the back only when this activity is the top of the most
                // recent task; the activity then finishes in either case.
                if (isInZhaohuTask()) {
                    moveTaskToBack(true);
                }
                finish();
            }
        });

        // The tag check keeps a second success dialog from being stacked if this is called again
        // while one is showing.
        if (getSupportFragmentManager().findFragmentByTag("suc_frag") == null) {
            frag.show(getSupportFragmentManager(), "suc_frag");
        }
    }

    @Override
    public void refreshSelectedSessions(int type, boolean selectedVisible) {
        // The grid is shown or hidden first; setCurrentMode then refreshes the nav bar label and
        // count for the given mode.
        mGridView.setVisibility(selectedVisible ? View.VISIBLE : View.GONE);
        mSelectedSessionAdapter.notifyDataSetChanged();
        setCurrentMode(type);
    }

    @Override
    public void setGridWidth(int width, boolean scroll2End) {
        ViewGroup.LayoutParams params = mGridView.getLayoutParams();
        params.width = width;
        mGridView.setLayoutParams(params);
        if (scroll2End) {
            // The scroll is posted so that it runs after the new width has been laid out. It
            // targets the last selected item (count - 1).
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mGridView.smoothScrollToPosition(mSelectedSessionAdapter.getCount() - 1);
                }
            });
        }
    }

    private boolean isInZhaohuTask() {
        ActivityManager m = (ActivityManager) (SelectForShareActivity.this.getSystemService(Context.ACTIVITY_SERVICE));
        // Only the most recent task is requested. Its top activity's class name is compared with
        // getLocalClassName() of this activity.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = m.getRunningTasks(1);
        String topActivityClass = runningTaskInfos.get(0).topActivity.getClassName();
        return getLocalClassName().equals(topActivityClass);
    }

    @Override
    public void waitLogin(boolean sdkInit) {
        // If the SDK is initialising, a cancellable progress dialog is shown while waiting;
        // otherwise the user is sent to the welcome page.
        if (sdkInit) {
            showProgressDialog(0, true, mCancelListener);
        } else {
            intoWelcomeAct();
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * 未检测到登录过 ，调用统一登录界面，然后验证登录
     */
    private void intoWelcomeAct() {

        Intent intent = new Intent();

        // The flag is added before the incoming extras are copied, so an incoming "isThirdShare"
        // extra would overwrite it. The original share extras travel on to the welcome page. As in
        // onStay, a fixed fallback class name is tried if the first start throws.
        intent.putExtra("isThirdShare", true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        try {
            intent.setClassName(getContext(), Const.Page.getYstWelcome());
            startActivity(intent);
        } catch (Exception e) {
            intent.setClassName(getContext(), "com.example.zhaohusdk_tester.ZhWelcomeActivity");
            startActivity(intent);
        }
        finish();
    }

    public static class SendMessageSucFrag extends DialogFragment {


        /**
         * Outcome of the success dialog: onStay for the stay button, onBackOtherApp for the
         * back-to-other-app button.
         */
        interface SucListener {
            void onStay();

            void onBackOtherApp();
        }

        private SucListener mSelect;

        public static SendMessageSucFrag newInstance() {
            return new SendMessageSucFrag();
        }

        public void setListener(SucListener listener) {
            this.mSelect = listener;
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap only closes the dialog; the dialog is dismissed after
                // any callback.
                if (mSelect != null) {
                    if (view.getId() == R.id.back_other_app_btn) {
                        mSelect.onBackOtherApp();
                    } else if (view.getId() == R.id.stay_btn) {
                        mSelect.onStay();
                    }
                }
                dismiss();
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View contentView = inflater.inflate(R.layout.fragment_sendmsgsuc, null);

            contentView.findViewById(R.id.back_other_app_btn).setOnClickListener(clickListener);
            contentView.findViewById(R.id.stay_btn).setOnClickListener(clickListener);

            // The no-title feature is requested here, before the dialog window's content is set,
            // because requestFeature has to come before that.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            return contentView;
        }

        @Override
        public void onResume() {
            super.onResume();

            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // The dialog is the screen width minus a 45dp margin on each side. For example, if
            // 45dp converts to 135px on a 1080px-wide screen, the width is 1080 - 270 = 810px.
            params.width = SystemUtils2.getScreenSize(getActivity())[0] - DipPixUtil.dip2px(getActivity(), 45) * 2;
            getDialog().getWindow().setAttributes(params);
        }
    }

}

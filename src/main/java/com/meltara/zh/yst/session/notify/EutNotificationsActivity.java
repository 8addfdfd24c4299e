/*
 * Shows the notification messages of one session in a list and lets the user favorite, delete or
 * clear them. NotificationPresenter does the work: initData passes the "user_id" extra to
 * loadSession, and the presenter calls back through the View2 methods whenever the message cache
 * changes. Clearing runs as a confirm dialog, then a progress dialog, then the presenter's
 * clearSession, and finally the cache's clear callback reaching clearMessage. onDestroy calls
 * release so the cache stops calling into this activity.
 */
package com.meltara.zh.yst.session.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.session.ContextMenuFrag;
import com.meltara.zh.yst.session.adapter.NotificationAdapter;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class EutNotificationsActivity extends MVPBaseActivity implements NotifyContract.View2 {
    private ListView mLvNotifications;
    private NotificationAdapter mAdapter;
    /**
     * Target id read from the "user_id" extra, -1 when the extra is absent, and handed to the
     * presenter's loadSession.
     */
    private long mPeerId;

    /**
     * Created with the activity and bound to it in onInitPresenter; every row shown here arrives
     * through its View2 callbacks.
     */
    private NotificationPresenter eutNotifyPresenter = new NotificationPresenter();

    @Override
    protected void onInitPresenter() {
        eutNotifyPresenter.bindView(this);
    }

    @Override
    protected boolean isSupportPadModel() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads rows from the message cache each time the screen comes back, then jumps to the
        // first row when there is at least one.
        eutNotifyPresenter.refreshList();
        if (mAdapter.getCount() > 0) {
            mLvNotifications.setSelection(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cache callbacks that point at this activity and deletes the session if it
        // never received a message.
        eutNotifyPresenter.release();
    }

    /**
     * Asks before clearing; only OK acts, while the middle and cancel buttons leave everything as
     * it was.
     */
    private void delete() {
        DialogFactory.WarningDialogListener listener = new DialogFactory.WarningDialogListener() {

            @Override
            public void onWarningDialogOK() {
                // The progress dialog stays up until the cache's clear callback reaches
                // clearMessage, which dismisses it.
                EutNotificationsActivity.this.showProgressDialog(0, false, null);
                eutNotifyPresenter.clearSession();
            }

            @Override
            public void onWarningDialogMiddle() {

            }

            @Override
            public void onWarningDialogCancel() {

            }
        };
        DialogFactory.createWarningDialog(this, getString(R.string.chat_setting_popup_title), getString(R.string.chat_setting_popup)
                , getString(R.string.general_ok), getString(R.string.general_cancel), 0, listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.eut_notifications;
    }

    @Override
    protected void findViewById() {
        mLvNotifications = (ListView) findViewById(R.id.lvNotifications);
        // The adapter starts empty; rows are filled by refreshAdapter and emptied by clearMessage.
        mAdapter = new NotificationAdapter(this);
        mLvNotifications.setAdapter(mAdapter);
    }

    @Override
    protected void initTitle(final NavBarLayout navBarLayout) {
        navBarLayout.setTitle(R.string.system_notification);

        navBarLayout.setHomeAsUp(this);

        // 清空图标
        navBarLayout.setRightBtnIcon(R.drawable.beside_del_hover_icon_new, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an intent there is no peer id, so the screen closes before any session is loaded
        // or any listener is set.
        if (null == intent) {
            finish();
            return;
        }
        mPeerId = intent.getLongExtra("user_id", -1);
        eutNotifyPresenter.loadSession(mPeerId);
        mLvNotifications.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press opens the context menu for the message in that row; returning true
                // consumes the long press.
                ContextMenuFrag.getInstance(itemClickListener, (IMessage) mAdapter.getItem(position), null).show(getSupportFragmentManager(), "contextmenu_frag");
                return true;
            }
        });
    }

    private ContextMenuFrag.ContextMenuItemClickListener itemClickListener = new ContextMenuFrag.ContextMenuItemClickListener() {

    @Override
    public void onMenuItemClick(String result, IMessage message, View view) {
        // Menu results are matched by their displayed text against the localized strings, so only
        // favorite and delete are acted on and any other label is ignored.
        if (result.equals(getResources().getString(R.string.general_favorite))) {
            eutNotifyPresenter.addFavorite(message);
        } else if (result.equals(getResources().getString(R.string.general_deletes))) {
            eutNotifyPresenter.deleteMessage(message);
        }
    }
    };

    @Override
    public void showToast(int resId) {
        ToastUtils.showShortToast(this, resId);
    }

    @Override
    public void refreshAdapter(List<IMessage> messages) {
        // Replaces all rows and jumps to the top; the presenter's refreshList ends here.
        mAdapter.setMessages(messages);
        mLvNotifications.setSelection(0);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void onListViewMoveToBottom() {
        // Jumps to the newest row at the end of the list; for example, with 5 rows it selects
        // index 4, and an empty or not yet created adapter is left alone.
        if (mAdapter != null && mAdapter.getCount() > 0)
            mLvNotifications.setSelection(mAdapter.getCount() - 1);
    }


    @Override
    public void clearMessage() {
        if (mAdapter != null) {
            // Shows an empty list for the cleared session, then ends the progress dialog that
            // delete opened and reports success.
            mAdapter.setMessages(new ArrayList<IMessage>());
        }
        dismissProgressDialog();
        ToastUtils.showLongToast(this, R.string.general_operation_successful);
    }
}

/*
 * Shows the stored push notifications in a list and lets the user either open one in a dialog or
 * switch into an edit mode to select and delete several. The PushMessageSelector field loads the
 * messages, keeps the selection state (selectedItems, allSelected) and performs deletion, while
 * NotificationAdapter holds the messages, the edit-mode flag and the checked-state array the
 * screen reads back. Edit mode is entered by the right title button or a long press, and left by
 * that button, by Back, or when a deletion leaves no messages; updateBaseOnIsEditState then swaps
 * the title, buttons and bottom bar to match. Each method marked @AppEventLog builds a join point
 * and a closure and passes them, with its annotation, to AppEventLogAspect; a static _aroundBody
 * method forwards to a _proceed method holding the real behaviour.
 */
package com.meldenix.amoffice.ui.activity;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.PushMessageInfoBean;
import com.meldenix.amoffice.presenter.adapter.NotificationAdapter;
import com.meldenix.amofficebase.ui.activity.BaseActivity;

import app.presenter.PushMessageSelector;

import app.util2.LogInfo;
import app.util2.SessionHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知消息页面
 *
 */
public class NotificationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        LogInfo {

    /**
     * tvRight toggles between the edit and record_btn_exit texts, and tv_sub_nb_center shows
     * either the screen title or the selected count.
     */
    private TextView tv_sub_nb_center, tvRight;
    private ImageView ivLeft;
    /**
     * Holds the delete and select-all buttons; it is made visible only while edit mode is on.
     */
    private LinearLayout bottomBar;
    private Button file_delete, select_all;

    private ListView lv;
    /**
     * Stays null when no messages were loaded at start, so the handlers that can run before any
     * list exists check it first.
     */
    private NotificationAdapter notificationAdapter;

    /**
     * Shared selection state: selectSingle and button_select_all both read and write its
     * allSelected flag.
     */
    private PushMessageSelector notificationActivityP = new PushMessageSelector();

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.act_message);

        // The bars are looked up before initData because its empty-list branch hides tvRight,
        // which must already be assigned.
        initNavigationBar();
        initBottomBar();
        initData();
    }

    /**
     * Back first leaves edit mode and restores the normal bars, and only closes the screen when
     * edit mode is already off.
     */
    @Override
    public void onBackPressed() {
        if (notificationAdapter != null) {
            boolean isEditMode = notificationAdapter.isEditMode();
            if (isEditMode) {
                notificationAdapter.setEditMode(!isEditMode);
                updateBaseOnIsEditState(false);
                return;
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        {
            // Routes the back icon, the edit or cancel button, and the two bottom-bar buttons; any
            // other view id is ignored.
            final int viewId = v.getId();
            if (viewId == R.id.iv_sub_nb_left) { // 返回
                finish();
            } else if (viewId == R.id.tv_sub_nb_right) { // 编辑(取消)
                onEditOrCancelClick();
            } else if (viewId == R.id.file_delete) {// 删除
                deleteBatch();
            } else if (viewId == R.id.select_all) {// 全选(全不选)
                button_select_all();
            } else {
            }
        }
    }

    /**
     * The public entry to deletion; the aspect is handed the closure and this method's annotation
     * rather than running the body directly.
     */
    @AppEventLog("DeleteBatch")
    private void deleteBatch() {
        // Builds the runtime join point for this call from the static signature description held
        // in ajc$tjp_deleteBatch.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_deleteBatch, this, this);
        try {
            // The annotation is looked up by reflection on each call; a failure there, or any
            // Throwable from the body, lands in the catch below.
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.NotificationDeleteBatchClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    NotificationActivity.class.getDeclaredMethod("deleteBatch").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Rethrows the original Throwable unchanged instead of wrapping it, so checked
            // exceptions pass out without being declared.
            throw NotificationActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge the closure reaches to run the real deletion on the given activity.
     */
    static final void deleteBatch_aroundBody0(NotificationActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.deleteBatch_proceed();
    }

    private void deleteBatch_proceed() {

        // The list returned by deleteSelected becomes the adapter's new contents.
        List<PushMessageInfoBean> msgs = notificationActivityP.deleteSelected(notificationAdapter);

        if (msgs != null && msgs.size() > 0) {
            notificationAdapter.setMessages(msgs);
            notificationAdapter.notifyDataSetChanged();
        } else {
            // With nothing left, the empty text is attached to the list and edit mode is toggled
            // off, because the delete button is only reachable while edit mode is on.
            TextView tv = (TextView) findViewById(R.id.empty);
            tv.setText(getString(R.string.no_message));
            lv.setEmptyView(tv);
            onEditOrCancelClick();
        }
    }

    /**
     * Describes deleteBatch's signature once, when the class loads, and is reused for every join
     * point made for it.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_deleteBatch = new org.aspectj.runtime.reflect.Factory("NotificationActivity.java", NotificationActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("NotificationActivity.java", NotificationActivity.class).makeMethodSig(2, "deleteBatch", NotificationActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * A long press outside edit mode switches into edit mode and selects the pressed row in one
     * gesture.
     */
    @AppEventLog("LongClickIntoEdit")
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_onItemLongClick_4, this, this, new Object[]{parent, view, org.aspectj.runtime.internal.Conversions.intObject(position), org.aspectj.runtime.internal.Conversions.longObject(id)});
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.NotificationItemLongClickClosure(new Object[]{this, parent, view, org.aspectj.runtime.internal.Conversions.intObject(position), org.aspectj.runtime.internal.Conversions.longObject(id), ajc$jp}).linkClosureAndJoinPoint(69648),
                    NotificationActivity.class.getDeclaredMethod("onItemLongClick", AdapterView.class, View.class, int.class, long.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw NotificationActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean onItemLongClick_aroundBody2(NotificationActivity _self, AdapterView<?> parent, View view, int position, long id, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.onItemLongClick_proceed(parent, view, position, id);
    }

    private boolean onItemLongClick_proceed(AdapterView<?> parent, View view, int position, long id) {
        if (!notificationAdapter.isEditMode()) {
            // Edit mode is switched on first so that onItemSelected sees it and toggles the row's
            // selection instead of opening its detail.
            onEditOrCancelClick();
            onItemSelected(position);
            // Returning true consumes the long press so no ordinary click is delivered for the
            // same touch.
            return true;
        }

        // In edit mode the long press is left unconsumed and nothing else happens.
        return false;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_onItemLongClick_4 = new org.aspectj.runtime.reflect.Factory("NotificationActivity.java", NotificationActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("NotificationActivity.java", NotificationActivity.class).makeMethodSig(2, "onItemLongClick", NotificationActivity.class,
            new Class[]{AdapterView.class, View.class, int.class, long.class}, new String[]{"parent", "view", "position", "id"}, new Class[0], boolean.class), 0);


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemSelected(position);
    }

    /**
     * The same tap either opens the message or toggles its check mark, depending on the adapter's
     * current edit-mode flag.
     */
    private void onItemSelected(int position) {
        if (null != notificationAdapter) {
            if (notificationAdapter.isEditMode()) {
                selectSingle(position);
            } else {
                viewDetail(position);
            }
        }
    }

    /**
     * Opens one message's detail; the returned map is the value handed back from
     * aroundEventCallWithExtInfo.
     */
    @AppEventLog("ViewDetail")
    private Map<String, String> viewDetail(int position) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewDetail_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.NotificationViewDetailClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    NotificationActivity.class.getDeclaredMethod("viewDetail", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw NotificationActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> viewDetail_aroundBody4(NotificationActivity _self, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.viewDetail_proceed(position);
    }

    private Map<String, String> viewDetail_proceed(int position) {
        // 通知消息详情
        SessionHelper.showNotificationDialog(this, notificationAdapter.getMessages().get(position));
        // The list is redrawn right after the dialog is shown, so row changes made while the
        // dialog opens appear at once.
        notificationAdapter.notifyDataSetChanged();
        Map<String, String> ext = new HashMap<>();
        // The map carries the opened message's id as a string under "notificationId".
        ext.put("notificationId", String.valueOf(notificationAdapter.getMessage(position).getId()));
        return ext;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewDetail_1 = new org.aspectj.runtime.reflect.Factory("NotificationActivity.java", NotificationActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("NotificationActivity.java", NotificationActivity.class).makeMethodSig(2, "viewDetail", NotificationActivity.class,
            new Class[]{int.class}, new String[]{"position"}, new Class[0], Map.class), 0);


    /**
     * Toggles one row's selection while in edit mode and reports the row's new state.
     */
    @AppEventLog("SelectSingle")
    private Map<String, String> selectSingle(int position) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_selectSingle_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.NotificationSelectSingleClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    NotificationActivity.class.getDeclaredMethod("selectSingle", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw NotificationActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> selectSingle_aroundBody6(NotificationActivity _self, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.selectSingle_proceed(position);
    }

    private Map<String, String> selectSingle_proceed(int position) {
        // toggleItem returns the count used for the title and for the select-all label below.
        int count = notificationActivityP.toggleItem(position, notificationAdapter.getCheckedStates());

        notificationAdapter.notifyDataSetChanged();

        // For example, if toggleItem returns 3 and selectedItems holds 3 entries, the button gets
        // the selected_non text and allSelected becomes false; any other count gives selected_all
        // and true.
        if (count == notificationActivityP.selectedItems.size()) {
            select_all.setText(getString(R.string.selected_non));
            notificationActivityP.allSelected = false;
        } else {
            select_all.setText(getString(R.string.selected_all));
            notificationActivityP.allSelected = true;
        }

        // The title is built as hint_selected + count + item, so a count of 2 puts the digit 2
        // between those two strings.
        tv_sub_nb_center.setText(getString(R.string.hint_selected) + count + getString(R.string.item));
        Map<String, String> ext = new HashMap<>();
        // Read after toggleItem has run, so "Y" or "N" is the row's state after the tap.
        ext.put("mode", notificationAdapter.getCheckedStates().get(position) ? "Y" : "N");
        ext.put("notificationId", String.valueOf(notificationAdapter.getMessage(position).getId()));
        return ext;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_selectSingle_1 = new org.aspectj.runtime.reflect.Factory("NotificationActivity.java", NotificationActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("NotificationActivity.java", NotificationActivity.class).makeMethodSig(2, "selectSingle", NotificationActivity.class,
            new Class[]{int.class}, new String[]{"position"}, new Class[0], Map.class), 0);


    /**
     * Loads the messages and wires both click listeners before deciding whether to show the list
     * or the empty text.
     */
    private void initData() {

        List<PushMessageInfoBean> msgs = notificationActivityP.loadPushMessages();

        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        lv.setOnItemLongClickListener(this);

        // An adapter is created only for a non-empty list; a null or empty result leaves
        // notificationAdapter null.
        if (msgs != null && msgs.size() > 0) {
            notificationAdapter = new NotificationAdapter(this, msgs);
            lv.setAdapter(notificationAdapter);
        } else {
            TextView tv = (TextView) findViewById(R.id.empty);
            tv.setText(getString(R.string.no_message));
            lv.setEmptyView(tv);
            // The right button is hidden, so edit mode cannot be started when there are no
            // messages.
            tvRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化导航栏
     */
    private void initNavigationBar() {
        tv_sub_nb_center = (TextView) findViewById(R.id.tv_sub_nb_center);
        tv_sub_nb_center.setVisibility(View.VISIBLE);
        tv_sub_nb_center.setText(getString(R.string.message));

        tvRight = (TextView) findViewById(R.id.tv_sub_nb_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.edit));
        tvRight.setOnClickListener(this);

        ivLeft = (ImageView) findViewById(R.id.iv_sub_nb_left);
        ivLeft.setImageResource(R.drawable.selector_back_icon);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
    }

    /**
     * Both bottom buttons report to onClick, which tells them apart by view id.
     */
    private void initBottomBar() {
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);

        file_delete = (Button) findViewById(R.id.file_delete);
        select_all = (Button) findViewById(R.id.select_all);

        file_delete.setOnClickListener(this);
        select_all.setOnClickListener(this);
    }

    /**
     * Applies the bar layout for the given mode; it does not change the adapter's edit-mode flag
     * itself.
     */
    private void updateBaseOnIsEditState(boolean isEditMode) {
        if (isEditMode) {
            tvRight
                    .setText(getString(R.string.record_btn_exit));
            // Entering edit mode starts the title at a count of 0 and hides the back icon.
            tv_sub_nb_center.setText(getString(R.string.hint_selected) + "0"
                    + getString(R.string.item));
            ivLeft.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.VISIBLE);

            // Writes false for keys 0 through size()-1 of the adapter's checked-state array before
            // any row is tapped.
            if (notificationAdapter != null) {
                SparseBooleanArray checkStates = notificationAdapter.getCheckedStates();
                if (checkStates != null) {
                    for (int i = 0; i < checkStates.size(); i++) {
                        checkStates.put(i, false);
                    }
                }
            }

        } else {
            // Leaving edit mode shows the right button again only when the adapter still holds
            // messages.
            if (notificationAdapter.getMessages() != null && notificationAdapter.getMessages().size() > 0) {
                tvRight.setText(getString(R.string.edit));
                tvRight.setVisibility(View.VISIBLE);
            } else {
                tvRight.setVisibility(View.INVISIBLE);
            }
            tv_sub_nb_center.setText(getString(R.string.message));
            ivLeft.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Flips edit mode on or off and reports which way it went.
     */
    @AppEventLog("EditNotification")
    private Map<String, String> onEditOrCancelClick() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_onEditOrCancelClick, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.NotificationEditOrCancelClickClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    NotificationActivity.class.getDeclaredMethod("onEditOrCancelClick").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw NotificationActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> onEditOrCancelClick_aroundBody8(NotificationActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.onEditOrCancelClick_proceed();
    }

    private Map<String, String> onEditOrCancelClick_proceed() {
        // Without both the right button and an adapter nothing is toggled and null is returned.
        if (null != tvRight && null != notificationAdapter) {

            boolean isEditMode = notificationAdapter.isEditMode();
            // The adapter's flag is flipped first, then the bars are set to the new mode, and the
            // list is redrawn last so rows pick up the new flag.
            notificationAdapter.setEditMode(!isEditMode);
            updateBaseOnIsEditState(!isEditMode);
            notificationAdapter.notifyDataSetChanged();
            Map<String, String> ext = new HashMap<>();
            // Read back from the adapter after the flip: "edit" when edit mode is now on, "cancel"
            // when it is now off.
            ext.put("mode", notificationAdapter.isEditMode() ? "edit" : "cancel");
            return ext;
        }
        return null;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_onEditOrCancelClick = new org.aspectj.runtime.reflect.Factory("NotificationActivity.java", NotificationActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("NotificationActivity.java", NotificationActivity.class).makeMethodSig(2, "onEditOrCancelClick", NotificationActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * Lets the presenter select or clear every row and relabels the button from the resulting
     * flag.
     */
    @AppEventLog("SelectAll")
    private Map<String, String> button_select_all() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_button_select_all, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.NotificationSelectAllClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    NotificationActivity.class.getDeclaredMethod("button_select_all").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw NotificationActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> button_select_all_aroundBody10(NotificationActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.button_select_all_proceed();
    }

    private Map<String, String> button_select_all_proceed() {

        // selectAll decides the new allSelected value; the label and the returned mode are read
        // from it only afterwards.
        notificationActivityP.selectAll(notificationAdapter);

        // allSelected true gives the selected_all text and the mode "all"; false gives
        // selected_non and "none".
        this.select_all.setText(notificationActivityP.allSelected ? getString(R.string.selected_all) : getString(R.string.selected_non));
        Map<String, String> ext = new HashMap<>();
        ext.put("mode", notificationActivityP.allSelected ? "all" : "none");
        return ext;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_button_select_all = new org.aspectj.runtime.reflect.Factory("NotificationActivity.java", NotificationActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("NotificationActivity.java", NotificationActivity.class).makeMethodSig(2, "button_select_all", NotificationActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @Override
    public String getLogViewId() {
        // Fixed view id this screen reports through LogInfo.
        return "NotificationList";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        // No extra screen-level log info is supplied.
        return null;
    }

    /**
     * The unchecked cast to T lets any Throwable leave a method that declares none; the
     * RuntimeException return type only allows callers to write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}

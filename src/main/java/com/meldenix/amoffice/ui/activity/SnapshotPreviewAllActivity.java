/*
 * Shows two snapshot lists, local and remote, in one frame and switches between them with a radio
 * group by hiding one fragment and showing the other. A single SnapshotFilePresenter reports back
 * through SnapshotCallback, and the activity forwards each result to the list it concerns: uploads
 * go to the local list, downloads and remote queries to the remote list, and deletes to whichever
 * tab is checked. The select button toggles a checkable edit mode on the checked tab. Back, a tab
 * switch and a successful delete each leave that mode by clicking the button again. Button actions
 * pass through AppEventLogAspect with their AppEventLog annotation, and tab clicks are logged
 * under getLogViewId.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.SharedElementCallback;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.snapshot.SnapshotFileInfoBean;
import com.meldenix.amoffice.model.bean.snapshot.SnapshotResponseBean;
import com.meldenix.amoffice.ui.fragment.SnapshotListFragment;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.DateUtil;

import app.snapshot.SnapshotContract;

import app.presenter.SnapshotFilePresenter;

import app.util2.LogInfo;
import app.util2.AppLogUtils;

import avatar.IntResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SnapshotPreviewAllActivity extends BaseActivity implements View.OnClickListener, SnapshotContract.SnapshotCallback, LogInfo {
    private RadioGroup mRadioGroup;
    private ImageButton mBtnSetting;
    private Button mBtnBack;
    private Button mBtnSelect;

    /**
     * A single presenter is handed to both fragments and reports to this activity, which is why
     * the callback methods below must route each result to the right fragment.
     */
    private SnapshotFilePresenter presenter = new SnapshotFilePresenter(this);

    private SnapshotListFragment mRemoteFragment;
    private SnapshotListFragment mLocalFragment;
    /**
     * Tracks the visible list. It starts as local to match the first transaction and changes on
     * each tab switch, so shared element mapping, re-entry and back events reach the list that is
     * shown.
     */
    private SnapshotListFragment currentFragment;

    private String fromView;

    //=================================================================Override

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.activity_preview_images_all);

        // getStringExtra returns null when the launching intent has no "fromView", and that null
        // is then reported by getLogExtInfo.
        fromView = getIntent().getStringExtra("fromView");

        mBtnBack = (Button) findViewById(R.id.btn_nav_back);
        mBtnSelect = (Button) findViewById(R.id.btn_select);
        mBtnSetting = (ImageButton) findViewById(R.id.btn_settings);

        mBtnBack.setOnClickListener(this);
        mBtnSelect.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);

        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The timestamp is taken before any work, so the logged click carries the moment
                // the switch began.
                String startTime=DateUtil.formatServerTimeWithMillis(getApplicationContext());


                // performClick runs onClick and then editFile, which turns selection off. By then
                // the group already reports the new tab, so editFile clears checkable on the new
                // list rather than the old one.
                if (mBtnSelect.isSelected()) {
                    mBtnSelect.performClick();
                }

                // That is why both lists are made non-checkable here, so neither is left in edit
                // mode after the switch.
                mLocalFragment.setAdapterCheckable(false);
                mRemoteFragment.setAdapterCheckable(false);

                // This is the position of the checked button among the group's children, where 0
                // is the first tab.
                int index = group.indexOfChild(group.findViewById(checkedId));

                // the first tab shows local snapshots, the second remote ones
                Fragment from = index == 0 ? mRemoteFragment : mLocalFragment;
                Fragment to = index == 0 ? mLocalFragment : mRemoteFragment;

                currentFragment = (SnapshotListFragment) to;

                // Hide and show keep both fragments attached, so each list keeps its state and
                // loaded data across switches instead of being rebuilt.
                getSupportFragmentManager()
                        .beginTransaction()
                        .hide(from)
                        .show(to)
                        .commit();

                AppLogUtils.getInstance().logEventWithStart(getApplicationContext(), index == 0 ? "ClickLocal" : "ClickRemote", getLogViewId(), startTime, null);
            }
        });

        // Both fragments are created before the tab listener can fire, because the listener uses
        // them without null checks.
        mRemoteFragment = SnapshotListFragment.getInstance(SnapshotListFragment.TYPE_REMOTE_SNAPSHOT,presenter);
        mLocalFragment = SnapshotListFragment.getInstance(SnapshotListFragment.TYPE_LOCAL_SNAPSHOT,presenter);
        currentFragment = mLocalFragment;

        // Both fragments go into the same container and the remote one is hidden in the same
        // transaction, so only the local list shows at first, matching currentFragment.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.frame_fragment, mLocalFragment)
                .add(R.id.frame_fragment, mRemoteFragment)
                .hide(mRemoteFragment)
                .commit();

        // When this activity starts another one with a shared element transition, mapping names to
        // views is delegated to whichever list is showing.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                currentFragment.onMapSharedElements(names, sharedElements);
            }
        });
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Forwarded after super so the visible list can handle the return from the activity it
        // launched.
        currentFragment.onActivityReenter(resultCode, data);
    }

    //=================================================================Event

    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            // Dispatches on the view id; ids not listed here are ignored.
            if (viewId == R.id.btn_nav_back) {
                finish();
            } else if (viewId == R.id.btn_select) {
                editFile();
            } else if (viewId == R.id.btn_settings) {
                openSettings();
            } else {
            }
        }
    }

    @AppEventLog("EditFile")
    private Map<String, String> editFile() {
        // Builds a join point for this call and passes a closure over it, along with this method's
        // AppEventLog annotation, to AppEventLogAspect. The aspect's result is returned as this
        // method's map.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_editFile, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SnapshotPreviewAllEditFileClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SnapshotPreviewAllActivity.class.getDeclaredMethod("editFile").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable from the aspect or from the reflective annotation lookup is rethrown
            // unchanged through ajc$sneaky, without wrapping.
            throw SnapshotPreviewAllActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * A static entry point that takes the instance explicitly and runs the real body.
     */
    static final Map<String, String> editFile_aroundBody0(SnapshotPreviewAllActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.editFile_proceed();
    }

    private Map<String, String> editFile_proceed() {
        // Flips edit mode. Going from off to on removes the icon and shows the cancel text; going
        // from on to off restores the select icon and clears the text.
        mBtnSelect.setSelected(!mBtnSelect.isSelected());
        if (mBtnSelect.isSelected()) {
            mBtnSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mBtnSelect.setText(R.string.btn_cancle);
        } else {
            mBtnSelect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_snapshot_select, 0, 0, 0);
            mBtnSelect.setText("");
        }
        // Only the checked tab becomes checkable. Any index other than 0, including -1 when
        // nothing is checked, goes to the remote list.
        int index = mRadioGroup.indexOfChild(mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId()));
        if (index == 0) {
            mLocalFragment.setAdapterCheckable(mBtnSelect.isSelected());
        } else {
            mRemoteFragment.setAdapterCheckable(mBtnSelect.isSelected());
        }


        // Extra fields for the event log. For example, turning edit mode on in the first tab gives
        // mode=edit and type=local.
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("mode", mBtnSelect.isSelected() ? "edit" : "cancel");
        extInfo.put("type", index == 0 ? "local" : "remote");

        return extInfo;
    }

    /**
     * A static description of editFile (its name, declaring class, no parameters and a Map return)
     * that is used to build the join point on every call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_editFile = new org.aspectj.runtime.reflect.Factory("SnapshotPreviewAllActivity.java", SnapshotPreviewAllActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SnapshotPreviewAllActivity.java", SnapshotPreviewAllActivity.class).makeMethodSig(2, "editFile", SnapshotPreviewAllActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @AppEventLog("OpenSettings")
    private void openSettings() {
        // Works like editFile, but calls aroundEventCall, which takes no extra info and returns
        // nothing.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openSettings, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.SnapshotPreviewAllOpenSettingsClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SnapshotPreviewAllActivity.class.getDeclaredMethod("openSettings").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SnapshotPreviewAllActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void openSettings_aroundBody2(SnapshotPreviewAllActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.openSettings_proceed();
    }

    private void openSettings_proceed() {
        Intent intent = new Intent(this, SnapshotSettingActivity.class);
        // Passes this screen's log view id under the same "fromView" key that this activity reads
        // from its own intent.
        intent.putExtra("fromView", getLogViewId());
        startActivity(intent);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openSettings = new org.aspectj.runtime.reflect.Factory("SnapshotPreviewAllActivity.java", SnapshotPreviewAllActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SnapshotPreviewAllActivity.java", SnapshotPreviewAllActivity.class).makeMethodSig(2, "openSettings", SnapshotPreviewAllActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @Override
    public void onBackPressed() {
        // The first back press only leaves edit mode, going through the same logged click path;
        // the activity finishes only when edit mode is already off.
        if (mBtnSelect.isSelected()) {
            mBtnSelect.performClick();
        } else {
            finish();
        }
    }

    //=================================================================presenter

    @Override
    public void onDeleteSuccess() {
        // A delete can concern either list, so the result goes to the list on the checked tab.
        int index = mRadioGroup.indexOfChild(mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId()));
        if (index == 0) {
            mLocalFragment.onDeleteSuccess();
        } else {
            mRemoteFragment.onDeleteSuccess();
        }

        // After a successful delete, edit mode ends through a button click; on an error, edit mode
        // stays on.
        if (mBtnSelect.isSelected()) {
            mBtnSelect.performClick();
        }
    }

    @Override
    public void onDeleteError(String errorMsg) {
        int index = mRadioGroup.indexOfChild(mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId()));
        if (index == 0) {
            mLocalFragment.onDeleteError(errorMsg);
        } else {
            mRemoteFragment.onDeleteError(errorMsg);
        }
    }

    @Override
    public void onDownloadSuccess(SnapshotFileInfoBean bean) {
        // Downloads concern only the remote list, just as uploads below go only to the local list.
        mRemoteFragment.onDownloadSuccess(bean);
    }

    @Override
    public void onDownloadError(String errorMsg) {
        mRemoteFragment.onDownloadError(errorMsg);
    }

    @Override
    public void onUploadSuccess(SnapshotResponseBean responseBean) {
        mLocalFragment.onUploadSuccess(responseBean);
    }

    @Override
    public void onUploadError(String errorMsg) {
        mLocalFragment.onUploadError(errorMsg);
    }

    @Override
    public void onQueryAllRemotePhotoSuccess(List<SnapshotFileInfoBean> beans) {
        mRemoteFragment.onQueryAllRemotePhotoSuccess(beans);
    }

    @Override
    public void onQueryAllRemotePhotoError(String errorMsg) {
        mRemoteFragment.onQueryAllRemotePhotoError(errorMsg);
    }

    //=================================================================EventBus

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvent(IntResult result) {
        // Delivered on the main thread, and only while the activity is registered between onStart
        // and onStop.
        currentFragment.onBackEvent(result.getValue());
    }

    //=================================================================lifecycle

    @Override
    public void onStart() {
        super.onStart();
        // Tying registration to start and stop means events arrive only while the activity is
        // visible, and the bus stops referencing the activity once it is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //=================================================================log

    @Override
    public String getLogViewId() {
        // A fixed view id used for tab-click logging and passed to the settings screen.
        return "SnapshotFileMgr";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> extMap = new HashMap<>();
        extMap.put("fromView", fromView);
        return extMap;
    }


    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}

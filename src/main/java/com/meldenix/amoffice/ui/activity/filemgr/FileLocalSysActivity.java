/*
 * Shows the contents of one local folder, described by a FileInfoBean passed in the intent, as a
 * list. The user can step into subfolders through a breadcrumb bar, open entries according to
 * their file type, and select and delete them in an edit mode. The FileDeletePresenter field holds
 * all shared state: the current listing (files), the selected items (history), the folder stack
 * (pendingItems, root at index 0) and the edit-mode flag (pending). The activity reads and changes
 * that state, then rebuilds or refreshes the adapter and bars to match it. doOnCreate must fill
 * the presenter before onStart loads the top of the folder stack. Most user actions go through
 * AppEventLogAspect, and each returns a map or boolean describing what happened.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.presenter.adapter.LocalSysFileAdapter;
import com.meldenix.amoffice.ui.activity.OnlyPreviewActivity;
import com.meldenix.amoffice.ui.activity.VideoPlayActivity;
import com.meldenix.amofficebase.ui.activity.BaseActivity;

import app.db2.FileInfoDbHelper;
import app.file.FileDeletePresenter;
import app.util2.FileHelper;
import app.util2.FileOpenHandler;
import app.util2.HailStateHelper;
import app.util2.FileUtils2;
import app.util2.LogInfo;
import app.util2.WpsLauncher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileLocalSysActivity extends BaseActivity implements View.OnClickListener, LogInfo {
    private LinearLayout fileTopBar;
    private LinearLayout fileBotBar;
    private ListView localFileLV;
    private Button deleteFileBtn;
    private Button fileMgrAll;
    private TextView tvRight;
    private TextView tvCenter;
    private TextView tv_cancel;
    /**
     * Caller screen id read from the "fromView" extra; it is null when the extra is absent, and it
     * is reported as-is in getLogExtInfo.
     */
    private String fromView;
    /**
     * Replaced with a new instance on every folder load, so any per-position checked states held
     * by the old adapter are discarded.
     */
    private LocalSysFileAdapter adapter;
    /**
     * Kept so that back navigation and dismissPopupWindow can close the long-press menu; it is
     * replaced on each showPopWindow call.
     */
    private PopupWindow popWindow;
    private TextView emptyView;
    private HorizontalScrollView hsv_sub_folders;
    private LinearLayout ll_all_folders;
    private TextView tv_root_folder;
    private LinearLayout ll_sub_folders;
    private TextView tv_delete_hint;
    /**
     * Shared state for the whole screen. It holds the listing, the selection history, the folder
     * stack, the edit and batch flags, and the helpers used to open or delete files.
     */
    private FileDeletePresenter fileLocalSysActivityP;

    public FileLocalSysActivity() {
        fileLocalSysActivityP = new FileDeletePresenter();
    }

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.act_local_file_sys);
        // Three intent extras drive the screen: the folder bean, the caller id and a ban-edit
        // flag. Only the bean and flag reach the presenter.
        FileInfoBean dataInfo = (FileInfoBean) getIntent().getSerializableExtra("file_info_bean");
        fromView = getIntent().getStringExtra("fromView");
        boolean isBanEdit = getIntent().getBooleanExtra("isBanEdit", false);
        // Must run before initNavigationBar and initControls, because both read currentFile and
        // batchMode from the presenter.
        fileLocalSysActivityP.select(dataInfo, isBanEdit);

        initNavigationBar();
        initControls();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the folder at the top of the stack each time the activity becomes visible. This
        // requires pendingItems to hold at least one entry, and the last entry is the folder now
        // shown.
        loadDataAndUpdataUI(fileLocalSysActivityP.pendingItems.get(fileLocalSysActivityP.pendingItems.size() - 1));
        // The new adapter starts with no checked positions, so edit mode is left to match it.
        if (fileLocalSysActivityP.pending) {
            cancelCanEditState();
        }
        // Runs after the reload so the hint reflects the freshly loaded files. It also overrides
        // the visibility that initControls chose for tv_delete_hint.
        handlerOverdueShow();
    }

    /**
     * Sums the sizes of the listed files whose modify_time is earlier than one month before now.
     * modify_time is compared directly with Calendar millis, so it must be epoch milliseconds. For
     * example, a 2 MB file changed five weeks ago and a 1 MB file changed two weeks ago give a
     * total of 2 MB.
     */
    private void handlerOverdueShow() {
        double overDueSize = 0.0;
        for (int i = 0; i < fileLocalSysActivityP.files.size(); i++) {
            FileInfoBean item = fileLocalSysActivityP.files.get(i);
            long modifyTime = item.getModify_time();
            // A fresh Calendar is taken for each file, so the cutoff is always "now minus one
            // calendar month", even across a long list.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -1);
            if (cal.getTimeInMillis() > modifyTime) {
                overDueSize += item.getFile_size();
            }
        }
        // A zero total hides the hint, and this includes the case of an empty folder. Any positive
        // total is formatted by FileHelper.formatFileSize into the expire_file_exist text.
        if (overDueSize == 0) {
            tv_delete_hint.setVisibility(View.GONE);
        } else {
            String overDueSizeStr = getString(R.string.expire_file_exist, FileHelper.formatFileSize(overDueSize));
            tv_delete_hint.setText(overDueSizeStr);
            tv_delete_hint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the title from the root folder name, the back arrow, and the Edit action. The Edit
     * action is clickable only outside batch mode; INVISIBLE keeps its layout space, while GONE
     * would not.
     */
    private void initNavigationBar() {
        // center
        TextView tvTitle = (TextView) findViewById(R.id.tv_sub_nb_center);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(fileLocalSysActivityP.currentFile.getFile_name());
        // right
        tvRight = (TextView) findViewById(R.id.tv_sub_nb_right);
        tvRight.setText(getString(R.string.edit));
        if (!fileLocalSysActivityP.batchMode) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(this);
        } else {
            tvRight.setVisibility(View.INVISIBLE);
        }
        //left
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_sub_nb_left);
        ivLeft.setImageResource(R.drawable.selector_back_icon);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back is resolved in priority order: first close an open popup, then leave edit mode,
        // then step up one folder, and only at the root finish the screen.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            if (fileLocalSysActivityP.pending) {
                cancelCanEditState();
            } else {
                // Stepping up loads the parent folder, which is the second-to-last stack entry,
                // before popping the current one. Each pushed subfolder has one breadcrumb view,
                // so the last breadcrumb is removed too, which keeps the view count at stack size
                // minus one.
                if (fileLocalSysActivityP.pendingItems.size() > 1) {
                    loadDataAndUpdataUI(fileLocalSysActivityP.pendingItems.get(fileLocalSysActivityP.pendingItems.size() - 2));
                    fileLocalSysActivityP.pendingItems.remove(fileLocalSysActivityP.pendingItems.size() - 1);
                    ll_sub_folders.removeViewAt(ll_sub_folders.getChildCount() - 1);
                    scrollFolderToEnd();
                } else {
                    finishActivity();
                }
            }
        }
    }

    /**
     * Enters edit mode. The call is routed through AppEventLogAspect together with this method's
     * own AppEventLog annotation, looked up by name through reflection. Renaming the method would
     * make getDeclaredMethod fail, and that failure is rethrown unchecked.
     */
    @AppEventLog("EditWebAppFiles")
    private Map<String, String> intoEditState() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_intoEditState, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.filemgr.IntoLocalSysEditStateAroundClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    FileLocalSysActivity.class.getDeclaredMethod("intoEditState").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // ajc$sneaky rethrows the caught Throwable unchanged without wrapping it, so checked
            // exceptions escape even though this method declares none.
            throw FileLocalSysActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry that forwards to the real body with the instance passed in as _self.
     */
    static final Map<String, String> intoEditState_aroundBody0(FileLocalSysActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.intoEditState_proceed();
    }

    /**
     * Sets the edit flag before showing the bars so that adapter redraws see the edit state. The
     * returned map records mode "enter" and, when a current folder exists, its sys_id.
     */
    private Map<String, String> intoEditState_proceed() {
        fileLocalSysActivityP.pending = true;
        updateFileMgrBar();
        adapter.notifyDataSetChanged();
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("mode", "enter");
        if (fileLocalSysActivityP.currentFile != null) {
            extInfo.put("webAppId", fileLocalSysActivityP.currentFile.getSys_id());
        }
        return extInfo;
    }

    /**
     * Static join-point description for intoEditState: a method-execution of a private (modifier
     * 2), parameterless method returning Map. It is built once, when the class loads.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_intoEditState = new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class).makeMethodSig(2, "intoEditState", FileLocalSysActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * Leaves edit mode through the same logging path as intoEditState. The reflective lookup by
     * name applies here too.
     */
    @AppEventLog("EditWebAppFiles")
    private Map<String, String> exitEditState() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_exitEditState, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.filemgr.ExitLocalSysEditStateAroundClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    FileLocalSysActivity.class.getDeclaredMethod("exitEditState").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw FileLocalSysActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> exitEditState_aroundBody2(FileLocalSysActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.exitEditState_proceed();
    }

    /**
     * Clears the selection and hides the edit bars first, then returns a map with mode "exit" and
     * the current folder's sys_id when one exists.
     */
    private Map<String, String> exitEditState_proceed() {
        cancelCanEditState();
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("mode", "exit");
        if (fileLocalSysActivityP.currentFile != null) {
            extInfo.put("webAppId", fileLocalSysActivityP.currentFile.getSys_id());
        }
        return extInfo;
    }

    /**
     * Static join-point description for exitEditState, with the same shape as the one for
     * intoEditState.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_exitEditState = new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class).makeMethodSig(2, "exitEditState", FileLocalSysActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            // Dispatches by view id. The back arrow finishes the screen directly, skipping the
            // step-up-one-folder behaviour of onBackPressed. The complete, select_all and
            // file_delete ids have listeners only after updateFileMgrBar has run.
            if (viewId == R.id.iv_sub_nb_left) {
                finishActivity();
            } else if (viewId == R.id.tv_sub_nb_right) {
                intoEditState();
            } else if (viewId == R.id.complete) {
                exitEditState();
            } else if (viewId == R.id.select_all) {
                selectAll();
            } else if (viewId == R.id.file_delete) {
                delete();
            }
        }
    }

    /**
     * Toggles between selecting every listed file and selecting none. It is logged through
     * AppEventLogAspect with the returned map.
     */
    @AppEventLog("SelectAllFiles")
    private Map<String, String> selectAll() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_selectAll, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.filemgr.SelectAllLocalSysFilesAroundClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    FileLocalSysActivity.class.getDeclaredMethod("selectAll").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw FileLocalSysActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> selectAll_aroundBody4(FileLocalSysActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.selectAll_proceed();
    }

    /**
     * Everything counts as selected when the history size equals the listing size. With an empty
     * folder, 0 equals 0, so the "none" branch runs.
     */
    private Map<String, String> selectAll_proceed() {
        Map<String, String> extInfo = new HashMap<>();
        // Example: with 5 files and 3 selected, the else branch checks positions 0 to 4, the
        // history becomes all 5 files, and the button flips to selected_non. Pressing again clears
        // all 5 positions and the history.
        if (fileLocalSysActivityP.history.size() == fileLocalSysActivityP.files.size()) {
            fileMgrAll.setText(getString(R.string.selected_all));
            for (int i = 0; i < fileLocalSysActivityP.files.size(); i++) {
                adapter.getCheckedStates().put(i, false);
            }
            fileLocalSysActivityP.history.clear();
            extInfo.put("mode", "none");
        } else {
            // The history is cleared before addAll so that items selected earlier are not added a
            // second time.
            fileLocalSysActivityP.history.clear();
            for (int i = 0; i < fileLocalSysActivityP.files.size(); i++) {
                adapter.getCheckedStates().put(i, true);
            }
            fileLocalSysActivityP.history.addAll(fileLocalSysActivityP.files);
            fileMgrAll.setText(getString(R.string.selected_non));
            extInfo.put("mode", "all");
        }
        // The header count is refreshed from the history size in both branches before the list
        // redraws.
        tvCenter.setText(getString(R.string.has_selected, fileLocalSysActivityP.history.size()));
        adapter.notifyDataSetChanged();
        return extInfo;
    }

    /**
     * Static join-point description for selectAll.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_selectAll = new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class).makeMethodSig(2, "selectAll", FileLocalSysActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    private void initControls() {
        tv_delete_hint = (TextView) findViewById(R.id.tv_delete_hint);
        // The hint starts visible only when the folder has an empty file_id and a sys_id other
        // than "0001" or "0007". handlerOverdueShow later sets this same view's visibility again.
        if (TextUtils.isEmpty(fileLocalSysActivityP.currentFile.getFile_id()) && !"0001".equals(fileLocalSysActivityP.currentFile.getSys_id()) && !"0007".equals(fileLocalSysActivityP.currentFile.getSys_id())) {
            tv_delete_hint.setVisibility(View.VISIBLE);
        } else {
            tv_delete_hint.setVisibility(View.GONE);
        }
        // The presenter receives the singleton database helper here. It is set before any folder
        // load or delete needs it.
        fileLocalSysActivityP.dbHelper = FileInfoDbHelper.getInstance(this);
        localFileLV = (ListView) findViewById(R.id.local_file_lv);
        emptyView = (TextView) findViewById(R.id.empty_view);

        localFileLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fileItemClick(position);
            }
        });

        localFileLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                fileItemLongClick(view, position);
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
        ll_all_folders = (LinearLayout) findViewById(R.id.ll_all_folders);
        // The breadcrumb bar is shown only when the opened entry has file_type 6. Otherwise
        // ll_sub_folders, hsv_sub_folders and tv_root_folder are never looked up.
        if (6 == fileLocalSysActivityP.currentFile.getFile_type()) {
            ll_all_folders.setVisibility(View.VISIBLE);
            ll_sub_folders = (LinearLayout) findViewById(R.id.ll_sub_folders);
            hsv_sub_folders = (HorizontalScrollView) findViewById(R.id.hsv_sub_folders);
            tv_root_folder = (TextView) findViewById(R.id.tv_root_folder);
            tv_root_folder.setText(fileLocalSysActivityP.currentFile.getFile_name());
            Drawable draRight = getResources().getDrawable(R.drawable.folder_split);
            int height = this.getResources().getDimensionPixelSize(R.dimen.dp30);
            // Scales the separator icon to a height of dp30 while keeping its aspect ratio. For
            // example, an intrinsic size of 20x40 with a height of 90 px gives a width of 20*90/40
            // = 45. The integer division truncates any remainder.
            draRight.setBounds(0, 0, draRight.getIntrinsicWidth() * height / draRight.getIntrinsicHeight(), height);
            tv_root_folder.setCompoundDrawables(null, null, draRight, null);
            tv_root_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the root crumb does something only when inside a subfolder. It loads
                    // the root, pops every stack entry above index 0, removes all sub-breadcrumbs,
                    // and leaves edit mode because the new adapter starts with nothing checked.
                    if (fileLocalSysActivityP.pendingItems.size() > 1) {
                        FileInfoBean loadRootFileInfo = fileLocalSysActivityP.pendingItems.get(0);
                        loadDataAndUpdataUI(loadRootFileInfo);
                        // The loop counts down so that each remove(i) does not shift the indexes
                        // still to be removed.
                        for (int i = fileLocalSysActivityP.pendingItems.size() - 1; i > 0; i--) {
                            fileLocalSysActivityP.pendingItems.remove(i);
                        }
                        ll_sub_folders.removeAllViews();
                        if (fileLocalSysActivityP.pending) {
                            cancelCanEditState();
                        }
                    }
                }
            });
        } else {
            ll_all_folders.setVisibility(View.GONE);
        }
    }

    /**
     * Long press does nothing while edit mode is on. Otherwise the outcome depends on canManage
     * and the entry type. With management allowed, type 5 enters edit mode and other types open
     * the popup. Without it, type 6 opens the popup and other types enter edit mode.
     */
    private void fileItemLongClick(View view, int position) {
        FileInfoBean dto = fileLocalSysActivityP.files.get(position);
        if (!fileLocalSysActivityP.pending) {
            if (fileLocalSysActivityP.canManage()) {
                if (5 == dto.getFile_type()) {
                    longClickIntoEdit(position, dto);
                } else {
                    showPopWindow(view, position, dto.getFile_type());
                }
            } else {
                if (6 == dto.getFile_type()) {
                    showPopWindow(view, position, dto.getFile_type());
                } else {
                    longClickIntoEdit(position, dto);
                }
            }
        }
    }

    /**
     * Enters edit mode with the pressed item preselected. The boolean result goes through
     * aroundEventCallWithBool rather than the map-based logging call.
     */
    @AppEventLog("LongClickIntoEdit")
    private boolean longClickIntoEdit(int position, FileInfoBean dto) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_longClickIntoEdit_2, this, this, org.aspectj.runtime.internal.Conversions.intObject(position), dto);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.filemgr.LongClickIntoLocalSysEditAroundClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), dto, ajc$jp}).linkClosureAndJoinPoint(69648),
                    FileLocalSysActivity.class.getDeclaredMethod("longClickIntoEdit", int.class, FileInfoBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw FileLocalSysActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean longClickIntoEdit_aroundBody6(FileLocalSysActivity _self, int position, FileInfoBean dto, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.longClickIntoEdit_proceed(position, dto);
    }

    /**
     * In batch mode nothing changes and false is returned. Otherwise the edit bars are shown
     * first, because onItemSelect writes to fileMgrAll and tvCenter, which updateFileMgrBar
     * assigns.
     */
    private boolean longClickIntoEdit_proceed(int position, FileInfoBean dto) {
        boolean intoEditState = false;
        if (!fileLocalSysActivityP.batchMode) {
            fileLocalSysActivityP.pending = true;
            updateFileMgrBar();
            onItemSelect(position, dto);
            intoEditState = true;
        }
        return intoEditState;
    }

    /**
     * Static join-point description for longClickIntoEdit. It records the parameter types int and
     * FileInfoBean and the names position and dto.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_longClickIntoEdit_2 = new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class).makeMethodSig(2, "longClickIntoEdit", FileLocalSysActivity.class,
            new Class[]{int.class, FileInfoBean.class}, new String[]{"position", "dto"}, new Class[0], boolean.class), 0);


    /**
     * A tap toggles selection while in edit mode and opens the entry otherwise. The transition is
     * applied right after openFile so it pairs with any activity that openFile started.
     */
    private void fileItemClick(int position) {
        FileInfoBean dto = fileLocalSysActivityP.files.get(position);
        if (fileLocalSysActivityP.pending) {
            selectSingleFile(dto, position);
        } else {
            openFile(dto);
            overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
        }
    }

    /**
     * Toggles one item's selection and logs it with the map from selectSingleFile_proceed.
     */
    @AppEventLog("SelectSingleFile")
    private Map<String, String> selectSingleFile(FileInfoBean dto, int position) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_selectSingleFile_2, this, this, dto, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.filemgr.SelectLocalSysSingleFileAroundClosure(new Object[]{this, dto, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    FileLocalSysActivity.class.getDeclaredMethod("selectSingleFile", FileInfoBean.class, int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw FileLocalSysActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> selectSingleFile_aroundBody8(FileLocalSysActivity _self, FileInfoBean dto, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.selectSingleFile_proceed(dto, position);
    }

    /**
     * The mode value is read after the toggle, so "Y" means the item is now selected and "N" means
     * it was just deselected.
     */
    private Map<String, String> selectSingleFile_proceed(FileInfoBean dto, int position) {
        onItemSelect(position, dto);
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("fileId", dto.getFile_id());
        extInfo.put("mode", adapter.getCheckedStates().get(position) ? "Y" : "N");
        return extInfo;
    }

    /**
     * Static join-point description for selectSingleFile.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_selectSingleFile_2 = new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class).makeMethodSig(2, "selectSingleFile", FileLocalSysActivity.class,
            new Class[]{FileInfoBean.class, int.class}, new String[]{"dto", "position"}, new Class[0], Map.class), 0);


    /**
     * 文件选定设置
     */
    public void onItemSelect(int position, FileInfoBean dto) {
        // Flips the checked state at position and keeps the history in step: a checked item is
        // added and an unchecked one is removed. history.remove relies on FileInfoBean equality to
        // find the same item. The select-all label and the header count are then recomputed from
        // the history size.
        SparseBooleanArray checkedStates = adapter.getCheckedStates();
        boolean isChecked = checkedStates.get(position);
        if (isChecked) {
            checkedStates.put(position, false);
            fileLocalSysActivityP.history.remove(dto);
        } else {
            checkedStates.put(position, true);
            fileLocalSysActivityP.history.add(dto);
        }
        adapter.notifyDataSetChanged();
        // When every file is selected the button offers selected_non; otherwise it offers
        // selected_all. This mirrors the test in selectAll_proceed.
        if (fileLocalSysActivityP.history.size() == fileLocalSysActivityP.files.size()) {
            fileMgrAll.setText(getString(R.string.selected_non));
        } else {
            fileMgrAll.setText(getString(R.string.selected_all));
        }
        tvCenter.setText(getString(R.string.has_selected, fileLocalSysActivityP.history.size()));
    }

    /**
     * Asks the presenter to fill files for the given folder, then binds a new adapter to that
     * list. This is why callers that change folders also leave edit mode.
     */
    private void loadDataAndUpdataUI(FileInfoBean fileInfoBeanDto) {
        fileLocalSysActivityP.loadRelatedFiles(fileInfoBeanDto);
        // The empty view is attached only when the loaded folder is empty. ListView shows it only
        // while the adapter has no items.
        if (fileLocalSysActivityP.files.size() == 0) {
            localFileLV.setEmptyView(emptyView);
        }
        adapter = new LocalSysFileAdapter(this, fileLocalSysActivityP.files);
        localFileLV.setAdapter(adapter);
    }

    /**
     * Reports whether edit mode is on.
     */
    public boolean getItemLongClickState() {
        return fileLocalSysActivityP.pending;
    }

    /**
     * Deletes the current selection as a batch and reports through aroundEventCallWithBool whether
     * anything was deleted.
     */
    @AppEventLog("DeleteFilesBatch")
    private boolean delete() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_delete, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.filemgr.DeleteLocalSysFileAroundClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    FileLocalSysActivity.class.getDeclaredMethod("delete").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw FileLocalSysActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final boolean delete_aroundBody10(FileLocalSysActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.delete_proceed();
    }

    /**
     * An empty selection shows a centred toast and returns false without touching edit mode.
     * Otherwise the selected files are deleted, edit mode is left (which also clears the history),
     * and the overdue hint is recomputed from the remaining files.
     */
    private boolean delete_proceed() {
        boolean deleteFiles = false;
        if (fileLocalSysActivityP.history.size() == 0) {
            //tip
            Toast toast = Toast.makeText(FileLocalSysActivity.this, getString(R.string.delete_item), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // This runs before cancelCanEditState because that call clears the history, which here
            // is the very list of files to delete.
            deleteFilesAndUpdataUI(fileLocalSysActivityP.history);
            cancelCanEditState();
            handlerOverdueShow();
            deleteFiles = true;
        }
        return deleteFiles;
    }

    /**
     * Static join-point description for delete.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_delete = new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class).makeMethodSig(2, "delete", FileLocalSysActivity.class,
            new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


    /**
     * Deletes the single entry under a long-press popup and logs its file_id.
     */
    @AppEventLog("LongClickToDelete")
    private Map<String, String> deleteFile(int position) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_deleteFile_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.filemgr.DeleteLocalSysFileAtPositionAroundClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    FileLocalSysActivity.class.getDeclaredMethod("deleteFile", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw FileLocalSysActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> deleteFile_aroundBody12(FileLocalSysActivity _self, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.deleteFile_proceed(position);
    }

    private Map<String, String> deleteFile_proceed(int position) {
        // Closes the popup before deleting, so the menu does not stay open over a changed list.
        dismissPopupWindow();
        FileInfoBean dto = fileLocalSysActivityP.files.get(position);
        List<FileInfoBean> list = new ArrayList<>();
        list.add(dto);
        deleteFilesAndUpdataUI(list);
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("fileId", dto.getFile_id());
        return extInfo;
    }

    /**
     * Static join-point description for deleteFile.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_deleteFile_1 = new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class).makeMethodSig(2, "deleteFile", FileLocalSysActivity.class,
            new Class[]{int.class}, new String[]{"position"}, new Class[0], Map.class), 0);


    /**
     * 删除指定文件并更新UI
     */
    private void deleteFilesAndUpdataUI(List<FileInfoBean> files) {
        // The list is refreshed from the presenter's files only when deleteFiles returns false.
        // The empty view is attached if the folder is now empty, and the existing adapter is
        // reused rather than rebuilt.
        if (!fileLocalSysActivityP.deleteFiles(files)) {
            if (fileLocalSysActivityP.files.size() == 0) {
                localFileLV.setEmptyView(emptyView);
            }
            adapter.setFiles(fileLocalSysActivityP.files);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets the presenter cancel its running task before the activity finishes. The closing
     * animation is applied right after finish.
     */
    private void finishActivity() {
        fileLocalSysActivityP.cancelTask();
        finish();
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }

    /**
     * 取消编辑状态
     */
    private void cancelCanEditState() {
        // Clears edit mode: the flag, every per-position check, the bars and the history.
        // fileTopBar and fileBotBar are assigned only in updateFileMgrBar, and every shown path
        // that sets pending calls updateFileMgrBar.
        fileLocalSysActivityP.pending = false;
        // Checked states are reset only when there is a listing and an adapter to reset. The
        // notify call below still expects an adapter to be present.
        if (fileLocalSysActivityP.files != null && fileLocalSysActivityP.files.size() > 0 && adapter != null) {
            for (int i = 0; i < fileLocalSysActivityP.files.size(); i++) {
                adapter.getCheckedStates().put(i, false);
            }
        }
        fileTopBar.setVisibility(View.GONE);
        fileBotBar.setVisibility(View.GONE);
        fileLocalSysActivityP.history.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 文件编辑状态栏
     */
    private void updateFileMgrBar() {
        // Looks up and shows the top and bottom edit bars, wires their buttons to this activity's
        // onClick, and resets the header count and select-all label. It runs again on each entry
        // into edit mode.
        fileTopBar = (LinearLayout) findViewById(R.id.file_mgr_top);
        fileTopBar.setVisibility(View.VISIBLE);
        fileBotBar = (LinearLayout) findViewById(R.id.file_mgr_bottom);
        fileBotBar.setVisibility(View.VISIBLE);

        deleteFileBtn = (Button) findViewById(R.id.file_delete);
        deleteFileBtn.setOnClickListener(this);
        ImageView ivUpload = (ImageView) findViewById(R.id.file_cancle);
        ivUpload.setVisibility(View.INVISIBLE);

        // 头部完成
        tv_cancel = (TextView) findViewById(R.id.complete);
        tv_cancel.setVisibility(View.VISIBLE);
        // The view with id complete is labelled with btn_cancle, and onClick routes it to
        // exitEditState.
        tv_cancel.setText(getString(R.string.btn_cancle));
        tv_cancel.setOnClickListener(this);
        // 头部文件已选
        tvCenter = (TextView) findViewById(R.id.selected_tv);
        tvCenter.setText(getString(R.string.has_selected, fileLocalSysActivityP.history.size()));
        // 右部全选
        fileMgrAll = (Button) findViewById(R.id.select_all);
        fileMgrAll.setOnClickListener(this);
        fileMgrAll.setText(getString(R.string.selected_all));
    }

    /**
     * 点击打开文件
     */
    @AppEventLog("OpenFile")
    private Map<String, String> openFile(final FileInfoBean dto) {
        // Opens an entry according to its file_type and logs its file_id and type. Types outside 0
        // to 6 do nothing but are still logged.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openFile_1, this, this, dto);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.filemgr.OpenLocalSysFileAroundClosure(new Object[]{this, dto, ajc$jp}).linkClosureAndJoinPoint(69648),
                    FileLocalSysActivity.class.getDeclaredMethod("openFile", FileInfoBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw FileLocalSysActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> openFile_aroundBody14(FileLocalSysActivity _self, final FileInfoBean dto, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.openFile_proceed(dto);
    }

    private Map<String, String> openFile_proceed(final FileInfoBean dto) {
        // Builds the on-disk path as file_path + file_id + "." + extension. For example, "/x/"
        // with "abc" and "jpg" gives "/x/abc.jpg". Only the image and video cases use it.
        String filePath = (new StringBuilder(dto.getFile_path())).append(dto.getFile_id()).append(".").append(dto.getFile_extension()).toString();
        Intent intent;
        switch (dto.getFile_type()) {
            case 0:
                //照片（图片）
                intent = new Intent(FileLocalSysActivity.this, OnlyPreviewActivity.class);
                intent.putExtra("imagePath", filePath);
                intent.putExtra("fromView", getLogViewId());
                startActivity(intent);
                break;
            case 1:
                //视频
                intent = new Intent(FileLocalSysActivity.this, VideoPlayActivity.class);
                intent.putExtra("videoPath", filePath);
                intent.putExtra("fromView", getLogViewId());
                startActivity(intent);
                break;
            case 2:
            case 4:
                FileHelper.openCachedFile(this, dto);
                break;
            case 3:
                //文档
                if (fileLocalSysActivityP.deleteTask == null) {
                    fileLocalSysActivityP.deleteTask = new WpsLauncher(this);
                }
                fileLocalSysActivityP.deleteTask.setFileInfo(dto);
                fileLocalSysActivityP.deleteTask.openDocument();
                break;
            case 5:
                //文件夹
                fileLocalSysActivityP.pendingItems.add(dto);
                loadDataAndUpdataUI(dto);
                TextView textView = new TextView(FileLocalSysActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ll_sub_folders.addView(textView, params);
                textView.setText(dto.getFile_name());
                textView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp10), 0, 0, 0);
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setTextSize(getResources().getInteger(R.integer.folder_name_textsize));
                textView.setGravity(Gravity.CENTER);
                Drawable dra = getResources().getDrawable(R.drawable.folder_split);
                int width = this.getResources().getDimensionPixelSize(R.dimen.dp30);
                // Same aspect-ratio scaling as the root crumb: here the variable named width holds
                // the dp30 height bound.
                dra.setBounds(0, 0, dra.getIntrinsicWidth() * width / dra.getIntrinsicHeight(), width);
                textView.setCompoundDrawables(null, null, dra, null);
                // The crumb keeps its own final dto, so tapping it later jumps back to exactly
                // this folder through folderClick.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        folderClick(dto);
                    }
                });
                scrollFolderToEnd();
                break;
            case 6:
                fileLocalSysActivityP.selectedFile = dto;
                // The FileOpenHandler is created once and reused. The chosen entry is also stored
                // as selectedFile in the presenter before opening with open type 4.
                if (fileLocalSysActivityP.dialog == null) {
                    fileLocalSysActivityP.dialog = new FileOpenHandler(FileLocalSysActivity.this);
                }
                fileLocalSysActivityP.dialog.setFileInfo(dto);
                fileLocalSysActivityP.dialog.setOpenType(4);
                fileLocalSysActivityP.dialog.open();
                break;
        }
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("fileId", dto.getFile_id());
        extInfo.put("fileType", String.valueOf(dto.getFile_type()));
        return extInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openFile_1 = new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class).makeMethodSig(2, "openFile", FileLocalSysActivity.class,
            new Class[]{FileInfoBean.class}, new String[]{"dto"}, new Class[0], Map.class), 0);


    /**
     * Jumps back to a breadcrumb's folder. Stack entry p corresponds to breadcrumb view p-1, so
     * keeping the first p views and removing the rest matches truncating the stack after index p.
     * Example: with stack [root, A, B, C] and views [A, B, C], tapping A gives position 1 and
     * removeSize 2, leaving stack [root, A] and views [A].
     */
    final void folderClick(FileInfoBean dto) {
        int position = fileLocalSysActivityP.pendingItems.indexOf(dto);
        int removeSize = fileLocalSysActivityP.pendingItems.size() - position - 1;
        // Nothing reloads when the folder is not in the stack (position -1) or is already the top
        // (removeSize 0). The scroll still runs.
        if (position > -1 && removeSize > 0) {
            loadDataAndUpdataUI(dto);
            for (int i = fileLocalSysActivityP.pendingItems.size() - 1; i > position; i--) {
                fileLocalSysActivityP.pendingItems.remove(i);
            }
            ll_sub_folders.removeViews(position, removeSize);
            if (fileLocalSysActivityP.pending) {
                cancelCanEditState();
            }
        }
        scrollFolderToEnd();
    }

    /**
     * The scroll is posted with a 100 ms delay so that it runs after the breadcrumb row has been
     * laid out with its added or removed views.
     */
    private void scrollFolderToEnd() {
        hsv_sub_folders.postDelayed(new Runnable() {
            @Override
            public void run() {
                hsv_sub_folders.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 100);
    }

    /**
     * 显示popupwindow
     */
    private void showPopWindow(View parent, final int position, int type) {
        // Builds the long-press menu. Delete appears outside batch mode, "open with other" appears
        // when canManage allows, and re-unzip appears for type 6. Each item captures the pressed
        // position.
        View popView = getLayoutInflater().inflate(R.layout.popup_file_local, null, false);
        if (!fileLocalSysActivityP.batchMode) {
            TextView tv_del_file = (TextView) popView.findViewById(R.id.tv_del_file);
            tv_del_file.setVisibility(View.VISIBLE);
            tv_del_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFile(position);
                }
            });
        }
        if (fileLocalSysActivityP.canManage()) {
            TextView tv_open_file_other = (TextView) popView.findViewById(R.id.tv_open_file_other);
            tv_open_file_other.setVisibility(View.VISIBLE);
            tv_open_file_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupWindow();
                    fileLocalSysActivityP.showOptions(position, FileLocalSysActivity.this, false);
                }
            });
        }
        if (6 == type) {
            TextView tv_re_unzip = (TextView) popView.findViewById(R.id.tv_re_unzip);
            tv_re_unzip.setVisibility(View.VISIBLE);
            tv_re_unzip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    longClickUnZip(position);
                }
            });
        }
        // The popup is kept in popWindow so that back navigation and dismissPopupWindow can close
        // it.
        popWindow = FileUtils2.showPopupWindow(this, parent, popView);
    }

    @AppEventLog("LongClickUnZip")
    private Map<String, String> longClickUnZip(int position) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_longClickUnZip_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.filemgr.LongClickUnZipAroundClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    FileLocalSysActivity.class.getDeclaredMethod("longClickUnZip", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw FileLocalSysActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> longClickUnZip_aroundBody16(FileLocalSysActivity _self, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.longClickUnZip_proceed(position);
    }

    /**
     * Closes the popup, then asks the presenter for options on the same position with the flag set
     * to true, where the "open with other" menu item passes false.
     */
    private Map<String, String> longClickUnZip_proceed(int position) {
        dismissPopupWindow();
        fileLocalSysActivityP.showOptions(position, FileLocalSysActivity.this, true);
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("fileId", fileLocalSysActivityP.files.get(position).getFile_id());
        return extInfo;
    }

    /**
     * Static join-point description for longClickUnZip.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_longClickUnZip_1 = new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalSysActivity.java", FileLocalSysActivity.class).makeMethodSig(2, "longClickUnZip", FileLocalSysActivity.class,
            new Class[]{int.class}, new String[]{"position"}, new Class[0], Map.class), 0);


    /**
     * Nulls the field after dismissing, so a later call does nothing until a new popup is shown.
     */
    private void dismissPopupWindow() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }


    /**
     * Fixed screen id used in log entries and passed as "fromView" to the preview and video
     * screens.
     */
    @Override
    public String getLogViewId() {
        return "SysFileManage";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> extInfo = new HashMap<>();
        // The language tag is "zh" when HailStateHelper.isOptionDisabled returns true and "en"
        // otherwise.
        if (HailStateHelper.isOptionDisabled(this)) {
            extInfo.put("language", "zh");
        } else {
            extInfo.put("language", "en");
        }
        extInfo.put("fromView", fromView);
        return extInfo;
    }

    /**
     * Rethrows any Throwable unchanged. The cast to T is erased at runtime, so no
     * ClassCastException occurs and checked exceptions pass through undeclared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}

/*
 * Lets the user browse a folder tree, mark files and finish with RESULT_OK or RESULT_CANCELED. In
 * the FilePresenter, recentFiles is the stack of opened folders whose last entry loadData shows,
 * and versions is the current folder's item list that click handlers index by list position.
 * Opening a folder pushes it and appends a breadcrumb label to ll_sub_folders; back, root and
 * breadcrumb clicks pop entries and labels together. Four user actions run through
 * AppEventLogAspect: each wrapper builds a JoinPoint, packs the activity and arguments into a
 * closure that calls the matching static Body method, and caches the method's AppEventLog
 * annotation.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.manager.SelectedFileManager;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.presenter.adapter.FileSelectAdapter;
import com.meldenix.amoffice.ui.activity.OnlyPreviewActivity;
import com.meldenix.amoffice.ui.activity.VideoPlayActivity;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.BitmapUtil;

import app.aop.AppEventLogAspect;
import app.file.FilePresenter;
import app.sort.FileModifyTimeComparator;
import app.util2.FileHelper;
import app.util2.FileUtils2;
import app.util2.LogInfo;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class FileSelectZipActivity extends BaseActivity implements View.OnClickListener, LogInfo {
    /**
     * Caches for each wrapped method's AppEventLog annotation, filled on that method's first call
     * so reflection runs once per method.
     */
    private static Annotation fileItemClickAnnotation;
    private static Annotation selectAllAnnotation;
    private static Annotation viewSelectedFileAnnotation;
    private static Annotation finishFileSelectAnnotation;
    /**
     * Static join-point descriptions built in the static initializer; each wrapper turns its own
     * into a fresh runtime JoinPoint on every call.
     */
    private static JoinPoint.StaticPart fileItemClickJp;
    private static JoinPoint.StaticPart selectAllJp;
    private static JoinPoint.StaticPart viewSelectedFileJp;
    private static JoinPoint.StaticPart finishFileSelectJp;

    /**
     * Replaced on every loadData; updateSelectedView and selectAllBody read whichever adapter is
     * current, so loadData must have run before either.
     */
    private FileSelectAdapter adapter;
    private ListView localFileLV;

    private LinearLayout ll_Selected, ll_SelectAll;
    private TextView tv_Selected;
    private CheckBox ck_SelectAll; // shows whether all items of the list are selected

    /**
     * Popup for a long-pressed row; openWithOtherApp dismisses it, and dismissPopupWindow sets it
     * back to null.
     */
    private PopupWindow popWindow;
    private TextView emptyView;

    /**
     * Breadcrumb row: child i labels recentFiles entry i+1, because entry 0, the root, is labelled
     * by tv_root_folder instead.
     */
    private LinearLayout ll_all_folders, ll_sub_folders;
    private TextView tv_root_folder;
    private HorizontalScrollView hsv_sub_folders;

    /**
     * Message what 1, posted by openFile and folderClick after the breadcrumbs change, runs
     * scrollFolderToEnd from the message queue after the current handler returns.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    scrollFolderToEnd();
                    break;
            }
        }
    };

    /**
     * Shared state for every method here: recentFiles, versions and currentFile live in this
     * presenter, which also receives the handler.
     */
    private FilePresenter fileSelectZipActivityP = new FilePresenter(handler);

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.act_file_select);
        // The intent must be loaded before initControls, which reads currentFile for the root
        // breadcrumb label.
        fileSelectZipActivityP.loadFromIntent(getIntent());
        initControls();
        initNavigationBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the folder on top of recentFiles each time the activity starts, including on
        // return from a preview or the selected-files screen; recentFiles must not be empty here.
        loadData(fileSelectZipActivityP.recentFiles.get(fileSelectZipActivityP.recentFiles.size() - 1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to dismiss its dialog as the activity goes away.
        fileSelectZipActivityP.dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 138 is the request code viewSelectedFileBody starts FileSelectLookActivity with; an OK
        // result there finishes this activity with OK as well, while other results leave it open.
        if (138 == requestCode
                && Activity.RESULT_OK == resultCode) {
            returnOk();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds the bottom bar, sends list taps to fileItemClick and long presses to
     * fileItemLongClick, and sets up the root breadcrumb.
     */
    private void initControls() {
        ll_Selected = (LinearLayout) findViewById(R.id.bt_operate);
        tv_Selected = (TextView) findViewById(R.id.bt_operate_bt);
        ll_Selected.setOnClickListener(this);
        ll_SelectAll = (LinearLayout) findViewById(R.id.bt_select_all);
        ll_SelectAll.setOnClickListener(this);
        ck_SelectAll = (CheckBox) findViewById(R.id.bt_select_all_ck);
        ck_SelectAll.setBackgroundDrawable(BitmapUtil
                .createCheckboxDrawable(getResources()));
        localFileLV = (ListView) findViewById(R.id.local_file_lv);
        emptyView = (TextView) findViewById(R.id.empty_view);

        localFileLV
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        fileItemClick(position);
                    }
                });

        localFileLV
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        fileItemLongClick(view, position);
                        // Returning true marks the long press as handled, so the list does not go
                        // on to treat it as a click.
                        return true;
                    }
                });

        // setting for sub folders
        ll_all_folders = (LinearLayout) findViewById(R.id.ll_all_folders);
        ll_all_folders.setVisibility(View.VISIBLE);
        ll_sub_folders = (LinearLayout) findViewById(R.id.ll_sub_folders);
        hsv_sub_folders = (HorizontalScrollView) findViewById(R.id.hsv_sub_folders);
        tv_root_folder = (TextView) findViewById(R.id.tv_root_folder);
        tv_root_folder.setText(fileSelectZipActivityP.currentFile.getFile_name());
        // scale the split icon to the folder bar height, keeping its aspect ratio
        Drawable drawable = getResources().getDrawable(R.drawable.folder_split);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.dp30);
        // Width keeps the icon's aspect ratio at the bar height: a 20 wide by 40 high icon with a
        // 60 px target gets 20 * 60 / 40 = 30 px; multiplying before dividing stops integer
        // division from rounding 20 / 40 down to zero.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * dimensionPixelSize / drawable.getIntrinsicHeight(),
                dimensionPixelSize);
        tv_root_folder.setCompoundDrawables(null, null, drawable, null);
        tv_root_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a subfolder is open: shows the root entry, removes every later
                // entry from the end so indexes stay valid, and clears all breadcrumbs, leaving
                // one entry.
                if (fileSelectZipActivityP.recentFiles.size() > 1) {
                    loadData(fileSelectZipActivityP.recentFiles.get(0));
                    for (int i = fileSelectZipActivityP.recentFiles.size() - 1; i > 0; i--) {
                        fileSelectZipActivityP.recentFiles.remove(i);
                    }
                    ll_sub_folders.removeAllViews();
                }
            }
        });
    }

    /**
     * Shows the action popup for a long-pressed row.
     */
    private void fileItemLongClick(View lineLayout, int position) {
        FileInfoBean bean = fileSelectZipActivityP.versions.get(position);
        // Long press does nothing for a user the presenter does not report as logged in.
        if (!fileSelectZipActivityP.isLoggedIn()) {
            return;
        }

        // folders (type 5) have no popup
        if (5 != bean.getFile_type()) {
            showPopWindow(lineLayout, position, bean.getFile_type());
        }
    }

    @AppEventLog("PreviewSingleFile")
    private Map<String, String> fileItemClick(int position) {
        try {
            JoinPoint joinPoint = Factory.makeJP(fileItemClickJp, this, this, Conversions.intObject(position));
            AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
            // Order must match the indexes FileItemClickClosure reads: activity at 0, boxed
            // position at 1, join point at 2.
            Object[] state = {this, Conversions.intObject(position), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new FileItemClickClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fileItemClickAnnotation;
            if (annotation == null) {
                // First call only: looks up the annotation on the declared private int method and
                // stores it in the static cache.
                annotation = FileSelectZipActivity.class.getDeclaredMethod("fileItemClick", int.class)
                        .getAnnotation(AppEventLog.class);
                fileItemClickAnnotation = annotation;
            }
            return aspect.logEventWithExtInfo(proceedingJoinPoint, (AppEventLog) annotation);
        } catch (Throwable thrown) {
            // rethrow passes any throwable, checked or not, out unchanged without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Click logic reached through the closure: opens the row's item and returns fileId and the
     * numeric fileType as text, e.g. "5" for a folder, as extra log fields.
     */
    static final Map<String, String> fileItemClickBody(FileSelectZipActivity activity, int position, JoinPoint joinPoint) {
        FileInfoBean bean = activity.fileSelectZipActivityP.versions.get(position);
        activity.openFile(bean);
        activity.overridePendingTransition(R.anim.new_push_left_in,
                R.anim.new_push_right_out);
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("fileId", bean.getFile_id());
        extInfo.put("fileType", String.valueOf(bean.getFile_type()));
        return extInfo;
    }

    /**
     * 展示选中文件的pop window
     */
    private void showPopWindow(View locLayout, final int position, int curType) {
        // 利用layoutInflater获得View
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_file_local, null, false);

        // The open-with-another-app entry is shown only to a logged-in user; position is final so
        // its listener opens the same row later.
        if (fileSelectZipActivityP.isLoggedIn()) {
            TextView otherOpenTV = (TextView) view
                    .findViewById(R.id.tv_open_file_other);
            otherOpenTV.setVisibility(View.VISIBLE);
            otherOpenTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWithOtherApp(position);
                }
            });
        }
        // The window is kept so openWithOtherApp can dismiss it before the presenter's dialog
        // appears.
        popWindow = FileUtils2.showPopupWindow(this, locLayout, view);
    }

    /**
     * 关闭pop窗体
     */
    private void dismissPopupWindow() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    /**
     * Back icon cancels and the OK group on the right finishes the selection; both reach onClick,
     * which dispatches by view id.
     */
    private void initNavigationBar() {
        ImageView mLeftIcon = (ImageView) findViewById(R.id.iv_sub_nb_left);
        mLeftIcon.setVisibility(View.VISIBLE);
        mLeftIcon.setImageResource(R.drawable.selector_back_icon);
        mLeftIcon.setOnClickListener(this);

        FrameLayout mRightGroup = (FrameLayout) findViewById(R.id.fl_sub_nb_right);
        TextView mRightIcon = (TextView) findViewById(R.id.tv_sub_nb_right);
        mRightIcon.setText(getString(R.string.ok));
        mRightIcon.setVisibility(View.VISIBLE);
        mRightGroup.setOnClickListener(this);

        TextView mCenterTitle = (TextView) findViewById(R.id.tv_sub_nb_center);
        mCenterTitle.setVisibility(View.VISIBLE);
        mCenterTitle.setText(getString(R.string.file_chooser));
    }

    private void scrollFolderToEnd() {
        // The 100 ms delay lets a label just added to the row be laid out, so fullScroll reaches
        // the new right edge.
        hsv_sub_folders.postDelayed(new Runnable() {
            @Override
            public void run() {
                hsv_sub_folders.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 100);
    }

    public void updateSelectedView() {
        // INVISIBLE keeps the button's layout space, so the bar does not shift when the folder
        // is empty.
        if (adapter.getCount() > 0) {
            ll_SelectAll.setVisibility(LinearLayout.VISIBLE);
        } else {
            ll_SelectAll.setVisibility(LinearLayout.INVISIBLE);
        }

        // The check box is set from the adapter's state rather than toggled, so it matches the
        // list after selectAll, deselectAll or a reload.
        if (adapter.isAllSelected()) {
            ck_SelectAll.setChecked(true);
        } else {
            ck_SelectAll.setChecked(false);
        }

        // The count comes from the SelectedFileManager singleton, not from this adapter, so it
        // shows whatever that shared manager holds rather than only rows of this list.
        tv_Selected.setText(getString(R.string.add_has_select, SelectedFileManager.getInstance().getSelectedCount()));
    }

    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            if (viewId == R.id.iv_sub_nb_left) {
                returnCancel();
            } else if (viewId == R.id.fl_sub_nb_right) {
                finishFileSelect();
            } else if (viewId == R.id.bt_select_all) {
                selectAll();
            } else if (viewId == R.id.bt_operate) {
                viewSelectedFile();
            }
        }
    }

    @AppEventLog("SelectAllFile")
    private Map<String, String> selectAll() {
        try {
            JoinPoint joinPoint = Factory.makeJP(selectAllJp, this, this);
            AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new SelectAllFileClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = selectAllAnnotation;
            if (annotation == null) {
                annotation = FileSelectZipActivity.class.getDeclaredMethod("selectAll").getAnnotation(AppEventLog.class);
                selectAllAnnotation = annotation;
            }
            return aspect.logEventWithExtInfo(proceedingJoinPoint, (AppEventLog) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final Map<String, String> selectAllBody(FileSelectZipActivity activity, JoinPoint joinPoint) {
        Map<String, String> extInfo = new HashMap<>();
        // The mode is read before the toggle: a checked box means all rows are selected, so this
        // pass deselects and logs "none"; unchecked selects all and logs "all".
        extInfo.put("mode", activity.ck_SelectAll.isChecked() ? "none" : "all");
        if (activity.ck_SelectAll.isChecked()) {
            activity.adapter.deselectAll();
        } else {
            activity.adapter.selectAll();
        }
        // Re-syncs the check box and count with the adapter after the toggle.
        activity.updateSelectedView();
        return extInfo;
    }

    @AppEventLog("ViewSelectedFile")
    private void viewSelectedFile() {
        try {
            JoinPoint joinPoint = Factory.makeJP(viewSelectedFileJp, this, this);
            AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ViewSelectedFileClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = viewSelectedFileAnnotation;
            if (annotation == null) {
                annotation = FileSelectZipActivity.class.getDeclaredMethod("viewSelectedFile")
                        .getAnnotation(AppEventLog.class);
                viewSelectedFileAnnotation = annotation;
            }
            aspect.logEvent(proceedingJoinPoint, (AppEventLog) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void viewSelectedFileBody(FileSelectZipActivity activity, JoinPoint joinPoint) {
        Intent intent = new Intent(activity, FileSelectLookActivity.class);
        // Request code 138 is what onActivityResult checks to pass an OK result on.
        activity.startActivityForResult(intent, 138);
        activity.overridePendingTransition(R.anim.new_push_left_in,
                R.anim.new_push_right_out);
    }

    @AppEventLog("FinishFileSelect")
    private void finishFileSelect() {
        try {
            JoinPoint joinPoint = Factory.makeJP(finishFileSelectJp, this, this);
            AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new FinishFileSelectClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = finishFileSelectAnnotation;
            if (annotation == null) {
                annotation = FileSelectZipActivity.class.getDeclaredMethod("finishFileSelect")
                        .getAnnotation(AppEventLog.class);
                finishFileSelectAnnotation = annotation;
            }
            aspect.logEvent(proceedingJoinPoint, (AppEventLog) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void finishFileSelectBody(FileSelectZipActivity activity, JoinPoint joinPoint) {
        activity.returnOk();
    }

    @Override
    public void onBackPressed() {
        if (fileSelectZipActivityP.recentFiles.size() > 1) {
            FileInfoBean bean = fileSelectZipActivityP.recentFiles.get(fileSelectZipActivityP.recentFiles.size() - 2);
            loadData(bean);
            fileSelectZipActivityP.recentFiles.remove(fileSelectZipActivityP.recentFiles.size() - 1);
            ll_sub_folders.removeViewAt(ll_sub_folders.getChildCount() - 1);
            scrollFolderToEnd();
        } else {
            returnCancel();
        }
    }

    private void openWithOtherApp(int position) {
        // Closes the popup first so it does not stay over the presenter's dialog.
        dismissPopupWindow();
        FileInfoBean bean = fileSelectZipActivityP.versions.get(position);
        fileSelectZipActivityP.showFileDialog(bean, this);
    }

    /**
     * Asks the presenter to fill versions for the folder, sorts versions with
     * FileModifyTimeComparator and only then builds the adapter from it, because click handlers
     * look items up in versions by list position.
     */
    private void loadData(FileInfoBean fileInfo) {
        fileSelectZipActivityP.loadVersions(fileInfo);
        if (fileSelectZipActivityP.versions.size() == 0) {
            // Once attached, the ListView shows the empty view only while its adapter is empty, so
            // attaching it just for empty folders also serves later folders.
            localFileLV.setEmptyView(emptyView);
        }
        Collections.sort(fileSelectZipActivityP.versions, new FileModifyTimeComparator());
        adapter = new FileSelectAdapter(this, fileSelectZipActivityP.versions);
        localFileLV.setAdapter(adapter);
        updateSelectedView();
    }

    private void returnCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Also reached from onActivityResult and finishFileSelectBody.
     */
    private void returnOk() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void openFile(final FileInfoBean bean) {
        // Path is file_path + file_id + "." + file_extension: path "dir/", id "42" and extension
        // "jpg" give "dir/42.jpg". Types missing from the switch do nothing.
        String filePath = new StringBuilder(bean.getFile_path())
                .append(bean.getFile_id()).append(".")
                .append(bean.getFile_extension()).toString();
        Intent intent;

        switch (bean.getFile_type()) {
            case 0: // picture
                intent = new Intent(this, OnlyPreviewActivity.class);
                intent.putExtra("imagePath", filePath);
                // fromView carries this screen's log id to the preview.
                intent.putExtra("fromView", getLogViewId());
                startActivity(intent);
                break;
            case 1: // video
                intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("videoPath", filePath);
                intent.putExtra("fromView", getLogViewId());
                startActivity(intent);
                break;
            case 2:
            case 4:
                FileHelper.openCachedFile(this, bean);
                break;
            case 3:
                // Types 3 and 6 both go to the presenter's dialog instead of opening directly.
                fileSelectZipActivityP.showFileDialog(bean, this);
                break;
            case 5: // folder
                // Pushes the folder before loading it, then appends a breadcrumb styled like the
                // root one with the same scaled split icon; message 1 scrolls the row to show it.
                fileSelectZipActivityP.recentFiles.add(bean);
                loadData(bean);
                TextView tv_folder = new TextView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                ll_sub_folders.addView(tv_folder, lp);
                tv_folder.setText(bean.getFile_name());
                tv_folder.setPadding(getResources().getDimensionPixelSize(R.dimen.dp10), 0, 0, 0);
                tv_folder.setTextColor(getResources().getColor(R.color.black));
                tv_folder.setTextSize(getResources().getInteger(R.integer.folder_name_textsize));
                tv_folder.setGravity(Gravity.CENTER);
                Drawable drawable = getResources().getDrawable(R.drawable.folder_split);
                int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.dp30);
                drawable.setBounds(0, 0,
                        drawable.getIntrinsicWidth() * dimensionPixelSize / drawable.getIntrinsicHeight(),
                        dimensionPixelSize);
                tv_folder.setCompoundDrawables(null, null, drawable, null);
                tv_folder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // bean is final, so each label reopens its own folder through folderClick.
                        folderClick(bean);
                    }
                });
                handler.sendEmptyMessage(1);
                break;
            case 6:
                fileSelectZipActivityP.showFileDialog(bean, this);
                break;
        }
    }

    /**
     * Jumps back to a tapped breadcrumb's folder: trims recentFiles after it and removes the
     * matching labels. E.g. [root, A, B, C], tap A: position 1, length 2, so B and C go and the
     * labels at children 1 and 2 are removed, leaving A's at 0. The last label gives length 0 and
     * an unknown folder gives position -1; both change nothing.
     */
    private void folderClick(FileInfoBean bean) {
        int position = fileSelectZipActivityP.recentFiles.indexOf(bean);
        int length = fileSelectZipActivityP.recentFiles.size() - position - 1;
        if (position > -1 && length > 0) {
            loadData(bean);
            // Removes from the end so earlier indexes stay valid while the list shrinks.
            for (int i = fileSelectZipActivityP.recentFiles.size() - 1; i > position; i--) {
                fileSelectZipActivityP.recentFiles.remove(i);
            }
            ll_sub_folders.removeViews(position, length);
        }
        // The scroll message is sent even when nothing was trimmed.
        handler.sendEmptyMessage(1);
    }

    @Override
    public String getLogViewId() {
        // Fixed id from LogInfo; openFile also passes it to preview screens as fromView.
        return "ZipFileSelectorV1";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        // No screen-wide extra log fields; per-action fields come from the Body methods.
        return null;
    }

    // throws any Throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Join points are built when the class loads, before any wrapped method can run.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The name, declaring type, parameter types and names, and return type in each signature
        // must match the wrapped method's declaration.
        Factory factory = new Factory("FileSelectZipActivity.java", FileSelectZipActivity.class);
        fileItemClickJp = factory.makeSJP("method-execution", factory.makeMethodSig("2", "fileItemClick", "com.meldenix.amoffice.ui.activity.filemgr.FileSelectZipActivity", "int", "position", "", "java.util.Map"), 190);
        selectAllJp = factory.makeSJP("method-execution", factory.makeMethodSig("2", "selectAll", "com.meldenix.amoffice.ui.activity.filemgr.FileSelectZipActivity", "", "", "", "java.util.Map"), 307);
        viewSelectedFileJp = factory.makeSJP("method-execution", factory.makeMethodSig("2", "viewSelectedFile", "com.meldenix.amoffice.ui.activity.filemgr.FileSelectZipActivity", "", "", "", "void"), 324);
        finishFileSelectJp = factory.makeSJP("method-execution", factory.makeMethodSig("2", "finishFileSelect", "com.meldenix.amoffice.ui.activity.filemgr.FileSelectZipActivity", "", "", "", "void"), 335);
    }
}

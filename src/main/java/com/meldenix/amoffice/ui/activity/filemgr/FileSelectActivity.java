/*
 * Lets the user pick files from a list whose data comes from FileSelectPresenter and whose
 * selection state lives in the SelectedFileManager singleton. Each onStart reloads the files,
 * binds a new FileSelectAdapter and refreshes the bottom bar's select-all box and selected-count
 * label. A tap opens a file according to its type, and a long press can show a management popup.
 * Back cancels the selection, while OK, or a RESULT_OK from FileSelectLookActivity, confirms it.
 * Four actions are tagged @AppEventLog: each wrapper builds a join point and passes the call to
 * AppEventLogAspect's around advice, and the real logic sits in the matching *_proceed method.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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

import app.file.FileSelectPresenter;
import app.util2.FileHelper;
import app.util2.FileUtils2;
import app.util2.LogInfo;
import app.util2.SessionHelper;

import java.util.HashMap;
import java.util.Map;

public class FileSelectActivity extends BaseActivity implements View.OnClickListener ,LogInfo{

    private FileSelectAdapter adapter;
    private TextView emptyView;
    private TextView tv_Selected;
    private LinearLayout ll_Selected;
    private LinearLayout ll_SelectAll;
    private CheckBox ck_SelectAll;
    private PopupWindow popWindow;
    private ListView localFileLV;
    //数据来源

    private FileSelectPresenter fileSelectActivityP = new FileSelectPresenter();
    
    @Override
    protected void doOnCreate() {
        setContentView(R.layout.act_file_select);
        // The presenter is set up before any view or data work, because loadFiles and the dialogs
        // later rely on it.
        fileSelectActivityP.init(this);
        initControls();
        initNavigationBar();
    }
    
    @Override
    protected void onStart() {
        // Reloading in onStart rebuilds the list and counters each time the screen becomes
        // visible, for example after returning from FileSelectLookActivity or a preview.
        loadDataAndUpdataUI();
        super.onStart();
    }
    
    private void initControls() {
        // The bt_operate layout is the bottom button that opens the selected-files view, and its
        // inner text shows the selected count.
        ll_Selected = (LinearLayout) findViewById(R.id.bt_operate);
        tv_Selected = (TextView) findViewById(R.id.bt_operate_bt);
        ll_Selected.setOnClickListener(this);

        ll_SelectAll = (LinearLayout) findViewById(R.id.bt_select_all);
        ll_SelectAll.setOnClickListener(this);
        ck_SelectAll = (CheckBox) findViewById(R.id.bt_select_all_ck);
        // The select-all checkbox gets its look from a drawable built in code rather than from a
        // layout resource.
        ck_SelectAll.setBackgroundDrawable(BitmapUtil.createCheckboxDrawable(this.getResources()));

        localFileLV = (ListView) findViewById(R.id.local_file_lv);//文件列表
        emptyView = (TextView) findViewById(R.id.empty_view);//空列表时展示

        localFileLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                clickFileItem(position);
            }
        });

        localFileLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                longClickFileItem(view, position);
                // Returning true consumes the long press, so the item's normal click does not fire
                // afterwards.
                return true;
            }
        });
    }
    
    private void longClickFileItem(View view, int position) {
        //popup window of file management
        FileInfoBean file = fileSelectActivityP.files.get(position);
        // Only whitelisted users get the popup, and never for files of type 5.
        if (SessionHelper.isWhiteListUser() && 5 != file.getFile_type()) {
            showPopWindow(view, position, file.getFile_type());
        }
    }
    
    @AppEventLog("PreviewSingleFile")
    private Map<String, String> clickFileItem(int position) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickFileItem_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(position));
        try {
            // The method is looked up by reflection on every call to read its annotation; any
            // Throwable from the advice or the lookup is rethrown unchecked through ajc$sneaky.
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.filemgr.ClickSelectFileItemAroundClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    FileSelectActivity.class.getDeclaredMethod("clickFileItem", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw FileSelectActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry that runs the real body for the given instance and position.
     */
    static final Map<String, String> clickFileItem_aroundBody0(FileSelectActivity _self, int position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.clickFileItem_proceed(position);
    }

    private Map<String, String> clickFileItem_proceed(int position) {
        // The position indexes the presenter's files list directly, the same list the adapter was
        // built from, so list rows and entries line up.
        FileInfoBean file = fileSelectActivityP.files.get(position);
        openFile(file);
        this.overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);

        // 日志
        Map<String, String> extMap = new HashMap<String, String>();
        // The file id and numeric type are logged; for a type-6 file the map holds fileType "6".
        extMap.put("fileId", file.getFile_id());
        extMap.put("fileType", String.valueOf(file.getFile_type()));
        return extMap;
    }

    /**
     * Static description of the private clickFileItem(int) method, with its parameter name and Map
     * return type, reused by every join point made for it.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickFileItem_1 = new org.aspectj.runtime.reflect.Factory("FileSelectActivity.java", FileSelectActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileSelectActivity.java", FileSelectActivity.class).makeMethodSig(2, "clickFileItem", FileSelectActivity.class,
            new Class[]{int.class}, new String[]{"position"}, new Class[0], Map.class), 0);


    //选择某文件后的弹窗
    private void showPopWindow(View view, final int position, final int fileType) {
        // Inflated with no parent, so the popup content is sized by the popup window rather than
        // by a container.
        View popupView = getLayoutInflater().inflate(R.layout.popup_file_local,
                null, false);
        // The open-with-other entry is shown and wired only when the presenter allows management;
        // otherwise it keeps the visibility from the layout.
        if (fileSelectActivityP.canManage()) {
            TextView others = (TextView) popupView.findViewById(R.id.tv_open_file_other);
            others.setVisibility(View.VISIBLE);
            others.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //弹窗消失
                    dismissPopupWindow();
                    // The popup is dismissed first, then the presenter's dialog opens for the same
                    // list position with the flag false, unlike the true that type 6 passes in
                    // openFile.
                    fileSelectActivityP.showDialog(fileSelectActivityP.files.get(position), FileSelectActivity.this, false);
                }
            });
        }

        // Kept in a field so dismissPopupWindow can close it later.
        popWindow = FileUtils2.showPopupWindow(this, view, popupView);
    }

    private void dismissPopupWindow() {
        // Checks for null and for showing, so calling this twice or with no popup does nothing;
        // clearing the field stops a stale window from being reused.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }
    
    private void loadDataAndUpdataUI() {
        //生成数据
        fileSelectActivityP.loadFiles();
        // The empty view is attached only when no files load; once attached, the ListView shows it
        // by itself whenever the adapter is empty.
        if (0 == fileSelectActivityP.files.size()) {
            localFileLV.setEmptyView(emptyView);
        }
        // A new adapter is built on every load instead of refreshing the old one.
        adapter = new FileSelectAdapter(this, fileSelectActivityP.files);
        localFileLV.setAdapter(adapter);

        // Must follow adapter creation, since updateSelectedView reads the adapter and would fail
        // before the first load.
        updateSelectedView();
    }

    private void initNavigationBar() {
        ImageView iv_sub_nb_left = (ImageView) findViewById(R.id.iv_sub_nb_left);
        iv_sub_nb_left.setVisibility(View.VISIBLE);
        iv_sub_nb_left.setImageResource(R.drawable.selector_back_icon);
        iv_sub_nb_left.setOnClickListener(this);
        FrameLayout fl_sub_nb_right = (FrameLayout) findViewById(R.id.fl_sub_nb_right);
        TextView tv_sub_nb_right = (TextView) findViewById(R.id.tv_sub_nb_right);
        tv_sub_nb_right.setText(getString(R.string.ok));
        tv_sub_nb_right.setVisibility(View.VISIBLE);
        fl_sub_nb_right.setOnClickListener(this);
        TextView tv_sub_nb_center = (TextView) findViewById(R.id.tv_sub_nb_center);
        tv_sub_nb_center.setVisibility(View.VISIBLE);
        tv_sub_nb_center.setText(getString(R.string.file_chooser));
    }

    private void openFile(FileInfoBean file) {
        // Builds path + id + "." + extension, so a path "/data/files/", an id "abc" and an
        // extension "pdf" give "/data/files/abc.pdf". The stored path must therefore end with a
        // separator.
        StringBuilder sb = new StringBuilder(file.getFile_path()).append(file.getFile_id()).append(".").append(file.getFile_extension());
        String filePath = sb.toString();
        Intent intent;
        // Type 0 goes to OnlyPreviewActivity and type 1 to VideoPlayActivity, each with the built
        // path; types 2 and 4 go to FileHelper; type 3 opens the delete dialog; type 6 opens the
        // presenter dialog with true. Any other type, 5 included, does nothing.
        switch (file.getFile_type()) {
            case 0:
                intent = new Intent(this, OnlyPreviewActivity.class);
                intent.putExtra("imagePath", filePath);
                // Passes this screen's log view id so the opened screen can record where it was
                // started from.
                intent.putExtra("fromView", getLogViewId());

                startActivity(intent);
                break;
            case 1:
                intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("videoPath", filePath);
                intent.putExtra("fromView", getLogViewId());
                startActivity(intent);
                break;
            case 2:
            case 4:
                FileHelper.openCachedFile(this, file);
                break;
            case 3:
                fileSelectActivityP.showDeleteDialog(file, this);
                break;
            case 6:
                fileSelectActivityP.showDialog(file, this, true);
                break;
        }
    }

    /** 设置三个控件 底部全选 变化 */
    public void updateSelectedView() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout when the folder is empty.
        if (adapter.getCount() > 0) {
            ll_SelectAll.setVisibility(View.VISIBLE);
        } else {
            ll_SelectAll.setVisibility(View.INVISIBLE);
        }
        // The checkbox mirrors the adapter's state instead of being toggled by the click, so it
        // stays correct after reloads.
        if (adapter.isAllSelected()) {
            ck_SelectAll.setChecked(true);
        } else {
            ck_SelectAll.setChecked(false);
        }

        // The count comes from the shared SelectedFileManager, not from the adapter, so it can
        // include selections outside the current list.
        tv_Selected.setText(getString(R.string.add_has_select,
                SelectedFileManager.getInstance().getSelectedCount()));
    }

    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            // Back only cancels through SelectedFileManager; this handler does not call finish
            // itself.
            if (viewId == R.id.iv_sub_nb_left) {//返回
                SelectedFileManager.getInstance().cancel();
            } else if (viewId == R.id.fl_sub_nb_right) {
                finishFileSelect();
            } else if (viewId == R.id.bt_select_all) {//全选
                selectAll();
            } else if (viewId == R.id.bt_operate) {//查看已选
                    viewSelectedFile();
            } else {
            }
        }
    }

    /**
     * Logged as "SelectAllFile", with the extras map built by selectAll_proceed.
     */
    @AppEventLog("SelectAllFile")
    private Map<String, String> selectAll() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_selectAll, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.filemgr.SelectAllSelectFilesAroundClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    FileSelectActivity.class.getDeclaredMethod("selectAll").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw FileSelectActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> selectAll_aroundBody2(FileSelectActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.selectAll_proceed();
    }

    private Map<String, String> selectAll_proceed() {
        //日志
        Map<String, String> extMap = new HashMap<String, String>();
        // The mode is read before toggling. A checked box means everything is selected and this
        // click clears it, so it logs "none"; an unchecked box logs "all".
        extMap.put("mode", ck_SelectAll.isChecked() ? "none" : "all");
        
        // The checkbox's current state decides the direction: checked deselects all, unchecked
        // selects all.
        if (ck_SelectAll.isChecked()) {
            adapter.deselectAll();
        } else {
            adapter.selectAll();
        }
        // Refreshes the checkbox and count after the adapter changes, which is what flips the box.
        updateSelectedView();
        return extMap;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_selectAll = new org.aspectj.runtime.reflect.Factory("FileSelectActivity.java", FileSelectActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileSelectActivity.java", FileSelectActivity.class).makeMethodSig(2, "selectAll", FileSelectActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @AppEventLog("ViewSelectedFile")
    private void viewSelectedFile() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewSelectedFile, this, this);
        try {
            // Nothing is returned here, so the aspect's plain aroundEventCall is used instead of
            // the variant that takes extras.
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.filemgr.ViewSelectedFileAroundClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    FileSelectActivity.class.getDeclaredMethod("viewSelectedFile").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw FileSelectActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void viewSelectedFile_aroundBody4(FileSelectActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.viewSelectedFile_proceed();
    }

    private void viewSelectedFile_proceed() {
        Intent intent = new Intent(this, FileSelectLookActivity.class);
        // Request code 138 is the one onActivityResult checks to confirm the selection.
        startActivityForResult(intent, 138);
        this.overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewSelectedFile = new org.aspectj.runtime.reflect.Factory("FileSelectActivity.java", FileSelectActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileSelectActivity.java", FileSelectActivity.class).makeMethodSig(2, "viewSelectedFile", FileSelectActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("FinishFileSelect")
    private void finishFileSelect() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_finishFileSelect, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.filemgr.FinishFileSelectAroundClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    FileSelectActivity.class.getDeclaredMethod("finishFileSelect").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw FileSelectActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void finishFileSelect_aroundBody6(FileSelectActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.finishFileSelect_proceed();
    }

    private void finishFileSelect_proceed() {
        // Confirms the selection through SelectedFileManager, the same call made when
        // FileSelectLookActivity returns RESULT_OK.
        SelectedFileManager.getInstance().confirm();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_finishFileSelect = new org.aspectj.runtime.reflect.Factory("FileSelectActivity.java", FileSelectActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileSelectActivity.java", FileSelectActivity.class).makeMethodSig(2, "finishFileSelect", FileSelectActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @Override
    public void onBackPressed() {
        // Does not call super, so the default finish is replaced by cancelling the selection
        // through SelectedFileManager.
        SelectedFileManager.getInstance().cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the selected-files screen confirms; a cancel or any other result
        // leaves the selection as it is.
        if (138 == requestCode) {
            if (RESULT_OK == resultCode) {
                SelectedFileManager.getInstance().confirm();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending delete task still held by the presenter and drops the reference, so no
        // deletion work continues for a destroyed screen.
        if (fileSelectActivityP.deleteTask != null) {
            fileSelectActivityP.deleteTask.cancel();
            fileSelectActivityP.deleteTask = null;
        }
        if (fileSelectActivityP.dialog != null) {
            // Only the presenter's dialog reference is cleared; the dialog is not dismissed here.
            fileSelectActivityP.dialog = null;
        }
    }

	@Override
	public String getLogViewId() {
		return "FileSelectorV1";
	}

	@Override
	public Map<String, String> getLogExtInfo() {
		// This screen adds no extra log info.
		return null;
	}
    

    /**
     * Generic rethrow: at each call site T is taken as RuntimeException, and the cast is unchecked
     * at runtime, so a checked Throwable passes through without being wrapped or declared. The
     * method never returns normally, and the caller's throw only satisfies the compiler.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}

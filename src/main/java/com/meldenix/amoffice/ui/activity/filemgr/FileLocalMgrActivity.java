/*
 * Activity that lists local file groups from a FileManagerPresenter under a header row, with a
 * storage footer, extra navigation rows and a one-key deletion footer, plus an edit mode for
 * multi-selecting and deleting groups. The presenter owns the full file list and the selected
 * list. The adapter keeps checked states keyed by zero-based row index, and overdueClickList keeps
 * one flag per row alongside it. Each annotated action hands a closure to AppEventLogAspect, which
 * calls back into the matching _proceed method and receives its returned map or boolean.
 * doOnCreate must build the views before onStart calls initData, because initData creates the
 * adapter that every other handler dereferences.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.spaceclean.SpaceCleanActivity;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.presenter.adapter.LocalFileTypeAdapter;
import com.meldenix.amoffice.ui.activity.SnapshotPreviewAllActivity;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.ystnote.ui.activity.NoteFileMgrActivity;

import app.file.FileManagerPresenter;
import app.filebrowser.FileListContract;
import app.note.util.FileUtils2;
import app.util2.FileHelper;
import app.util2.HailStateHelper;
import app.util2.LogInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's finish listener and as the click handler for the navigation bar, edit
 * bars and footer rows. Through LogInfo it supplies the view id and language info used for event
 * logging.
 */
public class FileLocalMgrActivity extends BaseActivity implements View.OnClickListener,
											FileListContract.FileListFinishListener, LogInfo {
	/**
	 * Both bars are shown only in edit mode: updateFileMgrBar makes them visible and
	 * cancelCanEditState sets them to GONE.
	 */
	private LinearLayout fileTopBar, fileBotBar;

	private ImageView iv_cancel;
	/**
	 * tvCenter shows the selected count, type3_tv_right the presenter's root path, and
	 * tv_delete_hint the one-key deletion label with the summed size.
	 */
	private TextView tv_cancel, tvCenter, tvRight, tv_delete_hint, type3_tv_right, note_files_tv_right,
	                 snapshot_files_tv_right;
	private Button fileMgrAll;
	private ListView localFileLV;
	/**
	 * Replaced on every initData call. Its checked states are keyed by the same zero-based index
	 * as the presenter's file list.
	 */
	private LocalFileTypeAdapter adapter;
	/**
	 * True until the first onStart has run initData. It gates the one-time filling of
	 * overdueClickList.
	 */
	private boolean isFirstEnter = true;
	/**
	 * Zero-based index of the row last tapped. initData uses it to drop that row's flag when the
	 * row count has changed.
	 */
	private int enterPosition;
	/**
	 * Sum of the presenter's getFileSizes values. When it is zero, oneKeyDeletion shows a toast
	 * instead of the confirm dialog.
	 */
	private long sumOverdueSize;
	/**
	 * headView is added to the list only while the file list is non-empty. The footer row views
	 * are kept so click handling can target them.
	 */
	private View headView, rl_total_used, rl_zhaohu_files, rl_note_files, rl_snapshot_files;

	/**
	 * Shared by every handler. getAllFiles and getSelectedFiles are read repeatedly and are not
	 * cached here, so each read sees the presenter's current lists.
	 */
	private FileListContract.FileListActions fileLocalMgrActivityP = new FileManagerPresenter(this);

	/**
	 * One flag per row, parallel to getFileSizes. A flag becomes true when its row is tapped, or
	 * on first entry when its size is 0. finishActivity records today's date only if every flag is
	 * true.
	 */
	private List<Boolean> overdueClickList = new ArrayList<Boolean>();

	/*记录是否操作ListView进入可编辑状态，用于区分正常点击*/
	private boolean isCanEditState = false;

	@Override
	protected void doOnCreate() {
		// refreshFiles runs before the layout is set, so the presenter's list is ready by the time
		// onStart calls initData.
		fileLocalMgrActivityP.refreshFiles();
		setContentView(R.layout.act_local_file_mgr);
		initNavigationBar();
		initControls();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back from a detail screen rebuilds the adapter, header,
		// sizes and hint from the presenter's current lists.
		initData();
		// Cleared after the first initData so later calls do not append a second set of flags.
		isFirstEnter = false;
	}

	private void initNavigationBar() {
		TextView tvNBCenter = (TextView)findViewById(R.id.tv_sub_nb_center);
		tvNBCenter.setVisibility(View.VISIBLE);
		tvNBCenter.setText(R.string.local_file_mgr);

		tvRight = (TextView) findViewById(R.id.tv_sub_nb_right);
		tvRight.setVisibility(View.VISIBLE);
		// This button enters edit mode through onClick and intoEditState. initData hides it
		// whenever the file list is empty.
		tvRight.setText(getString(R.string.edit));
		tvRight.setOnClickListener(this);

		ImageView ivNBLeft = (ImageView) findViewById(R.id.iv_sub_nb_left);
		ivNBLeft.setImageResource(R.drawable.selector_back_icon);
		ivNBLeft.setVisibility(View.VISIBLE);
		ivNBLeft.setOnClickListener(this);
	}

	/**
	 * Shows both edit bars, swaps the cancel icon for a text button, and resets the select-all
	 * label. The count text reads the selected list as it is at call time.
	 */
	private void updateFileMgrBar(){
		fileTopBar.setVisibility(View.VISIBLE);
		fileBotBar.setVisibility(View.VISIBLE);
		iv_cancel.setVisibility(View.INVISIBLE);
		tv_cancel.setVisibility(View.VISIBLE);

		tv_cancel.setText(getString(R.string.btn_cancle));
		tv_cancel.setOnClickListener(this);
		tvCenter.setText(getString(R.string.has_selected, fileLocalMgrActivityP.getSelectedFiles().size()));
		fileMgrAll.setOnClickListener(this);
		fileMgrAll.setText(getString(R.string.selected_all));
	}

	/**
	 * Finds the list, builds the header and the two footers, and wires the item click and
	 * long-click listeners plus the edit bar views. These must be set before any onClick or
	 * initData runs.
	 */
	private void initControls(){
		localFileLV = (ListView) findViewById(R.id.local_file_lv);

		// LocalFile header view
		headView = View.inflate(this, R.layout.adp_local_file_typ1, null);
		TextView typ1Tv = (TextView) headView.findViewById(R.id.type1_tv);
		typ1Tv.setText(getString(R.string.local_sys));
		// LocalFile footer view
		View footerView = View.inflate(this, R.layout.adp_local_file_type3, null);
		TextView typ3Tv = (TextView) footerView.findViewById(R.id.type3_tv_left);
		typ3Tv.setText(getString(R.string.total));
		type3_tv_right = (TextView) footerView.findViewById(R.id.type3_tv_right);//文件存储详情  --文件位置
		rl_total_used = footerView.findViewById(R.id.rl_total_used);//文件存储详情
		rl_total_used.setOnClickListener(this);
		View typ3OtherTv = footerView.findViewById(R.id.other_tv_title);
		rl_zhaohu_files = footerView.findViewById(R.id.rl_zhaohu_files);//招乎文件
		// The extra-files row is shown and made clickable only when the account is not unset and
		// isOptionDisabled is true. Otherwise it keeps its layout visibility and gets no listener.
		if (!HailStateHelper.isHailAccountUnset() && HailStateHelper.isOptionDisabled(this)) {
			typ3OtherTv.setVisibility(View.VISIBLE);
			rl_zhaohu_files.setVisibility(View.VISIBLE);
			rl_zhaohu_files.setOnClickListener(this);
		}

		rl_note_files = footerView.findViewById(R.id.rl_note_files);//同行笔记
		note_files_tv_right = (TextView) footerView.findViewById(R.id.note_files_tv_right);
		// The notes row appears only when the reported total storage is non-zero and
		// isOptionDisabled holds. Its label shows that total formatted as a file size.
		long total = FileUtils2.getTotalStorage(getApplicationContext());
		if(total !=0 && HailStateHelper.isOptionDisabled(this)){
			typ3OtherTv.setVisibility(View.VISIBLE);
			rl_note_files.setVisibility(View.VISIBLE);
			rl_note_files.setOnClickListener(this);
			note_files_tv_right.setText(FileHelper.formatFileSize((double) total));
		}

		rl_snapshot_files= footerView.findViewById(R.id.rl_snapshot_files);//留档快照
		// The snapshot row depends only on isOptionDisabled. Its label is the path the presenter
		// resolves for the literal "9999".
		if ( HailStateHelper.isOptionDisabled(this)) {
			snapshot_files_tv_right = (TextView) footerView.findViewById(R.id.snapshot_files_tv_right);//文件存储详情  --文件位置
			typ3OtherTv.setVisibility(View.VISIBLE);
			rl_snapshot_files.setVisibility(View.VISIBLE);
			rl_snapshot_files.setOnClickListener(this);
			snapshot_files_tv_right.setText(fileLocalMgrActivityP.resolveFilePath("9999"));
		}

		// Added with isSelectable false so the footer never reaches onItemClick; its inner rows
		// handle their own clicks through onClick.
		localFileLV.addFooterView(footerView, null, false);
		// Delete View
		View deleteView = View.inflate(this, R.layout.view_delete, null);
		tv_delete_hint = (TextView) deleteView.findViewById(R.id.tv_delete_hint);
		tv_delete_hint.setOnClickListener(this);
		// The delete hint footer is added after the storage footer, so it sits at the very bottom
		// of the list.
		localFileLV.addFooterView(deleteView, null, false);

		localFileLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, so subtracting 1 gives the index into the presenter
				// list, the flags and the checked states. For example, tapping the first file row
				// gives position 1 and index 0. The row is marked as seen before the branch, so
				// this happens in both modes.
				overdueClickList.set(position - 1, true);
				enterPosition = position - 1;
				FileInfoBean fileInfoBean = fileLocalMgrActivityP.getAllFiles().get(position - 1);
				// In edit mode a tap toggles the row's selection; otherwise it opens that group's
				// file list.
				if(isCanEditState) {
					selectWebApp(position - 1, fileInfoBean);
				}else{
					viewWebAppFileList(fileInfoBean);
				}
			}
		});
		//Add OnItemLongClickListener
		localFileLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Returning true consumes the long press, so no item click is delivered for the
				// same gesture.
				longClickIntoEdit(position);
				return true;
			}
		});

		fileTopBar = (LinearLayout) findViewById(R.id.file_mgr_top);
		fileBotBar = (LinearLayout) findViewById(R.id.file_mgr_bottom);

		Button fileItemDelete = (Button) findViewById(R.id.file_delete);
		fileItemDelete.setOnClickListener(this);
		iv_cancel = (ImageView) findViewById(R.id.file_cancle);
		tv_cancel = (TextView) findViewById(R.id.complete);
		tvCenter = (TextView) findViewById(R.id.selected_tv);
		fileMgrAll = (Button) findViewById(R.id.select_all);

	}

	/**
	 * Builds a join point carrying the boxed position. It passes a closure plus this method's
	 * AppEventLog annotation, looked up by reflection, to aroundEventCallWithBool, and returns
	 * whatever the aspect returns. Any throwable, including one from the reflection lookup, is
	 * rethrown unchecked through ajc$sneaky.
	 */
	@AppEventLog("LongClickIntoEdit")
	private boolean longClickIntoEdit(int position) {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_longClickIntoEdit_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(position));
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.filemgr.LongClickIntoEditClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
	                FileLocalMgrActivity.class.getDeclaredMethod("longClickIntoEdit", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw FileLocalMgrActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	/**
	 * Static entry point the closure uses to reach the private proceed method with the stored
	 * instance and position.
	 */
	static final boolean longClickIntoEditBody(FileLocalMgrActivity _self, int position, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.longClickIntoEdit_proceed(position);
	}

	/**
	 * Enters edit mode with the pressed row already selected and returns true. If edit mode is
	 * already on, it changes nothing and returns false, so a long press then does not toggle the
	 * row. The row lookup happens before the mode check.
	 */
	private boolean longClickIntoEdit_proceed(int position) {
		int fileInfoBeanInt = position - 1;
		FileInfoBean fileInfoBean = fileLocalMgrActivityP.getAllFiles().get(fileInfoBeanInt);
		if (!isCanEditState) {
			isCanEditState = true;
			updateFileMgrBar();
			// Uses the same zero-based index that selectWebApp_proceed toggles, so a later tap on
			// this row deselects it.
			adapter.getCheckedStates().put(fileInfoBeanInt, true);
			fileLocalMgrActivityP.getSelectedFiles().add(fileInfoBean);
			adapter.notifyDataSetChanged();
			// Set again because updateFileMgrBar wrote the count before this row was added to the
			// selection.
			tvCenter.setText(getString(R.string.has_selected, fileLocalMgrActivityP.getSelectedFiles().size()));
			return true;
		}
		return false;
	}

	/**
	 * Static signature for the join point: modifier 2 is java.lang.reflect.Modifier.PRIVATE, with
	 * one int parameter named position and a boolean return.
	 */
	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_longClickIntoEdit_1 = new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class).makeMethodSig(2, "longClickIntoEdit", FileLocalMgrActivity.class,
	        new Class[]{int.class}, new String[]{"position"}, new Class[0], boolean.class), 0);


	/**
	 * Same wrapping as longClickIntoEdit, but it uses aroundEventCallWithExtInfo so the aspect
	 * receives the map returned by the proceed method.
	 */
	@AppEventLog("SelectWebApp")
	private Map<String, String> selectWebApp(int position, FileInfoBean fileInfoBean) {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_selectWebApp_2, this, this, org.aspectj.runtime.internal.Conversions.intObject(position), fileInfoBean);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.filemgr.SelectWebAppAroundClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), fileInfoBean, ajc$jp}).linkClosureAndJoinPoint(69648),
	                FileLocalMgrActivity.class.getDeclaredMethod("selectWebApp", int.class, FileInfoBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw FileLocalMgrActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> selectWebApp_aroundBody2(FileLocalMgrActivity _self, int position, FileInfoBean fileInfoBean, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.selectWebApp_proceed(position, fileInfoBean);
	}

	/**
	 * Toggles one row. SparseBooleanArray.get returns false for a key never put, so an untouched
	 * row counts as unselected. The select-all button offers "none" only when the selected count
	 * equals the total. For example, with 3 files and 2 selected, selecting the third gives 3 ==
	 * 3, so the label becomes selected_non.
	 */
	private Map<String, String> selectWebApp_proceed(int position, FileInfoBean fileInfoBean) {
		SparseBooleanArray isSelectedMap = adapter.getCheckedStates();
		if(isSelectedMap.get(position)) {
			isSelectedMap.put(position, false);
			fileLocalMgrActivityP.getSelectedFiles().remove(fileInfoBean);
		}else {
			isSelectedMap.put(position, true);
			fileLocalMgrActivityP.getSelectedFiles().add(fileInfoBean);
		}
		adapter.notifyDataSetChanged();
		if(fileLocalMgrActivityP.getSelectedFiles().size() == fileLocalMgrActivityP.getAllFiles().size()){
			fileMgrAll.setText(getString(R.string.selected_non));
		}else{
			fileMgrAll.setText(getString(R.string.selected_all));
		}
		tvCenter.setText(getString(R.string.has_selected, fileLocalMgrActivityP.getSelectedFiles().size()));
		Map extInfo = new HashMap();
		extInfo.put("webAppId",fileInfoBean.getSys_id());
		// Read after the toggle, so "Y" means the row is now selected and "N" that it was just
		// deselected.
		extInfo.put("mode", isSelectedMap.get(position) ? "Y": "N");
		return extInfo;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_selectWebApp_2 = new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class).makeMethodSig(2, "selectWebApp", FileLocalMgrActivity.class,
	        new Class[]{int.class, FileInfoBean.class}, new String[]{"position", "fileInfoBean"}, new Class[0], Map.class), 0);


	/**
	 * Wraps viewWebAppFileList_proceed for event logging and returns the aspect's result map.
	 */
	@AppEventLog("ViewWebAppFiles")
	private Map<String, String> viewWebAppFileList(FileInfoBean fileInfoBean) {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewWebAppFileList_1, this, this, fileInfoBean);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.filemgr.ViewWebAppFileListAroundClosure(new Object[]{this, fileInfoBean, ajc$jp}).linkClosureAndJoinPoint(69648),
	                FileLocalMgrActivity.class.getDeclaredMethod("viewWebAppFileList", FileInfoBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw FileLocalMgrActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> viewWebAppFileList_aroundBody4(FileLocalMgrActivity _self, FileInfoBean fileInfoBean, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.viewWebAppFileList_proceed(fileInfoBean);
	}

	/**
	 * Opens the detail screen for one group, passing this screen's log id as fromView and the bean
	 * itself. The returned map carries the group's sys id for the log.
	 */
	private Map<String, String> viewWebAppFileList_proceed(FileInfoBean fileInfoBean) {
		Intent intent = new Intent(FileLocalMgrActivity.this, FileLocalSysActivity.class);
		intent.putExtra("fromView", getLogViewId());
		intent.putExtra("file_info_bean", fileInfoBean);
		startActivity(intent);
		// Slide transition for entering the detail screen; finishActivity uses the matching exit
		// animations.
		overridePendingTransition(R.anim.new_push_left_in, R.anim.new_push_right_out);

		Map extInfo = new HashMap();
		extInfo.put("webAppId",fileInfoBean.getSys_id());
		return extInfo;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewWebAppFileList_1 = new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class).makeMethodSig(2, "viewWebAppFileList", FileLocalMgrActivity.class,
	        new Class[]{FileInfoBean.class}, new String[]{"fileInfoBean"}, new Class[0], Map.class), 0);


	/**
	 * Rebuilds the whole list state from the presenter: the root path text, header presence, edit
	 * button, a new adapter, per-row sizes and flags, the red-dot state and the deletion hint. It
	 * is called from onStart and after one-key deletion.
	 */
	private void initData() {
		type3_tv_right.setText(fileLocalMgrActivityP.getRootPath());
		fileLocalMgrActivityP.showEmpty();
		if (fileLocalMgrActivityP.getAllFiles() != null && fileLocalMgrActivityP.getAllFiles().size() > 0) {
			// The header count check stops repeated onStart calls from adding the header twice.
			if (localFileLV.getHeaderViewsCount() == 0) {
				localFileLV.addHeaderView(headView, null, false);
			}
			fileLocalMgrActivityP.showError();
			tvRight.setVisibility(View.VISIBLE);
		} else {
			// With no files the header is removed, so the list shows only the footers and the edit
			// button is hidden.
			if (localFileLV.getHeaderViewsCount() > 0) {
				localFileLV.removeHeaderView(headView);
			}
			tvRight.setVisibility(View.INVISIBLE);
		}

		// A fresh adapter is built over the current list on each call and set before flags and
		// sizes are handed to it.
		adapter = new LocalFileTypeAdapter(this, fileLocalMgrActivityP.getAllFiles());
		localFileLV.setAdapter(adapter);
		fileLocalMgrActivityP.showFiles(new ArrayList<FileInfoBean>());
		List<Long> readTimeList = fileLocalMgrActivityP.getFileSizes();

		// When flags already exist and the row count changed, the flag of the last opened row is
		// the one dropped, and only if that index is still in range. Example: flags
		// [true,false,false], enterPosition 1 and two sizes give [true,false].
		if (overdueClickList.size() != 0 && readTimeList.size() != overdueClickList.size()) {
			if (overdueClickList.size() > enterPosition) {
				overdueClickList.remove(enterPosition);
			}
		}

		sumOverdueSize = sumSizes(readTimeList);
		// Flags are appended only on first entry, and rows whose size is 0 start as true. Example:
		// sizes [0,512,0] give flags [true,false,true] and sumOverdueSize 512.
		for (int i = 0; i < readTimeList.size(); i++) {
			if (isFirstEnter) {
				if (readTimeList.get(i) == 0) {
					overdueClickList.add(true);
				} else {
					overdueClickList.add(false);
				}
			}
		}
		adapter.setReadTimes(readTimeList);
		adapter.setReadFlags(overdueClickList);

		// The stored value defaults to "" when nothing is saved, so it never equals today's
		// yyyy-MM-dd string and the red dot shows.
		String currentDate = (String) SharedPrefUtils.getSharedPreference(this, "timeKnownFileOverdue" + fileLocalMgrActivityP.getUserData().getYstID(), "");
		String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The red dot stays off only on the same day that finishActivity stored the date.
		if (!currentDate.equals(nowDate)) {
			adapter.setRedDotEnabled(true);
		} else {
			adapter.setRedDotEnabled(false);
		}
		adapter.notifyDataSetChanged();
		// The hint is refreshed from the sum computed above, so it tracks the latest getFileSizes
		// values.
		tv_delete_hint.setText(getString(R.string.one_key_deletion, FileHelper.formatFileSize((double) sumOverdueSize)));
	}

	/**
	 * Logged under the same event name as exitEditState; the "mode" entry, "enter" or "exit",
	 * tells the two apart.
	 */
	@AppEventLog("EditWebApp")
	private Map<String, String> intoEditState() {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_intoEditState, this, this);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.filemgr.IntoLocalMgrEditStateAroundClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                FileLocalMgrActivity.class.getDeclaredMethod("intoEditState").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw FileLocalMgrActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> intoEditState_aroundBody6(FileLocalMgrActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.intoEditState_proceed();
	}

	/**
	 * Enters edit mode with nothing selected, unlike a long press, which preselects the pressed
	 * row.
	 */
	private Map<String, String> intoEditState_proceed() {
		isCanEditState = true;
		updateFileMgrBar();
		adapter.notifyDataSetChanged();
		Map extInfo = new HashMap();
		extInfo.put("mode","enter");
		return extInfo;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_intoEditState = new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class).makeMethodSig(2, "intoEditState", FileLocalMgrActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


	/**
	 * Wraps exitEditState_proceed for event logging under the shared "EditWebApp" name.
	 */
	@AppEventLog("EditWebApp")
	private Map<String, String> exitEditState() {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_exitEditState, this, this);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.filemgr.ExitLocalMgrEditStateAroundClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                FileLocalMgrActivity.class.getDeclaredMethod("exitEditState").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw FileLocalMgrActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> exitEditState_aroundBody8(FileLocalMgrActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.exitEditState_proceed();
	}

	/**
	 * Leaves edit mode through the same reset used by back press and deletion, then reports mode
	 * "exit".
	 */
	private Map<String, String> exitEditState_proceed() {
		cancelCanEditState();
		Map extInfo = new HashMap();
		extInfo.put("mode","exit");
		return extInfo;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_exitEditState = new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class).makeMethodSig(2, "exitEditState", FileLocalMgrActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


	/**
	 * Wraps selectAll_proceed and returns the aspect's result map.
	 */
	@AppEventLog("SelectAllWebApp")
	private Map<String, String> selectAll() {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_selectAll, this, this);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.filemgr.FileLocalSelectAllClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                FileLocalMgrActivity.class.getDeclaredMethod("selectAll").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw FileLocalMgrActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> selectAllBody(FileLocalMgrActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.selectAll_proceed();
	}

	/**
	 * Acts as a toggle. If every file is already selected, it clears all checks and the selection;
	 * otherwise it checks every index and selects the whole list. Example: with 4 files and 4
	 * selected the mode is "none"; with 4 files and 1 selected the mode is "all".
	 */
	private Map<String, String> selectAll_proceed() {
		Map extInfo = new HashMap();
		if (fileLocalMgrActivityP.getSelectedFiles().size() == fileLocalMgrActivityP.getAllFiles().size()) {
			fileMgrAll.setText(getString(R.string.selected_all));
			for (int i = 0; i < fileLocalMgrActivityP.getAllFiles().size(); i++) {
				adapter.getCheckedStates().put(i, false);
			}
			fileLocalMgrActivityP.getSelectedFiles().clear();
			extInfo.put("mode","none");
		} else {
			// Clearing before addAll keeps the selected list free of files that were already
			// selected.
			fileLocalMgrActivityP.getSelectedFiles().clear();
			for (int i = 0; i < fileLocalMgrActivityP.getAllFiles().size(); i++) {
				adapter.getCheckedStates().put(i, true);
			}
			fileLocalMgrActivityP.getSelectedFiles().addAll(fileLocalMgrActivityP.getAllFiles());
			fileMgrAll.setText(getString(R.string.selected_non));
			extInfo.put("mode","all");
		}
		tvCenter.setText(getString(R.string.has_selected, fileLocalMgrActivityP.getSelectedFiles().size()));
		adapter.notifyDataSetChanged();
		return extInfo;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_selectAll = new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class).makeMethodSig(2, "selectAll", FileLocalMgrActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


	/**
	 * Wraps the opening of FileLocalTotalActivity; this variant uses aroundEventCall and returns
	 * nothing.
	 */
	@AppEventLog("ViewTotalStorageUsed")
	private void viewTotalStorageUsed(){
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewTotalStorageUsed, this, this);
	    try {
	        app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.filemgr.ViewTotalStorageUsedClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                FileLocalMgrActivity.class.getDeclaredMethod("viewTotalStorageUsed").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw FileLocalMgrActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final void viewTotalStorageUsedBody(FileLocalMgrActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    _self.viewTotalStorageUsed_proceed();
	}

	private void viewTotalStorageUsed_proceed() {
		Intent i = new Intent(FileLocalMgrActivity.this, FileLocalTotalActivity.class);
		startActivity(i);
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewTotalStorageUsed = new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class).makeMethodSig(2, "viewTotalStorageUsed", FileLocalMgrActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], void.class), 0);


	/**
	 * Wraps viewZHFiles_proceed through aroundEventCallWithBool, so the aspect sees whether the
	 * screen was opened.
	 */
	@AppEventLog("ViewZHFiles")
	private boolean viewZHFiles(){
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewZHFiles, this, this);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.filemgr.ViewZhFilesAroundClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                FileLocalMgrActivity.class.getDeclaredMethod("viewZHFiles").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw FileLocalMgrActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final boolean viewZHFiles_aroundBody14(FileLocalMgrActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.viewZHFiles_proceed();
	}

	/**
	 * Opens SpaceCleanActivity only when SDKApi reports a logged-in session and returns true.
	 * Otherwise it shows a long toast and returns false.
	 */
	private boolean viewZHFiles_proceed() {
		if (SDKApi.inst().isLogged()) {
			Intent phoneCleanInt = new Intent(this, SpaceCleanActivity.class);
			startActivity(phoneCleanInt);
			return true;
		}else {
			ToastUtil.showLongToast(this, this.getString(R.string.login_zhaohu_hint));
		}
		return false;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewZHFiles = new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class).makeMethodSig(2, "viewZHFiles", FileLocalMgrActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


	/**
	 * Wraps the opening of NoteFileMgrActivity for event logging.
	 */
	@AppEventLog("ViewNoteFiles")
	private void viewNoteFiles(){
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewNoteFiles, this, this);
	    try {
	        app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.filemgr.ViewNoteFilesAroundClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                FileLocalMgrActivity.class.getDeclaredMethod("viewNoteFiles").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw FileLocalMgrActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final void viewNoteFiles_aroundBody16(FileLocalMgrActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    _self.viewNoteFiles_proceed();
	}

	private void viewNoteFiles_proceed() {
		Intent i = new Intent(FileLocalMgrActivity.this, NoteFileMgrActivity.class);
		startActivity(i);
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewNoteFiles = new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class).makeMethodSig(2, "viewNoteFiles", FileLocalMgrActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], void.class), 0);


	/**
	 * Wraps the opening of SnapshotPreviewAllActivity for event logging.
	 */
	@AppEventLog("ViewSnapshotFiles")
	private void viewSnapshotFiles(){
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_viewSnapshotFiles, this, this);
	    try {
	        app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.filemgr.ViewSnapshotFilesAroundClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                FileLocalMgrActivity.class.getDeclaredMethod("viewSnapshotFiles").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw FileLocalMgrActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final void viewSnapshotFiles_aroundBody18(FileLocalMgrActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    _self.viewSnapshotFiles_proceed();
	}

	private void viewSnapshotFiles_proceed() {
		Intent i = new Intent(FileLocalMgrActivity.this, SnapshotPreviewAllActivity.class);
		// Passes this screen's log id so the snapshot screen knows where it was opened from.
		i.putExtra("fromView", getLogViewId());
		startActivity(i);
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_viewSnapshotFiles = new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class).makeMethodSig(2, "viewSnapshotFiles", FileLocalMgrActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], void.class), 0);


	/**
	 * Dispatches on the clicked view's id to the matching handler. Ids that match no branch are
	 * ignored.
	 */
	@Override
	public void onClick(View view) {
		{
		    final int viewId = view.getId();
		    if (viewId == R.id.iv_sub_nb_left) {			//返回
				// The back icon goes through finishActivity, like the back key outside edit mode,
				// so the seen-date rule applies to it as well.
				finishActivity();
		    } else if (viewId == R.id.tv_sub_nb_right) {			//编辑
				intoEditState();
		    } else if (viewId == R.id.complete) {				//编辑bar完成
				exitEditState();
		    } else if (viewId == R.id.select_all) {				//编辑bar全选
				selectAll();
		    } else if (viewId == R.id.file_delete) {				//编辑bar删除
				delete();
		    } else if (viewId == R.id.tv_delete_hint) {			//列表底部按钮一键删除
				oneKeyDeletion();
		    } else if (viewId == R.id.rl_total_used) {			//文件存储详情
				viewTotalStorageUsed();
		    } else if (viewId == R.id.rl_zhaohu_files) {			// 招乎文件
				viewZHFiles();
		    } else if (viewId == R.id.rl_note_files) {			//同行笔记
				viewNoteFiles();
		    } else if (viewId == R.id.rl_snapshot_files) { // 留档快照
				viewSnapshotFiles();
		    } else {
		    }
		}
	}

	/**
	 * Asks for confirmation only when the summed size is non-zero. Cancel just dismisses the
	 * dialog; confirm runs the logged delete.
	 */
	private void oneKeyDeletion() {
		if (sumOverdueSize != 0) {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.hint))
					.setMessage(getString(R.string.expire_file_confirm_delete))
					.setPositiveButton(getString(R.string.alert_confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doOneKeyDelete();
						}
					})
					.setNegativeButton(getString(R.string.alert_cancle), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.create().show();
		} else {
			ToastUtil.showToast(this, getString(R.string.file_local_no_overdue_file));
		}
	}

	/**
	 * Wraps doOneKeyDelete_proceed for event logging under "ClearOverDueFiles".
	 */
	@AppEventLog("ClearOverDueFiles")
	private void doOneKeyDelete() {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_doOneKeyDelete, this, this);
	    try {
	        app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.filemgr.OneKeyDeleteAroundClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                FileLocalMgrActivity.class.getDeclaredMethod("doOneKeyDelete").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw FileLocalMgrActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final void doOneKeyDelete_aroundBody20(FileLocalMgrActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    _self.doOneKeyDelete_proceed();
	}

	/**
	 * Calls the presenter's clearSelection, stores false under "isFileOverdue" plus the user's
	 * YstID, then reruns initData to rebuild the list, sums and hint.
	 */
	private void doOneKeyDelete_proceed() {
		fileLocalMgrActivityP.clearSelection();
		SharedPrefUtils.putSharedPreference(this,
				"isFileOverdue" + getCurrentUserDataBean().getYstID(), false);
		initData();
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_doOneKeyDelete = new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class).makeMethodSig(2, "doOneKeyDelete", FileLocalMgrActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], void.class), 0);


	/**
	 * Wraps delete_proceed; the aspect sees true only when a deletion pass ran.
	 */
	@AppEventLog("DeleteWebApp")
	private boolean delete() {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_delete, this, this);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.filemgr.DeleteLocalMgrFileAroundClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                FileLocalMgrActivity.class.getDeclaredMethod("delete").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw FileLocalMgrActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final boolean delete_aroundBody22(FileLocalMgrActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.delete_proceed();
	}

	/**
	 * With nothing selected it shows a centred toast and returns false. Otherwise it drops the
	 * flags of checked rows, asks the presenter for showProgress, then re-reads the list and sizes
	 * to refresh the adapter, hint and path, and leaves edit mode.
	 */
	private boolean delete_proceed() {
		if (fileLocalMgrActivityP.getSelectedFiles().size() > 0) {
			// Iterating from the end keeps lower indices valid while removing. Example: flags
			// [a,b,c] with rows 0 and 2 checked removes index 2 then 0, leaving [b].
			for (int i = overdueClickList.size() - 1; i >= 0; i--) {
				if (adapter.getCheckedStates().get(i)) {
					overdueClickList.remove(i);
				}
			}
			fileLocalMgrActivityP.showProgress();
			// Once the list is empty the header and edit button go away, matching what initData
			// does for an empty list.
			if (fileLocalMgrActivityP.getAllFiles().size() == 0) {
				if (localFileLV.getHeaderViewsCount() > 0) {
					localFileLV.removeHeaderView(headView);
				}
				tvRight.setVisibility(View.INVISIBLE);
			}
			adapter.setFiles(fileLocalMgrActivityP.getAllFiles());
			List<Long> fileSizes = fileLocalMgrActivityP.getFileSizes();
			sumOverdueSize = sumSizes(fileSizes);
			adapter.setReadTimes(fileSizes);
			adapter.setReadFlags(overdueClickList);
			type3_tv_right.setText(fileLocalMgrActivityP.getRootPath());
			tv_delete_hint.setText(getString(R.string.one_key_deletion, FileHelper.formatFileSize((double) sumOverdueSize)));
			// Runs last so checked states and the selection are cleared only after the adapter has
			// the new list.
			cancelCanEditState();
			return true;
		} else {
			Toast toast = Toast.makeText(this, getString(R.string.delete_item), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		return false;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_delete = new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileLocalMgrActivity.java", FileLocalMgrActivity.class).makeMethodSig(2, "delete", FileLocalMgrActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


	/**
	 * Public read of whether edit mode is on.
	 */
	public boolean getItemLongClickState(){
		return isCanEditState;
	}

	/**
	 * Adds every entry; an empty list gives 0. A null entry throws NullPointerException on
	 * unboxing, and no overflow check is made.
	 */
	private long sumSizes(List<Long> sizes) {
		long sum = 0;
		for (Long size : sizes) {
			sum += size;
		}
		return sum;
	}

	@Override
	public void onBackPressed(){
		if(isCanEditState){
			cancelCanEditState();
		}else{
			finishActivity();
		}
	}

	/**
	 * Stores today's date as the seen marker if every flag is true. An empty flag list also counts
	 * as all seen.
	 */
	private void finishActivity() {
		boolean isAllClick = true;
		for (int i = 0; i < overdueClickList.size(); i++) {
			if (overdueClickList.get(i)) {
				continue;
			} else {
				isAllClick = false;
				break;
			}
		}
		if (isAllClick) {
			SharedPrefUtils.putSharedPreference(this, "timeKnownFileOverdue" + fileLocalMgrActivityP.getUserData().getYstID(),
					new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		}
		finish();
		overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
	}


	/**
	 * Unchecks every index of the current list when it is non-empty and the adapter exists, hides
	 * both bars, and clears the presenter's selected list.
	 */
	private void cancelCanEditState(){
		isCanEditState = false;
		if (fileLocalMgrActivityP.getAllFiles() != null && fileLocalMgrActivityP.getAllFiles().size() > 0 && adapter != null) {
			for (int i = 0; i < fileLocalMgrActivityP.getAllFiles().size(); i++) {
				adapter.getCheckedStates().put(i, false);
			}
		}
		fileTopBar.setVisibility(View.GONE);
		fileBotBar.setVisibility(View.GONE);
		fileLocalMgrActivityP.getSelectedFiles().clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public String getLogViewId() {
		// Also sent as the fromView extra to the detail and snapshot screens.
		return "LocalFile";
	}

	/**
	 * The language entry is "zh" when isOptionDisabled holds and "en" otherwise.
	 */
	@Override
	public Map<String, String> getLogExtInfo() {
		Map<String, String> extInfo = new HashMap<String, String>();
		if(HailStateHelper.isOptionDisabled(this)) {
			extInfo.put("language", "zh");
		}else {
			extInfo.put("language", "en");
		}
		return extInfo;
	}


    /**
     * The cast to T is erased at runtime, so the original throwable, checked or not, propagates
     * unwrapped. The declared return type only lets callers write throw before the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}

/*
 * Shows the files currently held by SelectedFileManager as a list sorted with
 * FileModifyTimeComparator, lets the user long-press an item to drop it from that selection, and
 * closes with RESULT_OK or RESULT_CANCELED. The manager's map is the shared state, and
 * fileInfoList is only a sorted snapshot of it, rebuilt on every onStart and after each removal.
 * List positions index into that snapshot. Confirming and removing both pass through AspectJ
 * event-logging advice, labelled by their AppEventLog annotations.
 */
package com.meldenix.amoffice.ui.activity.filemgr;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.manager.SelectedFileManager;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.presenter.adapter.FileListAdapter;
import com.meldenix.amofficebase.ui.activity.BaseActivity;

import app.sort.FileModifyTimeComparator;
import app.util2.LogInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileSelectLookActivity extends BaseActivity implements
		View.OnClickListener,LogInfo {

	private ListView  localFileLV;
	private FileListAdapter adapter;
	/**
	 * Snapshot of the selected files in display order; positions from the list view index into it,
	 * so it is replaced together with the adapter.
	 */
	private List<FileInfoBean> fileInfoList;
	private TextView emptyView;
	private TextView tv_sub_nb_center;

	/**
	 * Popup for the long-pressed item; it is recreated on each long press and set to null by
	 * dismissPopupWindow.
	 */
	private PopupWindow itemPopWindow;

	@Override
	protected void doOnCreate() {
		setContentView(R.layout.act_file_select_look);

		initControls();
		// 初始化导航条
		initNavigationBar();
	}

	@Override
	protected void onStart() {
		// Runs on every start, so the list and the count reflect the manager's selection each time
		// the screen becomes visible.
		loadData();
		super.onStart();
	}

	private void initControls() {
		localFileLV = (ListView) findViewById(R.id.local_file_lv);
		emptyView=(TextView) findViewById(R.id.empty_view);
		localFileLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				FileSelectLookActivity.this.setItemDelPop(view, position);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});

	}

	private void loadData() {
		if(SelectedFileManager.getInstance().getSelectedCount()>0){
			// Copies the map values into a new list, so sorting never reorders anything inside the
			// manager.
			fileInfoList=new ArrayList<FileInfoBean>(SelectedFileManager.getInstance().getSelectedFiles().values());
			Collections.sort(fileInfoList,new FileModifyTimeComparator());
		}else{
			// With nothing selected, an empty list is reused or created, and emptyView is
			// registered so the placeholder shows instead of an empty list.
			if(fileInfoList==null){
				fileInfoList=new ArrayList<FileInfoBean>();
			}else{
				fileInfoList.clear();
			}

			localFileLV.setEmptyView(emptyView);
		}
		// A fresh adapter on every reload keeps it bound to the current fileInfoList instead of a
		// replaced one.
		adapter = new FileListAdapter(this, fileInfoList);
		localFileLV.setAdapter(adapter);
		updateSelectedView();
	}

	/**
	 * 初始化导航条
	 */
	private void initNavigationBar() {
		ImageView ivL = (ImageView) findViewById(R.id.iv_sub_nb_left);
		ivL.setVisibility(View.VISIBLE);
		ivL.setImageResource(R.drawable.selector_back_icon);
		ivL.setOnClickListener(this);

		FrameLayout rightFrame=(FrameLayout) findViewById(R.id.fl_sub_nb_right);

		TextView tv_right = (TextView) findViewById(R.id.tv_sub_nb_right);
		tv_right.setText(getString(R.string.ok));
		tv_right.setVisibility(View.VISIBLE);
		// The listener sits on the frame, not the text, which is why onClick matches
		// fl_sub_nb_right.
		rightFrame.setOnClickListener(this);

		tv_sub_nb_center = (TextView) findViewById(R.id.tv_sub_nb_center);
		tv_sub_nb_center.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills selected_list_cnt with the manager's count, for example 3 selected files gives that
	 * string formatted with 3. It needs tv_sub_nb_center, which doOnCreate sets before onStart
	 * calls this.
	 */
	public void updateSelectedView() {
		tv_sub_nb_center.setText(getString(R.string.selected_list_cnt,
				SelectedFileManager.getInstance().getSelectedCount()));
	}

	@Override
	public void onClick(View v) {
		{
		    final int viewId = v.getId();
		    if (viewId == R.id.iv_sub_nb_left) {
				returnCancel();
		    } else if (viewId == R.id.fl_sub_nb_right) {
				returnOk();
		    }
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handled like the left arrow, and super is not called, so the result is always
		// set before finishing.
		returnCancel();
	}

	private void returnCancel() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}


	@AppEventLog("FinishFileSelect")
	private void returnOk() {
	    // Describes this call as a join point and hands a closure plus the FinishFileSelect
	    // annotation to the aspect's around advice; the real setResult and finish live in
	    // returnOk_proceed.
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_returnOk, this, this);
	    try {
	        app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.filemgr.ReturnOkLookAroundClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                FileSelectLookActivity.class.getDeclaredMethod("returnOk").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        // Any Throwable, checked or not, is rethrown unchanged rather than wrapped.
	        throw FileSelectLookActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	/**
	 * Static entry that takes the instance explicitly and only forwards to returnOk_proceed.
	 */
	static final void returnOk_aroundBody0(FileSelectLookActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    _self.returnOk_proceed();
	}

	private void returnOk_proceed() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * Static description of returnOk: method execution, modifier 2 (private), no parameters, void
	 * return.
	 */
	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_returnOk = new org.aspectj.runtime.reflect.Factory("FileSelectLookActivity.java", FileSelectLookActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileSelectLookActivity.java", FileSelectLookActivity.class).makeMethodSig(2, "returnOk", FileSelectLookActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], void.class), 0);



	private void setItemDelPop(View v,final int position){
		LayoutInflater inflater=getLayoutInflater();
		View layout=inflater.inflate(R.layout.popup_contact_item_del, null, false);
		int popWidth= ViewGroup.LayoutParams.WRAP_CONTENT;;
		int popHeight=ViewGroup.LayoutParams.WRAP_CONTENT;
		//创建PopupWindow
		itemPopWindow=new PopupWindow(layout,popWidth,popHeight,true);

		// Measuring with zero specs gives the content's natural size before it is shown, which the
		// position math below needs.
		layout.measure(0, 0);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int popWidth_i=layout.getMeasuredWidth();
		int popHeight_i=layout.getMeasuredHeight();
		// Centres the popup over the item and sets it just above it: an item at x=100, 400 wide,
		// with a popup 120 wide gives x = 100+200-60 = 240, and y is the item's top minus the
		// popup height.
		itemPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]+v.getWidth()/2-popWidth_i/2, location[1]-popHeight_i);

		layout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK){
					dismissPopupWindow();
					return true;
				}
				return false;
			}
		});
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissPopupWindow();
				// Returning false leaves the touch unconsumed after the popup is dismissed.
				return false;
			}
		});
		//处理删除事件
		TextView tvRemove=(TextView) layout.findViewById(R.id.del_contact_item);

		tvRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is captured when the popup is built and indexes fileInfoList as it
				// stood then.
				deleteItem(position);
			}

		});
	}

	// Removes the file from the selection; the returned map is the event log payload
	@AppEventLog("LongClickToDelete")
	private Map<String,String> deleteItem(int position){
	    // Same pattern as returnOk, but the boxed position joins the arguments and the advice
	    // returns the map for the log.
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_deleteItem_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(position));
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.filemgr.DeleteItemClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
	                FileSelectLookActivity.class.getDeclaredMethod("deleteItem", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw FileSelectLookActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String,String> deleteItemBody(FileSelectLookActivity _self, int position, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.deleteItem_proceed(position);
	}

	private Map<String,String> deleteItem_proceed(int position) {
		// The bean is read before loadData replaces the list; removing by file id from the
		// manager's map is what the reload then reflects in the list, adapter and title.
		itemPopWindow.dismiss();
		FileInfoBean file=fileInfoList.get(position);
		SelectedFileManager.getInstance().getSelectedFiles().remove(file.getFile_id());
		loadData();

		// Payload keys are fileId and fileType, with the type turned into text.
		Map<String,String> nameMap=new HashMap<String, String>();
		nameMap.put("fileId", file.getFile_id());
		nameMap.put("fileType", String.valueOf(file.getFile_type()));
		return nameMap;
	}

	/**
	 * Signature for deleteItem: private, one int parameter named position, returns Map.
	 */
	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_deleteItem_1 = new org.aspectj.runtime.reflect.Factory("FileSelectLookActivity.java", FileSelectLookActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileSelectLookActivity.java", FileSelectLookActivity.class).makeMethodSig(2, "deleteItem", FileSelectLookActivity.class,
	        new Class[]{int.class}, new String[]{"position"}, new Class[0], Map.class), 0);


	//关闭PopupWindow
	private void dismissPopupWindow(){
		if(itemPopWindow!=null&&itemPopWindow.isShowing()){
			if(itemPopWindow!=null){
				itemPopWindow.dismiss();
				// Clearing the field makes a second call a no-op.
				itemPopWindow=null;
			}
		}
	}

	@Override
	public String getLogViewId() {
		// Fixed view id reported through LogInfo.
		return "FileSelectedV1";
	}

	@Override
	public Map<String,String> getLogExtInfo(){
		return null;
	}


    /**
     * The unchecked cast to T lets a checked Throwable escape without a throws clause; the method
     * always throws, so its callers' own throw is never reached.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}

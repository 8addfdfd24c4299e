/*
 * Shows the device's local images or videos in a sticky-header grid and lets the user select
 * single files or whole groups, up to a maximum. A slide-down panel narrows the grid by a location
 * text and a date range. A FileListPresenter holds the loaded files, their time bounds, the
 * location names and the host's selection state; every selection change is written to that shared
 * state and its total count is pushed back as hint text. The panel opens and closes through
 * showFilterView, whose animators restore the panel from the last confirmed filter on opening and
 * redraw the condition bar on closing. Several handlers are passed to AppEventLogAspect together
 * with their AppEventLog annotation, while their actual work sits in matching _proceed methods.
 * onAttach must run before onActivityCreated, which builds the adapter from the presenter and
 * finishes by loading data.
 */
package com.meldenix.amoffice.ui.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.presenter.adapter.LocalImgAdapter;
import com.meldenix.amoffice.presenter.adapter.LocationFilterAdapter;
import com.meldenix.amoffice.ui.activity.GalleryActivity;
import com.meldenix.amoffice.ui.activity.ImageFileSelectActivity;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import app.contact.FileListPresenter;
import app.media.FileSelectView;
import app.util2.LogContextProvider;
import app.util2.LogInfo;
import app.util2.SessionHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides the grid and view clicks, it implements LogContextProvider through getAppLog, which
 * returns the host activity when that activity implements LogInfo.
 */
public class LocalImgFragment extends Fragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, LogContextProvider {

    /**
     * Set as the grid's empty view when nothing is loaded, or when a filter matches no file.
     */
    public TextView emptyView;
    /**
     * Request code for the preview screen when more than one file may be picked; the result only
     * updates the selection.
     */
    public static final int LOCAL_FILE_MULTISELECT = 1;
    /**
     * Request code for the preview screen when maxCount is 1; a confirmed result also makes the
     * host activity return its result.
     */
    public static final int LOCAL_FILE_SIMPLESELECTE = 2;
    private StickyGridHeadersGridView mPhotoWall;
    private LocalImgAdapter mAdapter;
    private TextView mFilterRemoveTv;
    private RelativeLayout mFilterConditionRl;
    private TextView mConditionLocationTv;
    private TextView mConditionDateTv;
    private View mConditionMarginView;
    private LinearLayout mConditionLocationLl;
    private LinearLayout mConditionDateLl;
    private RelativeLayout mFilterRootRl;
    private View mFilterBackgroundView;
    private View mFilterBlankView;
    private LinearLayout mFilterTimeLl;
    private ListView mFilterLocationLv;
    private EditText mLocationFilterEt;
    private TextView mFilterStartDateTv;
    private TextView mFilterEndDateTv;
    private TextView mFilterResetTv;
    private TextView mFilterConfirmTv;
    private LinearLayout mFilterContentLl;

    /**
     * An empty string means no location filter is applied; the hide animation checks this to
     * decide whether to show the location chip.
     */
    private String mCityCondition = "";
    /**
     * Stays empty unless the confirmed range differs from the full min/max range, so the date chip
     * appears only for a real date filter.
     */
    private String mStartDateCondition = "";
    private String mEndDateCondition = "";
    /**
     * Range currently being edited in the panel; it can change through the date pickers without
     * being applied.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Range last confirmed by filterFile or reset; each time the panel opens, the editable range
     * is copied back from these, so unconfirmed picker changes are discarded.
     */
    private long mAppliedStartTime;
    private long mAppliedEndTime;
    private LocationFilterAdapter mFilterLocationApdater;
    /**
     * Assigned only when the location field first gains focus, so earlier clicks do not hide the
     * keyboard.
     */
    private InputMethodManager mImm;
    /**
     * Both animators are created lazily on the first toggle in each direction and reused after
     * that.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private FilterCallback mCallback;
    /**
     * Created together with the fragment, but its selectionState is only filled in onAttach.
     */
    private FileListPresenter localImgFragmentP = new FileListPresenter();

    /**
     * Until initData replaces them with the presenter's min and max times, both the editable and
     * applied ranges are the construction instant.
     */
    public LocalImgFragment() {
        mStartTime = System.currentTimeMillis();
        mEndTime = System.currentTimeMillis();
        mAppliedStartTime = mStartTime;
        mAppliedEndTime = mEndTime;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FileSelectView, otherwise this cast throws
        // ClassCastException; the adapter and every selection handler read and write this object.
        localImgFragmentP.selectionState = (FileSelectView) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_local_img, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter has to be initialised before the adapter is built below, because the
        // adapter takes the presenter's files, maxCount and selectionState.
        localImgFragmentP.init(getActivity(), getArguments());
        mPhotoWall = getView().findViewById(R.id.photo_wall);
        emptyView = getView().findViewById(R.id.empty_view);
        mFilterRemoveTv = getView().findViewById(R.id.tv_filter_remove);
        mFilterRemoveTv.setOnClickListener(this);
        mConditionLocationTv = getView().findViewById(R.id.tv_filter_condition_location);
        mConditionDateTv = getView().findViewById(R.id.tv_filter_condition_date);
        mConditionMarginView = getView().findViewById(R.id.view_filter_condition_margin);
        mConditionLocationLl = getView().findViewById(R.id.ll_filter_condition_location);
        mConditionDateLl = getView().findViewById(R.id.ll_filter_condition_date);

        mFilterConditionRl = getView().findViewById(R.id.rl_filter_condition);
        mFilterConditionRl.setOnClickListener(this);
        mFilterConditionRl.setVisibility(View.GONE);
        mFilterContentLl = getView().findViewById(R.id.ll_filter_content);

        mFilterRootRl = getView().findViewById(R.id.rl_filter_root);
        // Consumes every touch on the panel root by returning true, and clears focus from the
        // location field when the touch falls outside both the field and the suggestion list;
        // losing focus then hides the list and the keyboard through the focus listener set in
        // initData.
        mFilterRootRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean locationEtFlag;
                int[] locaionEtArray = new int[2];
                mLocationFilterEt.getLocationOnScreen(locaionEtArray);
                int locaionEtX = locaionEtArray[0];
                int locaionEtY = locaionEtArray[1];
                // The event's x and y are tested against the field's rectangle, built from
                // getLocationOnScreen plus its width and height.
                if (motionEvent.getX() < locaionEtX || motionEvent.getX() > locaionEtX + mLocationFilterEt.getWidth()
                        || motionEvent.getY() < locaionEtY
                        || motionEvent.getY() > locaionEtY + mLocationFilterEt.getHeight()) {
                    locationEtFlag = false;
                } else {
                    locationEtFlag = true;
                }
                boolean locationLvFlag;
                int[] locaionLvArray = new int[2];
                mFilterLocationLv.getLocationOnScreen(locaionLvArray);
                int locationLvX = locaionLvArray[0];
                int locationLvY = locaionLvArray[1];
                if (motionEvent.getX() < locationLvX || motionEvent.getX() > locationLvX + mFilterLocationLv.getWidth()
                        || motionEvent.getY() < locationLvY
                        || motionEvent.getY() > locationLvY + mFilterLocationLv.getHeight()) {
                    locationLvFlag = false;
                } else {
                    locationLvFlag = true;
                }
                // Focus is kept when the touch hits the suggestion list, so tapping a suggestion
                // does not close the list before its click is handled.
                if (!locationEtFlag && !locationLvFlag) {
                    mLocationFilterEt.clearFocus();
                }
                return true;
            }
        });
        mFilterBackgroundView = getView().findViewById(R.id.view_filter_background);
        mFilterBlankView = getView().findViewById(R.id.view_filter_blank);
        mFilterBlankView.setOnClickListener(this);

        mAdapter = new LocalImgAdapter(getActivity(), localImgFragmentP.files, localImgFragmentP.maxCount, localImgFragmentP.selectionState);
        // Single toggles go through singleSelect so they are logged; group toggles are applied
        // here directly.
        mAdapter.setOnSelectChangeListener(new LocalImgAdapter.OnSelectChangeListener() {
            @Override
            public void onItemSelected(FileInfoBean fileInfoBean, boolean isSelected) {
                singleSelect(fileInfoBean, isSelected);
            }

            @Override
            public void onGroupSelected(List<String> ids, boolean isSelected) {
                if (isSelected) {
                    // Remaining room is maxCount minus what is already selected. For example, with
                    // maxCount 9, 6 selected and a group of 5 ids, leftCount is 3: a toast appears
                    // and only the first 3 ids are added.
                    int leftCount = localImgFragmentP.maxCount - localImgFragmentP.selectionState.getLocalSelectInfoList().size();
                    int selectCount;
                    if (leftCount < ids.size()) {
                        ToastUtil.showToast(getActivity(), getActivity().getString(R.string.max_select_item, localImgFragmentP.maxCount));
                        selectCount = leftCount;
                    } else {
                        selectCount = ids.size();
                    }
                    List<String> fileIds = new ArrayList<>();
                    // When leftCount is zero or negative, this loop adds nothing, so a full
                    // selection stays unchanged apart from the toast.
                    for (int i = 0; i < selectCount; i++) {
                        mAdapter.getSelectedIds().add(ids.get(i));
                        fileIds.add(ids.get(i));
                    }
                    // Looks up the beans for the chosen ids in the adapter's current list and adds
                    // them to the shared selection in the list's order.
                    for (FileInfoBean fileInfo : mAdapter.getFileInfos()) {
                        if (fileIds.contains(fileInfo.getFile_id())) {
                            localImgFragmentP.selectionState.getLocalSelectInfoList().add(fileInfo);
                        }
                    }
                } else {
                    // Iterates over a copy so that entries can be removed from the live selection
                    // list during the loop.
                    List<FileInfoBean> fileInfos = new ArrayList<>();
                    fileInfos.addAll(localImgFragmentP.selectionState.getLocalSelectInfoList());
                    mAdapter.getSelectedIds().removeAll(ids);
                    for (FileInfoBean fileInfo : fileInfos) {
                        if (ids.contains(fileInfo.getFile_id())) {
                            localImgFragmentP.selectionState.getLocalSelectInfoList().remove(fileInfo);
                        }
                    }
                }
                // The hint counts local and system selections together, so both lists must already
                // be updated at this point.
                int count = localImgFragmentP.selectionState.getLocalSelectInfoList().size() + localImgFragmentP.selectionState.getSystemSelectInfoList().size();
                localImgFragmentP.selectionState.setSelectedText(getString(R.string.preview_hint, count));
            }
        });
        mPhotoWall.setAdapter(mAdapter);
        // Uses 3 columns in portrait and 5 otherwise; onConfigurationChanged repeats the same rule
        // on rotation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPhotoWall.setNumColumns(3);
        } else {
            mPhotoWall.setNumColumns(5);
        }
        mPhotoWall.setOnItemClickListener(this);
        mFilterTimeLl = getView().findViewById(R.id.ll_filter_time);
        mFilterStartDateTv = getView().findViewById(R.id.tv_filter_start_date);
        mFilterStartDateTv.setOnClickListener(this);
        mFilterEndDateTv = getView().findViewById(R.id.tv_filter_end_date);
        mFilterEndDateTv.setOnClickListener(this);
        mFilterResetTv = getView().findViewById(R.id.tv_filter_reset);
        mFilterResetTv.setOnClickListener(this);
        mFilterConfirmTv = getView().findViewById(R.id.tv_filter_confirm);
        mFilterConfirmTv.setOnClickListener(this);
        mLocationFilterEt = getView().findViewById(R.id.et_loca_img_filter);
        mFilterLocationLv = getView().findViewById(R.id.lv_filter_location);
        // The suggestion click is passed to AppEventLogAspect together with a closure over the
        // arguments; the annotation is looked up by reflection on this listener's own class, and
        // the actual work is in onItemClick_proceed.
        mFilterLocationLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_onItemClick_4, LocalImgFragment.this, LocalImgFragment.this, new Object[]{adapterView, view, org.aspectj.runtime.internal.Conversions.intObject(i), org.aspectj.runtime.internal.Conversions.longObject(l)});
                try {
                    app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.LocalImgOnItemClickClosure(new Object[]{LocalImgFragment.this, adapterView, view, org.aspectj.runtime.internal.Conversions.intObject(i), org.aspectj.runtime.internal.Conversions.longObject(l), ajc$jp}).linkClosureAndJoinPoint(69648),
                            getClass().getDeclaredMethod("onItemClick", AdapterView.class, View.class, int.class, long.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
                } catch (Throwable ajc$t) {
                    throw LocalImgFragment.<RuntimeException>ajc$sneaky(ajc$t);
                }
            }

        });
        // Runs last, because initData writes into the date views and the location field found
        // above.
        initData();
    }

    /**
     * Static forwarder that links the aspect's join point to the real suggestion-click body.
     */
    static final void onItemClick_aroundBody2(LocalImgFragment _self, AdapterView<?> adapterView, View view, int i, long l, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.onItemClick_proceed(adapterView, view, i, l);
    }

    private void onItemClick_proceed(AdapterView<?> adapterView, View view, int i, long l) {
        // Copies the tapped suggestion into the field and moves the cursor to its end.
        mLocationFilterEt.setText(mFilterLocationApdater.getItems().get(i));
        Editable etext = mLocationFilterEt.getText();
        mLocationFilterEt.setSelection(etext.length());
        // setText has just fired the text watcher, which shows the list again whenever the chosen
        // name matches itself; hiding it afterwards restores the date row.
        mFilterLocationLv.setVisibility(View.GONE);
        mFilterTimeLl.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mLocationFilterEt.getWindowToken(), 0);
        }
    }

    /**
     * Static signature record, with method and parameter names, that the suggestion click's join
     * point is built from.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_onItemClick_4 = new org.aspectj.runtime.reflect.Factory("LocalImgFragment.java", LocalImgFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LocalImgFragment.java", LocalImgFragment.class).makeMethodSig(2, "onItemClick", LocalImgFragment.class,
            new Class[]{AdapterView.class, View.class, int.class, long.class}, new String[]{"adapterView", "view", "i", "l"}, new Class[0], void.class), 0);

    /**
     * Logged as "SelectSingle"; the map returned by singleSelect_proceed is handed to the aspect
     * through aroundEventCallWithExtInfo.
     */
    @AppEventLog("SelectSingle")
    private Map<String, String> singleSelect(FileInfoBean fileInfoBean, boolean isSelected) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_singleSelect_2, this, this, fileInfoBean, org.aspectj.runtime.internal.Conversions.booleanObject(isSelected));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.fragment.LocalImgSingleSelectClosure(new Object[]{this, fileInfoBean, org.aspectj.runtime.internal.Conversions.booleanObject(isSelected), ajc$jp}).linkClosureAndJoinPoint(69648),
                    LocalImgFragment.class.getDeclaredMethod("singleSelect", FileInfoBean.class, boolean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LocalImgFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static forwarder from the aspect's closure to the real single-selection body.
     */
    static final Map<String, String> singleSelect_aroundBody0(LocalImgFragment _self, FileInfoBean fileInfoBean, boolean isSelected, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.singleSelect_proceed(fileInfoBean, isSelected);
    }

    /**
     * Adds or removes one bean in the shared local selection, refreshes the hint count and returns
     * the details for the log.
     */
    private Map<String, String> singleSelect_proceed(FileInfoBean fileInfoBean, boolean isSelected) {
        if (isSelected) {
            localImgFragmentP.selectionState.getLocalSelectInfoList().add(fileInfoBean);
        } else {
            localImgFragmentP.selectionState.getLocalSelectInfoList().remove(fileInfoBean);
        }
        int count = localImgFragmentP.selectionState.getLocalSelectInfoList().size() + localImgFragmentP.selectionState.getSystemSelectInfoList().size();
        localImgFragmentP.selectionState.setSelectedText(getString(R.string.preview_hint, count));
        Map<String, String> map = new HashMap<String, String>();
        // Type 0 logs the id under "imageId" and type 1 under "videoId"; any other type logs only
        // "mode".
        if (localImgFragmentP.type == 0) {
            map.put("imageId", fileInfoBean.getFile_id());
        } else if (localImgFragmentP.type == 1) {
            map.put("videoId", fileInfoBean.getFile_id());
        }
        // "Y" records a selection and "N" a deselection.
        map.put("mode", isSelected ? "Y" : "N");
        return map;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_singleSelect_2 = new org.aspectj.runtime.reflect.Factory("LocalImgFragment.java", LocalImgFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LocalImgFragment.java", LocalImgFragment.class).makeMethodSig(2, "singleSelect", LocalImgFragment.class,
            new Class[]{FileInfoBean.class, boolean.class}, new String[]{"fileInfoBean", "isSelected"}, new Class[0], Map.class), 0);


    /**
     * Recomputes the column count after rotation, using the same 3/5 rule as onActivityCreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPhotoWall.setNumColumns(3);
        } else {
            mPhotoWall.setNumColumns(5);
        }
    }

    /**
     * Loads files through the presenter. The date labels, the text watcher and the focus listener
     * are set up only when at least one file exists.
     */
    private void initData() {
        localImgFragmentP.loadFiles();
        if (localImgFragmentP.files.size() == 0) {
            // With no files, the grid shows emptyView and the location field gets no suggestion
            // behaviour.
            mPhotoWall.setEmptyView(emptyView);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.setData(localImgFragmentP.files);
            // The editable and applied ranges both start at the full span of the loaded files,
            // which is what later counts as no date filter.
            mStartTime = localImgFragmentP.minTime;
            mEndTime = localImgFragmentP.maxTime;
            mAppliedStartTime = mStartTime;
            mAppliedEndTime = mEndTime;
            mFilterStartDateTv.setText(DateUtil.formatMillis(mStartTime, "yyyy-MM-dd"));
            mFilterEndDateTv.setText(DateUtil.formatMillis(mEndTime, "yyyy-MM-dd"));
            // Removing before adding keeps a single watcher attached, even if initData runs more
            // than once.
            mLocationFilterEt.removeTextChangedListener(mTextWatcher);
            mLocationFilterEt.addTextChangedListener(mTextWatcher);
            mLocationFilterEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // On focus loss, the suggestions are swapped back for the date row and the
                    // keyboard is hidden; on focus gain, only the InputMethodManager is fetched.
                    if (!hasFocus) {
                        mFilterLocationLv.setVisibility(View.GONE);
                        mFilterTimeLl.setVisibility(View.VISIBLE);
                        if (mImm != null) {
                            mImm.hideSoftInputFromWindow(mLocationFilterEt.getWindowToken(), 0);
                        }
                    } else {
                        mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the suggestion list on each edit from the presenter's location names.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String content = charSequence.toString();
            List<String> filterList = new ArrayList<>();
            // Case-insensitive substring match. For example, typing "an" keeps every name
            // containing "an", "AN" or "An".
            for (String locationName : localImgFragmentP.locationNames) {
                if (filterList != null && locationName.toLowerCase().contains(content.toLowerCase())) {
                    filterList.add(locationName);
                }
            }
            // The list replaces the date row only when the text is non-empty and at least one name
            // matches; clearing the field always brings back the date row.
            if (!filterList.isEmpty() && !TextUtils.isEmpty(content)) {
                mFilterLocationLv.setVisibility(View.VISIBLE);
                mFilterTimeLl.setVisibility(View.GONE);
                // A fresh adapter is built for each keystroke, and onItemClick_proceed reads the
                // tapped name from it by position.
                mFilterLocationApdater = new LocationFilterAdapter(getActivity(), filterList);
                mFilterLocationLv.setAdapter(mFilterLocationApdater);
            } else {
                mFilterLocationLv.setVisibility(View.GONE);
                mFilterTimeLl.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Logged as "ClickToPreview"; the body that opens the preview is in clickToPreview_proceed.
     */
    @AppEventLog("ClickToPreview")
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_onItemClick_8, this, this, new Object[]{adapterView, view, org.aspectj.runtime.internal.Conversions.intObject(position), org.aspectj.runtime.internal.Conversions.longObject(id)});
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.LocalImgClickToPreviewClosure(new Object[]{this, adapterView, view, org.aspectj.runtime.internal.Conversions.intObject(position), org.aspectj.runtime.internal.Conversions.longObject(id), ajc$jp}).linkClosureAndJoinPoint(69648),
                    LocalImgFragment.class.getDeclaredMethod("onItemClick", AdapterView.class, View.class, int.class, long.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LocalImgFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static forwarder from the aspect to the preview body.
     */
    static final void onItemClick_aroundBody8(LocalImgFragment _self, AdapterView<?> adapterView, View view, int position, long id, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.clickToPreview_proceed(adapterView, view, position, id);
    }

    /**
     * Signature record of the public grid onItemClick that its join point is built from.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_onItemClick_8 = new org.aspectj.runtime.reflect.Factory("LocalImgFragment.java", LocalImgFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LocalImgFragment.java", LocalImgFragment.class).makeMethodSig(1, "onItemClick", LocalImgFragment.class,
            new Class[]{AdapterView.class, View.class, int.class, long.class}, new String[]{"adapterView", "view", "position", "id"}, new Class[0], void.class), 0);

    private void clickToPreview_proceed(AdapterView<?> adapterView, View view, int position, long id) {
        // The full adapter list and the selected ids are handed over through the application's
        // shared data under "standbyList", not through the Intent.
        MainApplication.getInstance().setFileInfoList(mAdapter.getFileInfos());
        MainApplication.getInstance().getSharedData().put("standbyList", mAdapter.getSelectedIds());
        Intent intent = new Intent(getActivity(), GalleryActivity.class);
        if (getActivity() != null) {
            Activity activity = getActivity();
            // The host's log view id is passed as "fromView" only when the host implements
            // LogInfo.
            if (activity instanceof LogInfo) {
                LogInfo logAnnotation = (LogInfo) activity;
                intent.putExtra("fromView", logAnnotation.getLogViewId());
            }
        }
        // The presenter adds its own preview extras for the tapped position and returns the Intent
        // that is then started.
        intent = localImgFragmentP.putPreviewExtras(intent, position);
        SessionHelper.playPulseAnimation(view, 2);
        // maxCount 1 selects the single-pick request code, so that onActivityResult can close the
        // host once a choice is confirmed.
        if (localImgFragmentP.maxCount == 1) {
            startActivityForResult(intent, LOCAL_FILE_SIMPLESELECTE);
        } else {
            startActivityForResult(intent, LOCAL_FILE_MULTISELECT);
        }
    }

    /**
     * 更新gridview数据
     */
    public void updateGridView(List<FileInfoBean> selectedFiles) {
        // Keeps the adapter's current list, which may be filtered, and only replaces the
        // selection; before onActivityCreated the adapter is null and this does nothing.
        if (mAdapter != null) {
            mAdapter.setDataAndSelection(mAdapter.getFileInfos(), selectedFiles);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any code other than RESULT_OK leave the selection untouched.
        if (requestCode == LOCAL_FILE_MULTISELECT) {
            if (resultCode == Activity.RESULT_OK) {
                localImgFragmentP.updateSelection(data, mAdapter);
            }
        } else if (requestCode == LOCAL_FILE_SIMPLESELECTE) {
            if (resultCode == Activity.RESULT_OK) {
                // In single-pick mode, the host must be an ImageFileSelectActivity; the cast
                // throws otherwise.
                localImgFragmentP.updateSelection(data, mAdapter);
                ((ImageFileSelectActivity) getActivity()).returnResult();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard before any panel action, but only once mImm has been set by the field
        // gaining focus.
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(mLocationFilterEt.getWindowToken(), 0);
        }
        {
            final int viewId = view.getId();
            if (viewId == R.id.tv_filter_start_date) {
                selectStartDate();
            } else if (viewId == R.id.tv_filter_end_date) {
                selectEndDate();
            } else if (viewId == R.id.tv_filter_confirm) {
                filterFile();
            } else if (viewId == R.id.tv_filter_reset) {
                resetFilterCondition();
            } else if (viewId == R.id.tv_filter_remove) {
                cancelFilterFile();
            } else if (viewId == R.id.view_filter_blank) {
                // Tapping the blank area below the panel toggles it; since the panel is open at
                // that point, this closes it.
                showFilterView(mCallback);
            }
        }
    }

    /**
     * Logged as "CancelFilterFile"; the body is in cancelFilterFile_proceed.
     */
    @AppEventLog("CancelFilterFile")
    private void cancelFilterFile() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_cancelFilterFile, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.LocalImgCancelFilterFileClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LocalImgFragment.class.getDeclaredMethod("cancelFilterFile").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LocalImgFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void cancelFilterFile_aroundBody4(LocalImgFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.cancelFilterFile_proceed();
    }

    /**
     * Clears every condition and restores the full list; hiding the condition bar again here is
     * redundant with the reset, but harmless.
     */
    private void cancelFilterFile_proceed() {
        resetFilterCondition();
        mFilterConditionRl.setVisibility(View.GONE);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_cancelFilterFile = new org.aspectj.runtime.reflect.Factory("LocalImgFragment.java", LocalImgFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LocalImgFragment.java", LocalImgFragment.class).makeMethodSig(2, "cancelFilterFile", LocalImgFragment.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Logged as "FilterFile"; the map from filterFile_proceed records the applied start date, end
     * date and location.
     */
    @AppEventLog("FilterFile")
    private Map<String, String> filterFile() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_filterFile, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.fragment.LocalImgFilterFileClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    LocalImgFragment.class.getDeclaredMethod("filterFile").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw LocalImgFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> filterFile_aroundBody6(LocalImgFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.filterFile_proceed();
    }

    /**
     * Applies the filter first, so that the condition strings are updated before the hide
     * animation reads them, and then toggles the panel closed.
     */
    private Map<String, String> filterFile_proceed() {
        filterImgData();
        showFilterView(mCallback);
        Map<String, String> map = new HashMap<String, String>();
        map.put("startDate", mStartDateCondition);
        map.put("endDate", mEndDateCondition);
        map.put("location", mCityCondition);
        return map;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_filterFile = new org.aspectj.runtime.reflect.Factory("LocalImgFragment.java", LocalImgFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("LocalImgFragment.java", LocalImgFragment.class).makeMethodSig(2, "filterFile", LocalImgFragment.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * When the fragment stops being visible while the panel is open, the panel is toggled closed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (mFilterRootRl != null && mFilterRootRl.getVisibility() == View.VISIBLE) {
                showFilterView(mCallback);
            }
        }
    }

    /**
     * Toggles the panel: it animates closed if the root is visible and open otherwise. Each
     * animator captures the callback passed when it was first built, and later calls only update
     * mCallback.
     */
    public void showFilterView(final FilterCallback callback) {
        mCallback = callback;
        if (mFilterRootRl.getVisibility() == View.VISIBLE) {
            if (hideAnimator == null) {
                // The content's height in pixels sets how far it slides.
                final int filterContentHeight = (int) getResources().getDimension(R.dimen.height_img_select_filter_content);
                hideAnimator = ValueAnimator.ofFloat(0, 1);
                hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Over 300 ms, alpha falls from 0.6 to 0 while the content slides up by
                        // its full height. For example, at fraction 0.5 the alpha is 0.3 and the
                        // translation is minus half the height.
                        float fraction = (float) animation.getAnimatedValue();
                        float alpha = (1 - fraction) * 0.6f;
                        int translationY = (int)(-fraction * filterContentHeight);
                        mFilterContentLl.setTranslationY(translationY);
                        mFilterBackgroundView.setAlpha(alpha);
                        if (callback != null) {
                            callback.onFilterProgress(false, alpha);
                        }
                    }
                });
                hideAnimator.addListener(new Animator.AnimatorListener() {
                    // Redraws the condition bar as the panel starts closing: location and date
                    // chips together, location only when both dates are empty, dates only when
                    // location is empty, and no bar in any other case.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        //隐藏筛选view
                        if (!TextUtils.isEmpty(mCityCondition)
                                && !TextUtils.isEmpty(mStartDateCondition)
                                && !TextUtils.isEmpty(mEndDateCondition)) {
                            mFilterConditionRl.setVisibility(View.VISIBLE);
                            mConditionLocationLl.setVisibility(View.VISIBLE);
                            mConditionLocationTv.setText(mCityCondition);
                            mConditionMarginView.setVisibility(View.VISIBLE);
                            mConditionDateLl.setVisibility(View.VISIBLE);
                            mConditionDateTv.setText(getString(R.string.condition_location, mStartDateCondition, mEndDateCondition));
                        } else if (!TextUtils.isEmpty(mCityCondition)
                                && TextUtils.isEmpty(mStartDateCondition)
                                && TextUtils.isEmpty(mEndDateCondition)) {
                            mFilterConditionRl.setVisibility(View.VISIBLE);
                            mConditionLocationLl.setVisibility(View.VISIBLE);
                            mConditionLocationTv.setText(mCityCondition);
                            mConditionMarginView.setVisibility(View.GONE);
                            mConditionDateLl.setVisibility(View.GONE);
                        } else if (TextUtils.isEmpty(mCityCondition)
                                && !TextUtils.isEmpty(mStartDateCondition)
                                && !TextUtils.isEmpty(mEndDateCondition)) {
                            mFilterConditionRl.setVisibility(View.VISIBLE);
                            mConditionLocationLl.setVisibility(View.GONE);
                            mConditionMarginView.setVisibility(View.GONE);
                            mConditionDateLl.setVisibility(View.VISIBLE);
                            mConditionDateTv.setText(getString(R.string.condition_location, mStartDateCondition, mEndDateCondition));
                        } else {
                            //无筛选条件，不展示筛选条件view
                            mFilterConditionRl.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The root is hidden only once the slide has finished, so the panel stays
                        // visible while it animates out.
                        mFilterRootRl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                hideAnimator.setDuration(300);
            }
            // Ignores the toggle while either animation is running, so two animations never
            // overlap.
            if (showAnimator != null && showAnimator.isRunning() || hideAnimator.isRunning()) {
                return;
            }
            hideAnimator.start();
        } else {
            if (showAnimator == null) {
                final int filterContentHeight = (int) getResources().getDimension(R.dimen.height_img_select_filter_content);
                showAnimator = ValueAnimator.ofFloat(0, 1);
                showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The reverse of the hide curve. At fraction 0 the content sits one full
                        // height above and is transparent; at fraction 1 it sits at 0 with the
                        // background alpha at 0.6.
                        float fraction = (float) animation.getAnimatedValue();
                        float alpha = fraction * 0.6f;
                        int translationY = (int)(filterContentHeight * (fraction - 1));
                        mFilterContentLl.setTranslationY(translationY);
                        mFilterBackgroundView.setAlpha(alpha);
                        if (callback != null) {
                            callback.onFilterProgress(true, alpha);
                        }
                    }
                });
                showAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        //展示外层view，平移并重置控件状态
                        mFilterRootRl.setVisibility(View.VISIBLE);

                        mFilterContentLl.setTranslationY(-filterContentHeight);

                        // Restores the field to the applied location. The setText fires the
                        // watcher, so the list is hidden right after.
                        mLocationFilterEt.setText(mCityCondition);
                        Editable etext = mLocationFilterEt.getText();
                        mLocationFilterEt.setSelection(etext.length());
                        mFilterLocationLv.setVisibility(View.GONE);
                        mFilterTimeLl.setVisibility(View.VISIBLE);
                        // Throws away picker changes that were never confirmed by going back to
                        // the applied range.
                        mStartTime = mAppliedStartTime;
                        mEndTime = mAppliedEndTime;
                        // The full range is shown as the formatted min and max times; any other
                        // range shows the stored condition strings.
                        if (mStartTime == localImgFragmentP.minTime && mEndTime == localImgFragmentP.maxTime) {
                            mFilterStartDateTv.setText(DateUtil.formatMillis(mStartTime, "yyyy-MM-dd"));
                            mFilterEndDateTv.setText(DateUtil.formatMillis(mEndTime, "yyyy-MM-dd"));
                        } else {
                            mFilterStartDateTv.setText(mStartDateCondition);
                            mFilterEndDateTv.setText(mEndDateCondition);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                showAnimator.setDuration(300);
            }
            // Same overlap guard as on the hide path.
            if (hideAnimator != null && hideAnimator.isRunning() || showAnimator.isRunning()) {
                return;
            }
            showAnimator.start();
        }
    }

    private void selectStartDate() {
        Calendar calendar = Calendar.getInstance();
        // Seeds the picker from the date text on screen. Calendar's month is zero-based, like the
        // month DatePickerDialog expects.
        calendar.setTimeInMillis(DateUtil.parseTimeMillis(mFilterStartDateTv.getText().toString(), "yyyy-MM-dd"));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int day) {
                String selectMonth;
                // Pads to two digits. For example, monthOfYear 2 gives "03" and day 7 gives "07",
                // so the text parses back with "yyyy-MM-dd".
                if (monthOfYear + 1 > 9) {
                    selectMonth = "" + (monthOfYear + 1);
                } else {
                    selectMonth = "0" + (monthOfYear + 1);
                }
                String selectDay;
                if (day > 9) {
                    selectDay = "" + day;
                } else {
                    selectDay = "0" + day;
                }
                mFilterStartDateTv.setText(year + "-" + selectMonth + "-" + selectDay);
                mStartTime = DateUtil.parseTimeMillis(mFilterStartDateTv.getText().toString(), "yyyy-MM-dd");
                // A start after the end pulls the end to the same day, with the end time set
                // 86,399,999 ms after the new start so that the whole day is included.
                if (mStartTime > mEndTime) {
                    mFilterEndDateTv.setText(year + "-" + selectMonth + "-" + selectDay);
                    mEndTime = mStartTime + 86400000L - 1;
                }
            }
        }, year, month, dayOfMonth);
        datePickerDialog.show();
    }

    private void selectEndDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtil.parseTimeMillis(mFilterEndDateTv.getText().toString(), "yyyy-MM-dd"));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int day) {
                String selectMonth;
                if (monthOfYear + 1 > 9) {
                    selectMonth = "" + (monthOfYear + 1);
                } else {
                    selectMonth = "0" + (monthOfYear + 1);
                }
                String selectDay;
                if (day > 9) {
                    selectDay = "" + day;
                } else {
                    selectDay = "0" + day;
                }
                mFilterEndDateTv.setText(year + "-" + selectMonth + "-" + selectDay);
                mEndTime = DateUtil.parseTimeMillis(mFilterEndDateTv.getText().toString(), "yyyy-MM-dd");
                // An end before the start pulls the start to the same day, set to the parsed value
                // before the day's span is added below.
                if (mEndTime < mStartTime) {
                    mFilterStartDateTv.setText(year + "-" + selectMonth + "-" + selectDay);
                    mStartTime = mEndTime;
                }
                // Pushes the end forward by one day minus a millisecond, so files created later on
                // that day still pass the inclusive upper-bound check in filterImgData.
                mEndTime = mEndTime + 86400000L - 1;
            }
        }, year, month, dayOfMonth);
        datePickerDialog.show();
    }

    /**
     * 重置筛选条件
     */
    private void resetFilterCondition() {
        // Clears all conditions and returns both the editable and applied ranges to the
        // presenter's full span.
        mCityCondition = "";
        mStartDateCondition = "";
        mEndDateCondition = "";
        mStartTime = localImgFragmentP.minTime;
        mEndTime = localImgFragmentP.maxTime;
        mAppliedStartTime = mStartTime;
        mAppliedEndTime = mEndTime;
        mFilterConditionRl.setVisibility(View.GONE);
        mFilterStartDateTv.setText(DateUtil.formatMillis(localImgFragmentP.minTime, "yyyy-MM-dd"));
        mFilterEndDateTv.setText(DateUtil.formatMillis(localImgFragmentP.maxTime, "yyyy-MM-dd"));
        // Clearing the field fires the watcher with empty text, which hides the suggestion list
        // and shows the date row.
        mLocationFilterEt.setText("");
        // Restores the unfiltered file list while keeping the current local selection.
        mAdapter.setDataAndSelection(localImgFragmentP.files, localImgFragmentP.selectionState.getLocalSelectInfoList());
    }

    private void filterImgData() {
        List<FileInfoBean> filterBeans = new ArrayList<>();
        // Lowercased once, so that each address comparison below is case-insensitive.
        String locationString = mLocationFilterEt.getText().toString().toLowerCase();
        boolean filterCondition;
        for (FileInfoBean fileInfoBean : localImgFragmentP.files) {
            filterCondition = true;
            // When a location is typed, files whose address is null or does not contain the text
            // are excluded. An empty field matches every file.
            if (!TextUtils.isEmpty(locationString) && (fileInfoBean.getAddress() == null || !fileInfoBean.getAddress().toLowerCase().contains(locationString))) {
                filterCondition = false;
            }
            // Both time bounds are inclusive. For example, a file created exactly at mEndTime is
            // kept, and one created a millisecond later is not.
            if (fileInfoBean.getCreate_time() >= mStartTime && fileInfoBean.getCreate_time() <= mEndTime && filterCondition) {
                filterBeans.add(fileInfoBean);
            }
        }
        mAdapter.setDataAndSelection(filterBeans, localImgFragmentP.selectionState.getLocalSelectInfoList());
        // Sets the empty view for a filter with no matches; the list itself has already been
        // replaced above.
        if (filterBeans.isEmpty()) {
            mPhotoWall.setEmptyView(emptyView);
        }
        // Stores the raw text, not the lowercased copy, so the chip shows what the user typed.
        mCityCondition = mLocationFilterEt.getText().toString();
        mAppliedStartTime = mStartTime;
        mAppliedEndTime = mEndTime;
        // The date strings are recorded only when the range differs from the full span, which
        // keeps the date chip hidden for an unchanged range.
        if (mStartTime != localImgFragmentP.minTime || mEndTime != localImgFragmentP.maxTime) {
            mStartDateCondition = mFilterStartDateTv.getText().toString();
            mEndDateCondition = mFilterEndDateTv.getText().toString();
        }
    }

    /**
     * Returns the host activity as LogInfo, or null when the fragment is detached or the host does
     * not implement it.
     */
    @Override
    public LogInfo getAppLog() {
        if (getActivity() != null) {
            Activity activity = getActivity();
            if (activity instanceof LogInfo) {
                return (LogInfo) activity;
            }
        }
        return null;
    }

    /**
     * Lets the host follow the panel's animation, for example to dim its own views in step with
     * the background.
     */
    public interface FilterCallback {

        /**
         * 筛选view的展示进度回调
         *
         * @param isShow 是否展示view
         * @param alpha  当前进度的透明度
         */
        void onFilterProgress(boolean isShow, float alpha);

    }

    /**
     * Rethrows any Throwable without declaring it; the cast to T is erased at runtime, so the
     * original exception passes through unchanged.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}

/*
 * Shows device images or videos in a grid for picking and keeps the picks in selection lists owned
 * by the host activity. onActivityCreated initializes the presenter from the arguments, builds the
 * adapter and starts a background load, and the load callback then either fills the grid or shows
 * the empty view. Selection toggles and item clicks are wrapped in AspectJ join points and handed
 * to AppEventLogAspect, and the static _aroundBody methods reached through the closures do the
 * real work. A click opens GalleryActivity for preview, and its OK result updates the selections;
 * in single-pick mode the host then returns its result at once.
 */
package com.meldenix.amoffice.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.album.PhotoUpImageBucket;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.presenter.adapter.ImageVideoSelectAdapter;
import com.meldenix.amoffice.ui.activity.GalleryActivity;
import com.meldenix.amoffice.ui.activity.ImageFileSelectActivity;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.aop.AppEventLogAspect;
import app.contact.MediaPresenter;
import app.media.FileSelectView;
import app.util2.FileHelper;
import app.util2.LogContextProvider;
import app.util2.LogInfo;
import app.util2.SessionHelper;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 类描述：
 * 选取图片、视频用的Fragment
 *
 */
public class SystemImgFragment extends Fragment implements AdapterView.OnItemClickListener, LogContextProvider {

    /**
     * Host activity, set in onActivityCreated and used as the context of the loading dialog.
     */
    private Context ctx;
    private GridView mPhotoWall;
    /**
     * Built in onActivityCreated and null before that, which is why updateCheckboxState and
     * updateGridView check it.
     */
    private ImageVideoSelectAdapter mAdapter;
    /**
     * Cast from the host in onAttach; it supplies the system and local selection lists, and their
     * combined size drives the preview hint.
     */
    private FileSelectView myListener; // 基础回调
    /**
     * Shown by initData before the load starts, and dismissed by both callback methods.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Set as the grid's empty view only when a load ends with no files.
     */
    private TextView emptyView;


    /**
     * Request code for preview when maxCount is not 1.
     */
    private static final int SYSTEMFILESELECTE = 1;
    /**
     * Request code for preview when maxCount is 1; an OK result on this code also makes the host
     * return its result immediately.
     */
    private static final int SYSTEMFILESIMGLESELECTE = 2;

    // AspectJ join point data for the @AppEventLog methods
    private static Annotation ajc$anno$0;
    /**
     * ajc$anno$0 and this field start null and are filled on the first call of singleSelect and
     * onItemClick respectively, so the reflective lookup runs once per method and the result is
     * shared by all instances.
     */
    private static Annotation ajc$anno$1;
    /**
     * Built once in ajc$preClinit: tjp_0 describes singleSelect and tjp_1 describes onItemClick.
     * Each call pairs one of them with its live arguments.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    /**
     * Holds the load state read throughout this class: videoFiles, maxCount and type. Type 0 loads
     * image buckets and type 1 loads videos.
     */
    private MediaPresenter systemImgFragmentP = new MediaPresenter();

    static {
        // Runs before any instance exists, so the static parts are ready before singleSelect or
        // onItemClick builds a join point.
        ajc$preClinit();
    }


    public SystemImgFragment() {
    }

    // Builds the static join point descriptions of singleSelect and onItemClick
    private static void ajc$preClinit() {
        Factory factory = new Factory("SystemImgFragment.java", SystemImgFragment.class);
        // The parameter types and names and the return type must match singleSelect. The "2" here
        // and the "1" below are the java.lang.reflect.Modifier flags for the private singleSelect
        // and the public onItemClick.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "singleSelect", "com.meldenix.amoffice.ui.fragment.SystemImgFragment",
                "com.meldenix.amoffice.model.bean.FileInfoBean:boolean", "fileInfoBean:isSelected", "", "java.util.Map"),
                124);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.meldenix.amoffice.ui.fragment.SystemImgFragment",
                "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 181);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity implements FileSelectView.
        myListener = (FileSelectView) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_system_img, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ctx = getActivity();

        // Must run before the adapter is built, because the adapter takes videoFiles and maxCount
        // from the presenter.
        systemImgFragmentP.init(getArguments());

        mPhotoWall = (GridView) getView().findViewById(R.id.photo_wall);
        emptyView = (TextView) getView().findViewById(R.id.empty_view);

        mAdapter = new ImageVideoSelectAdapter(getActivity(), systemImgFragmentP.videoFiles, systemImgFragmentP.maxCount, myListener);

        // Routes each adapter toggle through singleSelect, so the toggle passes the logging aspect
        // instead of calling the body directly.
        mAdapter.setOnItemSelectListener((fileInfoBean, isSelected) -> singleSelect(fileInfoBean, isSelected));

        mPhotoWall.setAdapter(mAdapter);
        mPhotoWall.setOnItemClickListener(this);

        // update num_cols of gridview after onCreateView
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Uses three columns in portrait and five in any other orientation;
            // onConfigurationChanged repeats this on rotation.
            mPhotoWall.setNumColumns(3);
        } else {
            mPhotoWall.setNumColumns(5);
        }

        // Called last, because the load callback uses the adapter, the grid and the empty view set
        // above.
        initData();

    }

    /**
     * Wraps the toggle in a join point and passes it to AppEventLogAspect.logEventWithExtras, then
     * returns the map that call returns. The body is reached through SingleSelectClosure when the
     * aspect proceeds.
     */
    @AppEventLog("SelectSingle")
    private Map<String, String> singleSelect(FileInfoBean fileInfoBean, boolean isSelected) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, fileInfoBean, Conversions.booleanObject(isSelected));
            AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
            // The slot order (this, bean, boxed flag, join point) must match the order in which
            // SingleSelectClosure unpacks them.
            Object[] args = {this, fileInfoBean, Conversions.booleanObject(isSelected), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new SingleSelectClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                // getDeclaredMethod is needed because singleSelect is private; the annotation read
                // here is the method's own @AppEventLog.
                annotation = SystemImgFragment.class
                        .getDeclaredMethod("singleSelect", FileInfoBean.class, boolean.class)
                        .getAnnotation(AppEventLog.class);
                ajc$anno$0 = annotation;
            }
            return aspect.logEventWithExtras(proceedingJoinPoint, (AppEventLog) annotation);
        } catch (Throwable throwable) {
            // Any throwable from the aspect or from the reflective lookup, checked or not,
            // propagates unchanged.
            throw rethrow$(throwable);
        }
    }

    /**
     * Adds the bean to, or removes it from, the host's system selection list, and pushes the
     * combined count to the host. It returns the extras that are logged with the event.
     */
    static final Map<String, String> singleSelect_aroundBody0(SystemImgFragment fragment, FileInfoBean fileInfoBean,
            boolean isSelected, JoinPoint joinPoint) {

        if (isSelected) {
            fragment.myListener.getSystemSelectInfoList().add(fileInfoBean);
        } else {
            fragment.myListener.getSystemSelectInfoList().remove(fileInfoBean);
        }

        // Example: 3 system picks after this add and 2 local picks give selectSize 5 for the
        // preview hint.
        int systemListSize = fragment.myListener.getSystemSelectInfoList().size();
        int localListSize = fragment.myListener.getLocalSelectInfoList().size();
        int selectSize = localListSize + systemListSize;

        fragment.myListener.setSelectedText(fragment.getString(R.string.preview_hint, selectSize));

        Map<String,String> extInfo = new HashMap<>();

        // The file id goes under imageId for type 0 and under videoId for type 1; any other type
        // logs only mode.
        if(fragment.systemImgFragmentP.type == 0){
            extInfo.put("imageId", fileInfoBean.getFile_id());
        }else if(fragment.systemImgFragmentP.type == 1){
            extInfo.put("videoId", fileInfoBean.getFile_id());
        }
        // mode is Y when the item was just selected and N when it was deselected.
        extInfo.put("mode", isSelected?"Y":"N");


        return extInfo;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // update num_cols of gridview after dynamically modify screen orientation
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPhotoWall.setNumColumns(3);
        } else {
            mPhotoWall.setNumColumns(5);
        }
    }

    private void initData() {

        // Without mounted external storage, this shows a toast and returns before the dialog
        // exists, so neither callback method runs.
        if (!FileHelper.isExternalStorageMounted()) {
            ToastUtil.showLongToast(getActivity(), getString(R.string.no_external_storage));
            return;
        }

        // Shown before the type check, so the onError call below has a dialog to dismiss.
        mProgressDialog = ProgressDialog.show(ctx, null, getString(R.string.loading));
        // Any type other than 0 or 1 ends here through onError without starting a thread.
        if (systemImgFragmentP.type != 0 && systemImgFragmentP.type != 1) {
            callback.onError();
            return;
        }
        // Loading runs on a new thread, and the presenter reports back through callback.
        new Thread(() -> {
            if (systemImgFragmentP.type == 0) {
                systemImgFragmentP.loadImageBuckets(getActivity(), callback);
            } else if (systemImgFragmentP.type == 1) {
                systemImgFragmentP.loadVideos(callback);
            }
        }).start();
    }

    /**
     * Shared completion handler for both load paths; both methods dismiss the loading dialog
     * first.
     */
    private MediaPresenter.LoadCallback callback = new MediaPresenter.LoadCallback() {
        @Override
        public void onSuccess() {

            mProgressDialog.dismiss();
            // An empty list switches the grid to the empty view; otherwise the loaded files
            // replace the adapter's items.
            if (systemImgFragmentP.videoFiles.size() == 0) {
                mPhotoWall.setEmptyView(emptyView);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.setItems(systemImgFragmentP.videoFiles);
            }


        }

        @Override
        public void onError() {
            mProgressDialog.dismiss();
            // When files are already present, the grid is left as it is; the empty view appears
            // only for an empty list.
            if (systemImgFragmentP.videoFiles.size() == 0) {
                mPhotoWall.setEmptyView(emptyView);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Follows the same pattern as singleSelect: it wraps the click in a join point and passes it
     * to AppEventLogAspect.logEvent. The result of that call is discarded.
     */
    @Override
    @AppEventLog("ClickToPreview")
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this,
                    new Object[]{adapterView, view, Conversions.intObject(position), Conversions.longObject(id)});
            AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
            // Position and id are boxed here and unboxed again in OnItemClickClosure, so the slot
            // order must agree.
            Object[] args = {this, adapterView, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new OnItemClickClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = SystemImgFragment.class
                        .getDeclaredMethod("onItemClick", AdapterView.class, View.class, int.class, long.class)
                        .getAnnotation(AppEventLog.class);
                ajc$anno$1 = annotation;
            }
            aspect.logEvent(proceedingJoinPoint, (AppEventLog) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Publishes the file list and the current selection, then opens GalleryActivity for preview
     * with a request code chosen by maxCount.
     */
    static final void onItemClick_aroundBody2(SystemImgFragment fragment, AdapterView<?> adapterView, View view,
            int position, long id, JoinPoint joinPoint) {

        // The preview screen gets the full list through MainApplication rather than through the
        // intent. The adapter's selected ids go under the standbyList key of the shared data.
        MainApplication.getInstance().setFileInfoList(fragment.systemImgFragmentP.videoFiles);

        MainApplication.getInstance().getSharedData().put("standbyList", fragment.mAdapter.getSelectedIds());

        // Only the local selection size goes into the preview extras, together with the clicked
        // position.
        int count = fragment.myListener.getLocalSelectInfoList().size();

        Intent intent = new Intent(fragment.getActivity(), GalleryActivity.class);
        //记录appLog 组件位置
        if(fragment.getActivity() != null && fragment.getActivity() instanceof LogInfo){
            intent.putExtra("fromView", ((LogInfo) fragment.getActivity()).getLogViewId());
        }
        // putPreviewExtras returns the intent that is actually started, so its result replaces the
        // local variable.
        intent = fragment.systemImgFragmentP.putPreviewExtras(intent, count, position);
        SessionHelper.playPulseAnimation(view,2);

        // maxCount 1 uses SYSTEMFILESIMGLESELECTE, so an OK result makes the host return directly;
        // any other count uses SYSTEMFILESELECTE.
        if (fragment.systemImgFragmentP.maxCount == 1) {
            fragment.startActivityForResult(intent, SYSTEMFILESIMGLESELECTE);
        } else {
            fragment.startActivityForResult(intent, SYSTEMFILESELECTE);

        }
    }

    /**
     * Rebinds the adapter to the presenter's current list; does nothing until onActivityCreated
     * has built the adapter.
     */
    public void updateCheckboxState() {
        if (mAdapter != null) {
            mAdapter.setItems(systemImgFragmentP.videoFiles);
        }
    }

    /**
     * Passes both the presenter's list and the given list to the adapter; also does nothing while
     * the adapter is null.
     */
    public void updateGridView(List<FileInfoBean> videoFiles) {
        if (mAdapter != null) {
            mAdapter.setItems(systemImgFragmentP.videoFiles, videoFiles);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        //  非单选
        if (requestCode == SYSTEMFILESELECTE) {


            // Only RESULT_OK applies the preview's selection; any other result leaves the lists
            // and checkboxes as they were.
            if (resultCode == Activity.RESULT_OK) {
                systemImgFragmentP.updateSelection(data,myListener,mAdapter);
            }
            // 单选
        } else if (requestCode == SYSTEMFILESIMGLESELECTE) {


            if (resultCode == Activity.RESULT_OK) {
                // In this mode the host must be an ImageFileSelectActivity, or the cast on the
                // next line throws.
                systemImgFragmentP.updateSelection(data,myListener,mAdapter);
                ((ImageFileSelectActivity) getActivity()).returnResult(); // 单图预览后，直接返回
            }
        }

    }

    /**
     * Replaces the shown files with the album's images and rebinds the adapter; the rebind takes
     * effect only once the adapter exists.
     */
    public void setAlbum(PhotoUpImageBucket album) {
        systemImgFragmentP.videoFiles = album.getImageList();
        updateCheckboxState();
    }


    @Override
    public LogInfo getAppLog() {
        // Null when the fragment is detached or when the host does not implement LogInfo.
        return (getActivity() != null && getActivity() instanceof LogInfo) ? ((LogInfo) getActivity()) : null;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as it is. Callers write
        // throw rethrow$(...) so that their catch block ends in a throw.
        throw (T) thrown;
    }
}

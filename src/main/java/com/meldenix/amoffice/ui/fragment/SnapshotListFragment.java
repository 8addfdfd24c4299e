/*
 * Shows one kind of snapshot in a sticky-header grid driven by ImageAdapter: local files or remote
 * photos, depending on the type passed to getInstance. The user can select, upload or download,
 * and delete items. refreshData loads items through SnapshotFilePresenter, synchronously for local
 * and through the onQueryAllRemotePhoto callbacks for remote, and rebuilds an id-to-bean map that
 * every later batch action looks ids up in. Upload and download batches share a set of all ids, a
 * set of ids still awaiting a result and an error counter; the presenter's success and error
 * callbacks update these until the batch closes with one summary toast. Bottom-bar clicks route
 * the batch actions through AppEventLogAspect before the real work runs.
 */
package com.meldenix.amoffice.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.model.bean.snapshot.SnapshotFileInfoBean;
import com.meldenix.amoffice.model.bean.snapshot.SnapshotResponseBean;
import com.meldenix.amoffice.presenter.adapter.ImageAdapter;
import com.meldenix.amofficebase.utils.DialogUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import app.presenter.SnapshotFilePresenter;
import app.snapshot.SnapshotContract;
import app.util2.LogContextProvider;
import app.util2.LogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SnapshotListFragment extends Fragment implements View.OnClickListener, SnapshotContract.SnapshotCallback, LogContextProvider {

    /**
     * Assigned in the static block below, 0 for local and 1 for remote; mSnapshotType is compared
     * against these in every local/remote branch of the class.
     */
    public static int TYPE_LOCAL_SNAPSHOT;
    public static int TYPE_REMOTE_SNAPSHOT;

    /**
     * Set only in getInstance, together with mPresenter; both stay unset on an instance built any
     * other way.
     */
    private int mSnapshotType;

    private ImageAdapter mAdapter;
    private StickyGridHeadersGridView mGridView;
    private TextView mTxtEmpty;

    private ViewGroup mContainerBottomBar;
    private ImageButton mBtnCheckAll;
    private ImageButton mBtnUploadDownload;
    private ImageButton mBtnDeleteAll;

    private SwipeRefreshLayout mRefreshLayout;

    private SnapshotFilePresenter mPresenter;
    /**
     * Rebuilt from scratch on every local refresh and keyed by file id; uploadPhoto, the upload
     * callbacks and deleteLocalCheckedImage look ids up here, so those ids must come from the
     * latest refresh.
     */
    private Map<String, FileInfoBean> mLocalIdInfoMap;
    /**
     * Same role for remote photos, rebuilt in onQueryAllRemotePhotoSuccess; it stays null until
     * the first remote query succeeds.
     */
    private Map<String, SnapshotFileInfoBean> mRemoteIdInfoMap;

    private Context mContext;

    /**
     * 记录一批上传或下载的文件中包含的所有fileId
     */
    private Set<String> mTotalUploadDownloadIds = new HashSet<>();
    /**
     * 记录当前还未收到结果的上传或下载
     */
    private Set<String> mCurrentUploadDownloadIds = new HashSet<>();
    /**
     * 这一批上传或下载文件中上传或下载失败的文件数量
     */
    private int mUploadDownloadErrorCount = 0;

    /**
     * 在此处进行一些初始化操作
     */
    static {
        TYPE_LOCAL_SNAPSHOT = 0;    //本地快照
        TYPE_REMOTE_SNAPSHOT = 1;   //远程快照
    }

    /**
     * Injects the presenter and type straight into fields; the presenter must be non-null because
     * every refresh and batch action calls it.
     */
    public static SnapshotListFragment getInstance(int type, @NonNull SnapshotFilePresenter presenter) {
        SnapshotListFragment fragment = new SnapshotListFragment();
        fragment.mPresenter = presenter;
        fragment.mSnapshotType = type;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes each time a hide/show change reveals the fragment again, in addition to the
        // refresh in onResume.
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_snapshot_list, container, false);
        findView(root);

        // Three columns in portrait and five otherwise; onConfigurationChanged applies the same
        // rule, so the count follows rotation without recreating the view.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mGridView.setNumColumns(3);
        } else {    //横屏
            mGridView.setNumColumns(5);
        }
        // The single batch button uploads on the local list and downloads on the remote list;
        // onClick branches on the same type.
        mBtnUploadDownload.setImageResource(mSnapshotType == TYPE_LOCAL_SNAPSHOT ? R.drawable.ic_snapshot_upload : R.drawable.ic_snapshot_download);
        mAdapter = new ImageAdapter(mContext, this, mSnapshotType);
        mGridView.setAdapter(mAdapter);

        //第一次打开刷新时，显示刷新的圈圈
        mRefreshLayout.setRefreshing(true);

        return root;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mGridView.setNumColumns(3);
        } else {
            mGridView.setNumColumns(5);
        }
    }

    private void findView(View root) {
        mGridView = root.findViewById(R.id.gv_image);
        mTxtEmpty = root.findViewById(R.id.txt_empty);

        mContainerBottomBar = root.findViewById(R.id.container_bottom_controller);
        mBtnCheckAll = root.findViewById(R.id.btn_check_all);
        mBtnUploadDownload = root.findViewById(R.id.btn_up_or_down_mass);
        mBtnDeleteAll = root.findViewById(R.id.btn_delete_all);
        mRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);

        mBtnCheckAll.setOnClickListener(this);
        mBtnUploadDownload.setOnClickListener(this);
        mBtnDeleteAll.setOnClickListener(this);
        // Pull-to-refresh reuses refreshData; for remote the spinner stops only when one of the
        // query callbacks arrives.
        mRefreshLayout.setOnRefreshListener(() -> refreshData());
    }

    /**
     * 刷新列表数据
     */
    private void refreshData() {
        // The local branch finishes synchronously and stops the spinner here, while the remote
        // branch only starts the query and leaves the view update to the callbacks. If two local
        // files share an id, the later one replaces the earlier in the map while both stay in the
        // adapter list.
        if (mSnapshotType == TYPE_LOCAL_SNAPSHOT) {
            List<FileInfoBean> list = mPresenter.getLocalFiles();
            mLocalIdInfoMap = new HashMap<>(list.size());
            for (FileInfoBean bean : list) {
                mLocalIdInfoMap.put(bean.getFile_id(), bean);
            }
            mTxtEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
            mAdapter.setLocalSnapshots(list);
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.setRefreshing(false);
        } else {
            mPresenter.queryAllRemotePhotos();
        }
    }

    /**
     * 进入或退出Selectable模式
     */
    public void setAdapterCheckable(boolean canSelect) {
        // Leaving select mode hides the bottom bar, and the check-all button is reset on every
        // call so it never stays highlighted from an earlier selection.
        mAdapter.setSelectMode(canSelect);
        mContainerBottomBar.setVisibility(canSelect ? View.VISIBLE : View.GONE);
        mBtnCheckAll.setSelected(false);
    }

    /**
     * adapter发出通知，处理是否选中Button改变显示状态
     *
     * @param isCheckedAll isCheckedAll
     */
    public void notifyCheckAllStateChanged(boolean isCheckedAll) {
        mBtnCheckAll.setSelected(isCheckedAll);
    }


    /**
     * 上传指定列表文件至服务器
     *
     * @param fileIds List<FileId>
     */
    public void uploadPhoto(String... fileIds) {
        // Only files in upload state 0 are sent; any other state, such as 2 set below while in
        // flight or 1 set on success, is removed from the selection instead. Example: ids A(0),
        // B(1), C(0) send A and C, deselect B, and add A and C to both tracking sets.
        List<FileInfoBean> uploadList = new ArrayList<>(fileIds.length);
        for (String id : fileIds) {
            FileInfoBean info = mLocalIdInfoMap.get(id);
            if (info.getUpload_state() != 0) {
                //如果有不是未上传状态的文件，从选中列表中清除
                mAdapter.deselectItem(id);
            } else {
                // Setting state 2 before the presenter call means a second tap on the same file no
                // longer passes the state check, so it is not queued twice.
                info.setUpload_state(2);
                mTotalUploadDownloadIds.add(info.getFile_id());
                mCurrentUploadDownloadIds.add(info.getFile_id());
                uploadList.add(info);
            }
        }
        // With nothing eligible no request is made; the toast reports zero successes, and the
        // selection and check-all button are reset.
        if (uploadList.isEmpty()) {
            ToastUtil.showToast(mContext, getString(R.string.snapshot_upload_success, 0));
            mAdapter.clearSelection();
            mBtnCheckAll.setSelected(false);
        } else {
            mAdapter.notifyDataSetChanged();
            FileInfoBean[] uploadArray = new FileInfoBean[uploadList.size()];
            mPresenter.uploadFiles(uploadList.toArray(uploadArray));
        }
    }

    /**
     * 下载文件
     *
     * @param ids 要下载文件的id
     */
    public void downloadPhoto(String... ids) {
        // Mirrors uploadPhoto for remote items: only STATE_UNDOWNLOAD items are queued and
        // switched to STATE_DOWNLOADING, and the rest are deselected.
        List<SnapshotFileInfoBean> downloadList = new ArrayList<>(ids.length);
        for (String id : ids) {
            SnapshotFileInfoBean info = mRemoteIdInfoMap.get(id);
            if (info.getDownloadState() != SnapshotFileInfoBean.STATE_UNDOWNLOAD) {
                mAdapter.deselectItem(id);
            } else {
                info.setDownloadState(SnapshotFileInfoBean.STATE_DOWNLOADING);
                mTotalUploadDownloadIds.add(info.getId());
                mCurrentUploadDownloadIds.add(info.getId());
                downloadList.add(info);
            }
        }
        if (downloadList.isEmpty()) {
            ToastUtil.showToast(mContext, getString(R.string.snapshot_download_success, 0));
            mAdapter.clearSelection();
            mBtnCheckAll.setSelected(false);
        } else {
            mAdapter.notifyDataSetChanged();
            SnapshotFileInfoBean[] array = new SnapshotFileInfoBean[downloadList.size()];
            mPresenter.downloadSnapshots(downloadList.toArray(array));
        }
    }

    @Override
    public void onDeleteSuccess() {
        ToastUtil.showToast(mContext, R.string.delete_success);
        // A refresh follows both outcomes, so the grid shows whatever the presenter actually
        // removed.
        refreshData();
    }

    @Override
    public void onDeleteError(String errorMsg) {
        ToastUtil.showToast(mContext, errorMsg);
        refreshData();
    }

    @Override
    public void onDownloadSuccess(SnapshotFileInfoBean result) {
        // The four transfer callbacks share one close-out rule. A success removes its id from the
        // pending set, while an error only bumps the counter because it carries no id. Once
        // pending size equals the error count, every id still pending is treated as failed and
        // reset. Example: in a batch of 3, success A leaves 2 pending and 0 errors; an error makes
        // 1 error; success B leaves 1 pending, equal to 1 error, so C reverts to STATE_UNDOWNLOAD
        // and the toast reports 3 - 1 = 2.
        mCurrentUploadDownloadIds.remove(result.getId());

        mRemoteIdInfoMap.get(result.getId()).setDownloadState(SnapshotFileInfoBean.STATE_DOWNLOADED);
        mAdapter.deselectItem(result.getId());
        mAdapter.notifyDataSetChanged();

        // When every item succeeds, the pending set is empty and the counter is 0, so the batch
        // closes without the reset loop.
        if (mCurrentUploadDownloadIds.size() == mUploadDownloadErrorCount) {
            if (mCurrentUploadDownloadIds.size() != 0) {
                for (String id : mCurrentUploadDownloadIds) {
                    mRemoteIdInfoMap.get(id).setDownloadState(SnapshotFileInfoBean.STATE_UNDOWNLOAD);
                }
                mAdapter.notifyDataSetChanged();
            }

            // Clearing both sets and the counter starts the next batch from zero; a batch started
            // before this point is merged into the current counts.
            ToastUtil.showToast(mContext, getString(R.string.snapshot_download_success, mTotalUploadDownloadIds.size() - mUploadDownloadErrorCount));
            mTotalUploadDownloadIds.clear();
            mCurrentUploadDownloadIds.clear();
            mUploadDownloadErrorCount = 0;
        }
    }

    @Override
    public void onDownloadError(String errorMsg) {
        // If this is the last outstanding result, every id still pending is reverted, because the
        // error message does not say which item failed.
        mUploadDownloadErrorCount++;

        if (mCurrentUploadDownloadIds.size() == mUploadDownloadErrorCount) {
            for (String id : mCurrentUploadDownloadIds) {
                mRemoteIdInfoMap.get(id).setDownloadState(SnapshotFileInfoBean.STATE_UNDOWNLOAD);
            }
            mAdapter.notifyDataSetChanged();

            ToastUtil.showToast(mContext, getString(R.string.snapshot_download_success, mTotalUploadDownloadIds.size() - mUploadDownloadErrorCount));
            mTotalUploadDownloadIds.clear();
            mCurrentUploadDownloadIds.clear();
            mUploadDownloadErrorCount = 0;
        }
    }

    @Override
    public void onUploadSuccess(SnapshotResponseBean result) {
        // Each success callback is handled as exactly one file: only the first id in
        // getRetSuccessFileid is used.
        String fileId = result.getRetSuccessFileid().get(0);
        mCurrentUploadDownloadIds.remove(fileId);

        // State 1 marks the file as uploaded, so later batches deselect it in uploadPhoto instead
        // of resending it.
        mLocalIdInfoMap.get(fileId).setUpload_state(1);
        mAdapter.deselectItem(fileId);
        mAdapter.notifyDataSetChanged();

        if (mCurrentUploadDownloadIds.size() == mUploadDownloadErrorCount) {
            if (mCurrentUploadDownloadIds.size() != 0) {
                for (String id : mCurrentUploadDownloadIds) {
                    mLocalIdInfoMap.get(id).setUpload_state(0);
                }
                mAdapter.notifyDataSetChanged();
            }

            ToastUtil.showToast(mContext, getString(R.string.snapshot_upload_success, mTotalUploadDownloadIds.size() - mUploadDownloadErrorCount));
            mTotalUploadDownloadIds.clear();
            mCurrentUploadDownloadIds.clear();
            mUploadDownloadErrorCount = 0;
        }
    }

    @Override
    public void onUploadError(String errorMsg) {
        // Same close-out as onDownloadError, reverting pending local files to state 0 so they can
        // be selected and uploaded again.
        mUploadDownloadErrorCount++;

        if (mCurrentUploadDownloadIds.size() == mUploadDownloadErrorCount) {
            for (String id : mCurrentUploadDownloadIds) {
                mLocalIdInfoMap.get(id).setUpload_state(0);
            }
            mAdapter.notifyDataSetChanged();

            ToastUtil.showToast(mContext, getString(R.string.snapshot_upload_success, mTotalUploadDownloadIds.size() - mUploadDownloadErrorCount));
            mTotalUploadDownloadIds.clear();
            mCurrentUploadDownloadIds.clear();
            mUploadDownloadErrorCount = 0;
        }
    }

    @Override
    public void onQueryAllRemotePhotoSuccess(List<SnapshotFileInfoBean> photos) {
        // Replaces the whole remote map rather than merging, so ids absent from this response can
        // no longer be found by later batch actions.
        mRefreshLayout.setRefreshing(false);
        mRemoteIdInfoMap = new HashMap<>(photos.size());
        for (SnapshotFileInfoBean bean : photos) {
            mRemoteIdInfoMap.put(bean.getId(), bean);
        }
        mTxtEmpty.setVisibility(photos.size() > 0 ? View.GONE : View.VISIBLE);
        mAdapter.setRemoteSnapshots(photos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onQueryAllRemotePhotoError(String errorMsg) {
        // The previous map and adapter data stay as they were; only the spinner stops and the
        // message is shown.
        mRefreshLayout.setRefreshing(false);
        ToastUtil.showToast(mContext, errorMsg);
    }

    /**
     * 点击监听事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            if (viewId == R.id.btn_check_all) {
                //每次点击此按钮，都进行选择和全不选处理
                mBtnCheckAll.setSelected(!mBtnCheckAll.isSelected());
                if (mBtnCheckAll.isSelected()) {
                    mAdapter.selectAll();
                } else {
                    mAdapter.clearSelection();
                }
            } else if (viewId == R.id.btn_delete_all) {
                deleteBatch();
            } else if (viewId == R.id.btn_up_or_down_mass) {
                if (mSnapshotType == TYPE_LOCAL_SNAPSHOT) {
                    uploadBatch();
                } else {
                    downloadBatch();
                }
            } else {
            }
        }
    }

    private Bundle mBundle;

    /**
     * activity重新进入时，保存返回的数据
     *
     * @param requestCode code
     * @param data        返回的数据
     */
    public void onActivityReenter(int requestCode, Intent data) {
        // The copied extras are used only as a flag telling onMapSharedElements to override the
        // transition mapping once.
        mBundle = new Bundle(data.getExtras());
    }

    public void onBackEvent(int position) {
        mAdapter.setHighlightPosition(position);
    }

    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        // When a re-entry was recorded, the default names and views are discarded and the view
        // stored in the application's shared data under "sharedElementView" is mapped to
        // "sharedElementName". Removing that entry and resetting mBundle limits the override to
        // this one return transition.
        if (mBundle != null) {
            sharedElements.clear();
            names.clear();
            ImageView sharedView = (ImageView) MainApplication.getInstance().getSharedData().get("sharedElementView");
            sharedElements.put("sharedElementName", sharedView);
            MainApplication.getInstance().getSharedData().remove("sharedElementView");

            mBundle = null;
        }
    }

    @AppEventLog("UploadBatch")
    private void uploadBatch() {
        // Builds a join point and passes a closure, plus this method's @AppEventLog annotation
        // read by reflection, to AppEventLogAspect.aroundEventCall; the upload itself lives in
        // uploadBatch_proceed, which uploadBatch_aroundBody0 calls. Any Throwable is rethrown
        // unchanged through ajc$sneaky, so checked exceptions pass without being declared.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_uploadBatch, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.UploadBatchClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SnapshotListFragment.class.getDeclaredMethod("uploadBatch").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SnapshotListFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void uploadBatch_aroundBody0(SnapshotListFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.uploadBatch_proceed();
    }

    private void uploadBatch_proceed() {
        // Sends whatever the adapter currently has selected; filtering by state happens in
        // uploadPhoto.
        uploadPhoto(mAdapter.getSelectedIds());
    }

    /**
     * Static description of uploadBatch, built once at class load, which makeJP combines with this
     * instance to form each join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_uploadBatch = new org.aspectj.runtime.reflect.Factory("SnapshotListFragment.java", SnapshotListFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SnapshotListFragment.java", SnapshotListFragment.class).makeMethodSig(2, "uploadBatch", SnapshotListFragment.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog("DownloadBatch")
    private void downloadBatch() {
        // Same wrapping as uploadBatch, around the download path.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_downloadBatch, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.fragment.DownloadBatchClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SnapshotListFragment.class.getDeclaredMethod("downloadBatch").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SnapshotListFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void downloadBatch_aroundBody2(SnapshotListFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.downloadBatch_proceed();
    }

    private void downloadBatch_proceed() {
        downloadPhoto(mAdapter.getSelectedIds());
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_downloadBatch = new org.aspectj.runtime.reflect.Factory("SnapshotListFragment.java", SnapshotListFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SnapshotListFragment.java", SnapshotListFragment.class).makeMethodSig(2, "downloadBatch", SnapshotListFragment.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);



    @AppEventLog("DeleteBatch")
    private Map<String, String> deleteBatch() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_deleteBatch, this, this);
        try {
            // Unlike the other two, this uses aroundEventCallWithExtInfo and returns the map built
            // by deleteBatch_proceed, which carries the type tag for the logged event.
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.fragment.DeleteBatchClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    SnapshotListFragment.class.getDeclaredMethod("deleteBatch").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SnapshotListFragment.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> deleteBatch_aroundBody4(SnapshotListFragment _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.deleteBatch_proceed();
    }

    private Map<String, String> deleteBatch_proceed() {
        // The single "type" entry, "local" or "remote", is recorded even when deletion stops early
        // because nothing is selected or the dialog is cancelled.
        Map<String, String> eventLog = new HashMap<>();
        if (mSnapshotType == TYPE_LOCAL_SNAPSHOT) {
            deleteLocalCheckedImage();
            eventLog.put("type", "local");
        } else {
            deleteRemoteCheckedImage();
            eventLog.put("type", "remote");
        }
        return eventLog;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_deleteBatch = new org.aspectj.runtime.reflect.Factory("SnapshotListFragment.java", SnapshotListFragment.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SnapshotListFragment.java", SnapshotListFragment.class).makeMethodSig(2, "deleteBatch", SnapshotListFragment.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    //批量删除被选中的本地图片
    private void deleteLocalCheckedImage() {
        // Nothing selected means no dialog at all.
        final String[] ids = mAdapter.getSelectedIds();
        if (ids.length == 0) {
            return;
        }

        final List<FileInfoBean> beans = new ArrayList<>(ids.length);
        for (String id : ids) {
            beans.add(mLocalIdInfoMap.get(id));
        }

        // Scans the selection to choose the dialog wording and stops once both kinds are seen;
        // items in any other upload state, such as 2, set neither flag. Example: states 1 and 0
        // give the partial hint, only 0 gives the unupload hint, and only 1 or only 2 fall through
        // to the uploaded hint.
        boolean hasUploaded = false;
        boolean unuploaded = false;
        for (FileInfoBean bean : beans) {
            if (bean == null) {
                continue;
            }

            if (!hasUploaded && bean.getUpload_state() == 1) {
                hasUploaded = true;
            } else if (!unuploaded && bean.getUpload_state() == 0) {
                unuploaded = true;
            }

            if (unuploaded && hasUploaded) {
                break;
            }
        }

        String dialogMsg;
        if (unuploaded && hasUploaded) {
            dialogMsg = getString(R.string.delete_partial_unupload_hint);
        } else if (unuploaded) {
            dialogMsg = getString(R.string.delete_unupload_hint);
        } else {
            dialogMsg = getString(R.string.delete_uploaded_hint);
        }

        DialogUtils.showConfirmDialog(mContext, getString(R.string.delete_tips), dialogMsg, new DialogUtils.DialogCallback() {
            @Override
            public void onPositiveCallBack() {
                FileInfoBean[] array = new FileInfoBean[beans.size()];
                // Deletion runs only on confirm; the presenter answers through onDeleteSuccess or
                // onDeleteError, and both refresh the list.
                mPresenter.deleteLocalFiles(beans.toArray(array));
            }

            @Override
            public void onNegativeCallBack() {

            }
        });
    }

    //批量删除被选中的远程图片
    private void deleteRemoteCheckedImage() {
        // Same flow for remote photos, with one fixed hint because remote items have no upload
        // state to distinguish.
        final String[] ids = mAdapter.getSelectedIds();
        if (ids.length == 0) {
            return;
        }

        final List<SnapshotFileInfoBean> beans = new ArrayList<>(ids.length);
        for (String id : ids) {
            beans.add(mRemoteIdInfoMap.get(id));
        }

        DialogUtils.showConfirmDialog(mContext, getString(R.string.delete_tips), getString(R.string.delete_remote_hint), new DialogUtils.DialogCallback() {
            @Override
            public void onPositiveCallBack() {
                SnapshotFileInfoBean[] array = new SnapshotFileInfoBean[beans.size()];
                mPresenter.deleteSnapshots(beans.toArray(array));
            }

            @Override
            public void onNegativeCallBack() {

            }
        });
    }

    @Override
    public LogInfo getAppLog() {
        // Log context comes from the hosting activity only when it implements LogInfo; otherwise,
        // or when detached, the result is null.
        return getActivity() != null && getActivity() instanceof LogInfo ? (LogInfo) getActivity() : null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}

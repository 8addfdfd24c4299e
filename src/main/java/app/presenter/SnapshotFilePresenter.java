/*
 * Connects a snapshot view to the SnapshotManager, turning each Callback2 outcome into the
 * matching view callback. Delete, download and upload first check that at least one item was
 * given. On a null or empty array they report an error string from the application resources
 * without calling the manager. Local deletion calls the manager directly and reports success right
 * after, with no callback. The manager and application are obtained once from getInstance in the
 * constructor, and the view is held for the presenter's lifetime.
 */
package app.presenter;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.model.bean.snapshot.SnapshotFileInfoBean;
import com.meldenix.amoffice.model.bean.snapshot.SnapshotListResponseBean;
import com.meldenix.amoffice.model.bean.snapshot.SnapshotResponseBean;

import app.snapshot.SnapshotContract;
import snapshot.SnapshotManager;

import java.util.List;

public class SnapshotFilePresenter {

    private SnapshotManager fileManager;
    private SnapshotContract.SnapshotCallback view;
    private MainApplication application;

    public SnapshotFilePresenter(SnapshotContract.SnapshotCallback view) {
        fileManager = SnapshotManager.getInstance();
        application = MainApplication.getInstance();
        this.view = view;
    }

    public List<FileInfoBean> getLocalFiles() {
        return fileManager.getLocalFiles();
    }

    /**
     * The view receives only getFileList() of the response, not the response bean itself.
     */
    public void queryAllRemotePhotos() {
        fileManager.querySnapshotList(new SnapshotManager.Callback2<SnapshotListResponseBean>() {
            @Override
            public void onSuccess(SnapshotListResponseBean responseDataBean) {
                view.onQueryAllRemotePhotoSuccess(responseDataBean.getFileList());
            }

            @Override
            public void onFailed(String errorMessage) {
                view.onQueryAllRemotePhotoError(errorMessage);
            }
        });
    }

    public void deleteLocalFiles(FileInfoBean... snapshotFileInfos) {
        // A varargs call with no arguments gives an empty array and fails the length check; an
        // explicit null array fails the null check.
        if (snapshotFileInfos == null || snapshotFileInfos.length <= 0) {
            view.onDeleteError(application.getString(R.string.delete_error));
            return;
        }
        // Success is reported as soon as deleteLocalFiles returns without throwing, since this
        // call has no result callback.
        fileManager.deleteLocalFiles(snapshotFileInfos);
        view.onDeleteSuccess();
    }

    public void deleteSnapshots(SnapshotFileInfoBean... snapshotFileInfos) {
        if (snapshotFileInfos == null || snapshotFileInfos.length <= 0) {
            view.onDeleteError(application.getString(R.string.delete_error));
            return;
        }
        fileManager.deleteSnapshots(new SnapshotManager.Callback2<SnapshotResponseBean>() {
            @Override
            public void onSuccess(SnapshotResponseBean responseDataBean) {
                view.onDeleteSuccess();
            }

            @Override
            public void onFailed(String errorMessage) {
                view.onDeleteError(errorMessage);
            }
        }, snapshotFileInfos);
    }

    public void downloadSnapshots(SnapshotFileInfoBean... fileInfos) {
        if (fileInfos == null || fileInfos.length <= 0) {
            view.onDownloadError(application.getString(R.string.download_error));
            return;
        }
        // The view is given the SnapshotFileInfoBean from onSuccess, not the input array.
        fileManager.downloadSnapshots(new SnapshotManager.Callback2<SnapshotFileInfoBean>() {
            @Override
            public void onSuccess(SnapshotFileInfoBean responseDataBean) {
                view.onDownloadSuccess(responseDataBean);
            }

            @Override
            public void onFailed(String errorMessage) {
                view.onDownloadError(errorMessage);
            }
        }, fileInfos);
    }

    public void uploadFiles(FileInfoBean... fileInfos) {
        if (fileInfos == null || fileInfos.length <= 0) {
            view.onUploadError(application.getString(R.string.upload_error));
            return;
        }
        // Unlike delete, upload success passes the SnapshotResponseBean on to the view.
        fileManager.uploadFiles(new SnapshotManager.Callback2<SnapshotResponseBean>() {
            @Override
            public void onSuccess(SnapshotResponseBean responseDataBean) {
                view.onUploadSuccess(responseDataBean);
            }

            @Override
            public void onFailed(String errorMessage) {
                view.onUploadError(errorMessage);
            }
        }, fileInfos);
    }
}

/*
 * Groups the success and error callbacks for snapshot upload, delete, download and remote listing.
 * Each success hands over its result bean or list, or nothing for delete, and each error passes a
 * message string.
 */
package app.snapshot;

import com.meldenix.amoffice.model.bean.snapshot.SnapshotFileInfoBean;
import com.meldenix.amoffice.model.bean.snapshot.SnapshotResponseBean;

import java.util.List;

public interface SnapshotContract {

    interface SnapshotCallback{
        public void onUploadSuccess(SnapshotResponseBean responseBean);

        public void onUploadError(String errorMessage);

        public void onDeleteSuccess();

        public void onDeleteError(String errorMessage);

        public void onDownloadSuccess(SnapshotFileInfoBean snapshotFileInfoBean);

        public void onDownloadError(String errorMessage);

        public void onQueryAllRemotePhotoSuccess(List<SnapshotFileInfoBean> snapshotBean);

        public void onQueryAllRemotePhotoError(String errorMessage);
    }
}

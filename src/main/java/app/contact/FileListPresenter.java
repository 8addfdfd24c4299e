/*
 * Builds the file list for a picker screen from the local file-info database and keeps the chosen
 * files in step with a shared selection list. init reads the saved Bundle's parameter map and must
 * run before loadFiles, which uses the database helper and current user that init sets up.
 * loadFiles queries the database, can drop downloaded files, then regroups the result by day and
 * location. updateSelection and putPreviewExtras both use selectionState, which this class reads
 * but never assigns, so it must be set before either is called.
 */
package app.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.presenter.adapter.LocalImgAdapter;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.DateUtil;

import app.db2.FileInfoDbHelper;

import app.media.FileSelectView;
import app.util2.FileUtils2;
import app.util2.SessionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FileListPresenter {
    private MainApplication app;
    /**
     * Read from the params map in init and passed on to the preview screen; stays 0 when no map
     * was saved.
     */
    public int maxCount;
    public String sysId;
    public List<String> locationNames;
    public long minTime;
    public long maxTime;
    /**
     * -1 means no category filter; init replaces it with a category code only when the params
     * carry a non-empty type.
     */
    public int type;
    public List<FileInfoBean> files;
    private Comparator byCreateTimeDesc;
    public HashMap<String, String> params;
    public FileSelectView selectionState;
    public FileInfoDbHelper fileManager;
    public CacheDataBean.UserDataBean userData;

    public FileListPresenter() {
        this.maxCount = 0;
        // Both start at 0, which loading treats as unset, and are never reset, so later loads
        // only widen the range.
        this.minTime = 0L;
        this.maxTime = 0L;
        // Sorts newest first: a newer a returns -1 so it goes ahead, equal times return 0, and
        // because Collections.sort is stable, ties keep their query order.
        this.byCreateTimeDesc = (Comparator<FileInfoBean>)((a, b) -> {
            return (a.getCreate_time() > b.getCreate_time()) ? -1 : ((a.getCreate_time() < b.getCreate_time()) ? 1 : 0);
        });
        this.app = MainApplication.getInstance();
        this.type = -1;
    }

    public void init(Context context, Bundle savedInstanceState) {
        // savedInstanceState must not be null; the map may be absent, in which case type and
        // maxCount keep their constructor defaults.
        this.params = (HashMap<String, String>)savedInstanceState.getSerializable("param_map");
        this.sysId = savedInstanceState.getString("sysID");
        if (this.params != null) {
            final String typeVal = SessionHelper.getMapValue(this.params, "type");
            if (!TextUtils.isEmpty((CharSequence)typeVal)) {
                this.type = FileUtils2.getCategoryCode(typeVal);
            }
            // When a params map is present it must hold an integer string under maxCount, since
            // Integer.parseInt throws NumberFormatException otherwise.
            this.maxCount = Integer.parseInt(SessionHelper.getMapValue(this.params, "maxCount"));
        }
        if (this.files == null) {
            this.files = new ArrayList<>();
        }
        if (this.locationNames == null) {
            this.locationNames = new ArrayList<>();
        }
        this.fileManager = FileInfoDbHelper.getInstance(context);
        this.userData = SessionHelper.getCurrentUser();
    }

    public void loadFiles() {
        // With no category filter every file of the user's system is listed; otherwise only the
        // one category is.
        if (this.type == -1) {
            this.files = this.fileManager.listSystemFiles(this.userData.getYstID(), this.sysId, true);
        }
        else {
            this.files = this.fileManager.listFilesByType(this.userData.getYstID(), this.sysId, this.type, true);
        }
        // Downloaded files are shown unless the params hold a showDownloadFile value;
        // Boolean.parseBoolean gives false for any string other than true, ignoring case.
        boolean ifShowDownloadFile = true;
        final String showDownloadFile = SessionHelper.getMapValue(this.params, "showDownloadFile");
        if (!TextUtils.isEmpty((CharSequence)showDownloadFile)) {
            ifShowDownloadFile = Boolean.parseBoolean(showDownloadFile);
        }
        if (!ifShowDownloadFile) {
            final List<FileInfoBean> list = new ArrayList<>();
            if (this.files != null && this.files.size() > 0) {
                for (int i = 0; i < this.files.size(); ++i) {
                    final FileInfoBean f = this.files.get(i);
                    // Only entries whose download flag is 0 are kept by the filter.
                    if (f.getIs_Download() == 0) {
                        list.add(f);
                    }
                }
            }
            this.files = list;
        }
        // Group files by creation day plus location name
        final HashMap<String, List<FileInfoBean>> listMap = new HashMap<>();
        final List<FileInfoBean> newFiles = new ArrayList<>();
        for (final FileInfoBean f : this.files) {
            // A null location becomes an empty string, so the key is just the date and
            // locationNames never holds null.
            if (f.getLocation_name() == null) {
                f.setLocation_name("");
            }
            // A file created on some day at location X is keyed by that day's yyyy-MM-dd text
            // followed by X, so the same place on two days forms two separate groups.
            final String dateString = DateUtil.formatMillis(f.getCreate_time(), "yyyy-MM-dd") + f.getLocation_name();
            List<FileInfoBean> dateFiles;
            if (listMap.keySet().contains(dateString)) {
                dateFiles = listMap.get(dateString);
            }
            else {
                dateFiles = new ArrayList<>();
            }
            // Tracks the earliest and latest create_time over the files being grouped.
            if (this.minTime == 0L || this.minTime > f.getCreate_time()) {
                this.minTime = f.getCreate_time();
            }
            if (this.maxTime == 0L || this.maxTime < f.getCreate_time()) {
                this.maxTime = f.getCreate_time();
            }
            dateFiles.add(f);
            listMap.put(dateString, dateFiles);
        }
        // Take the newest file of each group to order the groups
        for (final String key : listMap.keySet()) {
            final List<FileInfoBean> group = listMap.get(key);
            // Sorting in place both puts the newest file at group.get(0) and leaves each group
            // newest first for the final list; a group is never empty, so get(0) always finds a
            // file.
            Collections.sort(group, this.byCreateTimeDesc);
            newFiles.add(group.get(0));
        }
        // For A (day 1, X, t=100), B (day 1, X, t=300) and C (day 2, Y, t=200) the groups are [B,
        // A] and [C]; their heads sort to B, C, so files becomes B, A, C and locationNames becomes
        // X, Y.
        Collections.sort(newFiles, this.byCreateTimeDesc);
        this.locationNames.clear();
        final List<FileInfoBean> groupedFiles = new ArrayList<>();
        for (final FileInfoBean newest : newFiles) {
            final String locationName = newest.getLocation_name();
            // A location seen on several days is added once, by its newest group, so locationNames
            // follows the order of each location's newest file.
            if (!this.locationNames.contains(locationName)) {
                this.locationNames.add(locationName);
            }
            // The key is rebuilt from the group's newest file, which belongs to that group, so it
            // matches the key used while grouping.
            groupedFiles.addAll(listMap.get(DateUtil.formatMillis(newest.getCreate_time(), "yyyy-MM-dd") + newest.getLocation_name()));
        }
        this.files = groupedFiles;
    }

    public void updateSelection(final Intent intent, final LocalImgAdapter adapter) {
        // standbyList in the application's shared data holds the chosen file ids and must be
        // present when this runs.
        final List<String> selectedIds = (List<String>)this.app.getSharedData().get("standbyList");
        // The local list is rebuilt from scratch; only files loaded by this presenter whose id is
        // in standbyList are added back.
        this.selectionState.getLocalSelectInfoList().clear();
        adapter.setSelectedIds(selectedIds);
        for (final FileInfoBean f : this.files) {
            if (selectedIds.contains(f.getFile_id())) {
                this.selectionState.getLocalSelectInfoList().add(f);
            }
        }
        // The hint adds both lists, so items held in the system list count toward the same total.
        final int selectedCount = this.selectionState.getLocalSelectInfoList().size() + this.selectionState.getSystemSelectInfoList().size();
        this.selectionState.setSelectedText(this.app.getString(R.string.preview_hint, new Object[] { selectedCount }));
        adapter.notifyDataSetChanged();
    }

    public Intent putPreviewExtras(final Intent previewIntent, final int imageIndex) {
        previewIntent.putExtra("sysID", this.sysId);
        previewIntent.putExtra("maxCount", this.maxCount);
        previewIntent.putExtra("imageIndex", imageIndex);
        // The preview gets only the system list size, not the combined total shown in the hint.
        previewIntent.putExtra("selectedCount", this.selectionState.getSystemSelectInfoList().size());
        return previewIntent;
    }
}

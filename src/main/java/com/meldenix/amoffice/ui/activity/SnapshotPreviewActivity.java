/*
 * Shows snapshots full screen in a ViewPager in one of two modes chosen once from the "location"
 * extra: remote pages load cloud files by URL with auth headers, local pages load image files from
 * disk. The list is copied at start, and the adapter, the index label and every action read it
 * through count() and the pager's current item. Upload, download and delete act on the current
 * page through SnapshotManager callbacks, and deleting the last item closes the activity. Each
 * logged action is split in two: the annotated method builds a join point and hands
 * AppEventLogAspect a closure over its _aroundBody method, which holds the real work.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.model.bean.snapshot.SnapshotFileInfoBean;
import com.meldenix.amoffice.model.bean.snapshot.SnapshotResponseBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.aop.AppEventLogAspect;
import app.util2.LogInfo;
import snapshot.SnapshotManager;

/**
 * 随手拍大图预览：左右滑动浏览本地或云端照片，可上传、下载、删除当前照片或查看全部
 */
public class SnapshotPreviewActivity extends BaseActivity implements LogInfo {

    private ViewPager viewPager;
    private TextView indexView;
    /**
     * True only when the extra is exactly "remote"; anything else, including no extra, means
     * local.
     */
    private boolean remote;
    private String fromView;
    /**
     * Only one of the two lists is filled, matching remote.
     */
    private final List<FileInfoBean> localFiles = new ArrayList<>();
    private final List<SnapshotFileInfoBean> remoteFiles = new ArrayList<>();
    /**
     * Built once in doOnCreate and left null in local mode.
     */
    private LazyHeaders glideHeaders;

    @Override
    @SuppressWarnings("unchecked")
    protected void doOnCreate() {
        setContentView(R.layout.act_snapshot_preview);
        Intent intent = getIntent();
        remote = "remote".equals(intent.getStringExtra("location"));
        fromView = intent.getStringExtra("fromView");
        if (remote) {
            Object data = MainApplication.getInstance().getSharedData().get("IEK_SNAPSHOT_PREVIEW_REMOTE_DATA");
            // Data of any other type leaves the list empty, and the activity then finishes below;
            // list elements are not checked.
            if (data instanceof List) {
                remoteFiles.addAll((List<SnapshotFileInfoBean>) data);
            }
            Map<String, String> authParams = SnapshotManager.getInstance().getAuthParams();
            // String.valueOf turns a missing entry into the text "null", so both headers are
            // always sent.
            glideHeaders = new LazyHeaders.Builder()
                    .addHeader("data", String.valueOf(authParams.get("data")))
                    .addHeader("token", String.valueOf(authParams.get("token")))
                    .build();
        } else {
            List<FileInfoBean> files = SnapshotManager.getInstance().getLocalFiles();
            if (files != null) {
                // Copies the references, so removing items here leaves the manager's list
                // unchanged.
                localFiles.addAll(files);
            }
        }
        viewPager = (ViewPager) findViewById(R.id.vp_snapshot_preview);
        indexView = (TextView) findViewById(R.id.tv_snapshot_index);
        // The adapter is set before setCurrentItem so the starting position can be checked against
        // count().
        viewPager.setAdapter(new PreviewAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page change is logged and refreshes the index label.
                slidePreview(position);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_preview_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewAll();
            }
        });
        View upload = findViewById(R.id.tv_snapshot_upload);
        View download = findViewById(R.id.tv_snapshot_download);
        // Local pages can only be uploaded and remote ones only downloaded.
        upload.setVisibility(remote ? View.GONE : View.VISIBLE);
        download.setVisibility(remote ? View.VISIBLE : View.GONE);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage();
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadImage();
            }
        });
        findViewById(R.id.tv_snapshot_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delCurrentImage();
            }
        });
        int position = intent.getIntExtra("IEK_SNAPSHOT_POSITION", 0);
        // An out-of-range position is ignored and the pager stays on the first page.
        if (position >= 0 && position < count()) {
            viewPager.setCurrentItem(position, false);
        }
        updateIndex();
        // With nothing to show, the activity closes right after setup.
        if (count() == 0) {
            finish();
        }
    }

    private int count() {
        // The single source of the item count for the adapter, the label and the range checks.
        return remote ? remoteFiles.size() : localFiles.size();
    }

    private void updateIndex() {
        // Shows a 1-based position: item 0 of 5 is shown with the arguments 1 and 5.
        indexView.setText(getString(R.string.viewpager_indicator, viewPager.getCurrentItem() + 1, count()));
    }

    @AppEventLog(value = "SlidePreview", useViewExtInfo = true)
    private Map<String, String> slidePreview(int position) {
        // The position is boxed into the join point and the closure state, whose order is this,
        // position, join point.
        JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, Conversions.intObject(position));
        try {
            return AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new SnapshotPreviewSlidePreviewClosure(
                    new Object[]{this, Conversions.intObject(position), jp}).linkClosureAndJoinPoint(69648), annotation("slidePreview", int.class));
        } catch (Throwable t) {
            // sneakyThrow rethrows the Throwable unchanged, checked or not; the throw keyword is
            // only there because the method must return or throw.
            throw sneakyThrow(t);
        }
    }

    static final Map<String, String> slidePreview_aroundBody0(SnapshotPreviewActivity _self, int position, JoinPoint jp) {
        // The logged work itself: refresh the label and report the position as extra log data.
        _self.updateIndex();
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("position", String.valueOf(position));
        return extInfo;
    }

    @AppEventLog("PreviewAll")
    private void previewAll() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_1, this, this);
        try {
            AppEventLogAspect.aspectOf().aroundEventCall(new SnapshotPreviewPreviewAllClosure(new Object[]{this, jp})
                    .linkClosureAndJoinPoint(69648), annotation("previewAll"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final void previewAll_aroundBody2(SnapshotPreviewActivity _self, JoinPoint jp) {
        Intent intent = new Intent(_self, SnapshotPreviewAllActivity.class);
        // Passes this page's log id so the next page can log where it was opened from.
        intent.putExtra("fromView", _self.getLogViewId());
        _self.startActivity(intent);
        // Finished so back from the next page does not return here.
        _self.finish();
    }

    @AppEventLog(value = "DownloadSnapshot", useViewExtInfo = true)
    private Map<String, String> downloadImage() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_2, this, this);
        try {
            return AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new SnapshotPreviewDownloadImageClosure(
                    new Object[]{this, jp}).linkClosureAndJoinPoint(69648), annotation("downloadImage"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final Map<String, String> downloadImage_aroundBody4(final SnapshotPreviewActivity _self, JoinPoint jp) {
        // Does nothing outside remote mode or with no items; null means no extra log data.
        if (!_self.remote || _self.remoteFiles.isEmpty()) {
            return null;
        }
        // The item is taken now, so the download concerns this file even if the user swipes on.
        SnapshotFileInfoBean current = _self.remoteFiles.get(_self.viewPager.getCurrentItem());
        // The progress stays up until one of the two callbacks dismisses it.
        _self.showLoadProgress();
        SnapshotManager.getInstance().downloadSnapshots(new SnapshotManager.Callback2<SnapshotFileInfoBean>() {
            @Override
            public void onSuccess(SnapshotFileInfoBean data) {
                _self.dismissLoadProgress();
                // The count argument is 1 because a single file is downloaded.
                ToastUtil.showToast(_self, _self.getString(R.string.snapshot_download_success, 1));
            }

            @Override
            public void onFailed(String msg) {
                _self.dismissLoadProgress();
                ToastUtil.showToast(_self, msg);
            }
        }, current);
        // Returned before the download finishes, so the log records the request, not its outcome.
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("fileId", current.getId());
        return extInfo;
    }

    @AppEventLog(value = "UploadSnapshot", useViewExtInfo = true)
    private Map<String, String> uploadImage() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_3, this, this);
        try {
            return AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new SnapshotPreviewUploadImageClosure(
                    new Object[]{this, jp}).linkClosureAndJoinPoint(69648), annotation("uploadImage"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final Map<String, String> uploadImage_aroundBody6(final SnapshotPreviewActivity _self, JoinPoint jp) {
        // The local counterpart of download: only in local mode and only with items.
        if (_self.remote || _self.localFiles.isEmpty()) {
            return null;
        }
        FileInfoBean current = _self.localFiles.get(_self.viewPager.getCurrentItem());
        _self.showLoadProgress();
        SnapshotManager.getInstance().uploadFiles(new SnapshotManager.Callback2<SnapshotResponseBean>() {
            @Override
            public void onSuccess(SnapshotResponseBean data) {
                _self.dismissLoadProgress();
                ToastUtil.showToast(_self, _self.getString(R.string.snapshot_upload_success, 1));
            }

            @Override
            public void onFailed(String msg) {
                _self.dismissLoadProgress();
                ToastUtil.showToast(_self, msg);
            }
        }, current);
        Map<String, String> extInfo = new HashMap<>();
        // Uses the local file id, returned before the upload finishes.
        extInfo.put("fileId", current.getFile_id());
        return extInfo;
    }

    @AppEventLog(value = "DeleteSnapshot", useViewExtInfo = true)
    private Map<String, String> delCurrentImage() {
        JoinPoint jp = Factory.makeJP(ajc$tjp_4, this, this);
        try {
            return AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new SnapshotPreviewDelCurrentImageClosure(
                    new Object[]{this, jp}).linkClosureAndJoinPoint(69648), annotation("delCurrentImage"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final Map<String, String> delCurrentImage_aroundBody8(final SnapshotPreviewActivity _self, JoinPoint jp) {
        final int index = _self.viewPager.getCurrentItem();
        // Also covers an empty list, where the current item is 0 and count() is 0.
        if (index < 0 || index >= _self.count()) {
            return null;
        }
        Map<String, String> extInfo = new HashMap<>();
        if (_self.remote) {
            // Removed before the server answers; on failure it is put back at the same index, or
            // at the end if the list has since shrunk: removing index 2 of 5 leaves 4, and a
            // failure reinserts at min(2, 4) = 2.
            final SnapshotFileInfoBean current = _self.remoteFiles.remove(index);
            extInfo.put("fileId", current.getId());
            SnapshotManager.getInstance().deleteSnapshots(new SnapshotManager.Callback2<SnapshotResponseBean>() {
                @Override
                public void onSuccess(SnapshotResponseBean data) {
                    ToastUtil.showToast(_self, R.string.delete_success);
                }

                @Override
                public void onFailed(String msg) {
                    ToastUtil.showToast(_self, msg);
                    _self.remoteFiles.add(Math.min(index, _self.remoteFiles.size()), current);
                    // The pager and the label are refreshed to show the item again.
                    _self.viewPager.getAdapter().notifyDataSetChanged();
                    _self.updateIndex();
                }
            }, new SnapshotFileInfoBean[]{current});
        } else {
            FileInfoBean current = _self.localFiles.remove(index);
            extInfo.put("fileId", current.getFile_id());
            // Local deletion is done at once, and the success toast follows the call directly.
            SnapshotManager.getInstance().deleteLocalFiles(current);
            ToastUtil.showToast(_self, R.string.delete_success);
        }
        // Deleting the last item closes the page; otherwise every page is rebuilt, which works
        // because getItemPosition returns POSITION_NONE.
        if (_self.count() == 0) {
            _self.finish();
        } else {
            _self.viewPager.getAdapter().notifyDataSetChanged();
            _self.updateIndex();
        }
        return extInfo;
    }

    @Override
    public void onBackPressed() {
        // The shared remote list is dropped when leaving by back, so it is not kept for a later
        // visit.
        MainApplication.getInstance().getSharedData().remove("IEK_SNAPSHOT_PREVIEW_REMOTE_DATA");
        super.onBackPressed();
    }

    @Override
    public String getLogViewId() {
        // Used for logging and handed on as fromView by previewAll.
        return "SnapshotPreview";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("fromView", fromView);
        // Lets the logs tell remote from local previews and the page that opened this one.
        extInfo.put("location", remote ? "remote" : "local");
        return extInfo;
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return count();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, so removed items do not linger, at the cost of reloading the
            // images.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(SnapshotPreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Only the page that is current when created gets the shared transition name.
            if (position == viewPager.getCurrentItem()) {
                ViewCompat.setTransitionName(imageView, "sharedElementName");
            }
            if (remote) {
                // Each remote request carries the data and token headers built in doOnCreate.
                Glide.with(SnapshotPreviewActivity.this).load(new GlideUrl(remoteFiles.get(position).getUrl(), glideHeaders))
                        .placeholder(R.drawable.loading).error(R.drawable.loadfailed).into(imageView);
            } else {
                FileInfoBean file = localFiles.get(position);
                // The file is found as directory plus file_id, a dot and the extension, e.g.
                // directory "/x", id "a1" and extension "jpg" give "/x/a1.jpg".
                Glide.with(SnapshotPreviewActivity.this).load(new File(file.getFile_path(),
                        file.getFile_id() + "." + file.getFile_extension()))
                        .placeholder(R.drawable.loading).error(R.drawable.loadfailed).into(imageView);
            }
            // The pager only shows views that instantiateItem adds to its container.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private static AppEventLog annotation(String name, Class<?>... types) throws NoSuchMethodException {
        // Looks the annotation up by method name and parameter types on each call; a mismatch
        // throws NoSuchMethodException, which the caller's catch rethrows.
        return SnapshotPreviewActivity.class.getDeclaredMethod(name, types).getAnnotation(AppEventLog.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * One static join point part per logged method, numbered 0 to 4 in the order the methods use
     * them.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;
    private static final JoinPoint.StaticPart ajc$tjp_1;
    private static final JoinPoint.StaticPart ajc$tjp_2;
    private static final JoinPoint.StaticPart ajc$tjp_3;
    private static final JoinPoint.StaticPart ajc$tjp_4;

    static {
        // Each signature must match its method's name, parameter types and return type as declared
        // above.
        Factory factory = new Factory("SnapshotPreviewActivity.java", SnapshotPreviewActivity.class);
        String cls = "com.meldenix.amoffice.ui.activity.SnapshotPreviewActivity";
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "slidePreview", cls, "int", "position", "", "java.util.Map"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "previewAll", cls, "", "", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "downloadImage", cls, "", "", "", "java.util.Map"), 0);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "uploadImage", cls, "", "", "", "java.util.Map"), 0);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "delCurrentImage", cls, "", "", "", "java.util.Map"), 0);
    }
}

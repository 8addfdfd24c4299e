/*
 * Backs a sticky-header grid of snapshot thumbnails drawn from either local files or remote
 * entries, with the type fixed when the adapter is built. getView binds each recycled ViewHolder
 * from the list for that type, and getHeaderId gives items from the same day one header. The
 * adapter holds the state every holder reads while binding: both lists, select mode, the set of
 * selected ids, the highlighted position and one shared spinning animation. Taps on a cell, its
 * action button or its checkbox go through methods marked @AppEventLog. Each builds an AspectJ
 * join point, packs its arguments into a closure and lets AppEventLogAspect run the matching
 * static body, whose returned map holds the event's extra fields.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.model.bean.snapshot.SnapshotFileInfoBean;
import com.meldenix.amoffice.ui.activity.SnapshotPreviewActivity;
import com.meldenix.amoffice.ui.fragment.SnapshotListFragment;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.DateUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import app.aop.AppEventLogAspect;
import app.util2.LogContextProvider;
import app.util2.LogInfo;
import snapshot.SnapshotManager;

import java.io.File;
import java.lang.annotation.Annotation;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ImageAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    /**
     * When true, checkboxes are shown and a tap on a cell toggles its checkbox instead of opening
     * the preview.
     */
    private boolean selectMode;
    private List<FileInfoBean> localSnapshots;
    private List<SnapshotFileInfoBean> remoteSnapshots;
    /**
     * Holds file ids for local items and snapshot ids for remote ones; as a set, re-adding an id
     * changes nothing and size counts distinct picks.
     */
    private Set<String> selectedIds = new HashSet<>();

    private Context context;
    private SnapshotListFragment fragment;
    /**
     * Decides which list every count, bind, header and click reads; the other list is ignored.
     */
    private int snapshotType;

    /**
     * Auth headers for remote thumbnail requests, built lazily on the first remote bind.
     */
    private LazyHeaders glideHeaders;
    /**
     * One animation instance shared by the action buttons of all holders that show an in-progress
     * transfer.
     */
    private Animation rotateAnimation;

    private int highlightPosition = -1;  // Item显示为透明，以便显示shared element效果的item positon

    public ImageAdapter(Context context, SnapshotListFragment fragment, int type) {
        this.context = context;
        this.fragment = fragment;
        this.snapshotType = type;
        // A full turn about the view's centre each second, at constant speed and repeating until
        // clearAnimation is called on the button.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    public void setLocalSnapshots(List<FileInfoBean> localSnapshots) {
        this.localSnapshots = localSnapshots;
    }

    public void setRemoteSnapshots(List<SnapshotFileInfoBean> remoteSnapshots) {
        this.remoteSnapshots = remoteSnapshots;
    }

    public void setSelectMode(boolean selectMode) {
        // Switching mode either way drops the current selection, and the redraw makes checkbox
        // visibility follow the new mode.
        this.selectedIds.clear();
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void selectAll() {
        // Iterates the list for the current type, so that list must already be set; the redraw
        // then ticks every visible checkbox.
        if (snapshotType == SnapshotListFragment.TYPE_LOCAL_SNAPSHOT) {
            for (FileInfoBean bean : localSnapshots) {
                selectedIds.add(bean.getFile_id());
            }
        } else {
            for (SnapshotFileInfoBean bean : remoteSnapshots) {
                selectedIds.add(bean.getId());
            }
        }

        notifyDataSetChanged();
    }

    public void deselectItem(String imageId) {
        // Removes the id without a redraw, so a visible checkbox keeps its tick until the next
        // notifyDataSetChanged.
        selectedIds.remove(imageId);
    }

    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public String[] getSelectedIds() {
        // Copies the set in its iteration order, which is not tied to the grid order.
        String[] ids = new String[selectedIds.size()];
        selectedIds.toArray(ids);
        return ids;
    }

    @Override
    public int getCount() {
        // Counts only the list that matches the type, and a null or empty list gives 0; for
        // example, the local type with 12 local and 30 remote items returns 12.
        int localCount = 0;
        int remoteCount = 0;
        if (snapshotType == SnapshotListFragment.TYPE_LOCAL_SNAPSHOT
                && localSnapshots != null && localSnapshots.size() > 0) {
            localCount = this.localSnapshots.size();
        }
        if (snapshotType == SnapshotListFragment.TYPE_REMOTE_SNAPSHOT
                && remoteSnapshots != null && remoteSnapshots.size() > 0) {
            remoteCount = this.remoteSnapshots.size();
        }

        return localCount > 0 ? localCount : remoteCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not a bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View item, ViewGroup parent) {
        ViewHolder holder;
        // A new cell gets one ViewHolder, kept in its tag for its lifetime; a recycled cell reuses
        // that holder and is rebound below.
        if (item == null) {
            item = View.inflate(context, R.layout.item_image, null);
            holder = new ViewHolder(item);
            item.setTag(holder);
        } else {
            holder = (ViewHolder) item.getTag();
        }

        if (snapshotType == SnapshotListFragment.TYPE_LOCAL_SNAPSHOT
                && localSnapshots != null && localSnapshots.size() > 0) {
            holder.bindLocalPhoto((ViewGroup) item, position, localSnapshots.get(position));
        }

        if (snapshotType == SnapshotListFragment.TYPE_REMOTE_SNAPSHOT
                && remoteSnapshots != null && !remoteSnapshots.isEmpty()) {
            holder.bindRemotePhoto((ViewGroup) item, position, remoteSnapshots.get(position));
        }

        return item;
    }

    // 实现Header的Adapter接口
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TimeHeaderViewHolder holder;
        if (convertView == null) {
            holder = new TimeHeaderViewHolder();
            convertView = View.inflate(context, R.layout.item_time_header, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time_header);
            convertView.setTag(holder);
        } else {
            holder = (TimeHeaderViewHolder) convertView.getTag();
        }

        // The local create time is millis formatted as a day, while for remote items the first ten
        // characters of the create-time string are used; both must come out as yyyy-MM-dd.
        String timeText = snapshotType == SnapshotListFragment.TYPE_LOCAL_SNAPSHOT ?
                DateUtil.formatMillis(localSnapshots.get(position).getCreate_time(), "yyyy-MM-dd")
                : remoteSnapshots.get(position).getCreateTime().substring(0, 10);  // 创建时间精确到dd
        holder.timeText.setText(timeText);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Builds the same day strings as getHeaderView and turns them into the millis of that
        // day's start. Items sharing a day therefore share an id and sit under one header.
        return snapshotType == SnapshotListFragment.TYPE_LOCAL_SNAPSHOT ?
                parseDateMillis(DateUtil.formatMillis(localSnapshots.get(position).getCreate_time(), "yyyy-MM-dd"))
                : parseDateMillis(remoteSnapshots.get(position).getCreateTime().substring(0, 10));
    }

    private long parseDateMillis(String date) {
        // A new formatter is made on each call and parses in the default time zone, so the id is
        // local midnight of the given day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            // ignored
        }
        return d.getTime();
    }

    /**
     * Marks which cell gets a preview copy underneath and republishes its photoView as the
     * shared-element view on its next bind; -1 matches no position.
     */
    public void setHighlightPosition(int position) {
        this.highlightPosition = position;
        notifyDataSetChanged();
    }

    private class TimeHeaderViewHolder {
        TextView timeText;
    }


    /**
     * Holds one cell's views and the position last bound to it, and routes its taps and checkbox
     * changes through the event-log aspect. As an inner class it reads and changes the adapter's
     * state directly.
     */
    class ViewHolder implements CompoundButton.OnCheckedChangeListener, LogContextProvider {
        // join point data for the woven @AppEventLog methods
        private static JoinPoint.StaticPart clickToPreviewPart;
        /**
         * Each annotation is looked up by reflection on the first call of its method and then kept
         * here, so later calls skip getDeclaredMethod.
         */
        private static Annotation clickToPreviewAnnotation;
        private static JoinPoint.StaticPart clickUploadPart;
        private static Annotation clickUploadAnnotation;
        private static JoinPoint.StaticPart clickDownloadPart;
        private static Annotation clickDownloadAnnotation;
        private static JoinPoint.StaticPart selectImagePart;
        private static Annotation selectImageAnnotation;

        ImageView photoView;
        /**
         * The index last bound; the click and checkbox handlers use it to find the bean in the
         * current list.
         */
        int position;
        ImageButton actionButton;
        CheckBox checkBox;

        static {
            initStaticParts();
        }

        private static void initStaticParts() {
            // Gives each logged method's join point a static signature: its name, declaring type,
            // parameter types and names, and return type.
            Factory factory = new Factory("ImageAdapter.java", ViewHolder.class);
            clickToPreviewPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("2", "clickToPreview",
                    "com.meldenix.amoffice.presenter.adapter.ImageAdapter$ViewHolder", "android.view.View",
                    "convertView", "", "java.util.Map"), 248);
            clickUploadPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("2", "clickUpload",
                    "com.meldenix.amoffice.presenter.adapter.ImageAdapter$ViewHolder", "", "", "", "java.util.Map"),
                    338);
            clickDownloadPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("2", "clickDownload",
                    "com.meldenix.amoffice.presenter.adapter.ImageAdapter$ViewHolder", "", "", "", "java.util.Map"),
                    388);
            selectImagePart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("2", "selectSingleImage",
                    "com.meldenix.amoffice.presenter.adapter.ImageAdapter$ViewHolder", "boolean", "isChecked", "",
                    "java.util.Map"), 408);
        }

        public ViewHolder(View v) {
            photoView = (ImageView) v.findViewById(R.id.act_preview_iv);
            actionButton = (ImageButton) v.findViewById(R.id.btn_up_or_down);
            // The icon is set by type here; later binds swap in the loading icon and back again.
            actionButton.setImageResource(snapshotType == SnapshotListFragment.TYPE_LOCAL_SNAPSHOT ?
                    R.drawable.ic_snapshot_item_upload : R.drawable.ic_snapshot_item_download);

            checkBox = (CheckBox) v.findViewById(R.id.check_box);
            checkBox.setButtonDrawable(BitmapUtil.createCheckboxDrawable(context.getResources()));
            // Every change of checked state reaches onCheckedChanged, including setChecked calls
            // made during binding.
            checkBox.setOnCheckedChangeListener(this);

            // A tap anywhere on the cell goes through the logged clickToPreview.
            v.setOnClickListener(view -> clickToPreview(v));
        }

        /**
         * Runs as the body of clickToPreview once the aspect proceeds; it is static, so the holder
         * arrives as a parameter.
         */
        static final Map<String, String> clickToPreviewBody(ViewHolder holder, View v, JoinPoint joinPoint) {
            // In select mode the tap is forwarded to the checkbox, whose listener updates the
            // selection, and the null map carries no extra fields.
            if (holder.getAdapter().selectMode) {
                holder.checkBox.performClick();
                return null;
            }

            // The adapter's context must be an Activity that implements LogInfo, because it is
            // cast to both types below.
            Intent intent = new Intent(holder.getAdapter().context, SnapshotPreviewActivity.class);
            intent.putExtra("IEK_SNAPSHOT_TYPE", holder.getAdapter().snapshotType);
            intent.putExtra("IEK_SNAPSHOT_POSITION", holder.position);
            intent.putExtra("IEK_SNAPSHOT_PREVIEW_FROM_ALL", true);
            intent.putExtra("fromView", ((LogInfo) holder.getAdapter().context).getLogViewId());

            // The remote list is passed through the application's shared data map rather than the
            // intent; the local case passes no list.
            if (holder.getAdapter().snapshotType == SnapshotListFragment.TYPE_REMOTE_SNAPSHOT) {
                MainApplication.getInstance().getSharedData().put("IEK_SNAPSHOT_PREVIEW_REMOTE_DATA",
                        holder.getAdapter().remoteSnapshots);
                intent.putExtra("location", "remote");
            } else {
                intent.putExtra("location", "local");
            }

            // transition交互动画
            MainApplication.getInstance().getSharedData().put("sharedElementView", holder.photoView);
            // Animates photoView into the preview screen under the transition name
            // sharedElementName.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    (Activity) holder.getAdapter().context, holder.photoView, "sharedElementName");
            ActivityCompat.startActivity(holder.getAdapter().context, intent, options.toBundle());

            holder.addPreviewImage((ViewGroup) v, holder.photoView.getDrawable());  // 为点击区域增加预览

            // The event's extra fields: here only the snapshot type.
            Map<String, String> extInfo = new HashMap<>();
            if (holder.getAdapter().snapshotType == SnapshotListFragment.TYPE_REMOTE_SNAPSHOT) {
                extInfo.put("type", "remote");
            } else {
                extInfo.put("type", "local");
            }

            return extInfo;
        }

        /**
         * Wraps clickToPreviewBody. It packs {this, v, joinPoint} in the order
         * ClickToPreviewClosure unpacks them and returns whatever aroundEventLog returns.
         */
        @AppEventLog("ClickToPreview")
        private Map<String, String> clickToPreview(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(clickToPreviewPart, this, this, v);
                AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
                Object[] state = {this, v, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new ClickToPreviewClosure(state).linkClosureAndJoinPoint(69648);
                Annotation annotation = ViewHolder.clickToPreviewAnnotation;
                if (annotation == null) {
                    annotation = ViewHolder.class.getDeclaredMethod("clickToPreview", View.class)
                            .getAnnotation(AppEventLog.class);
                    ViewHolder.clickToPreviewAnnotation = annotation;
                }
                return aspect.aroundEventLog(proceedingJoinPoint, (AppEventLog) annotation);
            } catch (Throwable throwable) {
                // Any throwable, checked or not, is rethrown unchanged.
                throw rethrow(throwable);
            }
        }

        /**
         * Puts a full-size, centre-cropped copy of the drawable at index 0, drawn behind the
         * cell's other children, so the cell still shows the image while photoView is used for the
         * transition.
         */
        void addPreviewImage(ViewGroup rootView, Drawable imageDrawable) {
            // More than two children with ImageViews at both index 0 and 1 means an earlier
            // preview already sits at 0. Removing it keeps one preview per cell across repeated
            // taps and rebinds.
            if (rootView.getChildCount() > 2 && ((rootView.getChildAt(0) instanceof ImageView) &&
                    (rootView.getChildAt(1) instanceof ImageView))) {
                rootView.removeViewAt(0);
            }

            ImageView previewView = new ImageView(context);
            previewView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            previewView.setImageDrawable(imageDrawable);
            rootView.addView(previewView, 0);
        }

        void bindLocalPhoto(ViewGroup convertView, int position, FileInfoBean bean) {
            // Position is stored first because setChecked below can fire onCheckedChanged, which
            // reads it.
            this.position = position;

            // Select mode can change between binds, so visibility is reapplied every time.
            checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);

            // The image file is the bean's path joined with id.extension.
            File f = new File(bean.getFile_path(), bean.getFile_id() + "." + bean.getFile_extension());
            // The file's modified time goes into the cache signature, so a changed file is loaded
            // again instead of being served from Glide's cache.
            Glide.with(context).load(f).asBitmap().dontAnimate().centerCrop()
                    .signature(new MediaStoreSignature("image/jpeg", f.lastModified(), 0))
                    .into(photoView);

            // If the tick flips, the listener runs selectSingleImage for this position. The new
            // state already matches selectedIds, so the add or remove changes nothing, but the
            // call still passes through the aspect.
            checkBox.setChecked(selectedIds.contains(bean.getFile_id()));

            // Upload state 1 hides the button, 2 shows the spinning loading icon, and only 0
            // leaves it enabled.
            actionButton.setVisibility(bean.getUpload_state() != 1 ? View.VISIBLE : View.GONE);
            if (bean.getUpload_state() == 2) {
                actionButton.setImageResource(R.drawable.loading00);
                actionButton.startAnimation(rotateAnimation);
            } else {
                // A recycled holder may still be spinning from an earlier item, so the icon,
                // animation and rotation are all reset.
                actionButton.setImageResource(R.drawable.ic_snapshot_item_upload);
                actionButton.clearAnimation();
                actionButton.setRotation(0);
            }
            actionButton.setEnabled(bean.getUpload_state() == 0);
            // The lambda captures nothing; clickUpload reads position at tap time.
            actionButton.setOnClickListener(view -> clickUpload());

            // The holder now bound to the highlighted position may differ from the one that was
            // tapped, so the preview copy and shared-element view move to this one.
            if (highlightPosition == position) {
                addPreviewImage(convertView, photoView.getDrawable());
                MainApplication.getInstance().getSharedData().put("sharedElementView", photoView);
            }
        }

        /**
         * Asks the fragment to upload the local file at this holder's position and returns its id
         * as the event field; it reads localSnapshots, so it suits only the local type.
         */
        static final Map<String, String> clickUploadBody(ViewHolder holder, JoinPoint joinPoint) {
            holder.getAdapter().fragment.uploadPhoto(
                    holder.getAdapter().localSnapshots.get(holder.position).getFile_id());

            Map<String, String> extInfo = new HashMap<>();
            extInfo.put("imageId", holder.getAdapter().localSnapshots.get(holder.position).getFile_id());

            return extInfo;
        }

        /**
         * Same wrapping as clickToPreview, with state {this, joinPoint} for ClickUploadClosure.
         */
        @AppEventLog("ClickUpload")
        private Map<String, String> clickUpload() {
            try {
                JoinPoint joinPoint = Factory.makeJP(clickUploadPart, this, this);
                AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
                Object[] state = {this, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new ClickUploadClosure(state).linkClosureAndJoinPoint(69648);
                Annotation annotation = ViewHolder.clickUploadAnnotation;
                if (annotation == null) {
                    annotation = ViewHolder.class.getDeclaredMethod("clickUpload").getAnnotation(AppEventLog.class);
                    ViewHolder.clickUploadAnnotation = annotation;
                }
                return aspect.aroundEventLog(proceedingJoinPoint, (AppEventLog) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Mirrors bindLocalPhoto for remote snapshots, keyed by snapshot id and download state.
         */
        void bindRemotePhoto(ViewGroup convertView, int position, SnapshotFileInfoBean bean) {
            this.position = position;

            checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);

            // Headers hold the data and token values present on the first remote bind and are
            // reused for every later thumbnail request of this adapter.
            if (glideHeaders == null) {
                Map<String, String> authParams = SnapshotManager.getInstance().getAuthParams();
                glideHeaders = new LazyHeaders.Builder()
                        .addHeader("data", authParams.get("data"))
                        .addHeader("token", authParams.get("token"))
                        .build();
            }
            GlideUrl url = new GlideUrl(bean.getThumbnailUrl(), glideHeaders);
            // The modify time, parsed as yyyy-MM-dd HH:mm:ss, keys the cache signature, so an
            // updated snapshot is fetched again.
            long modifyTime = DateUtil.parseTimeMillis(bean.getModifyTime(), "yyyy-MM-dd HH:mm:ss");
            Glide.with(context).load(url).asBitmap().dontAnimate().centerCrop()
                    .signature(new MediaStoreSignature("image/jpeg", modifyTime, 0))
                    .into(photoView);

            checkBox.setChecked(selectedIds.contains(bean.getId()));

            // Downloaded hides the button, downloading spins it, and only the not-downloaded state
            // leaves it enabled.
            actionButton.setVisibility(bean.getDownloadState() != SnapshotFileInfoBean.STATE_DOWNLOADED ? View.VISIBLE : View.GONE);
            if (bean.getDownloadState() == SnapshotFileInfoBean.STATE_DOWNLOADING) {
                actionButton.setImageResource(R.drawable.loading00);
                actionButton.startAnimation(rotateAnimation);
            } else {
                actionButton.setImageResource(R.drawable.ic_snapshot_item_download);
                actionButton.clearAnimation();
                actionButton.setRotation(0);
            }
            actionButton.setEnabled(bean.getDownloadState() == SnapshotFileInfoBean.STATE_UNDOWNLOAD);
            actionButton.setOnClickListener(view -> clickDownload());

            if (highlightPosition == position) {
                addPreviewImage(convertView, photoView.getDrawable());
                MainApplication.getInstance().getSharedData().put("sharedElementView", photoView);
            }
        }

        /**
         * Asks the fragment to download the remote snapshot at this position and returns its id as
         * the event field; it reads remoteSnapshots only.
         */
        static final Map<String, String> clickDownloadBody(ViewHolder holder, JoinPoint joinPoint) {
            holder.getAdapter().fragment.downloadPhoto(
                    holder.getAdapter().remoteSnapshots.get(holder.position).getId());

            Map<String, String> extInfo = new HashMap<>();
            extInfo.put("imageId", holder.getAdapter().remoteSnapshots.get(holder.position).getId());

            return extInfo;
        }

        /**
         * Same wrapping as clickToPreview, with state {this, joinPoint} for ClickDownloadClosure.
         */
        @AppEventLog("ClickDownload")
        private Map<String, String> clickDownload() {
            try {
                JoinPoint joinPoint = Factory.makeJP(clickDownloadPart, this, this);
                AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
                Object[] state = {this, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new ClickDownloadClosure(state).linkClosureAndJoinPoint(69648);
                Annotation annotation = ViewHolder.clickDownloadAnnotation;
                if (annotation == null) {
                    annotation = ViewHolder.class.getDeclaredMethod("clickDownload").getAnnotation(AppEventLog.class);
                    ViewHolder.clickDownloadAnnotation = annotation;
                }
                return aspect.aroundEventLog(proceedingJoinPoint, (AppEventLog) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Keeps selectedIds in step with one checkbox and tells the fragment when the selection
         * enters or leaves the all-selected state.
         */
        static final Map<String, String> selectSingleImageBody(ViewHolder holder, boolean isChecked,
                JoinPoint joinPoint) {
            Map<String, String> extInfo = new HashMap<>();

            int totalCount;
            String imageId;
            if (holder.getAdapter().snapshotType == SnapshotListFragment.TYPE_LOCAL_SNAPSHOT) {
                imageId = holder.getAdapter().localSnapshots.get(holder.position).getFile_id();
                totalCount = holder.getAdapter().localSnapshots.size();

                extInfo.put("type", "local");
            } else {
                imageId = holder.getAdapter().remoteSnapshots.get(holder.position).getId();
                totalCount = holder.getAdapter().remoteSnapshots.size();

                extInfo.put("type", "remote");
            }

            if (isChecked) {
                holder.getAdapter().selectedIds.add(imageId);

                // With 5 items, checking the fifth brings the size to 5, equal to the total, so
                // check-all turns on.
                if (holder.getAdapter().selectedIds.size() == totalCount) {
                    holder.getAdapter().fragment.notifyCheckAllStateChanged(true);
                }
            } else {
                holder.getAdapter().selectedIds.remove(imageId);

                // Unchecking from a full selection leaves total minus one, e.g. from 5 of 5 down
                // to 4, which turns check-all off; further unchecks send nothing.
                if (holder.getAdapter().selectedIds.size() == (totalCount - 1)) {
                    holder.getAdapter().fragment.notifyCheckAllStateChanged(false);
                }
            }

            extInfo.put("imageId", imageId);
            // Y marks a check and N an uncheck.
            extInfo.put("mode", isChecked ? "Y" : "N");

            return extInfo;
        }

        /**
         * isChecked is boxed for the join point and the closure state, and SelectImageClosure
         * unboxes it again.
         */
        @AppEventLog("SelectImage")
        private Map<String, String> selectSingleImage(boolean isChecked) {
            try {
                JoinPoint joinPoint = Factory.makeJP(selectImagePart, this, this, Conversions.booleanObject(isChecked));
                AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
                Object[] state = {this, Conversions.booleanObject(isChecked), joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new SelectImageClosure(state).linkClosureAndJoinPoint(69648);
                Annotation annotation = ViewHolder.selectImageAnnotation;
                if (annotation == null) {
                    annotation = ViewHolder.class.getDeclaredMethod("selectSingleImage", boolean.class)
                            .getAnnotation(AppEventLog.class);
                    ViewHolder.selectImageAnnotation = annotation;
                }
                return aspect.aroundEventLog(proceedingJoinPoint, (AppEventLog) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            selectSingleImage(isChecked);
        }

        @Override
        public Context getContext() {
            return ImageAdapter.this.context;
        }

        @Override
        public LogInfo getAppLog() {
            // Returns the hosting activity when it implements LogInfo, and null otherwise,
            // including when the fragment has no activity.
            if (fragment.getActivity() != null && fragment.getActivity() instanceof LogInfo) {
                return (LogInfo) fragment.getActivity();
            }
            return null;
        }

        // rethrows checked exceptions from the woven calls unchanged
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Declared to return RuntimeException so callers can write throw rethrow(t); it never
            // returns normally.
            throw (T) thrown;
        }

        private ImageAdapter getAdapter() {
            // Lets the static body methods reach the enclosing adapter through a holder.
            return ImageAdapter.this;
        }
    }
}

/*
 * Backs a sticky-header grid of local photos and videos, grouping items under headers by creation
 * day and location name. getView builds each cell with a thumbnail, a video marker and, unless
 * only one item may be chosen, a checkbox that edits selectedIds and reports to the
 * OnSelectChangeListener. getHeaderId turns the day plus a location index into a group key, and
 * getHeaderView draws each header with a button that toggles the whole group. That button goes
 * through selectByGroup, which hands a join point to AppEventLogAspect before toggleGroupSelection
 * runs. buildLocationNames reruns whenever fileInfos is replaced, so header keys match the current
 * locations.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.fragment.SquareImageView;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import app.aop.AppEventLogAspect;
import app.media.FileSelectView;
import app.util2.LogContextProvider;
import app.util2.LogInfo;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.annotation.Annotation;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 本地图片选择Adapter
 */
public class LocalImgAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter, LogContextProvider{
    /**
     * Static join point data for selectByGroup, filled once by initStaticParts in the class
     * initializer; the annotation beside it is looked up lazily on the first group toggle and then
     * cached.
     */
    private static JoinPoint.StaticPart selectByGroupStaticPart;
    private static Annotation selectByGroupAnnotation;
    // 当前页全部照片信息
    private List<FileInfoBean> fileInfos;
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * File ids of items ticked in this grid; checkbox clicks and setDataAndSelection change it,
     * and getView and getHeaderView read it to draw check states and the group button text.
     */
    private List<String> selectedIds = new ArrayList<>();
    private Context context;
    private OnSelectChangeListener listener;
    // 最大选择数量
    private int maxSelectCount;
    /**
     * Sorted, duplicate-free location names taken from fileInfos; an item's index here is added to
     * its day's millis to form its header id.
     */
    private String[] locationNames;
    /**
     * Supplies the overall selected count used for the max-selection limit, which is kept apart
     * from selectedIds.
     */
    private FileSelectView selectInfoStore;

    static {
        initStaticParts();
    }

    /**
     * 初始化 selectByGroup 切入点的静态信息
     */
    private static void initStaticParts() {
        // Records selectByGroup's name, declaring type, parameter types and names, and Map return
        // type as the static part reused by every join point built in selectByGroup.
        Factory factory = new Factory("LocalImgAdapter.java", LocalImgAdapter.class);
        selectByGroupStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "selectByGroup", "com.meldenix.amoffice.presenter.adapter.LocalImgAdapter",
                "java.lang.String:java.lang.String:com.meldenix.amoffice.presenter.adapter.LocalImgAdapter$HeaderViewHolder",
                "headerTime:address:viewHolder", "", "java.util.Map"), 304);
    }

    /**
     * Builds locationNames at once so getHeaderId can run; fileInfos is kept by reference, not
     * copied.
     */
    public LocalImgAdapter(Context context, List<FileInfoBean> fileInfos, int maxSelectCount, FileSelectView selectInfoStore) {
        this.context = context;
        this.fileInfos = fileInfos;
        this.maxSelectCount = maxSelectCount;
        this.selectInfoStore = selectInfoStore;
        buildLocationNames();
    }

   /**
    * Returns the live list, not a copy; setDataAndSelection clears and refills this same list.
    */
   public List<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Replaces the list object, so later clicks and setDataAndSelection modify the list passed in
     * here.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    /**
     * Leaves selectedIds untouched; only the items and location names are replaced.
     */
    public void setData(List<FileInfoBean> fileInfos) {
        this.fileInfos = fileInfos;
        buildLocationNames();
        notifyDataSetChanged();
    }

    /**
     * 设置数据和已选择图片
     */
    public void setDataAndSelection(List<FileInfoBean> fileInfos, List<FileInfoBean> selectedInfos) {
        this.fileInfos = fileInfos;
        buildLocationNames();

        // Clears in place rather than allocating, so a list obtained from getSelectedIds or passed
        // to setSelectedIds is emptied and refilled as well.
        selectedIds.clear();
        // 更新已选择数据
        for (int i = 0; i < selectedInfos.size(); i++) {
            selectedIds.add(selectedInfos.get(i).getFile_id());
        }
        notifyDataSetChanged();
    }

    /**
     * 获取已选择的数量
     *
     * @return 已选择的照片数量
     */
    public int getSelectedCount() {
        // Counted from selectInfoStore's local and system lists, not from selectedIds; for example
        // 6 local plus 3 system gives 9, which blocks further ticks when maxSelectCount is 9.
        return selectInfoStore.getLocalSelectInfoList().size()
                + selectInfoStore.getSystemSelectInfoList().size();
    }

    @Override
    public int getCount() {
        return fileInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return fileInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a file.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FileInfoBean fileInfo = (FileInfoBean) getItem(position);
        final ItemViewHolder holder = new ItemViewHolder();
        // Inflates a new cell on each call; the passed convertView is overwritten and not reused.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.adp_img_video_select, null);
        holder.photoView = (SquareImageView) convertView
                .findViewById(R.id.photo);
        holder.videoPlayView = (ImageView) convertView
                .findViewById(R.id.video_play_img);
        holder.checkBox = (CheckBox) convertView
                .findViewById(R.id.photo_checkbox);

        // With maxSelectCount 1 the checkbox is hidden and no selection handler is attached.
        if (maxSelectCount != 1) {// 多张选择
            convertView.setTag(holder);
            holder.checkBox.setBackgroundDrawable(BitmapUtil
                    .createCheckboxDrawable(context.getResources()));
            holder.checkBox.setVisibility(View.VISIBLE);
            // Detached before setChecked so restoring the saved state does not run the selection
            // handler.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(selectedIds.contains(fileInfo.getFile_id()));
            holder.checkBox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // 未选中时，如果选择数量超出最大值
                            if (!selectedIds.contains(fileInfo.getFile_id())) {
                                // The limit uses the store's total, so with maxSelectCount 9 and 9
                                // already stored the tick is undone and a toast names the limit.
                                if (getSelectedCount() >= maxSelectCount) {
                                    //取消选中
                                    holder.checkBox.setOnCheckedChangeListener(null);
                                    holder.checkBox.setChecked(false);
                                    holder.checkBox.setOnCheckedChangeListener(this);
                                    //显示错误信息
                                    ToastUtil.showToast(context,
                                            context.getString(R.string.max_select_item, maxSelectCount));
                                    return;
                                }

                                //设置动画效果
                                playScaleAnimation(holder.checkBox);
                                // 选择数量小于最大值，将该项添加到已选择中
                                selectedIds.add(fileInfo.getFile_id());

                            } else {
                                // 选中改为非选中，将该项移除已选择列表中
                                selectedIds.remove(fileInfo.getFile_id());
                            }

                            // 通知监听者选择已更新
                            if (listener != null) {
                                // Reports the resulting state: true after an add, false after a
                                // remove.
                                listener.onItemSelected(fileInfo, selectedIds.contains(fileInfo.getFile_id()));
                            }

                            // Redraws only if every other item with the same day and location is
                            // selected, so the header button text can flip; a group with a single
                            // item always redraws.
                            boolean isRefresh = true;
                            for (FileInfoBean otherInfo : fileInfos) {
                                // Compares by reference, so the clicked item is skipped but a
                                // separate object with equal content is still checked.
                                if (otherInfo != fileInfos.get(position)) {

                                    String location_name1 = otherInfo
                                            .getLocation_name();
                                    String location_name2 = fileInfos.get(
                                            position).getLocation_name();
                                    String time2 = DateUtil.formatDate(fileInfos.get(position).getCreate_time(), DATE_FORMAT);

                                    String time1 = DateUtil.formatDate(otherInfo.getCreate_time(), DATE_FORMAT);

                                    if (time1.equals(time2)) {
                                        // && binds before ||, so this matches when both names are
                                        // empty or when they are equal.
                                        if (TextUtils.isEmpty(location_name1)
                                                && TextUtils.isEmpty(location_name2)
                                                || TextUtils.equals(location_name1, location_name2)) {
                                            // One unselected member of the group is enough to skip
                                            // the redraw.
                                            if (!selectedIds.contains(otherInfo
                                                    .getFile_id())) {
                                                isRefresh = false;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (isRefresh)
                                notifyDataSetChanged();

                        }
                    });
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        int videoType = fileInfo.getFile_type();
        // Type 0 hides the play icon and 1 shows it; any other value keeps the layout's default
        // visibility.
        if (videoType == 0) {
            holder.videoPlayView.setVisibility(View.GONE);
        } else if (videoType == 1) {
            holder.videoPlayView.setVisibility(View.VISIBLE);
        }

        // Plain concatenation, e.g. path "/pics/", id "a1" and extension "jpg" give
        // "/pics/a1.jpg", so file_path must already end with a separator.
        String imgName = fileInfo.getFile_path() + fileInfo.getFile_id() +
                "." + fileInfo.getFile_extension();
        // Clears any load still pending on this view before starting the new one.
        Glide.clear(holder.photoView);
        Glide.with(context)
                .load(imgName)
                .diskCacheStrategy(DiskCacheStrategy.NONE) //不缓存到SD卡
                .into(holder.photoView);

        return convertView;
    }

    /**
     * 将所有的location_name组装起来
     */
    private void buildLocationNames() {
        // A null list leaves the previous locationNames in place.
        if (fileInfos != null) {
            // TreeSet sorts and removes duplicates, so each name's index depends only on the set
            // of names, not on the list order.
            Set<String> hashSet = new TreeSet<String>();
            for (int i = 0; i < fileInfos.size(); i++) {
                // Null names are skipped, but empty strings are still added.
                if (fileInfos.get(i).getLocation_name() != null) {
                    hashSet.add(fileInfos.get(i).getLocation_name());
                }
            }
            locationNames = hashSet.toArray(new String[]{});
        }
    }

    /**
     * 根据日期与位置生成头部ID
     */
    @Override
    public long getHeaderId(int position) {
        long headerId;
        String time = DateUtil.formatDate(fileInfos.get(position).getCreate_time(), DATE_FORMAT);
        String location_name = fileInfos.get(position).getLocation_name();

        // An empty or null location adds 100 to the day's millis; e.g. with names [Lake, Park], an
        // item at Park on day D gets D+1 and one with no location gets D+100.
        if (TextUtils.isEmpty(location_name)) {
            headerId = dateToMillis(time) + 100;
        } else {
            int locationPosition;
            // 未找到时为 locationNames.length
            for (locationPosition = 0; locationPosition < locationNames.length; locationPosition++) {
                if (location_name.equals(locationNames[locationPosition])) {
                    break;
                }
            }
            headerId = dateToMillis(time) + locationPosition;
        }
        return headerId;
    }

    /**
     * Parses a yyyy-MM-dd string to midnight millis in the default time zone; if parsing fails it
     * returns the current time held by the initial new Date().
     */
    private long dateToMillis(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
        }
        return date.getTime();
    }

    /**
     * Caches header views; toggleGroupSelection reads selectView's current text to decide whether
     * to select or clear the group.
     */
    class HeaderViewHolder {
        TextView timeView;
        TextView locationView;
        TextView selectView;

        private HeaderViewHolder() {
        }
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;
        // Recycled header views get their holder back from the tag.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = View.inflate(context, R.layout.item_local_img_header, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time_header);
            holder.locationView = (TextView) convertView.findViewById(R.id.tv_location_header);
            holder.selectView = (TextView) convertView.findViewById(R.id.tv_location_select);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // Kept final so the click lambda captures this header's day and location.
        final String time = DateUtil.formatDate(fileInfos.get(position).getCreate_time(), DATE_FORMAT);
        final String location_name = fileInfos.get(position).getLocation_name();
        // Null or empty locations show the "other" title, matching getHeaderId, which puts them in
        // the +100 group.
        String location = TextUtils.isEmpty(location_name) ? context.getString(R.string.title_other)
                : location_name;

        holder.timeView.setText(time);
        holder.locationView.setText(location);

        // 根据位置与前一个元素比较，是否为同一天的时间，隐藏或显示顶部时间
        if (position == 0) {
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            //获得前一个时间
            String preTime = DateUtil.formatDate(fileInfos.get(position - 1).getCreate_time(), DATE_FORMAT);
            //相等就不显示
            if (time.equals(preTime)) {
                // Later same-day headers hide the date and show only the location.
                holder.timeView.setVisibility(View.GONE);
            } else {//否则，现实时间
                holder.timeView.setVisibility(View.VISIBLE);
            }
        }

        // Goes through selectByGroup, so every group toggle passes the logging aspect.
        holder.selectView.setOnClickListener(v -> selectByGroup(time, location_name, holder));

        // Starts true, so a group whose members are all selected keeps it and shows the cancel
        // text.
        boolean isAllSelect = true;
        //遍历查找是否组内已全选
        for (int i = 0; i < fileInfos.size(); i++) {
            FileInfoBean fileInfo = fileInfos.get(i);
            if (DateUtil.formatDate(fileInfo.getCreate_time(), DATE_FORMAT).equals(time)) {
                if (TextUtils.isEmpty(location_name) && TextUtils.isEmpty(fileInfo.getLocation_name())
                        || TextUtils.equals(location_name, fileInfo.getLocation_name())) {
                    if (!selectedIds.contains(fileInfo.getFile_id())) {
                        //发现未选择的项就设置未选择
                        isAllSelect = false;
                        break;
                    }
                }
            }
        }

        //设置选择一组按钮的文字
        if (isAllSelect) {
            // This text is the state toggleGroupSelection reads later: the cancel text means the
            // next click clears the group.
            holder.selectView.setText(context.getString(R.string.alert_cancle));
        } else {
            holder.selectView.setText(context.getString(R.string.select));
        }

        //如果最大选择数量为1就不显示该按钮
        if (maxSelectCount == 1) {
            // With a single-pick limit the group button is hidden, matching the hidden checkboxes
            // in getView.
            holder.selectView.setVisibility(View.GONE);
        } else {
            holder.selectView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 按组选择的实际逻辑，由切面通过 SelectByGroupClosure 调用
     */
    static final Map<String, String> toggleGroupSelection(LocalImgAdapter adapter, String time, String location_name,
                                                          HeaderViewHolder holder, JoinPoint joinPoint) {
        // Collects the ids of all items with the given day and location, then picks the direction
        // from the button text: the "select" text means select all, and any other text means
        // clear. The ids go only to the listener's onGroupSelected; selectedIds is not changed
        // here before the redraw. The returned map carries the date, the location (which may be
        // null) and a mode of Y or N for the log.
        Map<String, String> actionInfo = new HashMap<>();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.fileInfos.size(); i++) {
            FileInfoBean fileInfo = adapter.fileInfos.get(i);
            if (DateUtil.formatDate(fileInfo.getCreate_time(), DATE_FORMAT).equals(time)) {
                if (TextUtils.isEmpty(location_name) && TextUtils.isEmpty(fileInfo.getLocation_name())
                        || TextUtils.equals(location_name, fileInfo.getLocation_name())) {
                    ids.add(fileInfo.getFile_id());
                }
            }
        }
        String mode;
        // Relies on getHeaderView having set this text from the group's current state.
        if(adapter.context.getString(R.string.select).equals(holder.selectView.getText().toString())) {
            if (adapter.listener != null) {
                adapter.listener.onGroupSelected(ids, true);
            }
            mode = "Y";
        } else {
            if (adapter.listener != null) {
                adapter.listener.onGroupSelected(ids, false);
            }
            mode = "N";
        }

        // Redraws cells and headers so the checkboxes and button text show whatever the listener
        // changed.
        adapter.notifyDataSetChanged();

        actionInfo.put("date", time);
        actionInfo.put("location", location_name);
        actionInfo.put("mode", mode);
        return actionInfo;
    }

    @AppEventLog("SelectByGroup")
    private Map<String, String> selectByGroup(String time, String location_name, HeaderViewHolder holder) {
        try {
            // Uses this as both caller and target with the three arguments, then gives the
            // aspect's around advice a closure holding the call's state; toggleGroupSelection runs
            // through that closure's run method.
            JoinPoint joinPoint = Factory.makeJP(selectByGroupStaticPart, this, this,
                    new Object[]{time, location_name, holder});
            AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
            // The order matters: SelectByGroupClosure.run reads the adapter, time, location,
            // holder and join point from indices 0 to 4.
            Object[] closureState = {this, time, location_name, holder, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new SelectByGroupClosure(closureState)
                    .linkClosureAndJoinPoint(69648);
            Annotation annotation = selectByGroupAnnotation;
            // Looked up once by reflection on first use, then reused from the static field.
            if (annotation == null) {
                annotation = LocalImgAdapter.class
                        .getDeclaredMethod("selectByGroup", String.class, String.class, HeaderViewHolder.class)
                        .getAnnotation(AppEventLog.class);
                selectByGroupAnnotation = annotation;
            }
            return aspect.aroundAppEventLog(proceedingJoinPoint, (AppEventLog) annotation);
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or not, propagates unchanged without being
            // wrapped.
            throw rethrow(throwable);
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    public List<FileInfoBean> getFileInfos() {
        return fileInfos;
    }

    /**
     * 图片选择结果改变监听器
     */
    public interface OnSelectChangeListener {

        /**
         * Reports one item's new state after a checkbox change.
         */
        void onItemSelected(FileInfoBean fileInfo, boolean isSelect);

        /**
         * Receives every id in a header group, with true to select or false to clear.
         */
        void onGroupSelected(List<String> ids, boolean isSelect);
    }

    private class ItemViewHolder {
        SquareImageView photoView;
        ImageView videoPlayView;
        CheckBox checkBox;
    }


    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public LogInfo getAppLog() {
        // Returns the context itself when it implements LogInfo, otherwise null.
        if (context != null && context instanceof LogInfo) {
            return (LogInfo) context;
        }
        return null;
    }

    /**
     * 选择框动画效果
     */

    private void playScaleAnimation(View view) {
        // Fourteen scale steps over 150 ms: the box grows from half size to 1.3, then settles back
        // to 1.
        float[] scaleArray = {0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1f};
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", scaleArray);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", scaleArray);
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    /**
     * 将受检异常原样抛出，不需要在方法签名中声明
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}

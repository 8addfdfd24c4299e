/*
 * Backs a file-picking list in which each row shows a FileInfoBean's name, icon, modify time and
 * optional size, and every row whose file type is not 5 gets a checkbox. Selection is kept in two
 * places that must stay in step: the adapter's per-position flags and the shared
 * SelectedFileManager map keyed by file id, which the constructor reads to restore earlier picks.
 * A checkbox click goes through selectSingleFile, which passes the call to AppEventLogAspect
 * together with the method's AppEventLog annotation. The real toggle runs in
 * selectSingleFile_proceed, and the hosting FileSelectActivity or FileSelectZipActivity is then
 * told to refresh its selected view.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.manager.SelectedFileManager;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amoffice.ui.activity.filemgr.FileSelectActivity;
import com.meldenix.amoffice.ui.activity.filemgr.FileSelectZipActivity;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.util2.FileHelper;
import app.util2.LogContextProvider;
import app.util2.LogInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileSelectAdapter extends BaseAdapter implements LogContextProvider {

    private LayoutInflater inflater;
    private Context context;
    private List<FileInfoBean> fileList;
    /**
     * Keys are list positions and values are checked states; type-5 rows never get a key, so
     * size() counts selectable rows, not checked ones.
     */
    private SparseBooleanArray selectedFlags = new SparseBooleanArray();

    public FileSelectAdapter(Context context, List<FileInfoBean> fileList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fileList = fileList;
        initSelectedState();
    }

    /**
     * The keys are fixed to positions at this moment, and only the constructor calls this, so
     * replacing or reordering fileList afterwards leaves the flags pointing at the old positions.
     */
    private void initSelectedState() {
        selectedFlags.clear();
        for (int i = 0; i < fileList.size(); i++) {
            // 类型为 5 的条目不参与选择
            if (5 != fileList.get(i).getFile_type()) {
                // Restores a row as checked when its file id is already in the shared selection,
                // for example one picked earlier in another directory.
                if (SelectedFileManager.getInstance().getSelectedFiles().containsKey(fileList.get(i).getFile_id())) {
                    selectedFlags.put(i, true);
                } else {
                    selectedFlags.put(i, false);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are only stable while the list is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        final FileInfoBean bean = (FileInfoBean) getItem(position);

        // Rows are recycled: the holder built on first inflation is stored in the tag, and every
        // field below is rebound on each call.
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = inflater.inflate(R.layout.adp_local_file_type2, parent,
                    false);
            holder.fileImage = (ImageView) convertView
                    .findViewById(R.id.file_img);
            holder.videoPlayImage = (ImageView) convertView.findViewById(R.id.video_play_img);
            holder.rightArrowImage = (ImageView) convertView.findViewById(R.id.file_right_arrow);
            holder.nameText = (TextView) convertView.findViewById(R.id.file_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.file_time);
            holder.sizeText = (TextView) convertView.findViewById(R.id.file_size);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.file_select_cbox);
            holder.checkBox.setBackgroundDrawable(BitmapUtil.createCheckboxDrawable(context.getResources()));
            holder.dividerLine = convertView.findViewById(R.id.divider_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }


        holder.nameText.setText(bean.getFile_name());
        FileHelper.setFileIcon(holder.fileImage, holder.videoPlayImage, bean);
        // 类型为 5 的条目不显示大小
        if (5 == bean.getFile_type()) {
            holder.sizeText.setVisibility(View.INVISIBLE);
        } else {
            holder.sizeText.setVisibility(View.VISIBLE);
            holder.sizeText.setText(FileHelper.formatFileSize((double) bean.getFile_size()));
        }

        holder.timeText.setVisibility(View.VISIBLE);
        holder.timeText.setText(FileHelper.formatDate(bean.getModify_time()));
        holder.rightArrowImage.setVisibility(View.VISIBLE);

        // For type-5 rows, INVISIBLE keeps the checkbox's space so the layout lines up with the
        // selectable rows, while GONE drops it when the list has no selectable rows at all.
        if (5 == bean.getFile_type()) {
            if (getSelectedCount() > 0) {
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(selectedFlags.get(position));
            // The listener is set again on every bind because a recycled view now holds a
            // different bean and position.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSingleFile(bean, position, v);
                }
            });
        }

        // The last row hides its divider.
        if (position == (getCount() - 1)) {
            holder.dividerLine.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder2 {
        public ImageView fileImage;
        public ImageView videoPlayImage;
        public ImageView rightArrowImage;
        public TextView nameText;
        public TextView timeText;
        public TextView sizeText;
        public CheckBox checkBox;
        public View dividerLine;
    }

    /**
     * Builds a join point for this call and runs it through AppEventLogAspect's around advice,
     * passing the AppEventLog annotation read by reflection. The result is whatever that advice
     * returns, and any Throwable, including one from the reflection lookup, is rethrown unchecked.
     */
    @AppEventLog(value = "SelectSingleFile")
    private Map<String,String> selectSingleFile(final FileInfoBean bean, final int position, final View v ) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_selectSingleFile, this, this, new Object[]{bean, org.aspectj.runtime.internal.Conversions.intObject(position), v});
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.presenter.adapter.SelectSingleFileClosure(new Object[]{this, bean, org.aspectj.runtime.internal.Conversions.intObject(position), v, ajc$jp}).linkClosureAndJoinPoint(69648),
                    FileSelectAdapter.class.getDeclaredMethod("selectSingleFile", FileInfoBean.class, int.class, View.class).getAnnotation(AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw FileSelectAdapter.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry that runs selectSingleFile_proceed on the given instance; the join point
     * argument is not used here.
     */
    static final Map<String, String> selectSingleFile_aroundBody0(FileSelectAdapter _self, FileInfoBean bean, int position, View v, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.selectSingleFile_proceed(bean, position, v);
    }

    /**
     * Describes selectSingleFile as a method-execution join point: modifier 2 is private, with its
     * three named parameters and a Map return type.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_selectSingleFile = new org.aspectj.runtime.reflect.Factory("FileSelectAdapter.java", FileSelectAdapter.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("FileSelectAdapter.java", FileSelectAdapter.class).makeMethodSig(2, "selectSingleFile", FileSelectAdapter.class,
            new Class[]{FileInfoBean.class, int.class, View.class}, new String[]{"bean", "position", "v"}, new Class[0], Map.class), 0);

    /**
     * The cast to T is unchecked, and because T is inferred as RuntimeException at the call site,
     * a checked exception passes out without being declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * By the time this runs, CheckBox has already flipped its own checked state on click, so the
     * stored flag, not the view, is the source of truth. The return is null when the selection is
     * full, otherwise a map of fileId, fileType and mode.
     */
    private Map<String,String> selectSingleFile_proceed(final FileInfoBean bean, final int position, final View v ) {
        if (selectedFlags.get(position)) {
            SelectedFileManager.getInstance().getSelectedFiles().remove(bean.getFile_id());
        } else {
            // This only blocks adding: the checkbox is reset to the stored unchecked flag, and
            // nothing else changes.
            if (SelectedFileManager.getInstance().isFull()) {
                ToastUtil.showToast(context, context.getString(R.string.adress_limit));
                ((CheckBox) (v)).setChecked(selectedFlags.get(position));
                return null;
            }
            SelectedFileManager.getInstance().getSelectedFiles().put(bean.getFile_id(), bean);
        }

        // The flag is flipped only after the shared map has been updated, and the view is then set
        // from it so both agree.
        selectedFlags.put(position, !selectedFlags.get(position));
        ((CheckBox) (v)).setChecked(selectedFlags.get(position));

        // Any other host context gets no refresh.
        if (context instanceof FileSelectActivity) {
            ((FileSelectActivity) context).updateSelectedView();
        } else if (context instanceof FileSelectZipActivity) {
            ((FileSelectZipActivity) context).updateSelectedView();
        }

        // mode is "Y" when the file is now selected and "N" when it is now deselected.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("fileId",bean.getFile_id());
        paramMap.put("fileType",String.valueOf(bean.getFile_type()));
        paramMap.put("mode",selectedFlags.get(position)?"Y":"N");

        return paramMap;
    }



    // 全选
    public void selectAll() {
        // Walks only the selectable positions and stops at the first one found while the manager
        // is full. For example, if three rows are left and the limit is reached after the first,
        // one row is added and the toast is shown. Rows already selected are put again, which
        // overwrites them by the same file id.
        for (int i = 0; i < selectedFlags.size(); i++) {
            if (SelectedFileManager.getInstance().isFull()) {
                ToastUtil.showToast(context, context.getString(R.string.adress_limit));
                break;
            }

            // The flag and the shared map entry are both set here to keep the two stores in step.
            selectedFlags.put(selectedFlags.keyAt(i), true);
            SelectedFileManager.getInstance().getSelectedFiles().put(fileList.get(selectedFlags.keyAt(i)).getFile_id(), fileList.get(selectedFlags.keyAt(i)));
        }
        notifyDataSetChanged();
    }

    // 全不选
    public void deselectAll() {
        // This removes only this list's files from the shared map, so selections made in other
        // lists stay.
        for (int i = 0; i < selectedFlags.size(); i++) {
            selectedFlags.put(selectedFlags.keyAt(i), false);
            SelectedFileManager.getInstance().getSelectedFiles().remove(fileList.get(selectedFlags.keyAt(i)).getFile_id());
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the number of selectable rows whether or not they are checked, and getView uses it
     * to choose between INVISIBLE and GONE.
     */
    public int getSelectedCount() {
        return selectedFlags.size();
    }

    /**
     * Returns true when no selectable row holds false, which includes a list with no selectable
     * rows at all.
     */
    public boolean isAllSelected() {
        boolean isAllSelected = false;
        for (int i = 0; i < selectedFlags.size(); i++) {
            if (!selectedFlags.valueAt(i)) {
                return isAllSelected;
            }
        }

        isAllSelected = true;
        return isAllSelected;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public LogInfo getAppLog() {
        // The hosting context provides the log info only if it implements LogInfo; otherwise the
        // result is null.
        if (context != null && context instanceof LogInfo) {
            return (LogInfo) context;
        }
        return null;

    }
}

/*
 * Backs a note list view. It holds its own copy of the notes and fills one recycled row layout per
 * note with the title, summary, modify time and sync marker. Each row also shows either up to
 * three image thumbnails or a voice length parsed from JSON content. With a search keyword set,
 * the title and summary are highlighted and the summary is shown in full. getView rebinds recycled
 * rows and resets every view an earlier bind may have changed.
 */
package app.voice.mark;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amofficebase.utils.TextHelper;
import com.meldenix.ystnote.R;
import com.meldenix.ystnote.model.bean.NoteFileInfoBean;
import com.meldenix.ystnote.model.bean.NoteInfoBean;
import com.meldenix.ystnote.model.bean.VoiceInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.note.util.DateUtils2;
import app.note.util.ImageUtils;
import app.note.util.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 笔记列表的Adapter
 */

public class NoteListAdapter extends BaseAdapter {

    /**
     * The adapter's own list, never null: it is created in the constructor and afterwards only
     * cleared or added to.
     */
    private List<NoteInfoBean> notes;
    private Context context;
    /**
     * Search term; null or empty means plain rendering without highlights.
     */
    private String keyword;

    private Gson gson;
    /**
     * 缓存图片
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    public NoteListAdapter(Context context, List<NoteInfoBean> notes) {
        this(context, notes, null);
    }

    /**
     * The caller's list is copied, so later changes to it do not reach the adapter until setNotes
     * is called; a null list gives an empty adapter.
     */
    public NoteListAdapter(Context context, List<NoteInfoBean> notes, String keyword) {
        this.context = context;
        this.notes = new ArrayList<>();
        if (notes != null && !notes.isEmpty()) {
            this.notes.addAll(notes);
        }
        this.keyword = keyword;
    }

    /**
     * Keeps the current keyword, so search results stay highlighted after a data refresh.
     */
    public void setNotes(List<NoteInfoBean> notes) {
        setNotes(notes, keyword);
    }

    public void setNotes(List<NoteInfoBean> notes, String keyword) {
        this.keyword = keyword;
        this.notes.clear();
        if (notes != null && !notes.isEmpty()) {
            this.notes.addAll(notes);
        }
        notifyDataSetChanged();
    }


    /**
     * Only the values 1 and 2 become their own types; everything else maps to BaseAdapter's
     * default 0, which is why getViewTypeCount reports 3. The type only separates recycling pools,
     * since getView inflates the same layout for all of them.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            // The note type is parsed as the view type, e.g. "2" gives 2. Null or non-numeric
            // types throw NumberFormatException and fall back to the default type, as do other numbers.
            int type = Integer.parseInt(notes.get(position).getNoteType());
            return type == 1 || type == 2 ? type : super.getItemViewType(position);
        } catch (NumberFormatException e) {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        return notes != null && !notes.isEmpty() ? notes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getNote(position);
    }

    /**
     * Returns null for an empty list instead of throwing; an out-of-range position on a non-empty
     * list still throws IndexOutOfBoundsException.
     */
    public NoteInfoBean getNote(int position) {
        return notes != null && !notes.isEmpty() ? notes.get(position) : null;
    }

    /**
     * Ids are positions, so they change whenever setNotes reorders or replaces the data.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row caches its child views in a holder stored as the view tag. A recycled row
        // reads that holder back and still shows the previous note until each field below is
        // reset.
        NoteViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.act_note_list_item, null);
            holder = new NoteViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_note_title);
            holder.summaryView = (TextView) convertView.findViewById(R.id.tv_note_summary);
            holder.modifyTimeView = (TextView) convertView.findViewById(R.id.tv_note_modify_time);
            holder.image1 = (ImageView) convertView.findViewById(R.id.iv_note_image1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.iv_note_image2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.iv_note_image3);
            holder.imagesLayout = (LinearLayout) convertView.findViewById(R.id.ll_note_images);
            holder.voiceLayout = (RelativeLayout) convertView.findViewById(R.id.relative_voice_info);
            holder.voiceLengthView = (TextView)convertView.findViewById(R.id.txt_voice_length);
            holder.syncIcon = (ImageView) convertView.findViewById(R.id.iv_un_sync);
            convertView.setTag(holder);
        } else {
            holder = (NoteViewHolder) convertView.getTag();
        }

        // show data;
        NoteInfoBean note = notes.get(position);
        // title;
        if (TextUtils.isEmpty(keyword)) {
            holder.titleView.setText(note.getNoteTitle());
        } else {
            holder.titleView.setText(TextHelper.highlightKeywordsWithColor(keyword, note.getNoteTitle(),
                    context.getResources().getColor(R.color.colorSearchKeyHighLight)));
        }

        // modify time;
        holder.modifyTimeView.setText(DateUtils2.formatMillis(note.getModifyTime(), "yyyy-MM-dd  HH:mm"));

        // summary;
        if (TextUtils.isEmpty(note.getNoteSummary())) {
            // Cleared as well as hidden, so a recycled row carries no old summary.
            holder.summaryView.setVisibility(View.GONE);
            holder.summaryView.setText("");
        } else {
            holder.summaryView.setVisibility(View.VISIBLE);
            // Without a keyword the summary is clipped to two lines with an ellipsis. With one it
            // shows in full, so matches past the second line stay visible. Both branches set lines
            // and ellipsize because a recycled row keeps its earlier setting.
            if (TextUtils.isEmpty(keyword)) {
                holder.summaryView.setMaxLines(2);
                holder.summaryView.setEllipsize(TextUtils.TruncateAt.END);
                holder.summaryView.setText(note.getNoteSummary());
            } else {
                holder.summaryView.setMaxLines(Integer.MAX_VALUE);
                holder.summaryView.setEllipsize(null);
                holder.summaryView.setText(TextHelper.highlightKeywordsWithColor(keyword, note.getNoteSummary(),
                        context.getResources().getColor(R.color.colorSearchKeyHighLight)));
            }
        }
        // is sync;
        if ("Y".equals(note.getIsSync())) {
            // Only "Y" hides the unsynced icon and only "N" shows it; any other value, including
            // null, leaves the visibility from the row's earlier use.
            holder.syncIcon.setVisibility(View.GONE);
        } else if ("N".equals(note.getIsSync())) {
            holder.syncIcon.setVisibility(View.VISIBLE);
        }

        // images;
        String noteType = note.getNoteType();
        // A null or empty note type is drawn as a type "1" note.
        if (TextUtils.isEmpty(noteType)) noteType = "1";
        if ("1".equals(noteType)) {
            holder.voiceLayout.setVisibility(View.GONE);

            // At most three thumbnails are shown. With five files only the first three are loaded;
            // with one file the second and third slots are cleared.
            List<NoteFileInfoBean> fileInfos = note.getNoteFileInfo();
            if (fileInfos != null && !fileInfos.isEmpty()) {
                holder.imagesLayout.setVisibility(View.VISIBLE);
                // image 1;
                loadImage(holder.image1, fileInfos.get(0));

                // image 2;
                if (fileInfos.size() > 1) {
                    loadImage(holder.image2, fileInfos.get(1));
                } else {
                    holder.image2.setImageDrawable(null);
                    holder.image3.setImageDrawable(null);
                }

                // image3
                if (fileInfos.size() > 2) {
                    loadImage(holder.image3, fileInfos.get(2));
                } else {
                    holder.image3.setImageDrawable(null);
                }


            } else {
                holder.imagesLayout.setVisibility(View.GONE);
                holder.image1.setImageDrawable(null);
                holder.image2.setImageDrawable(null);
                holder.image3.setImageDrawable(null);
            }
        }else if ("2".equals(noteType)){
            // Image slots are hidden and cleared so a row recycled from an image note shows no
            // thumbnails.
            holder.imagesLayout.setVisibility(View.GONE);
            holder.image1.setImageDrawable(null);
            holder.image2.setImageDrawable(null);
            holder.image3.setImageDrawable(null);

            holder.voiceLayout.setVisibility(View.VISIBLE);

            if (gson == null) {
                gson = new Gson();
            }
            VoiceInfoBean infoBean = null;
            // Cleared before parsing, so a recycled row never keeps another note's length when
            // parsing fails or yields null.
            holder.voiceLengthView.setText("");
            try {
                // A null content string gives null. Malformed JSON is caught and ignored, and then
                // the length text stays empty.
                infoBean = gson.fromJson(note.getNoteContent(), VoiceInfoBean.class);
                if (infoBean != null) {
                    holder.voiceLengthView.setText(DateUtils2.formatClockTime(infoBean.getTotalLength()));
                }
            } catch (JsonSyntaxException e) {
            }
        }else{
            holder.imagesLayout.setVisibility(View.GONE);
            holder.image1.setImageDrawable(null);
            holder.image2.setImageDrawable(null);
            holder.image3.setImageDrawable(null);
            holder.voiceLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Looks up the thumbnail by file id first. On a miss it loads from storage dir + id +
     * extension, so id "a1" with ".jpg" gives dir + "a1.jpg". A null result is not cached, so that
     * file is tried again on the next bind.
     */
    private void loadImage(ImageView imageView, NoteFileInfoBean fileInfo) {

        String fileId = fileInfo.getFileId();
        Bitmap bitmap = bitmapCache.get(fileId);
        if (bitmap == null) {
            String fileFullPath = StorageUtils.getFileDir(context)
                    + fileId + fileInfo.getFileExtension();
            bitmap = ImageUtils.loadThumbnail(fileFullPath, context);
            if (bitmap != null) {
                bitmapCache.put(fileId, bitmap);
            }
        }

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Child views found once per inflated row and reused on every later bind of it.
     */
    class NoteViewHolder {
        TextView titleView;
        TextView summaryView;
        TextView modifyTimeView;
        LinearLayout imagesLayout;
        ImageView image1;
        ImageView image2;
        ImageView image3;

        RelativeLayout voiceLayout;
        TextView voiceLengthView;

        ImageView syncIcon;
    }
}

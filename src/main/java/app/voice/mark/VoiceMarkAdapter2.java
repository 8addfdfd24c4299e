/*
 * Shows a list of VoiceMarkBean items in a RecyclerView, each row giving the mark's start time as
 * minutes and seconds and its shortened text. setMarks replaces the whole list, and
 * onCreateViewHolder and onBindViewHolder hand off to public inflate and bind helpers. Row 0 gets
 * its own view type, which turns on a mask view. When sizeByLength is set, each row's height
 * follows the mark's length and is corrected after layout, so the text fits and the last row is no
 * taller than the list.
 */
package app.voice.mark;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldenix.ystnote.R;
import com.meldenix.ystnote.model.bean.VoiceMarkBean;
import com.meldenix.ystnote.ui.customview.VoiceNoteRecordView;

import app.note.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class VoiceMarkAdapter2 extends RecyclerView.Adapter<VoiceMarkAdapter2.VoiceMarkViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setMarks; after setMarks(null) the next
     * getItemCount throws.
     */
    private List<VoiceMarkBean> marks = new ArrayList<VoiceMarkBean>();
    private Context context;
    /**
     * Read on every bind, so changing it only affects rows bound afterwards.
     */
    private boolean sizeByLength;

    public VoiceMarkAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public VoiceMarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VoiceMarkViewHolder holder = inflateViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(VoiceMarkViewHolder holder, int position) {
        bindMarkViewHolder(holder, position);
    }

    public VoiceMarkViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View historyRecordItemView = LayoutInflater.from(context).inflate(R.layout.item_voice_record_mark, parent, false);
        return new VoiceMarkViewHolder(historyRecordItemView);
    }

    public void bindMarkViewHolder(VoiceMarkViewHolder holder, int position) {
        holder.bindMark(marks.get(position), position);
    }

    @Override
    public int getItemCount() {
        return marks.size();
    }

    /**
     * Position 0 reports type 1 while other rows keep the default 0; bindMark reads this back to
     * show the mask only on the first row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    /**
     * Keeps the caller's list object and redraws every row; later edits to that list show only
     * after another notify call.
     */
    public void setMarks(List<VoiceMarkBean> marks) {
        this.marks = marks;
        notifyDataSetChanged();
    }

    public VoiceMarkBean getMark(int position) {
        return marks.get(position);
    }

    public void setSizeByLength(boolean sizeByLength) {
        this.sizeByLength = sizeByLength;
    }

    public class VoiceMarkViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView contentView;
        private View maskView;

        public VoiceMarkViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.txt_voice_mark_time);
            contentView = (TextView) itemView.findViewById(R.id.txt_voice_content);
            maskView = itemView.findViewById(R.id.view_mask);
        }

        private void bindMark(VoiceMarkBean mark, int position) {
            contentView.setTag(null);
            timeView.setText(DateUtils2.formatMinutesSeconds(mark.getStartTime()));
            // Text is set on every bind, even to an empty string, so a recycled row never keeps a
            // previous mark's content.
            if (TextUtils.isEmpty(mark.getContent()) && TextUtils.isEmpty(mark.getPartialContent()))
                contentView.setText("", TextView.BufferType.NORMAL);
            else contentView.setText(mark.getShrinkContent(), TextView.BufferType.NORMAL);
            maskView.setVisibility(getItemViewType() == 1 ? View.VISIBLE : View.GONE);

            if (sizeByLength) {
                // 根据录音时长计算高度
                int height = (int)(VoiceNoteRecordView.PX_PER_SECOND * mark.getLength() / 1000);
                // Height is the length times PX_PER_SECOND divided by 1000: with a rate of 50 and
                // a length of 2000 that gives 100. Any result at or below POINT_HEIGHT becomes
                // POINT_HEIGHT.
                if (height <= VoiceNoteRecordView.POINT_HEIGHT)
                    height = VoiceNoteRecordView.POINT_HEIGHT;
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.height = height;
                itemView.setLayoutParams(layoutParams);

                // Deferred with post so the text view is laid out first; before layout
                // getLineCount can be 0 and the text check would never grow the row.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                        // Estimated text height: three lines of 40 px give 120, which replaces a
                        // row height of 100.
                        int textHeight = contentView.getLineCount() * contentView.getLineHeight();
                        int height = layoutParams.height;
                        if (textHeight > height)
                            layoutParams.height = textHeight;
                        else if (position == getItemCount() - 1) { // 恰好最后一个item高度不够
                            // 确认recyclerview高度
                            View recyclerView = ((Activity) context).findViewById(R.id.recycler_voice_note_mark);
                            // Requires context to be an Activity that contains
                            // recycler_voice_note_mark. For the last row only, a height taller
                            // than that list is cut down to the list's height.
                            int maxHeight = recyclerView.getHeight();
                            if (maxHeight < height)
                                layoutParams.height = maxHeight;
                        }
                        itemView.setLayoutParams(layoutParams);
                    }
                });
            }
        }
    }
}

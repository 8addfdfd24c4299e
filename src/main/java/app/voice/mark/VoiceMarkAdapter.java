/*
 * Lists the marks of a voice note, each row holding a start time and an editable text, for the
 * voice note edit activity. Each view holder watches its own text field. Before a user edit it
 * passes the position, offset and old text to the activity's edit history. After the edit it
 * notifies the listener and stores the new text in the mark. The first row gets its own view type,
 * which shows its mask view, and the last row gets extra space below it.
 */
package app.voice.mark;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenix.ystnote.R;
import com.meldenix.ystnote.model.bean.VoiceMarkBean;
import com.meldenix.ystnote.ui.activity.VoiceNoteEditActivity;

import app.note.util.DateUtils2;
import com.meldenix.amofficebase.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class VoiceMarkAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from setMarks, so user edits are written into the caller's beans; it must
     * not be null, since getItemCount calls size().
     */
    private List<VoiceMarkBean> marks = new ArrayList<>();
    private VoiceNoteEditActivity activity;
    private TextChangeListener listener;

    public VoiceMarkAdapter(VoiceNoteEditActivity activity) {
        this.activity = activity;
    }

    public VoiceMarkViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the item margin layout params,
        // which bind later casts and edits.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_voice_edit, parent, false);
        return new VoiceMarkViewHolder(inflate);
    }

    public void bindHolder(VoiceMarkViewHolder holder, int position) {
        holder.bind(position, marks.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VoiceMarkViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return marks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 1, which bind uses to show the mask; all other rows keep the
        // default 0.
        if (position == 0) {
            return 1;
        } else {
            return super.getItemViewType(position);
        }
    }

    public void setMarks(List<VoiceMarkBean> marks) {
        this.marks = marks;
        notifyDataSetChanged();
    }

    /**
     * Must be set before the user edits any row, since afterTextChanged calls it without a null
     * check.
     */
    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public interface TextChangeListener {
        void onTextChanged(int position);
    }

    /**
     * Returns null for positions outside the list, such as RecyclerView.NO_POSITION.
     */
    public VoiceMarkBean getMark(int pos) {
        if (pos >= 0 && pos < marks.size()) {
            return marks.get(pos);
        }
        return null;
    }

    public class VoiceMarkViewHolder extends RecyclerView.ViewHolder implements TextWatcher {
        private TextView timeView;
        private EditText contentEdit;
        private View maskView;
        private View blankView;

        public VoiceMarkViewHolder(View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.txt_voice_mark_time);
            contentEdit = (EditText) itemView.findViewById(R.id.edt_voice_content);
            maskView = itemView.findViewById(R.id.view_mask);
            blankView = itemView.findViewById(R.id.view_blank);
        }

        private void bind(int position, VoiceMarkBean mark) {
            // The watcher is detached while the mark's text is loaded, so this setText adds no
            // history entry and fires no listener; it is attached again at the end.
            contentEdit.removeTextChangedListener(this);

            timeView.setText(DateUtils2.formatMinutesSeconds(mark.getStartTime()));
            if (!TextUtils.isEmpty(mark.getContent())) {
                contentEdit.setText(mark.getContent());
            } else {
                contentEdit.setText("");
            }

            // Only the last row shows the blank view, 50 px high, and gets a 60 dp bottom margin.
            // Other rows reset both, because holders move between positions.
            if (position != getItemCount() - 1) {
                blankView.setVisibility(View.GONE);

                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                mlp.bottomMargin = 0;
                itemView.setLayoutParams(mlp);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.height = 50;
                blankView.setLayoutParams(params);
                blankView.setVisibility(View.VISIBLE);

                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                mlp.bottomMargin = DensityUtils.dip2px(itemView.getContext(), 60.0F);
                itemView.setLayoutParams(mlp);
            }

            maskView.setVisibility(getItemViewType() == 1 ? View.VISIBLE : View.GONE);

            contentEdit.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            activity.addEditHistory(getAdapterPosition(), start, s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * The listener runs before the new text is stored, so reading the mark inside it still
         * gives the previous content.
         */
        @Override
        public void afterTextChanged(Editable s) {
            listener.onTextChanged(getAdapterPosition());
            marks.get(getAdapterPosition()).setContent(s.toString());
        }
    }
}

/*
 * Supplies the rows of one wheel column of TimePcModel entries, each showing its getValue text
 * with the colors and size from the shared TimePcItemStyle. style must be assigned before the
 * first view holder is created, because both the holder constructor and binding read it. Margins
 * on the first and last rows let those rows scroll to the vertical center.
 */
package app.timepick;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.widget.timepc.TimePcModel;

import java.util.ArrayList;
import java.util.List;

public class TimePcAdapter extends RecyclerView.Adapter {

    public TimePcStyle.TimePcItemStyle style;
    public List<TimePcModel> items = new ArrayList<>();

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimePcViewHolder viewHolder = (TimePcViewHolder) holder;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        params.height = style.itemHeight;
        // Centering pad: with totalHeight 500 and itemHeight 100, the first row gets a 200 top
        // margin and the last row a 200 bottom margin. A single item gets only the top margin,
        // because position 0 is checked first.
        if (position == 0) {
            params.setMargins(0, (style.totalHeight - params.height) / 2, 0, 0);
        } else if (position == items.size() - 1) {
            params.setMargins(0, 0, 0, (style.totalHeight - style.itemHeight) / 2);
        } else {
            // Middle rows reset their margins because a reused view may still carry an end row's
            // padding.
            params.setMargins(0, 0, 0, 0);
        }
        viewHolder.itemView.setLayoutParams(params);

        viewHolder.contentView.setText(items.get(position).getValue());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.timepc_item, parent, false);
        TimePcViewHolder viewHolder = new TimePcViewHolder(view);
        return viewHolder;
    }

    class TimePcViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;

        public TimePcViewHolder(View itemView) {
            super(itemView);
            // Styling is applied once, when the holder is created, so later changes to style reach
            // only rows created afterwards.
            itemView.setBackgroundColor(style.backgroundColor);
            contentView = itemView.findViewById(R.id.tv_content);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
            contentView.setTextColor(style.textColor);
        }
    }

    public TimePcModel getItem(int position) {
        // positions past the end fall back to the last item
        if (position >= items.size()) {
            // A negative position, or an empty list, still makes items.get throw
            // IndexOutOfBoundsException.
            return items.get(items.size() - 1);
        }
        return items.get(position);
    }
}

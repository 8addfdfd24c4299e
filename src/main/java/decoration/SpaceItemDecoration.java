/*
 * Draws section headers for a list whose adapter gives each position a header id; consecutive
 * positions with the same non-negative id form one section. getItemOffsets reserves the header's
 * height above the first row of each section. onDrawOver draws headers above those rows, plus one
 * for the top visible child, which stays pinned and is pushed up as the next section arrives. One
 * header view holder per id is cached, then rebound and re-measured at every use.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import stickyheader.ViewHolderAdapter;

/**
 * Section headers of a list (the contact initials): the first row of each section gets room for
 * its header above it, and the header of the section at the top stays pinned while the list
 * scrolls, pushed up by the next section's header.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final ViewHolderAdapter adapter;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    public SpaceItemDecoration(ViewHolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstOfSection(position)) {
            // The header is bound and measured here so its height is known during layout.
            // Positions with a negative id get no space.
            outRect.set(0, getHeader(parent, position).itemView.getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Holds the last id drawn, so each section's header is drawn once per pass.
        long lastDrawn = -1;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
                continue;
            }
            long headerId = adapter.getHeaderId(position);
            // Negative ids have no header. Past the first child, only section starts draw a
            // header, while the first visible child always draws its section's header so that it
            // stays pinned.
            if (headerId < 0 || headerId == lastDrawn || (i > 0 && !isFirstOfSection(position))) {
                continue;
            }
            View header = getHeader(parent, position).itemView;
            // The header sits just above its row, clamped at 0 so the pinned header never leaves
            // the top.
            int top = Math.max(0, child.getTop() - header.getHeight());
            if (i == 0) {
                // pinned header: pushed up by the header of the next section
                int next = position + 1;
                // Walks forward to the first position of the next section.
                while (next < adapter.getItemCount() && adapter.getHeaderId(next) == headerId) {
                    next++;
                }
                for (int j = 1; j < count; j++) {
                    View other = parent.getChildAt(j);
                    if (parent.getChildAdapterPosition(other) == next) {
                        // When that row is on screen, the pinned header rises to meet the next
                        // header, which is drawn at that row's top minus the header height. With a
                        // 40 px header and the next row at 60, top = min(0, 60 - 80) = -20.
                        top = Math.min(top, other.getTop() - 2 * header.getHeight());
                        break;
                    }
                }
            }
            canvas.save();
            // The header is laid out at the origin, so translating places it at the child's left
            // edge.
            canvas.translate(child.getLeft(), top);
            header.draw(canvas);
            canvas.restore();
            lastDrawn = headerId;
        }
    }

    private boolean isFirstOfSection(int position) {
        return adapter.getHeaderId(position) >= 0
                && (position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position));
    }

    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        // Holders are cached by header id and never evicted.
        RecyclerView.ViewHolder holder = headers.get(headerId);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            headers.put(headerId, holder);
        }
        // Rebound on every call because the same holder is reused for every position of its id.
        adapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The header is measured with the list width minus padding as an exact width and an
        // unspecified height, so it takes its wrapped height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        header.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                header.getLayoutParams().width), ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return holder;
    }
}

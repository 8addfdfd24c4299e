// Stand-in for com.trustyapp.gridheaders.TrustyGridGridView (the sticky grid headers widget): a GridView
// that, given a GridHeadersAdapter, starts each section on a new row with its header in the first cell
// (the rest of the header row and the end of the section's last row are left empty). Headers do not
// stick to the top while scrolling. Item clicks report the adapter's own positions.
package com.trustyapp.gridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TrustyGridGridView extends GridView {
    private int columns = 1;
    private Sectioned sectioned;

    public TrustyGridGridView(Context context) {
        super(context);
    }

    public TrustyGridGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrustyGridGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columns = Math.max(1, numColumns);
        if (sectioned != null) sectioned.rebuild();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof GridHeadersAdapter) {
            sectioned = new Sectioned((GridHeadersAdapter) adapter);
            super.setAdapter(sectioned);
        } else {
            sectioned = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int real = sectioned == null ? position : sectioned.realPosition(position);
                if (real >= 0) listener.onItemClick(parent, view, real, id);
            }
        });
    }

    private final class Sectioned extends BaseAdapter {
        private static final int HEADER = -1;
        private static final int FILLER = -2;
        private final GridHeadersAdapter inner;
        private final List<int[]> cells = new ArrayList<>(); // {kind or real position, real position}

        Sectioned(GridHeadersAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                }

                @Override
                public void onInvalidated() {
                    rebuild();
                    notifyDataSetInvalidated();
                }
            });
            build();
        }

        void rebuild() {
            build();
            notifyDataSetChanged();
        }

        private void build() {
            cells.clear();
            int count = inner.getCount();
            int i = 0;
            while (i < count) {
                long id = inner.getHeaderId(i);
                cells.add(new int[]{HEADER, i});
                for (int c = 1; c < columns; c++) cells.add(new int[]{FILLER, i});
                int inSection = 0;
                while (i < count && inner.getHeaderId(i) == id) {
                    cells.add(new int[]{i, i});
                    i++;
                    inSection++;
                }
                while (inSection % columns != 0) {
                    cells.add(new int[]{FILLER, i - 1});
                    inSection++;
                }
            }
        }

        int realPosition(int position) {
            if (position < 0 || position >= cells.size()) return -1;
            int kind = cells.get(position)[0];
            return kind >= 0 ? kind : -1;
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int real = realPosition(position);
            return real >= 0 ? inner.getItem(real) : null;
        }

        @Override
        public long getItemId(int position) {
            int real = realPosition(position);
            return real >= 0 ? inner.getItemId(real) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int real = realPosition(position);
            return real >= 0 && inner.isEnabled(real);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] cell = cells.get(position);
            if (cell[0] == HEADER) return inner.getViewTypeCount();
            if (cell[0] == FILLER) return inner.getViewTypeCount() + 1;
            return inner.getItemViewType(cell[0]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] cell = cells.get(position);
            if (cell[0] == HEADER) return inner.getHeaderView(cell[1], convertView, parent);
            if (cell[0] == FILLER) {
                View v = convertView != null ? convertView : new View(parent.getContext()) {
                    // as high as the cell before it in its row (a filler is never first): a GridView ends a
                    // row at its last cell's bottom
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        ViewGroup grid = (ViewGroup) getParent();
                        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                                grid.getChildAt(grid.indexOfChild(this) - 1).getMeasuredHeight());
                    }
                };
                v.setVisibility(View.INVISIBLE);
                v.forceLayout(); // measured again in each row it fills
                return v;
            }
            return inner.getView(cell[0], convertView, parent);
        }
    }
}

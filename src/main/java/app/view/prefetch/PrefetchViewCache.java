/*
 * Builds, measures and lays out item views ahead of display, and keeps them keyed by the adapter's
 * item ID. On a cache miss, getView creates a holder, binds it, measures the view against the
 * list's size and stores it. On a hit, it rebinds the stored holder so the view shows the data at
 * the requested position. The layoutHelper must also implement OrientationProvider, because
 * getView casts it.
 */
package app.view.prefetch;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import adapters.ViewHolderAdapter;
import layout.LayoutHelper;
import layout.OrientationProvider;

/**
 * 按条目ID缓存已创建并测量好的视图
 */
public class PrefetchViewCache implements ViewFactory {

    private final ViewHolderAdapter adapter;
    private final LayoutHelper layoutHelper;

    /**
     * Maps each item ID to its prepared view. This class only adds entries, so every distinct ID
     * keeps exactly one view here.
     */
    private final LongSparseArray<View> viewCache = new LongSparseArray<>();

    public PrefetchViewCache(ViewHolderAdapter adapter, LayoutHelper orientationProvider) {

        this.adapter = adapter;
        this.layoutHelper = orientationProvider;
    }

    @Override
    public View getView(RecyclerView listView, int position) {

        // Keying by ID rather than by position lets a moved item reuse its view. The adapter's IDs
        // must be stable and distinct, otherwise two items share one view.
        long itemId = adapter.getItemId(position);

        View view = viewCache.get(itemId);
        if (view == null) {

            // 创建ViewHolder并绑定数据
            RecyclerView.ViewHolder holder = adapter.createViewHolder(listView);
            adapter.bindViewHolder(holder, position);
            // The holder is stored as the view's tag just below, so a later cache hit can recover
            // and rebind it.
            view = holder.itemView;

            // 设置LayoutParams
            view.setTag(holder);
            // WRAP_CONTENT params are added only when the view has none, because the measure step
            // reads width and height from them.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                );
            }

            // 判断宽高如何测量
            int widthMesureSpec;
            int heightMesureSpec;
            // A vertical list fixes the width at the list's width and leaves the height open; a
            // horizontal list does the reverse. For example, a 1080x1920 vertical list gives width
            // EXACTLY 1080 and height UNSPECIFIED. A list not yet laid out reports 0 for both.
            if (((OrientationProvider) layoutHelper).getOrientation(listView) == LinearLayout.VERTICAL) {
                widthMesureSpec = View.MeasureSpec.makeMeasureSpec(
                        listView.getWidth(), View.MeasureSpec.EXACTLY);
                heightMesureSpec = View.MeasureSpec.makeMeasureSpec(
                        listView.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthMesureSpec = View.MeasureSpec.makeMeasureSpec(
                        listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightMesureSpec = View.MeasureSpec.makeMeasureSpec(
                        listView.getHeight(), View.MeasureSpec.EXACTLY);
            }

            // 测量view的大小
            view.measure(
                    ViewGroup.getChildMeasureSpec(
                            widthMesureSpec,
                            listView.getPaddingLeft()
                                    + listView.getPaddingRight(),
                            view.getLayoutParams().width),
                    ViewGroup.getChildMeasureSpec(
                            heightMesureSpec,
                            listView.getPaddingTop()
                                    + listView.getPaddingBottom(),
                            view.getLayoutParams().height)
            );
            // getChildMeasureSpec above subtracts the list's padding and applies the view's
            // params. For example, WRAP_CONTENT against EXACTLY 1080 with 40 padding gives AT_MOST
            // 1040. Laying out at the origin gives the view its measured bounds before it is
            // attached.
            view.layout(0, 0,
                    view.getMeasuredWidth(),
                    view.getMeasuredHeight());

            viewCache.put(itemId, view);

        } else {
            // 复用并绑定数据
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag();
            // Rebinding refreshes the content for the current position, but the view is not
            // measured again, so it keeps the size from its first bind.
            adapter.bindViewHolder(holder, position);
        }

        return view;
    }
}

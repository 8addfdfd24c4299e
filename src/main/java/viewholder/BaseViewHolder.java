package viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * List row that binds itself: the adapter hands each row its position through bind. viewType is
 * the type the row was created for.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected final int viewType;

    public BaseViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
    }

    public abstract void bind(BaseViewHolder holder, int position);
}

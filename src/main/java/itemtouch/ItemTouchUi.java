package itemtouch;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Callbacks for the {@link View} of an item that is being swiped or dragged.
 * <p/>
 * Default implementation is {@link ItemTouchUiUtils.DefaultItemTouchUi}.
 */
public interface ItemTouchUi {

    /**
     * Called when you should reset state of your {@link View}.
     * <p/>
     *
     * @param view The View to reset.
     */
    void clearView(View view);

    /**
     * Called when a {@link View} becomes selected.
     * <p/>
     *
     * @param view  The View that is now active because of user interaction.
     */
    void onSelected(View view);

    /**
     * Called when an active view moves. This is where you
     * should draw your {@link View} for example if you want to draw a background.
     * <p/>
     * Default implementation translates the child by the given
     * <code>dX</code>, <code>dY</code>.
     *
     * @param c                 The canvas which RecyclerView is drawing its children
     * @param recyclerView      The RecyclerView that holds the view
     * @param view         The View that is being dragged by the user or is being swiped.
     * @param dX                The distance to move in the x direction
     * @param dY                The distance to move in the y direction
     * @param actionState       The type of interaction
     * @param isCurrentlyActive True if this view is currently being controlled by the user or
     *                          false it is simply animating back to its original state.
     *
     * @see #onDrawOver(Canvas, RecyclerView, View, float, float, int,
     * boolean)
     */
    void onDraw(Canvas c, RecyclerView recyclerView, View view,
                float dX, float dY, int actionState, boolean isCurrentlyActive);

    /**
     * Called after the view is drawn. This method can be used to draw anything after
     * the view is drawn.
     * <p/>
     * Default implementation does not do anything.
     *
     * @param c                 The canvas which RecyclerView is drawing its children
     * @param recyclerView      The RecyclerView that holds the view
     * @param view         The View that is being dragged by the user or is being swiped.
     * @param dX                The distance to move in the x direction
     * @param dY                The distance to move in the y direction
     * @param actionState       The type of interaction
     * @param isCurrentlyActive True if this view is currently being controlled by the user or
     *                          false it is simply animating back to its original state.
     *
     * @see #onDraw(Canvas, RecyclerView, View, float, float, int, boolean)
     */
    void onDrawOver(Canvas c, RecyclerView recyclerView, View view,
                    float dX, float dY, int actionState, boolean isCurrentlyActive);

}

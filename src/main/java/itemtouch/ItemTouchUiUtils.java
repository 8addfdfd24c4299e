/*
 * Gives the view handling used while a RecyclerView item is swiped or dragged. The default version
 * moves the view by the drag offsets on each draw and resets the offsets when the gesture ends.
 * The elevation version also lifts the touched view above all its siblings, keeping the first
 * elevation in a view tag so that clearView can put it back.
 */
package itemtouch;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Utils class for {@link ItemTouchUi} callbacks.
 *
 * @see ItemTouchUi
 */
class ItemTouchUiUtils {

    /**
     * Default implementation of {@link ItemTouchUi}.
     */
    static class DefaultItemTouchUi implements ItemTouchUi {
        
        @Override
        public void clearView(View view) {
            // Resetting to 0 undoes the offsets applied in onDraw.
            view.setTranslationX(0f);
            view.setTranslationY(0f);
        }

        @Override
        public void onSelected(View view) {
        }

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Translation, not layout, is used, so the item's slot in the list stays put while it
            // follows the finger.
            view.setTranslationX(dX);
            view.setTranslationY(dY);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        }
    }

    /**
     * Custom {@link ItemTouchUiUtils.DefaultItemTouchUi} that sets touch elevation difference when
     * view is touched.
     */
    static class ElevationItemTouchUi extends DefaultItemTouchUi {

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Only when view is touched.
            if (isCurrentlyActive) {
                // onDraw runs on every frame of the gesture; the tag check makes the view store
                // its first elevation and raise itself once, not climb every frame.
                if(view.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation) == null) {
                    Float originalElevation = ViewCompat.getElevation(view);
                    // With siblings at elevations 2 and 4, the dragged view goes to 5; with no
                    // other children, it goes to 1.
                    float newElevation = 1f + getMaxElevation(recyclerView, view);
                    ViewCompat.setElevation(view, newElevation);
                    view.setTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }

            super.onDraw(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }

        /**
         * Skips the view itself, so its own raised elevation never feeds back into the result.
         */
        private float getMaxElevation(RecyclerView recyclerView, View view) {
            float max = 0;

            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (child != view) {
                    final float elevation = ViewCompat.getElevation(child);
                    if (elevation > max) {
                        max = elevation;
                    }
                }
            }

            return max;
        }

        @Override
        public void clearView(View view) {
            // Restores the stored elevation only if a Float was saved. The tag is cleared either
            // way, so the next gesture stores a new first elevation.
            Object originalElevation = view.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation);
            if (originalElevation != null && originalElevation instanceof Float) {
                ViewCompat.setElevation(view, (Float) originalElevation);
            }
            view.setTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation, null);

            super.clearView(view);
        }
    }

}

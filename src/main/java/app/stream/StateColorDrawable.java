/*
 * A bitmap drawable tinted by a table of state sets and colors. setStateColors installs the table,
 * and onStateChange picks the first set the current state matches and multiplies the bitmap by
 * that set's color.
 */
package app.stream;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.StateSet;

/**
 * 实现一个可以按状态着色的图片。
 */
public class StateColorDrawable extends BitmapDrawable {
    private int[][] stateSets;
    private int[] colors;
    private int currentColor = 0;

    public StateColorDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }


    public void setStateColors(int[][] stateSets, int[] colors) {
        if(stateSets == null || colors == null){
            stateSets = null;
            colors = null;
        }else if(stateSets.length>colors.length){
            // State sets beyond the number of colors are dropped so that every index has a color:
            // 3 sets and 2 colors keep the first 2 sets. Extra colors are never read.
            int[][] tmp = new int[colors.length][];
            System.arraycopy(stateSets,0,tmp,0,tmp.length);
            stateSets = tmp;
        }
        this.stateSets = stateSets;
        this.colors = colors;
        // Clearing the tint before re-evaluating makes the new table apply from scratch to the
        // present state.
        if(currentColor != 0){
            currentColor = 0;
            getPaint().setColorFilter(null);
        }
        onStateChange(this.getState());
    }

    @Override
    public boolean isStateful() {
        // Without a table, the drawable reports itself as stateless.
        return this.stateSets != null;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean changed = false;
        if(this.stateSets != null) {
            for (int i = 0; i < this.stateSets.length; i++) {
                // The first matching set wins, so sets go from most to least specific; a match
                // returns without calling the parent.
                if (StateSet.stateSetMatches(this.stateSets[i], stateSet)) {
                    changed = currentColor != this.colors[i];
                    if (changed) {
                        currentColor = this.colors[i];
                        // A color of 0 removes the tint instead of multiplying by it.
                        if (currentColor != 0) {
                            getPaint().setColorFilter(new PorterDuffColorFilter(this.currentColor, PorterDuff.Mode.MULTIPLY));
                        }else {
                            getPaint().setColorFilter(null);
                        }
                        this.invalidateSelf();
                    }
                    return changed;
                }
            }
        }
        // 没有匹配的状态时交给父类处理
        changed = super.onStateChange(stateSet);

        return changed;
    }
}

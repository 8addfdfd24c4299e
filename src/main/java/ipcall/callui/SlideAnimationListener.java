/*
 * Marks the input panel of IpDialFragment as shown only when its animation ends, so the flag is
 * not set until the slide finishes. Start and repeat events do nothing.
 */
package ipcall.callui;

import android.view.animation.Animation;

import com.meltara.ipcall.view.call.IpDialFragment;

public class SlideAnimationListener implements Animation.AnimationListener {
    public final IpDialFragment fragment;

    public SlideAnimationListener(IpDialFragment ipDialFragment) {
        this.fragment = ipDialFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        IpDialFragment.setInputShown(fragment, true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

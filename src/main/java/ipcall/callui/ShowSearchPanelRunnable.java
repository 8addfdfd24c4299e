/*
 * Shows the input panel of IpDialFragment with the given slide animation. When the input already
 * holds text it reruns the search on that text, so the results match what is shown; an empty input
 * starts no search.
 */
package ipcall.callui;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.meltara.ipcall.view.call.IpDialFragment;

public class ShowSearchPanelRunnable implements Runnable {
    public final TranslateAnimation animation;
    public final IpDialFragment fragment;

    public ShowSearchPanelRunnable(IpDialFragment ipDialFragment, TranslateAnimation translateAnimation) {
        this.fragment = ipDialFragment;
        this.animation = translateAnimation;
    }

    @Override
    public void run() {
        IpDialFragment.getInputLayout(fragment).setVisibility(View.VISIBLE);
        IpDialFragment.getInputLayout(fragment).startAnimation(animation);
        if (!TextUtils.isEmpty(IpDialFragment.getInputEdit(fragment).getText().toString())) {
            IpDialFragment.runSearch(fragment, IpDialFragment.getInputEdit(fragment).getText().toString());
        }
    }
}

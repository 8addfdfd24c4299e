package closure;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.meltara.ipcall.view.address.LocalContactFragment;
import com.meltara.ipcall.widget.AlphabetView;

/**
 * Alphabet index of the device contacts page: while a letter is touched the list jumps to it and
 * the letter is shown large; on release the letter is hidden.
 */
public class LetterChangedClosure implements AlphabetView.OnTouchingLetterChangedListener {
    public final LocalContactFragment fragment;

    public LetterChangedClosure(LocalContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchingLetterChanged(int position, boolean show, String alphabet) {
        if (show) {
            if (position >= 0) {
                ((LinearLayoutManager) fragment.recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
            fragment.fastPositionView.setVisibility(View.VISIBLE);
            fragment.fastPositionView.setText(alphabet);
        } else {
            fragment.fastPositionView.setVisibility(View.GONE);
        }
    }
}

/*
 * Switches IpDialFragment between search mode and the plain dial list as the input text changes.
 */
package ipcall.callui;

import android.view.View;

import com.meltara.ipcall.view.call.IpDialFragment;
import com.meltara.ipcall.widget.editText.NullMenuEditText;

public class SearchTextWatcher implements NullMenuEditText.OnTextChangeListener {
    public final IpDialFragment fragment;

    public SearchTextWatcher(IpDialFragment ipDialFragment) {
        this.fragment = ipDialFragment;
    }

    @Override
    public void onTextChanged(String keyword) {
        // Any text enlarges the input to 20sp and shows the switch layout. The search reads the
        // field's current text, not the keyword argument.
        if (keyword.length() > 0) {
            IpDialFragment.getInputEdit(fragment).setTextSize(20.0f);
            IpDialFragment.getSwitchLayout(fragment).setVisibility(View.VISIBLE);
            IpDialFragment.runSearch(fragment, IpDialFragment.getInputEdit(fragment).getText().toString());
            IpDialFragment.getEmptyLayout(fragment).setVisibility(View.GONE);
        } else {
            // Empty text returns to 16sp, resets both echo values and rebuilds the full dial list
            // instead of searching.
            IpDialFragment.getInputEdit(fragment).setTextSize(16.0f);
            IpDialFragment.getSwitchLayout(fragment).setVisibility(View.GONE);
            IpDialFragment.echoValue(fragment, -1);
            IpDialFragment.echoSecondValue(fragment, -1);
            IpDialFragment.runUpdateDialList(fragment);
        }
    }
}

package closure;

import android.text.Editable;
import android.text.TextWatcher;

import com.meltara.ipcall.view.address.SearchContactActivity;

/**
 * Search box of the contact search page: each change filters the contacts by the new key.
 */
public class AnalyticsTracker implements TextWatcher {
    public final SearchContactActivity activity;

    public AnalyticsTracker(SearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        SearchContactActivity.filterContacts(activity, s.toString().trim());
    }
}

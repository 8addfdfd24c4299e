/*
 * Filters the contact picker as the search text changes. A non-blank trimmed query goes to the
 * activity's filter. An empty or whitespace-only box hides the mask, shows the alphabet bar again
 * and clears the search.
 */
package app.meeting.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.meltara.ipcall.view.meeting.SelectedContactActivity;

import app.inject.AppUtils;

// 搜索框监听
public class SearchTextWatcher implements TextWatcher {
    public final SelectedContactActivity activity;

    public SearchTextWatcher(SelectedContactActivity selectedContactActivity) {
        activity = selectedContactActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Work happens only once the edit is applied. Trimming means "  li " filters with "li",
        // and "   " counts as empty.
        if (!AppUtils.isBlank(editable.toString().trim())) {
            String keyword = editable.toString().trim();
            SelectedContactActivity.filterContacts(activity, keyword);
        } else {
            SelectedContactActivity.getMaskLayout(activity).setVisibility(View.GONE);
            SelectedContactActivity.getAlphabetView(activity).setVisibility(View.VISIBLE);
            SelectedContactActivity.clearSearch(activity);
        }
    }
}

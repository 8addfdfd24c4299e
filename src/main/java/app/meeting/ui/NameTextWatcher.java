package app.meeting.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.meltara.ipcall.view.meeting.HandInputActivity;

/**
 * Name field of the hand-input page: each change re-checks whether the confirm button is active.
 */
public class NameTextWatcher implements TextWatcher {
    public final HandInputActivity activity;

    public NameTextWatcher(HandInputActivity activity) {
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
        HandInputActivity.updateConfirmButton(activity);
    }
}

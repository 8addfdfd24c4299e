package listener;

import com.meltara.ipcall.view.main.MainActivity;
import com.meltara.ipcall.widget.radioView.RadioGp;

/**
 * Tab listener of the IP-call home: RadioGp switches the page and title bar of this activity when
 * a tab is released.
 */
public class CheckChangeListener implements RadioGp.OnCheckChangeListener {
    public final MainActivity activity;

    public CheckChangeListener(MainActivity activity) {
        this.activity = activity;
    }
}

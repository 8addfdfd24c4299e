/*
 * Mirrors Activity's setResult and finish so a screen can be driven through this interface.
 */
package callback;

import android.content.Intent;

public class ActivityContract {
    public interface View2{
        void setResult(int resultCode, Intent intent);
        void finish();
    }
}

/*
 * Offers camera menu items and tracks the crop flag and the selected enhance mode by its string
 * name.
 */
package callback;

import com.meldenix.amoffice.model.bean.CameraSettingsMenuItem;

import java.util.List;

public class CameraMenuContract {

    public interface Presenter{
        boolean isEnhanceModeSelected(String mode);
        List<CameraSettingsMenuItem> getMenuItems();
        void setCropSelected(boolean result);
        void setEnhanceMode(String mode);
    }

}

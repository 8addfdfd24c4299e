package callback;

import com.meldenix.amoffice.model.bean.CameraSettingsMenuItem;

import java.util.List;

public class CameraMenuContract {

    /**
     * Menu items are chosen by a String number.
     */
    public interface Presenter{
        List<CameraSettingsMenuItem> getMenuItems();
        void    setSelectedItem(String number);
        void setMenuVisible(boolean isVisible);
        /**
         * Enabled state is looked up by the item's String.
         */
        boolean isItemEnabled(String item);
    }

}

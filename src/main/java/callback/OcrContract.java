/*
 * Pairs an OCR view, which shows location messages by string resource id and supplies a Context,
 * with a presenter. The presenter holds display items and OCR data, builds a result map, edits
 * items, locates and uploads.
 */
package callback;

import android.content.Context;

import com.meldenix.amoffice.model.bean.OcrDataBean;
import com.meldenix.amoffice.model.bean.OcrDisplayItemBean;
import com.meldenix.amoffice.model.bean.OcrResponseBean;

import java.util.HashMap;
import java.util.List;

public class OcrContract {
    public interface View2 {
        void showLocationMsg(int strId);
        void setOcrLocation(String location);
        Context getContext();
    }

    public interface Presenter {
        List<OcrDisplayItemBean> getDisplayItems();
        List<OcrDisplayItemBean> getItemBeans();
        OcrDataBean getOcrData();
        String getTaskId();
        String getOcrTime();
        String getOcrLocation();
        String getRemark();
        void setSavedText(String savedText);
        void startLocating();
        boolean hasValidWebUrl();
        void locate();
        /**
         * buildResultMap returns nothing, while this getter returns the map typed String to
         * Object.
         */
        HashMap<String, Object> getResultMap();
        void uploadOcr();
        void addItem(String itemName);
        void buildResultMap();
        void removeItemValue(String itemName, String itemValue);
        void configureHint(OcrDisplayItemBean bean, String itemName);
        /**
         * Takes the response's data bean; syncItemsToData and removeNullEntries act on the held
         * items and data.
         */
        void loadOcrResponse(OcrResponseBean.OcrResponseDataBean response);
        void syncItemsToData();
        void removeNullEntries();
        /**
         * Coordinates are exposed as Strings, not numbers.
         */
        String getLatitude();
        String getLongitude();
    }
}

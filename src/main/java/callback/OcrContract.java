package callback;

import android.content.Context;

import com.meldenix.amoffice.model.bean.OcrDataBean;
import com.meldenix.amoffice.model.bean.OcrDisplayItemBean;
import com.meldenix.amoffice.model.bean.OcrResponseBean;

import java.util.HashMap;
import java.util.List;

/**
 * Contract between the OCR screen and its presenter.
 */
public class OcrContract {
    public interface View2 {
        /**
         * Takes a string resource id, not literal text.
         */
        void showLocationMsg(int strId);
        void setOcrLocation(String location);
        Context getContext();
    }

    public interface Presenter {
        /**
         * A field edit is reported by its placeholder with the new text.
         */
        void onFieldChanged(String placeholder, String text);
        void startOcr();
        void setImagePath(String imagePath);
        void onOcrResult(OcrResponseBean.OcrResponseDataBean result);
        void saveOcrData();
        void reset();
        void removeItem(String  key);
        OcrDataBean getOcrData();
        boolean isValid();
        String getName();
        String getCertNo();
        String getPhone();
        String getAddress();
        String getCompany();
        /**
         * Values are kept as Object under String keys.
         */
        HashMap<String, Object> buildParams();
        void submit();
        void clear();
        void release();

        /**
         * Returns the path last given to setImagePath.
         */
        String getImagePath();
        /**
         * Updates the item and passes its new key.
         */
        void updateItem(OcrDisplayItemBean item,String newItemKey);
        /**
         * Editable and displayed items come from separate lists.
         */
        List<OcrDisplayItemBean> getEditableItems();
        List<OcrDisplayItemBean>getDisplayItems();
    }
}

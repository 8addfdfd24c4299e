/*
 * Presenter for a business-card OCR screen. loadOcrResponse keeps the first recognized card and
 * turns its fields into editable display items. syncItemsToData writes those edits back into the
 * same card data, removeItemValue blanks out deleted entries, removeNullEntries then compacts the
 * lists, and uploadOcr sends the task id, the card data and resultMap to the server. A separate
 * path collects manually added fields through addItem and groups them into resultMap with
 * buildResultMap. Location is tracked through LocationPicker callbacks that update fields here and
 * notify the view. loadOcrResponse must run before removeItemValue or syncItemsToData, since both
 * read the first element of ocrDatas without a null check.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.DefaultResponseBean;
import com.meldenix.amoffice.model.bean.OcrComplexDataBean;
import com.meldenix.amoffice.model.bean.OcrComplexItemBean;
import com.meldenix.amoffice.model.bean.OcrDataBean;
import com.meldenix.amoffice.model.bean.OcrDatasBean;
import com.meldenix.amoffice.model.bean.OcrDisplayItemBean;
import com.meldenix.amoffice.model.bean.OcrResponseBean;
import com.meldenix.amoffice.model.bean.OcrSimpleDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.DateUtil;

import callback.OcrContract;

import avatar.MoApi;

import app.location.LocationHelper;
import app.location.LocationPicker;

import app.util2.ConfigRepository;
import app.util2.ResponseParser;
import app.util2.SessionHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 名片OCR相关 Presenter类
 */

public class OcrCardPresenter implements OcrContract.Presenter {
    /**
     * Serves both as the target for UI updates and as the source of the Context for string
     * lookups. locate casts it to Context, so the implementation passed in must also be a Context
     * on that path. Methods that call view.getContext() do not check it for null.
     */
    private OcrContract.View2 view;
    /**
     * Stays null until loadOcrResponse runs, and is replaced by a new list on each call. Each
     * entry points back into the card data through its itemGroup and itemIndex.
     */
    private List<OcrDisplayItemBean> displayItems;
    /**
     * Holds fields added by hand through addItem. buildResultMap reads it, and no shown method
     * clears it.
     */
    private List<OcrDisplayItemBean> itemBeans;
    /**
     * Only element 0 is ever read or changed. Its data bean is the live object that uploadOcr
     * sends.
     */
    private List<OcrDatasBean> ocrDatas;
    private String taskId;
    /**
     * Holds the formatted OCR time, which getOcrTime fills in lazily.
     */
    private String cacheDir;
    /**
     * Holds the last reverse-geocoded place name, or stays null until the first geocode result
     * arrives.
     */
    private String location;
    /**
     * Filled by buildResultMap and sent by uploadOcr. The map is never cleared, so a key whose
     * group has no items in a later build keeps the list it got from an earlier build.
     */
    private HashMap<String, Object> resultMap;
    /**
     * Returned by getRemark as the user's remark text.
     */
    private String savedText;
    private LocationPicker locator;
    private MoApi uploader;
    /**
     * Stored as strings and returned unchanged until onLocationChanged replaces both with the
     * reported coordinates.
     */
    private String latitude = "39.915122";
    private String longitude = "116.403963";
    private static final org.apache.log4j.Logger logger = Logger.getLogger(OcrCardPresenter.class);

    /**
     * displayItems and ocrDatas stay null here; only the manual-item list, the uploader, the
     * locator and the result map are created.
     */
    public OcrCardPresenter(OcrContract.View2 view) {
        itemBeans = new ArrayList<>();
        uploader = new MoApi();
        this.view = view;
        locator = new LocationHelper();
        resultMap = new HashMap<>();
    }

    @Override
    public List<OcrDisplayItemBean> getDisplayItems() {
        return displayItems;
    }

    @Override
    public List<OcrDisplayItemBean> getItemBeans() {
        return itemBeans;
    }

    @Override
    public OcrDataBean getOcrData() {
        // Returns a new empty bean when nothing has been loaded, so callers always get a non-null
        // object. Otherwise it returns the live first bean, so changes made through it also change
        // what uploadOcr sends.
        if (ocrDatas == null || ocrDatas.size() == 0) {
            return new OcrDataBean();
        }
        return ocrDatas.get(0).getData();
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    @Override
    public String getOcrTime() {
        // Computed from the server time on the first call only; later calls return the same string
        // because no shown method resets the field.
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = DateUtil.formatServerTime(MainApplication.getInstance(), true);
        }
        return cacheDir;
    }

    @Override
    public String getOcrLocation() {
        return location;
    }

    @Override
    public String getRemark() {
        return savedText;
    }

    @Override
    public void setSavedText(String savedText) {
        this.savedText = savedText;
    }

    @Override
    public void startLocating() {
        // Only resets the picker; the geocoding request and its callbacks are started separately
        // by locate.
        locator.reset();
    }

    @Override
    public boolean hasValidWebUrl() {
        // The result is true only when a config entry is found and its web URL parses as a
        // java.net.URL; a missing entry or a parse failure leaves it false.
        ConfigDataBean configDataBean = ConfigRepository.findAnyConfig("MPGJ");
        boolean valid = false;
        if (configDataBean != null) {
            try {
                // The parsed object is discarded; only whether the constructor throws decides the
                // result.
                URL url = new URL(configDataBean.getWebUrl());
                valid = true;
            } catch (MalformedURLException e) {
            }
        }
        return valid;
    }

    @Override
    public void locate() {
        if (locator != null) {
            // The callbacks can arrive after the screen has changed, which is why each one checks
            // view for null before using it.
            locator.geocodeAt((Context) view, new LocationPicker.ReverseGeoCallback() {

                @Override
                public void onGeocoded(ReverseGeoCodeResult result) {
                    String locationName = "";
                    // When POIs exist, the first one's address and name are joined with no
                    // separator; for example, address "X Road" and name "Tower A" give "X
                    // RoadTower A". Otherwise the plain result address is used, and if that is
                    // empty too, the location becomes an empty string.
                    if ((result.getPoiList()) != null && result.getPoiList().size() > 0) {
                        locationName = result.getPoiList().get(0).address + result.getPoiList().get(0).name;
                    } else if (!TextUtils.isEmpty(result.getAddress())) {
                        locationName = result.getAddress();
                    }
                    // The field is updated even when the view is gone, so getOcrLocation still
                    // returns the latest place.
                    location = locationName;
                    if (view != null) {
                        view.setOcrLocation(locationName);
                    }
                }

                @Override
                public void onLocationChanged(double longi, double lati) {
                    // The callback passes longitude first and latitude second; both are kept as
                    // decimal strings for getLatitude and getLongitude.
                    latitude = String.valueOf(lati);
                    longitude = String.valueOf(longi);
                }

                @Override
                public void onStart() {
                    if (view != null) {
                        // The string resource tells the view to show a waiting message while the
                        // position is being found.
                        view.showLocationMsg(R.string.wait_for_location);
                    }

                }

                @Override
                public void onCancel() {
                    if (view != null) {
                        // A cancelled lookup only shows a failure message; latitude, longitude and
                        // location keep their previous values.
                        view.showLocationMsg(R.string.location_failed);
                    }

                }
            });
        }

    }

    @Override
    public HashMap<String, Object> getResultMap() {
        return resultMap;
    }

    @Override
    public void uploadOcr() {
        // Runs asynchronously. An empty body counts as a failure and is only logged; a non-empty
        // body is handed to handleOcrResponse for the return code check.
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responseBody = SessionHelper.getResponseBody(response);
                if (TextUtils.isEmpty(responseBody)) {
                    logger.error("名片OCR数据回传失败");
                } else {
                    handleOcrResponse(responseBody);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failures are logged with the throwable; nothing is retried and the view
                // is not told.
                logger.error("名片OCR数据回传失败", t);
            }
        };
        // Sends taskId, ocrDatas and resultMap as they are at call time. Edits from
        // syncItemsToData, compaction by removeNullEntries and grouping by buildResultMap are only
        // included if those calls finish first.
        uploader.submitOcrFeedback(callback, taskId, ocrDatas, resultMap);

    }

    /**
     * Parses the body as a DefaultResponseBean. A return code of "0" counts as success, and
     * anything else is logged with the message from the parsed bean. Both the success and the fail
     * callbacks apply the same check, and neither tells the view.
     */
    private void handleOcrResponse(String response) {
        ResponseParser.parseResponse(response, DefaultResponseBean.class, new ResponseParser.DataCallback() {
            @Override
            public void onSuccess(Object result, String retCode, String retMsg) {
                // The message logged comes from the parsed bean, not from the retMsg parameter.
                DefaultResponseBean.ResponseCommonDataBean resultBean = (DefaultResponseBean.ResponseCommonDataBean) result;
                if (!"0".equals(retCode)) {
                    logger.error("名片OCR数据回传失败[" + resultBean.getRetMsg() + "]");
                }
            }

            @Override
            public void onFail(Object result, String retCode, String retMsg) {
                DefaultResponseBean.ResponseCommonDataBean resultBean = (DefaultResponseBean.ResponseCommonDataBean) result;
                if (!"0".equals(retCode)) {
                    logger.error("名片OCR数据回传失败[" + resultBean.getRetMsg() + "]");
                }
            }

            @Override
            public void onException(Exception e) {
                // Parse exceptions are logged together with the exception itself.
                logger.error("名片OCR数据回传失败", e);
            }
        });
    }

    @Override
    public void addItem(String itemName) {
        // Each new item starts empty, optional, capped at 120 characters and with no hints.
        // configureHint can later change the required flag and the hint for known labels.
        OcrDisplayItemBean itemBean = new OcrDisplayItemBean();
        itemBean.setItemName(itemName);
        itemBean.setItemValue("");
        itemBean.setMaxLength(120);
        itemBean.setAllowNull(true);
        itemBean.setHintViewVisible(false);
        itemBean.setHintViewText("");
        itemBean.setHintInputText("");
        // The group is chosen by exact match against the localized labels. A suffixed label such
        // as the mobile label followed by "2", or any unknown label, leaves the group null, and
        // buildResultMap then skips that item.
        if (view.getContext().getString(R.string.ocr_data_item_name).equals(itemName)) {
            itemBean.setItemGroup("name");
        } else if (view.getContext().getString(R.string.ocr_data_item_company).equals(itemName) || view.getContext().getString(R.string.ocr_data_item_department).equals(itemName)) {
            itemBean.setItemGroup("organization");
        } else if (view.getContext().getString(R.string.ocr_data_item_mobile).equals(itemName) || view.getContext().getString(R.string.ocr_data_item_telephone).equals(itemName) || view.getContext().getString(R.string.ocr_data_item_fax).equals(itemName)) {
            itemBean.setItemGroup("telephone");
        } else if (view.getContext().getString(R.string.ocr_data_item_email).equals(itemName)) {
            itemBean.setItemGroup("email");
        } else if (view.getContext().getString(R.string.ocr_data_item_position).equals(itemName)) {
            itemBean.setItemGroup("position");
        } else if (view.getContext().getString(R.string.ocr_data_item_website).equals(itemName)) {
            itemBean.setItemGroup("url");
        } else if (view.getContext().getString(R.string.ocr_data_item_company_address).equals(itemName)) {
            itemBean.setItemGroup("address");
        } else if (view.getContext().getString(R.string.ocr_data_item_birthday).equals(itemName)) {
            itemBean.setItemGroup("birthday");
        } else if (view.getContext().getString(R.string.ocr_data_item_anniversary).equals(itemName)) {
            itemBean.setItemGroup("anniversary");
        } else if (view.getContext().getString(R.string.ocr_data_item_wechat).equals(itemName)) {
            itemBean.setItemGroup("wechat");
        }
        // The item is added even when no group matched, so it stays visible in getItemBeans.
        itemBeans.add(itemBean);
    }

    @Override
    public void buildResultMap() {
        // Returns without touching resultMap when there are no manual items, so any map built
        // earlier is kept as it is.
        if (itemBeans == null || itemBeans.isEmpty()) {
            return;
        }
        // Groups sent as bare values use String lists, while the organization, telephone and email
        // groups use Object lists because they hold small maps.
        List<String> nameBeanList = new ArrayList<>();
        List<Object> companyBeanList = new ArrayList<>();
        List<Object> telephoneBeanList = new ArrayList<>();
        List<Object> emailBeanList = new ArrayList<>();
        List<String> positionBeanList = new ArrayList<>();
        List<String> urlBeanList = new ArrayList<>();
        List<String> addressBeanList = new ArrayList<>();
        List<String> birthdayBeanList = new ArrayList<>();
        List<String> anniversaryBeanList = new ArrayList<>();
        List<String> wechatBeanList = new ArrayList<>();

        for (int i = 0; i < itemBeans.size(); i++) {
            OcrDisplayItemBean itemBean = itemBeans.get(i);
            // Items without a group are skipped, since a switch on a null String would throw.
            // Groups outside the listed cases are skipped.
            if (itemBean.getItemGroup() == null) {
                continue;
            }
            switch (itemBean.getItemGroup()) {
                case "name":
                    nameBeanList.add(itemBean.getItemValue());
                    // The same list object is put again on each matching item, so the key appears
                    // only when the group has at least one item and ends up holding all of them in
                    // order. For example, a mobile item and a fax item both go under "telephone"
                    // as two maps.
                    resultMap.put("name", nameBeanList);
                    break;
                case "organization":
                    // Organization, telephone and email entries are maps that carry the display
                    // label as modifyShow. This lets the receiver tell company from department and
                    // mobile from telephone or fax. The other groups send bare values.
                    Map<String, Object> companyBean = new HashMap<>();
                    companyBean.put("company", itemBean.getItemValue());
                    companyBean.put("modifyShow", itemBean.getItemName());
                    companyBeanList.add(companyBean);
                    resultMap.put("company", companyBeanList);
                    break;
                case "telephone":
                    Map<String, Object> telephoneBean = new HashMap<>();
                    telephoneBean.put("number", itemBean.getItemValue());
                    telephoneBean.put("modifyShow", itemBean.getItemName());
                    telephoneBeanList.add(telephoneBean);
                    resultMap.put("telephone", telephoneBeanList);
                    break;
                case "email":
                    Map<String, Object> emailBean = new HashMap<>();
                    emailBean.put("email", itemBean.getItemValue());
                    emailBean.put("modifyShow", itemBean.getItemName());
                    emailBeanList.add(emailBean);
                    resultMap.put("email", emailBeanList);
                    break;
                case "position":
                    positionBeanList.add(itemBean.getItemValue());
                    resultMap.put("position", positionBeanList);
                    break;
                case "url":
                    urlBeanList.add(itemBean.getItemValue());
                    resultMap.put("url", urlBeanList);
                    break;
                case "address":
                    addressBeanList.add(itemBean.getItemValue());
                    resultMap.put("address", addressBeanList);
                    break;
                case "birthday":
                    birthdayBeanList.add(itemBean.getItemValue());
                    resultMap.put("birthday", birthdayBeanList);
                    break;
                case "anniversary":
                    anniversaryBeanList.add(itemBean.getItemValue());
                    resultMap.put("anniversary", anniversaryBeanList);
                    break;
                case "wechat":
                    wechatBeanList.add(itemBean.getItemValue());
                    resultMap.put("wechat", wechatBeanList);
                    break;
            }
        }
    }

    @Override
    public void removeItemValue(String itemName, String itemValue) {
        // Removal nulls the matching slot instead of shrinking the list. This keeps the itemIndex
        // of every other display item pointing at the right entry for syncItemsToData, which skips
        // null slots; removeNullEntries compacts the list afterwards.
        if (view.getContext().getString(R.string.ocr_data_item_name).equals(itemName)) {
            removeFromList(ocrDatas.get(0).getData().getFormatted_name(), itemValue);
        } else if (itemName.contains(view.getContext().getString(R.string.ocr_data_item_mobile))) {
            List<OcrComplexDataBean> telephoneBeans = ocrDatas.get(0).getData().getTelephone();
            if (telephoneBeans != null) {
                for (int i = 0; i < telephoneBeans.size(); i++) {
                    if (telephoneBeans.get(i) != null) {
                        OcrComplexItemBean bean = telephoneBeans.get(i).getItem();
                        List<String> types = bean.getType();
                        // Only the first entry whose number equals the value and whose types
                        // include both cellular and voice is nulled. If the same number appears
                        // twice, each call removes one of them.
                        if (bean.getNumber() != null && bean.getNumber().equals(itemValue)
                                && types.contains("cellular") && types.contains("voice")) {
                            telephoneBeans.set(i, null);
                            break;
                        }
                    }
                }
            }
        } else if (itemName.contains(view.getContext().getString(R.string.ocr_data_item_telephone))) {
            List<OcrComplexDataBean> telephoneBeans = ocrDatas.get(0).getData().getTelephone();
            if (telephoneBeans != null) {
                for (int i = 0; i < telephoneBeans.size(); i++) {
                    if (telephoneBeans.get(i) != null) {
                        OcrComplexItemBean bean = telephoneBeans.get(i).getItem();
                        List<String> types = bean.getType();
                        // Landline entries must carry both the work and voice types, the same pair
                        // that loadOcrResponse uses to give an entry the telephone label.
                        if (bean.getNumber() != null && bean.getNumber().equals(itemValue)
                                && types.contains("work") && types.contains("voice")) {
                            telephoneBeans.set(i, null);
                            break;
                        }
                    }
                }
            }
        } else if (itemName.contains(view.getContext().getString(R.string.ocr_data_item_fax))) {
            List<OcrComplexDataBean> telephoneBeans = ocrDatas.get(0).getData().getTelephone();
            if (telephoneBeans != null) {
                for (int i = 0; i < telephoneBeans.size(); i++) {
                    if (telephoneBeans.get(i) != null) {
                        OcrComplexItemBean bean = telephoneBeans.get(i).getItem();
                        List<String> types = bean.getType();
                        if (bean.getNumber() != null && bean.getNumber().equals(itemValue)
                                && types.contains("facsimile")) {
                            telephoneBeans.set(i, null);
                            break;
                        }
                    }
                }
            }
        } else if (view.getContext().getString(R.string.ocr_data_item_email).equals(itemName)) {
            removeFromList(ocrDatas.get(0).getData().getEmail(), itemValue);
        } else if (view.getContext().getString(R.string.ocr_data_item_position).equals(itemName)) {
            removeFromList(ocrDatas.get(0).getData().getTitle(), itemValue);
        } else if (view.getContext().getString(R.string.ocr_data_item_company_address).equals(itemName)) {
            // Company addresses live in the label list and are matched on the inner item's address
            // field.
            List<OcrComplexDataBean> addressBeans = ocrDatas.get(0).getData().getLabel();
            if (addressBeans != null) {
                for (int i = 0; i < addressBeans.size(); i++) {
                    if (addressBeans.get(i) != null) {
                        OcrComplexItemBean bean = addressBeans.get(i).getItem();
                        if (bean.getAddress() != null && bean.getAddress().equals(itemValue)) {
                            addressBeans.set(i, null);
                            break;
                        }
                    }
                }
            }
        } else if (view.getContext().getString(R.string.ocr_data_item_website).equals(itemName)) {
            removeFromList(ocrDatas.get(0).getData().getUrl(), itemValue);
        } else if (itemName.contains(view.getContext().getString(R.string.ocr_data_item_company))) {
            // Company and department entries share the organization list; companies are matched on
            // name, and departments, further down, on unit.
            List<OcrComplexDataBean> organizationBeans = ocrDatas.get(0).getData().getOrganization();
            if (organizationBeans != null) {
                for (int i = 0; i < organizationBeans.size(); i++) {
                    if (organizationBeans.get(i) != null) {
                        OcrComplexItemBean bean = organizationBeans.get(i).getItem();
                        if (bean.getName() != null && bean.getName().equals(itemValue)) {
                            organizationBeans.set(i, null);
                            break;
                        }
                    }
                }
            }
        } else if (view.getContext().getString(R.string.ocr_data_item_department).equals(itemName)) {
            List<OcrComplexDataBean> organizationBeans = ocrDatas.get(0).getData().getOrganization();
            if (organizationBeans != null) {
                for (int i = 0; i < organizationBeans.size(); i++) {
                    if (organizationBeans.get(i) != null) {
                        OcrComplexItemBean bean = organizationBeans.get(i).getItem();
                        if (bean.getUnit() != null && bean.getUnit().equals(itemValue)) {
                            organizationBeans.set(i, null);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Nulls only the first simple entry whose item equals the value, leaving list length and
     * indexes unchanged. A null list or no match changes nothing.
     */
    private void removeFromList(List<OcrSimpleDataBean> listBeans, String value) {
        if (listBeans != null) {
            for (int i = 0; i < listBeans.size(); i++) {
                if (listBeans.get(i) != null) {
                    OcrSimpleDataBean bean = listBeans.get(i);
                    if (bean != null && bean.getItem() != null && bean.getItem().equals(value)) {
                        listBeans.set(i, null);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets the required flag and input hint from an exact label match. Name, mobile and company
     * become required with hints; department stays optional but gets a hint; the other listed
     * labels become optional with no hint. Any other label, such as a numbered one, leaves the
     * bean unchanged.
     */
    @Override
    public void configureHint(OcrDisplayItemBean bean, String itemName) {
        if (view.getContext().getString(R.string.ocr_data_item_name).equals(itemName)) {
            bean.setAllowNull(false);
            bean.setHintViewVisible(false);
            bean.setHintViewText("");
            bean.setHintInputText(view.getContext().getString(R.string.ocr_input_name_hint));
        } else if (view.getContext().getString(R.string.ocr_data_item_mobile).equals(itemName)) {
            bean.setAllowNull(false);
            bean.setHintViewVisible(false);
            bean.setHintViewText("");
            bean.setHintInputText(view.getContext().getString(R.string.ocr_input_mobile_hint));
        } else if (view.getContext().getString(R.string.ocr_data_item_telephone).equals(itemName)
                || view.getContext().getString(R.string.ocr_data_item_fax).equals(itemName)
                || view.getContext().getString(R.string.ocr_data_item_email).equals(itemName)
                || view.getContext().getString(R.string.ocr_data_item_position).equals(itemName)
                || view.getContext().getString(R.string.ocr_data_item_company_address).equals(itemName)
                || view.getContext().getString(R.string.ocr_data_item_website).equals(itemName)
                || view.getContext().getString(R.string.ocr_data_item_birthday).equals(itemName)
                || view.getContext().getString(R.string.ocr_data_item_anniversary).equals(itemName)
                || view.getContext().getString(R.string.ocr_data_item_wechat).equals(itemName)) {
            bean.setAllowNull(true);
            bean.setHintViewVisible(false);
            bean.setHintViewText("");
            bean.setHintInputText("");
        } else if (view.getContext().getString(R.string.ocr_data_item_company).equals(itemName)) {
            bean.setAllowNull(false);
            bean.setHintViewVisible(false);
            bean.setHintViewText("");
            bean.setHintInputText(view.getContext().getString(R.string.ocr_input_company_hint));
        } else if (view.getContext().getString(R.string.ocr_data_item_department).equals(itemName)) {
            bean.setAllowNull(true);
            bean.setHintViewVisible(false);
            bean.setHintViewText("");
            bean.setHintInputText(view.getContext().getString(R.string.ocr_input_department_hint));
        }
    }

    @Override
    public void loadOcrResponse(OcrResponseBean.OcrResponseDataBean response) {
        // Expects at least one OCR entry with non-null data, since element 0 is read without a
        // check. Only that first card is turned into display items.
        ocrDatas = response.getOcrDatas();
        taskId = response.getTaskID();
        // The display groups used here ("formatted_name", "title", "label") differ from the groups
        // addItem assigns ("name", "position", "address"). That is because display items are read
        // back only by syncItemsToData, while manual items are read only by buildResultMap.
        displayItems = new ArrayList<>();
        // 仅取第一个数据
        OcrDataBean data = ocrDatas.get(0).getData();
        // A single counter is shared across groups and reset to 1 before the telephone and
        // organization groups; it only advances when a numbered label is actually given.
        int count = 1;
        if (data.getFormatted_name() != null && !data.getFormatted_name().isEmpty()) {
            for (int i = 0; i < data.getFormatted_name().size(); i++) {
                if (data.getFormatted_name().get(i) != null) {
                    OcrDisplayItemBean displayItem = new OcrDisplayItemBean();
                    displayItem.setItemGroup("formatted_name");
                    // 只有一个时不加序号，多个时加数字后缀区分
                    if (data.getFormatted_name().size() == 1) {
                        displayItem.setItemName(view.getContext().getString(R.string.ocr_data_item_name));
                    } else {
                        displayItem.setItemName(view.getContext().getString(R.string.ocr_data_item_name) + (count++));
                    }
                    displayItem.setItemValue(data.getFormatted_name().get(i).getItem());
                    displayItem.setValuePropertyName("item");
                    // itemIndex is the position in the source list, null slots included, so
                    // syncItemsToData can write the edited value back to the same entry.
                    displayItem.setItemIndex(i);
                    displayItem.setMaxLength(120);
                    displayItem.setAllowNull(false);
                    displayItem.setHintViewVisible(false);
                    displayItem.setHintViewText("");
                    displayItem.setHintInputText(view.getContext().getString(R.string.ocr_input_name_hint));
                    displayItems.add(displayItem);
                }
            }
        }
        if (data.getTelephone() != null && !data.getTelephone().isEmpty()) {
            // 手机号总数量
            int total = 0;
            for (int i = 0; i < data.getTelephone().size(); i++) {
                if (data.getTelephone().get(i) != null
                        && data.getTelephone().get(i).getItem() != null
                        && data.getTelephone().get(i).getItem().getType() != null
                        && data.getTelephone().get(i).getItem().getType().contains("cellular")
                        && data.getTelephone().get(i).getItem().getType().contains("voice")) {
                    total++;
                }
            }
            count = 1;
            for (int i = 0; i < data.getTelephone().size(); i++) {
                if (data.getTelephone().get(i) != null && data.getTelephone().get(i).getItem() != null) {
                    OcrDisplayItemBean displayItem = new OcrDisplayItemBean();
                    displayItem.setItemGroup("telephone");
                    // Every telephone starts with the telephone label and is required. Entries
                    // whose types are missing or match none of the branches below keep that label
                    // and stay required.
                    displayItem.setItemName(view.getContext().getString(R.string.ocr_data_item_telephone));
                    displayItem.setItemValue(data.getTelephone().get(i).getItem().getNumber());
                    displayItem.setValuePropertyName("number");
                    displayItem.setItemIndex(i);
                    displayItem.setMaxLength(120);
                    displayItem.setAllowNull(false);
                    displayItem.setHintViewVisible(false);
                    displayItem.setHintViewText("");
                    // The item is added before its final label is chosen; the setters below still
                    // take effect because the list holds the same object.
                    displayItems.add(displayItem);
                    if (data.getTelephone().get(i).getItem().getType() != null) {
                        // 移动电话
                        if (data.getTelephone().get(i).getItem().getType().contains("cellular")
                                && data.getTelephone().get(i).getItem().getType().contains("voice")) {
                            if (total > 1) {
                                // count only advances for mobile entries, so landlines and faxes
                                // do not use up numbers.
                                displayItem.setItemName(view.getContext().getString(R.string.ocr_data_item_mobile) + (count++));
                            } else {
                                displayItem.setItemName(view.getContext().getString(R.string.ocr_data_item_mobile));
                            }
                            // Only mobiles get an input hint; landlines and faxes have none and
                            // become optional.
                            displayItem.setHintInputText(view.getContext().getString(R.string.ocr_input_mobile_hint));
                        } else if (data.getTelephone().get(i).getItem().getType().contains("work")
                                && data.getTelephone().get(i).getItem().getType().contains("voice")) {
                            displayItem.setItemName(view.getContext().getString(R.string.ocr_data_item_telephone));
                            displayItem.setAllowNull(true);
                        } else if (data.getTelephone().get(i).getItem().getType().contains("facsimile")
                                && data.getTelephone().get(i).getItem().getType().contains("work")) {
                            displayItem.setItemName(view.getContext().getString(R.string.ocr_data_item_fax));
                            displayItem.setAllowNull(true);
                        }
                    }
                }
            }
        }
        if (data.getEmail() != null && !data.getEmail().isEmpty()) {
            for (int i = 0; i < data.getEmail().size(); i++) {
                if (data.getEmail().get(i) != null) {
                    OcrDisplayItemBean displayItem = new OcrDisplayItemBean();
                    displayItem.setItemGroup("email");
                    displayItem.setItemName(view.getContext().getString(R.string.ocr_data_item_email));
                    displayItem.setItemValue(data.getEmail().get(i).getItem());
                    displayItem.setValuePropertyName("item");
                    displayItem.setItemIndex(i);
                    displayItem.setMaxLength(120);
                    displayItem.setAllowNull(true);
                    displayItem.setHintViewVisible(false);
                    displayItem.setHintViewText("");
                    displayItems.add(displayItem);
                }
            }
        }
        if (data.getOrganization() != null && !data.getOrganization().isEmpty()) {
            // 公司/单位总数量
            int total = 0;
            for (int i = 0; i < data.getOrganization().size(); i++) {
                if (data.getOrganization().get(i) != null && data.getOrganization().get(i).getItem() != null
                        && !TextUtils.isEmpty(data.getOrganization().get(i).getItem().getName())) {
                    total++;
                }
            }
            count = 1;
            for (int i = 0; i < data.getOrganization().size(); i++) {
                if (data.getOrganization().get(i) != null && data.getOrganization().get(i).getItem() != null) {
                    OcrDisplayItemBean displayItem = new OcrDisplayItemBean();
                    displayItem.setItemGroup("organization");
                    displayItem.setItemIndex(i);
                    displayItem.setMaxLength(120);
                    displayItem.setAllowNull(false);
                    displayItem.setHintViewVisible(false);
                    displayItem.setHintViewText("");
                    displayItems.add(displayItem);
                    // A non-empty name wins over unit, so an entry with both is shown only as a
                    // company. An entry with neither is still added, but with no label, value or
                    // property name.
                    if (!TextUtils.isEmpty(data.getOrganization().get(i).getItem().getName())) {
                        // 公司名称
                        if (total > 1) {
                            displayItem.setItemName(view.getContext().getString(R.string.ocr_data_item_company) + (count++));
                        } else {
                            displayItem.setItemName(view.getContext().getString(R.string.ocr_data_item_company));
                        }
                        displayItem.setHintInputText(view.getContext().getString(R.string.ocr_input_company_hint));
                        displayItem.setItemValue(data.getOrganization().get(i).getItem().getName());
                        // The property name tells syncItemsToData whether to write the edited text
                        // into the name field or the unit field.
                        displayItem.setValuePropertyName("name");
                    } else if (!TextUtils.isEmpty(data.getOrganization().get(i).getItem().getUnit())) {
                        // 部门名称
                        displayItem.setItemName(view.getContext().getString(R.string.ocr_data_item_department));
                        displayItem.setItemValue(data.getOrganization().get(i).getItem().getUnit());
                        displayItem.setValuePropertyName("unit");
                        displayItem.setAllowNull(true);
                    }
                }
            }
        }
        if (data.getTitle() != null && !data.getTitle().isEmpty()) {
            for (int i = 0; i < data.getTitle().size(); i++) {
                if (data.getTitle().get(i) != null) {
                    OcrDisplayItemBean displayItem = new OcrDisplayItemBean();
                    // Titles are shown under the position label and are optional.
                    displayItem.setItemGroup("title");
                    displayItem.setItemName(view.getContext().getString(R.string.ocr_data_item_position));
                    displayItem.setItemValue(data.getTitle().get(i).getItem());
                    displayItem.setValuePropertyName("item");
                    displayItem.setItemIndex(i);
                    displayItem.setMaxLength(120);
                    displayItem.setAllowNull(true);
                    displayItem.setHintViewVisible(false);
                    displayItem.setHintViewText("");
                    displayItems.add(displayItem);
                }
            }
        }
        if (data.getLabel() != null && !data.getLabel().isEmpty()) {
            for (int i = 0; i < data.getLabel().size(); i++) {
                if (data.getLabel().get(i) != null && data.getLabel().get(i).getItem() != null) {
                    OcrDisplayItemBean displayItem = new OcrDisplayItemBean();
                    // Addresses come from the label list, are read from the inner item's address
                    // field and are optional.
                    displayItem.setItemGroup("label");
                    displayItem.setItemName(view.getContext().getString(R.string.ocr_data_item_company_address));
                    displayItem.setItemValue(data.getLabel().get(i).getItem().getAddress());
                    displayItem.setValuePropertyName("address");
                    displayItem.setItemIndex(i);
                    displayItem.setMaxLength(120);
                    displayItem.setAllowNull(true);
                    displayItem.setHintViewVisible(false);
                    displayItem.setHintViewText("");
                    displayItems.add(displayItem);
                }
            }
        }
        if (data.getUrl() != null && !data.getUrl().isEmpty()) {
            for (int i = 0; i < data.getUrl().size(); i++) {
                if (data.getUrl().get(i) != null) {
                    OcrDisplayItemBean displayItem = new OcrDisplayItemBean();
                    // Websites are optional and, like names, emails and titles, come from simple
                    // entries whose text is in the item field.
                    displayItem.setItemGroup("url");
                    displayItem.setItemName(view.getContext().getString(R.string.ocr_data_item_website));
                    displayItem.setItemValue(data.getUrl().get(i).getItem());
                    displayItem.setValuePropertyName("item");
                    displayItem.setItemIndex(i);
                    displayItem.setMaxLength(120);
                    displayItem.setAllowNull(true);
                    displayItem.setHintViewVisible(false);
                    displayItem.setHintViewText("");
                    displayItems.add(displayItem);
                }
            }
        }
    }

    @Override
    public void syncItemsToData() {
        // Writes each display item's value back into the first card by group and itemIndex.
        // Out-of-range indexes and null slots left by removeItemValue are skipped. This must run
        // before removeNullEntries, since compaction shifts entries and itemIndex would then point
        // at the wrong one.
        OcrDataBean data = ocrDatas.get(0).getData();
        for (OcrDisplayItemBean itemBean : displayItems) {
            switch (itemBean.getItemGroup()) {
                case "formatted_name":
                    if (data.getFormatted_name().size() > itemBean.getItemIndex()) {
                        if (data.getFormatted_name().get(itemBean.getItemIndex()) != null) {
                            data.getFormatted_name().get(itemBean.getItemIndex()).setItem(itemBean.getItemValue());
                            // The display name is copied to modifyShow only when non-empty, so an
                            // empty edit never clears an existing one. Simple groups store it on
                            // the entry itself; telephone, organization and label groups store it
                            // on the inner item.
                            if (!TextUtils.isEmpty(itemBean.getModifyShowName())) {
                                data.getFormatted_name().get(itemBean.getItemIndex()).setModifyShow(itemBean.getModifyShowName());
                            }
                        }
                    }
                    break;
                case "telephone":
                    if (data.getTelephone().size() > itemBean.getItemIndex()) {
                        if (data.getTelephone().get(itemBean.getItemIndex()) != null) {
                            if (!TextUtils.isEmpty(itemBean.getModifyShowName())) {
                                data.getTelephone().get(itemBean.getItemIndex()).getItem().setModifyShow(itemBean.getModifyShowName());
                            }
                            data.getTelephone().get(itemBean.getItemIndex()).getItem().setNumber(itemBean.getItemValue());
                        }
                    }
                    break;
                case "organization":
                    if (data.getOrganization().size() > itemBean.getItemIndex()) {
                        if (data.getOrganization().get(itemBean.getItemIndex()) != null) {
                            // The property name set by loadOcrResponse decides whether name or
                            // unit is overwritten. An organization item with neither property only
                            // has its modifyShow updated.
                            if ("unit".equals(itemBean.getValuePropertyName())) {
                                data.getOrganization().get(itemBean.getItemIndex()).getItem().setUnit(itemBean.getItemValue());
                            } else if ("name".equals(itemBean.getValuePropertyName())) {
                                data.getOrganization().get(itemBean.getItemIndex()).getItem().setName(itemBean.getItemValue());
                            }
                            if (!TextUtils.isEmpty(itemBean.getModifyShowName())) {
                                data.getOrganization().get(itemBean.getItemIndex()).getItem().setModifyShow(itemBean.getModifyShowName());
                            }
                        }
                    }
                    break;
                case "title":
                    if (data.getTitle().size() > itemBean.getItemIndex()) {
                        if (data.getTitle().get(itemBean.getItemIndex()) != null) {
                            if (!TextUtils.isEmpty(itemBean.getModifyShowName())) {
                                data.getTitle().get(itemBean.getItemIndex()).setModifyShow(itemBean.getModifyShowName());
                            }
                            data.getTitle().get(itemBean.getItemIndex()).setItem(itemBean.getItemValue());
                        }
                    }
                    break;
                case "label":
                    if (data.getLabel().size() > itemBean.getItemIndex()) {
                        if (data.getLabel().get(itemBean.getItemIndex()) != null) {
                            if (!TextUtils.isEmpty(itemBean.getModifyShowName())) {
                                data.getLabel().get(itemBean.getItemIndex()).getItem().setModifyShow(itemBean.getModifyShowName());
                            }
                            data.getLabel().get(itemBean.getItemIndex()).getItem().setAddress(itemBean.getItemValue());
                        }
                    }
                    break;
                case "url":
                    if (data.getUrl().size() > itemBean.getItemIndex()) {
                        if (data.getUrl().get(itemBean.getItemIndex()) != null) {
                            if (!TextUtils.isEmpty(itemBean.getModifyShowName())) {
                                data.getUrl().get(itemBean.getItemIndex()).setModifyShow(itemBean.getModifyShowName());
                            }
                            data.getUrl().get(itemBean.getItemIndex()).setItem(itemBean.getItemValue());
                        }
                    }
                    break;
                case "email":
                    if (data.getEmail().size() > itemBean.getItemIndex()) {
                        if (data.getEmail().get(itemBean.getItemIndex()) != null) {
                            if (!TextUtils.isEmpty(itemBean.getModifyShowName())) {
                                data.getEmail().get(itemBean.getItemIndex()).setModifyShow(itemBean.getModifyShowName());
                            }
                            data.getEmail().get(itemBean.getItemIndex()).setItem(itemBean.getItemValue());
                        }
                    }
                    break;
                // Groups not listed here, including those from addItem, are ignored.
                default:

                    break;
            }
        }

    }

    @Override
    public void removeNullEntries() {
        // Each removeAll with a singleton null drops every null slot left by removeItemValue and
        // its helper, so the uploaded lists have no gaps. After this, the itemIndex values of
        // existing display items may no longer line up with their entries.
        if (ocrDatas != null && ocrDatas.size() > 0 && ocrDatas.get(0).getData() != null) {
            OcrDataBean data = ocrDatas.get(0).getData();
            List<OcrSimpleDataBean> formatted_names = data.getFormatted_name();
            if (formatted_names != null) {
                formatted_names.removeAll(Collections.singleton(null));
            }
            List<OcrComplexDataBean> telephones = data.getTelephone();
            if (telephones != null) {
                telephones.removeAll(Collections.singleton(null));
            }
            List<OcrSimpleDataBean> emails = data.getEmail();
            if (emails != null) {
                emails.removeAll(Collections.singleton(null));
            }
            List<OcrSimpleDataBean> titles = data.getTitle();
            if (titles != null) {
                titles.removeAll(Collections.singleton(null));
            }
            List<OcrSimpleDataBean> urls = data.getUrl();
            if (urls != null) {
                urls.removeAll(Collections.singleton(null));
            }
            List<OcrComplexDataBean> labels = data.getLabel();
            if (labels != null) {
                labels.removeAll(Collections.singleton(null));
            }
            List<OcrComplexDataBean> organizations = data.getOrganization();
            if (organizations != null) {
                organizations.removeAll(Collections.singleton(null));
            }
        }
    }

    @Override
    public String getLatitude() {
        // Returns the default string until a location callback has reported a position.
        return latitude;
    }

    @Override
    public String getLongitude() {
        return longitude;
    }
}

package app.util2;

import com.google.gson.Gson;
import com.meldenix.amoffice.model.bean.BaseResponseBean;
import com.meldenix.amoffice.model.bean.BaseResponseDataBean;
import com.meldenix.amoffice.model.bean.BaseSuccessBean;
import com.meldenix.amoffice.model.bean.SimpleConfigDataBean;

/**
 * Parses the JSON answers of the mobile-office services and hands the outcome to a callback
 * before returning. Answers of the "meta + data" kind succeed when data's retCode is 0 or more;
 * address-book answers succeed when their Success flag is set.
 */
public class ResponseParser {

    private static final Gson gson = new Gson();

    /**
     * Outcome of a "meta + data" answer: the data part with its retCode and retMsg.
     */
    public interface DataCallback<T> {

        void onSuccess(T data, String code, String msg);

        void onFail(T data, String code, String msg);

        void onException(Exception e);
    }

    /**
     * Outcome of an address-book answer: the whole bean.
     */
    public interface BeanCallback<T> {

        void parseBeanIsSuccess(T bean);

        void parseBeanIsFail(T bean);

        void parseBeanException(Exception e);
    }

    /**
     * An answer without a data part, or with a retCode that is not a number, ends in onException.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void parseResponse(String json, Class<? extends BaseResponseBean> clazz, DataCallback callback) {
        BaseResponseDataBean data;
        int code;
        try {
            BaseResponseBean bean = gson.fromJson(json, clazz);
            if (bean == null || !(bean.getData() instanceof BaseResponseDataBean)) {
                throw new IllegalStateException("response without data: " + json);
            }
            data = (BaseResponseDataBean) bean.getData();
            code = Integer.parseInt(data.getRetCode().trim());
        } catch (Exception e) {
            callback.onException(e);
            return;
        }
        if (code >= 0) {
            callback.onSuccess(data, data.getRetCode(), data.getRetMsg());
        } else {
            callback.onFail(data, data.getRetCode(), data.getRetMsg());
        }
    }

    public static void parseBean(String json, Class<? extends BaseResponseBean> clazz, DataCallback callback) {
        parseResponse(json, clazz, callback);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void parseBean(String json, Class<? extends BaseSuccessBean> clazz, BeanCallback callback) {
        BaseSuccessBean bean;
        try {
            bean = gson.fromJson(json, clazz);
            if (bean == null) {
                throw new IllegalStateException("empty response");
            }
        } catch (Exception e) {
            callback.parseBeanException(e);
            return;
        }
        if (bean.isSuccess()) {
            callback.parseBeanIsSuccess(bean);
        } else {
            callback.parseBeanIsFail(bean);
        }
    }

    /**
     * Throws when json is not a config object.
     */
    public static SimpleConfigDataBean parseSimpleConfig(String json) {
        return gson.fromJson(json, SimpleConfigDataBean.class);
    }
}

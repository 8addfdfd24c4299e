/*
 * Gives web pages a key/value store on the device for each user. Every entry is scoped by a sysId
 * and may carry a tag. checkParams requires a mode from WebApiUtils.storageOps and applies length
 * checks that depend on the mode. handleJsapi takes the current user from args[0] and the sysId
 * from args[1], maps the mode to a command number, and runs one webCache* helper. Each helper
 * opens the WebUserCacheDb for the user's ystId, performs one operation, and replies through the
 * shareSuccessInfo, shareErrorInfo or shareCommonInfo helpers inherited from BaseJsapi.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.WebUserCacheBean;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

import app.db2.WebUserCacheDb;

import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 应用缓存管理：通过jsapi实现基本的key-value数据在本地（手机端）的存储管理。
 **/
public class KeyValueStorage extends BaseJsapi {

    private static final String PARAM_KEY = "key";
    private static final String PARAM_VALUE = "value";
    private static final String PARAM_TAG = "tag";
    private static final String PARAM_MODE = "mode";

    /**
     * Keys and tags share the same limit; only "set" checks the value limit.
     */
    private static final int KEY_TAG_MAX_LENGTH = 64;//不超过64个字符
    private static final int VALUE_MAX_LENGTH = 2048;//不超过2048个字符

    /**
     * The same number serves as the return value of WebUserCacheDb.save that picks this branch and
     * as the code passed to shareCommonInfo.
     */
    private static final int CODE_STORAGE_LIMIT = -2;//存储超过上限
    /**
     * Used only as a reply code, for a lookup that found nothing; it is never compared with a
     * database return.
     */
    private static final int CODE_QRY_NO_RESULT = 1;//key/tag或对应的value不存在

    public KeyValueStorage(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity webViewActivity) {
        // Mode is checked for presence and then for membership in storageOps; the key, tag and
        // value checks below depend on its value.
        if (!WebApiUtils.checkNotEmpty(webViewActivity, webViewActivity.getWebview(), paramsMap, PARAM_MODE)) {
            return false;
        }
        if (!WebApiUtils.checkOneOf(webViewActivity, webViewActivity.getWebview(), paramsMap, PARAM_MODE, "", WebApiUtils.storageOps)) {
            return false;
        }

        String mode = SessionHelper.getMapValue(paramsMap, PARAM_MODE);

        if ("set".equals(mode)) {//写操作
            // For "set", key and value go through checkMaxLength while tag goes through the
            // optional variant, so tag is the only one of the three described as optional.
            if (!WebApiUtils.checkMaxLength(webViewActivity, webViewActivity.getWebview(), paramsMap, PARAM_KEY, KEY_TAG_MAX_LENGTH)) {
                return false;
            }
            if (!WebApiUtils.checkOptionalMaxLength(webViewActivity, webViewActivity.getWebview(), paramsMap, PARAM_TAG, KEY_TAG_MAX_LENGTH)) {
                return false;
            }
            if (!WebApiUtils.checkMaxLength(webViewActivity, webViewActivity.getWebview(), paramsMap, PARAM_VALUE, VALUE_MAX_LENGTH)) {
                return false;
            }

        } else if ("get".equals(mode) || "del".equals(mode) || "fuzzyGet".equals(mode)) {//读删操作
            // Read, delete and fuzzy-read by key check only the key.
            if (!WebApiUtils.checkMaxLength(webViewActivity, webViewActivity.getWebview(), paramsMap, PARAM_KEY, KEY_TAG_MAX_LENGTH)) {
                return false;
            }

        } else if ("getByTag".equals(mode) || "fuzzyGetByTag".equals(mode)) {//读操作
            // The tag checks use the optional variant, so getByTag and fuzzyGetByTag may reach the
            // database with a null tag.
            if (!WebApiUtils.checkOptionalMaxLength(webViewActivity, webViewActivity.getWebview(), paramsMap, PARAM_TAG, KEY_TAG_MAX_LENGTH)) {
                return false;
            }
        }
        
        // "allKeys", "truncate" and any other mode that storageOps admits arrive here with only
        // the mode checks applied.
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity webViewActivity, Object... args) {
        // The caller must pass the current user and then the sysId in args. Fewer arguments or
        // other types fail with an index or cast exception.
        CacheDataBean.UserDataBean currentUser = (CacheDataBean.UserDataBean) args[0];
        if (currentUser == null) {
            shareErrorInfo(webViewActivity, paramsMap, R.string.current_login_user_error);
            return;
        }

        // sysId is passed to every database operation below, alongside the user's ystId, which
        // selects the database instance.
        String sysId = (String) args[1];
        String mode = SessionHelper.getMapValue(paramsMap, PARAM_MODE);
        String key = SessionHelper.getMapValue(paramsMap, PARAM_KEY);
        String value = SessionHelper.getMapValue(paramsMap, PARAM_VALUE);
        String tag = SessionHelper.getMapValue(paramsMap, PARAM_TAG);

        // An unrecognized mode leaves cmd at -1; the second switch then matches nothing and no
        // reply is sent.
        int cmd = -1;
        // A switch on a String throws on null, so this depends on checkParams having rejected an
        // empty mode.
        switch (mode) {
            case "set":
                cmd = 0;
                break;//增改
            case "del":
                cmd = 1;
                break;
            case "get":
                cmd = 2;
                break;
            case "getByTag":
                cmd = 3;
                break;
            case "fuzzyGet":
                cmd = 4;
                break;
            case "fuzzyGetByTag":
                cmd = 5;
                break;
            case "allKeys":
                cmd = 6;
                break;
            case "truncate":
                cmd = 7;
                break;
        }

        switch (cmd) {
            case 0:
                webCacheSet(webViewActivity, currentUser.getYstID(), sysId, key, tag, value);
                break;
            case 1:
                webCacheDel(webViewActivity, currentUser.getYstID(), sysId, key);
                break;
            case 2:
                webCacheGet(webViewActivity, currentUser.getYstID(), sysId, key);
                break;
            case 3:
                webCacheGetByTag(webViewActivity, currentUser.getYstID(), sysId, tag);
                break;
            case 4:
                webCacheFuzzyGet(webViewActivity, currentUser.getYstID(), sysId, key);
                break;
            case 5:
                webCacheFuzzyGetByTag(webViewActivity, currentUser.getYstID(), sysId, tag);
                break;
            case 6:
                webCacheAllKeys(webViewActivity, currentUser.getYstID(), sysId);
                break;
            case 7:
                webCacheTruncate(webViewActivity, currentUser.getYstID(), sysId);
                break;
        }

    }

    private void webCacheSet(WebViewActivity webViewActivity, String ystId, String sysId, String key, String tag, String value) {
        WebUserCacheBean webUserCacheBean = new WebUserCacheBean();
        webUserCacheBean.setSys_id(sysId);
        webUserCacheBean.setKey(key);
        webUserCacheBean.setTag(tag);
        webUserCacheBean.setValue(value);

        // The bean holds sys_id, key, tag and value, while ystId picks which user's database
        // instance stores it.
        WebUserCacheDb webUserCacheDb = WebUserCacheDb.getInstance(webViewActivity.getApplicationContext(), ystId);
        // Only the return values 0, -1 and CODE_STORAGE_LIMIT produce a reply; any other value
        // sends nothing back to the page.
        int ret = webUserCacheDb.save(webUserCacheBean);
        if (ret == 0) {
            shareSuccessInfo(webViewActivity, paramsMap, null);
        } else if (ret == -1) {
            shareErrorInfo(webViewActivity, paramsMap, R.string.web_cache_set_failed);

        } else if (ret == CODE_STORAGE_LIMIT) {
            shareCommonInfo(webViewActivity, paramsMap, CODE_STORAGE_LIMIT, webViewActivity.getString(R.string.web_cache_set_limit));

        }
    }

    private void webCacheDel(WebViewActivity webViewActivity, String ystId, String sysId, String key) {
        WebUserCacheDb webUserCacheDb = WebUserCacheDb.getInstance(webViewActivity.getApplicationContext(), ystId);
        // Any false result from deleteByKey is reported as a delete failure.
        boolean isDel = webUserCacheDb.deleteByKey(sysId, key);
        if (isDel) {
            shareSuccessInfo(webViewActivity, paramsMap, null);

        } else {
            shareErrorInfo(webViewActivity, paramsMap, R.string.web_cache_del_failed);

        }
    }

    private void webCacheGet(WebViewActivity webViewActivity, String ystId, String sysId, String key) {
        WebUserCacheDb webUserCacheDb = WebUserCacheDb.getInstance(webViewActivity.getApplicationContext(), ystId);
        WebUserCacheBean webUserCacheBean = webUserCacheDb.getByKey(sysId, key);
        // A missing key gets CODE_QRY_NO_RESULT, and the message is formatted with the key, for
        // example "theme".
        if (webUserCacheBean == null) {
            shareCommonInfo(webViewActivity, paramsMap, CODE_QRY_NO_RESULT, webViewActivity.getString(R.string.web_cache_not_exist, key));

        } else {
            shareSuccessInfo(webViewActivity, paramsMap, webUserCacheBean);

        }
    }

    private void webCacheGetByTag(WebViewActivity webViewActivity, String ystId, String sysId, String tag) {
        WebUserCacheDb webUserCacheDb = WebUserCacheDb.getInstance(webViewActivity.getApplicationContext(), ystId);
        List<WebUserCacheBean> list = webUserCacheDb.getByTag(sysId, tag);
        // A null list and an empty list are both reported as no result, with the tag in the
        // message.
        if (list == null || list.isEmpty()) {
            shareCommonInfo(webViewActivity, paramsMap, CODE_QRY_NO_RESULT, webViewActivity.getString(R.string.web_cache_not_exist_tag, tag));
        } else {
            shareSuccessInfo(webViewActivity, paramsMap, list);
        }
    }

    private void webCacheFuzzyGet(WebViewActivity webViewActivity, String ystId, String sysId, String key) {
        WebUserCacheDb webUserCacheDb = WebUserCacheDb.getInstance(webViewActivity.getApplicationContext(), ystId);
        // Which keys count as matches is decided by getByKeyLike in WebUserCacheDb.
        List<WebUserCacheBean> list = webUserCacheDb.getByKeyLike(sysId, key);
        if (list == null || list.isEmpty()) {
            shareCommonInfo(webViewActivity, paramsMap, CODE_QRY_NO_RESULT, webViewActivity.getString(R.string.web_cache_not_exist, key));
        } else {
            shareSuccessInfo(webViewActivity, paramsMap, list);
        }
    }

    private void webCacheFuzzyGetByTag(WebViewActivity webViewActivity, String ystId, String sysId, String tag) {
        WebUserCacheDb webUserCacheDb = WebUserCacheDb.getInstance(webViewActivity.getApplicationContext(), ystId);
        List<WebUserCacheBean> list = webUserCacheDb.getByTagLike(sysId, tag);
        if (list == null || list.isEmpty()) {
            shareCommonInfo(webViewActivity, paramsMap, CODE_QRY_NO_RESULT, webViewActivity.getString(R.string.web_cache_not_exist_tag, tag));
        } else {
            shareSuccessInfo(webViewActivity, paramsMap, list);
        }
    }

    private void webCacheAllKeys(WebViewActivity webViewActivity, String ystId, String sysId) {
        WebUserCacheDb webUserCacheDb = WebUserCacheDb.getInstance(webViewActivity.getApplicationContext(), ystId);
        // Only the key strings for this sysId are returned, not their values or tags.
        List<String> list = webUserCacheDb.getKeys(sysId);
        if (list == null || list.isEmpty()) {
            shareCommonInfo(webViewActivity, paramsMap, CODE_QRY_NO_RESULT, webViewActivity.getString(R.string.web_cache_not_have));
        } else {
            shareSuccessInfo(webViewActivity, paramsMap, list);
        }
    }

    private void webCacheTruncate(WebViewActivity webViewActivity, String ystId, String sysId) {
        WebUserCacheDb webUserCacheDb = WebUserCacheDb.getInstance(webViewActivity.getApplicationContext(), ystId);
        // Only sysId is passed, so what deleteAll removes within this user's database is defined
        // by WebUserCacheDb.
        boolean isTruncate = webUserCacheDb.deleteAll(sysId);
        if (isTruncate) {
            shareSuccessInfo(webViewActivity, paramsMap, null);
        } else {
            shareErrorInfo(webViewActivity, paramsMap, R.string.web_cache_truncate_failed);
        }
    }

    /**
     * This handler opens no native screen and holds no resources, so both lifecycle methods are
     * empty.
     */
    @Override
    public void handleActivityResult(WebViewActivity webViewActivity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void releaseRes() {
    }
}

/*
 * Maps a jsapi method name to a handler class and builds an instance by reflection. The
 * constructor reads the asset jsapis.json once, expecting a JSON array of class names, and the
 * lazily created singleton keeps that list for the life of the process. getJsapi finds a name by
 * case-insensitive match and loads JSAPI_PACKAGE followed by the listed name. It then calls that
 * class's public HashMap constructor with the request parameters. isJsapiExist uses the same
 * lookup to check a name without constructing anything.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 构造不同类型的jsapi
 **/
public class JsapiManager {
    private Logger logger = Logger.getLogger(JsapiManager.class);
    private static JsapiManager sJsapiManager;

    /**
     * 解析配置文件中的全部jsapi名字
     */
    private List<String> jsapiNameList;

    private JsapiManager(Context context) {
        jsapiNameList = getJsapiNameList(context);
    }

    /**
     * Only the Context given on the first call is used to read the asset; contexts passed on later
     * calls are ignored.
     */
    public static JsapiManager getInstance(Context context) {
        if (sJsapiManager == null) {
            sJsapiManager = new JsapiManager(context);
        }
        return sJsapiManager;
    }

    /**
     * 获取jsapi名字列表
     */
    private List<String> getJsapiNameList(Context context) {
        List<String> jsapiNameList = new ArrayList<>();
        StringBuilder sbJsapidefine = new StringBuilder();
        InputStreamReader mInputStreamReader = null;
        try {
            // The whole file is read into one string before parsing. A read error is logged and
            // parsing then works on whatever was read.
            mInputStreamReader = new InputStreamReader(context.getAssets()
                    .open("jsapis.json"));
            BufferedReader mBufferedReader = new BufferedReader(
                    mInputStreamReader);
            String line = null;
            // Lines are joined without separators, which JSON does not need between tokens.
            while ((line = mBufferedReader.readLine()) != null) {
                sbJsapidefine.append(line);
            }
        } catch (IOException e) {
            logger.error(e);
        } finally {
            if (mInputStreamReader != null) {
                try {
                    mInputStreamReader.close();
                } catch (IOException e) {
                    logger.error(e);
                }
            }
        }

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // A parse failure is logged, and the empty list created above is returned instead.
            jsapiNameList = gson.fromJson(sbJsapidefine.toString(), type);
        } catch (Exception e) {
            logger.error(e);
        }
        return jsapiNameList;
    }

    /**
     * 查找命中jsapi
     *
     * @param jsapiMethod jsapi的method
     * @return index 在jsapiNameList中的索引值，未找到为-1
     */
    private int indexOfJsapi(String jsapiMethod) {
        for (int i = 0; i < jsapiNameList.size(); i++) {
            // The match ignores case and the first match wins. For example, "getuserinfo" finds
            // "GetUserInfo", and the listed spelling, not the caller's, is later used to form the
            // class name.
            if (jsapiMethod.equalsIgnoreCase(jsapiNameList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null for a name that is not listed. The reflection failures below are passed to the
     * caller through the throws clause.
     */
    public BaseJsapi getJsapi(String method, HashMap<String, String> paramMaps) throws Exception {
        BaseJsapi jsapi = null;
        int index = indexOfJsapi(method);

        String clsName;
        if (index >= 0 && jsapiNameList.size() > index) {
            clsName = jsapiNameList.get(index);
            // The listed name must be a class in JSAPI_PACKAGE, otherwise ClassNotFoundException
            // is thrown.
            Class cls = Class.forName(BaseJsapi.JSAPI_PACKAGE + clsName);
            // The handlers shown declare a public (HashMap<String, String>) constructor, which
            // after erasure matches HashMap.class. A class without such a constructor throws
            // NoSuchMethodException.
            Constructor constructor = cls.getConstructor(HashMap.class);
            // The result is cast to BaseJsapi, so a listed class outside that hierarchy fails here
            // with ClassCastException.
            jsapi = (BaseJsapi) constructor.newInstance(paramMaps);
            return jsapi;
        }
        return null;
    }

    /**
     *  判断是否是已记录的jsapi
     */
    public boolean isJsapiExist(String method) {
        return indexOfJsapi(method) >= 0;
    }

}

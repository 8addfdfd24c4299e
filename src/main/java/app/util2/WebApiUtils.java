/*
 * Validates parameters that web pages pass to native code, reports the results back to the page,
 * and opens business-system screens behind a login and timeout check. Each check method reads one
 * key from the caller's parameter map. Some of them write a default back into that same map. On
 * failure a check calls respond and returns false, so a false result means the error has already
 * been delivered. respond sends retCode and retMsg as JSON to the page's named callback through
 * evaluateJavascript, or shows a toast when the page named no callback. openBusinessSys either
 * launches the prepared intent or routes through LockActivity, based on login state in the
 * application's shared data; openAppDetail and the alias methods all lead into it.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockActivity;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.TextHelper;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class WebApiUtils {

    private static Logger logger = Logger.getLogger(WebApiUtils.class);

    /**
     * A callback must be one JS identifier or a dotted path of identifiers. For example,
     * "onResult" and "bridge.cb_1" match, while "cb()" and "a;b" do not. respond evaluates nothing
     * that fails this pattern.
     */
    private static final Pattern CALLBACK_NAME = Pattern.compile("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$");

    //使用如下常量作为有限的值的集合
    public static final String[] mediaTypes = {"photo","video"};
    /**
     * Each array is an options list for checkOneOf, and its elements also build the error text
     * through join; for example, yesNo yields "Y/N".
     */
    public static final String[] codes = {"0","1","2","3"};
    public static final String[] boolStrings = {"false","true"};
    public static final String[] fileTypes = {"photo","video","audio","document","other"};
    public static final String[] zeroOne = {"0","1"};
    public static final String[] codeTypes = {"qrCode","idCard","barCode","multCode","busiCard","qrCodeTY"};
    public static final String[] yesNo = {"Y","N"};
    public static final String[] loginModes = {"L","P"};
    public static final String[] listOps = {"add","remove"};
    public static final String[] imageFilters = {"auto","original","normal","magic","blackAndWhite","gray"};
    public static final String[] storageOps = {"set","del","get","getByTag","fuzzyGet","fuzzyGetByTag","allKeys","truncate"};

    /**
     * 枚举参数合法性检查
     * @param context
     * @param webView 调起js的webView
     * @param paramMap 原生收到的js数据
     * @param key 要检查的key
     * @param defaultValue key的默认值，只有不接受null值时才给出默认值
     * @param options 给定的值的集合
     * @return 合法性
     */
    public static boolean checkOneOf(Context context, WebView webView, HashMap<String,String> paramMap, String key, String defaultValue, String[] options){
        String value = SessionHelper.getMapValue(paramMap,key);
        // TextUtils.isEmpty treats a missing key (null) and "" alike, so both take the default.
        if(TextUtils.isEmpty(value)){
            // The default goes into the caller's map, so later code reads it in place of the empty
            // value. A null default stores null under the key, and the check still passes.
            paramMap.put(key,defaultValue);
        }else{
            // Matching uses List.contains, so it is exact and case-sensitive; for example, with
            // boolStrings the value "True" is rejected.
            if(!Arrays.asList(options).contains(value)){
                StringBuilder sb = new StringBuilder(key);
                sb.append("值必须为").append(join(options,"/"));
                // For key "type" with fileTypes, the message text is built from
                // "type值必须为photo/video/audio/document/other".
                respond(context,webView,paramMap,"-1",context.getString(R.string.param_error,sb.toString()));
                return false;
            }
        }
        return true;
    }

    /**
     * 自然数参数合法性检查
     * @param context
     * @param webView
     * @param paramMap
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean checkNonNegativeInt(Context context, WebView webView, HashMap<String,String> paramMap, String key, int defaultValue){
        String value = SessionHelper.getMapValue(paramMap,key);
        if(TextUtils.isEmpty(value)){
            // The default is stored as text; for example, a default of 0 becomes "0" in the map.
            paramMap.put(key, String.valueOf(defaultValue));
        }else{
            // Non-empty text passes only when TextHelper.isNonNegativeInteger accepts it. Invalid
            // text gets no default and is left in the map as sent.
            if (!TextHelper.isNonNegativeInteger(value)){
                respond(context,webView,paramMap,"-1",context.getString(R.string.param_error,key+"值必须为非负整数"));
                return false;
            }
        }
        return true;
    }

    /**
     * 校验一事通号或SAP号的字段，避免后台报错
     * @param context
     * @param webView
     * @param paramMap
     * @param key
     */
    public static boolean checkYstOrSapId(Context context, WebView webView, HashMap<String,String> paramMap, String key){
        String value = SessionHelper.getMapValue(paramMap,key);
        // There is no default here. Empty or missing values go straight to
        // TextHelper.isCompactDate, and its answer decides the result.
        if (!TextHelper.isCompactDate(value)){
            respond(context, webView, paramMap, "-1",context.getString(R.string.param_error,key+"值必须为6位数字的一事通号或8位数字的SAP号"));
            return false;
        }
        return true;
    }
    /**
     * 校验6位数字的字段，避免后台报错，为空时填入默认值
     * @param context
     * @param webView
     * @param paramMap
     * @param key
     */
    public static boolean checkSixDigits(Context context, WebView webView, HashMap<String,String> paramMap, String key){
        String value = SessionHelper.getMapValue(paramMap,key);
        if(TextUtils.isEmpty(value)){
            // An empty value is replaced by this fixed text rather than reported as an error.
            paramMap.put(key,"100001");
        }else{
            // Non-empty values pass only when TextHelper.isZipCode accepts them.
            if (!TextHelper.isZipCode(value)){
                respond(context,webView,paramMap,"-1",context.getString(R.string.param_error,key+"值必须6位数字"));
                return false;
            }
        }
        return true;
    }



    /**
     * 判断参数值是否是数字
     * @param context
     * @param webView
     * @param paramMap
     * @param key
     */
    public static boolean checkNumeric(Context context, WebView webView, HashMap<String,String> paramMap, String key){
        String value = SessionHelper.getMapValue(paramMap,key);
        // There is no default. Whatever getMapValue returns, including an empty value, is judged
        // by TextHelper.isNumeric alone.
        if (!TextHelper.isNumeric(value)){
            respond(context, webView, paramMap, "-1",context.getString(R.string.param_error,key+"值必须为数字"));
            return false;
        }
        return true;
    }

    /**
     * 非空参数限定
     * @param context
     * @param webView
     * @param paramMap
     * @param key
     * @return
     */
    public static boolean checkNotEmpty(Context context, WebView webView, HashMap<String,String> paramMap, String key){
        if(TextUtils.isEmpty(SessionHelper.getMapValue(paramMap,key))){
            respond(context,webView,paramMap,"-1",context.getString(R.string.param_empty,key));
            return false;
        }
        return true;
    }

    /**
     * 参数长度限制，参数必须存在
     * @param context
     * @param webView
     * @param paramMap
     * @param key
     * @param maxLength
     * @return
     */
    public static boolean checkMaxLength(Context context, WebView webView, HashMap<String,String> paramMap, String key, int maxLength){
        String value = SessionHelper.getMapValue(paramMap,key);
        if(TextUtils.isEmpty(value)){
            respond(context,webView,paramMap,"-1",context.getString(R.string.param_empty,key));
            return false;
        }
        // Length is String.length(), which counts UTF-16 units. With maxLength 10, an 11-character
        // value fails, and the message is formatted with the key and 10.
        if(value.length() > maxLength){
            respond(context,webView,paramMap,"-1",context.getString(R.string.param_length_limit,key,maxLength));
            return false;
        }
        return true;
    }

    /**
     * 参数长度限制，参数可为空
     * @param context
     * @param webView
     * @param paramMap
     * @param key
     * @param maxLength
     * @return
     */
    public static boolean checkOptionalMaxLength(Context context, WebView webView, HashMap<String,String> paramMap, String key, int maxLength){
        String value = SessionHelper.getMapValue(paramMap,key);
        if(TextUtils.isEmpty(value)){
            // An absent or empty value is accepted here, unlike in checkMaxLength, and no default
            // is written.
            return true;
        }
        if(value.length() > maxLength){
            respond(context,webView,paramMap,"-1",context.getString(R.string.param_length_limit,key,maxLength));
            return false;
        }
        return true;
    }

    /**
     * 检查参数的值是否小于等于另一个参数的值
     * @param context
     * @param webView
     * @param paramMap
     * @param key
     * @param otherKey
     * @return
     */
    public static boolean checkNotGreaterThan(Context context, WebView webView, HashMap<String,String> paramMap, String key, String otherKey){
        String value = SessionHelper.getMapValue(paramMap,key);
        String otherValue = SessionHelper.getMapValue(paramMap,otherKey);
        int value_int,other_int;
        // Both values must parse as int. If either is missing, empty, decimal or out of int range,
        // the method falls to the catch block and returns true.
        try{
            value_int = Integer.parseInt(value);
            other_int = Integer.parseInt(otherValue);

        }catch (NumberFormatException e){
            //失败表明有非数字的字段，但此处判断非法，提示信息将有歧义，所以直接忽略
            return true;
        }
        // Equal values pass. For example, "5" against "5" is accepted, while "6" against "5" sends
        // the error.
        if(value_int > other_int){
            StringBuilder sb = new StringBuilder(key);
            sb.append("的值必须小于").append(otherKey).append("的值");
            respond(context,webView,paramMap,"-1",context.getString(R.string.param_error,sb.toString()));
            return false;
        }
        return true;
    }

    /**
     * 字符串数组连接方法，使用join标记连接arr中每一个元素
     * @param arr 字符串数组
     * @param join 连接符
     * @return
     */
    public static String join(String[] arr, String join){
        // A null or zero-length array gives "", so checkOneOf would then report an empty options
        // list.
        if(arr == null || arr.length == 0)
            return "";
        else{
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<arr.length;i++){
                // The separator goes only between elements; for example, {"Y","N"} with "/" gives
                // "Y/N", and a single element gives just that element.
                if(i == 0)
                    sb.append(arr[i]);
                else
                    sb.append(join).append(arr[i]);
            }
            return sb.toString();
        }
    }

    /**
     * 响应接口
     * @param webView
     * @param paramMap
     * @param retCode
     * @param retMsg
     */
    public static void respond(Context context,WebView webView,HashMap<String,String> paramMap,String retCode,String retMsg){
        String callback = SessionHelper.getMapValue(paramMap,"callback");
        if(!TextUtils.isEmpty(callback)){
            // An invalid name is logged and the method returns, so neither a callback nor a toast
            // reaches the user.
            if(!CALLBACK_NAME.matcher(callback).matches()){
                logger.error("WebAPIUtils----->>>>respond callback name invalid");
                return;
            }
            // The page's function is called with the result JSON as its one argument, for example
            // onResult({"retCode":"-1",...}). The value passed back by evaluateJavascript is
            // ignored because its callback is null.
            webView.evaluateJavascript("javascript:" + callback + "(" + buildResultJson(paramMap,retCode,retMsg) + ")",null);
        }else {
            // Without a callback, the message is shown as a toast and retCode is not shown.
            ToastUtil.showToast(context, retMsg);
        }
    }

    public static String buildResultJson(HashMap<String,String> paramMap,String retCode,String retMsg){
        HashMap<String,String> result = new HashMap<>();
        result.put("retCode",retCode);
        result.put("retMsg",retMsg);
        // The request's asyncData is copied back unchanged, next to retCode and retMsg.
        result.put("asyncData",SessionHelper.getMapValue(paramMap,"asyncData"));
        Gson gson = new Gson();
        return gson.toJson(result);
    }


    /**
     * 打开业务系统的方法
     *
     * @param activity     持有业务系统activity的句柄
     * @param safeLevel    打开业务系统的安全级别，为"1"时需要校验登录状态及是否超时
     * @param timeOutRange 过期的时间范围（秒）
     * @param prepare      目标业务系统，打开的目标intent
     * @param isStartForResult 需要activity.startActivityForResult(businessSystem, requestCode)
     * @param requestCode activity.startActivityForResult(businessSystem, requestCode)  对应的requestCode
     */
    public static void openBusinessSys(Activity activity, String safeLevel, String timeOutRange, Intent prepare, boolean isStartForResult, int requestCode) {
        // A null activity makes the whole call do nothing.
        if (activity != null) {
            // Level "0", and any level other than "1" (null included, via the last else), opens
            // prepare directly. A null prepare opens nothing in those branches.
            if ("0".equals(safeLevel)) {//正常的登陆,不需要操作

                if (prepare != null) {
                    if (isStartForResult)
                        activity.startActivityForResult(prepare, requestCode);
                    else
                        activity.startActivity(prepare);

                }
            } else if ("1".equals(safeLevel)) {//需要校验登录状态及是否超时

                // The cast assumes the application object is MainApplication and that the
                // "businessSysLogin" entry, when present, is a HashMap<String,String>.
                HashMap<String, String> businessSysLogin = (HashMap<String, String>) ((MainApplication) activity.getApplicationContext()).getSharedData().get("businessSysLogin");
                String bsl_loginLifeTime = null;
                if (null != businessSysLogin)
                    bsl_loginLifeTime = businessSysLogin.get("bsl_loginLifeTime");
                // A missing or empty login lifetime counts as not logged in, so LockActivity is
                // started instead of the target.
                if (TextUtils.isEmpty(bsl_loginLifeTime)) {
                    //没登录!!!
                    Intent intent = new Intent(activity, LockActivity.class);
                    if (prepare != null) {
                        // With a target, LockActivity receives the prepared intent as an extra,
                        // together with the loginFromBusinessSys flag.
                        intent.putExtra("loginFromBusinessSys", true);
                        intent.putExtra("startBusinessSys_intent", prepare);
                    } else {
                        // Without a target, the timeout flag is sent. When the caller is a
                        // WebViewActivity, its log view id and system id are sent as well.
                        intent.putExtra("timeOutFromBusinessSys", true);
                        if (activity instanceof WebViewActivity) {
                            WebViewActivity webViewActivity = (WebViewActivity) activity;
                            intent.putExtra("fromView", webViewActivity.getLogViewId());
                            intent.putExtra("webAppId", webViewActivity.getSysId());
                        }

                    }

                    activity.startActivity(intent);

                } else {
                    //已经登录了 判断是否过期
                    if (Long.MAX_VALUE == Long.parseLong(bsl_loginLifeTime)) {
                        //登录有效期不限时，按退出业务系统的时间判断是否超时
                        String diff_time;
                        if (null != businessSysLogin) {
                            diff_time = businessSysLogin.get("bsl_exittime");
                        } else {
                            diff_time = "";
                        }
                        // With an unlimited lifetime and no recorded exit time, the target opens
                        // with no timeout check.
                        if (TextUtils.isEmpty(diff_time)) {
                            //第一次打开业务系统
                            if (prepare != null) {
                                if (isStartForResult)
                                    activity.startActivityForResult(prepare, requestCode);
                                else
                                    activity.startActivity(prepare);


                            }
                        } else {
                            Date date = new Date();
                            // The current time in milliseconds is compared to bsl_exittime.
                            // timeOutRange is in seconds and is multiplied by 1000; for example,
                            // "300" allows up to 300000 ms since the recorded exit.
                            long bsl_currenttimebusinessSysLoginAndCheckTimeout = date.getTime();
                            //调用了退出业务系统没有重新启动,时间差
                            if ((bsl_currenttimebusinessSysLoginAndCheckTimeout - Long.parseLong(diff_time)) > Long.parseLong(timeOutRange) * 1000) {
                                //说明超时了
                                Intent intent = new Intent(activity, LockActivity.class);
                                if (prepare != null) {
                                    intent.putExtra("loginFromBusinessSys", true);
                                    intent.putExtra("startBusinessSys_intent", prepare);
                                } else {
                                    intent.putExtra("timeOutFromBusinessSys", true);
                                    if (activity instanceof WebViewActivity) {
                                        WebViewActivity webViewActivity = (WebViewActivity) activity;
                                        intent.putExtra("fromView", webViewActivity.getLogViewId());
                                        intent.putExtra("webAppId", webViewActivity.getSysId());
                                    }

                                }
                                // On timeout, the same LockActivity extras are sent as in the
                                // not-logged-in branch.
                                activity.startActivity(intent);

                            } else {
                                //说明没超时
                                if (prepare != null) {
                                    if (isStartForResult)
                                        activity.startActivityForResult(prepare, requestCode);
                                    else
                                        activity.startActivity(prepare);


                                }
                            }


                        }

                    } else {
                        // Any lifetime other than Long.MAX_VALUE reaches this branch: it is logged
                        // and nothing is opened.
                        logger.error("WebAPIUtils----->>>>businessSysLoginAndCheckTimeout 方法内部出错，走到了不该进的分支里面了。");
                    }

                }
            } else {
                //其他安全级别直接打开
                if (prepare != null) {
                    if (isStartForResult)
                        activity.startActivityForResult(prepare, requestCode);
                    else
                        activity.startActivity(prepare);
                }
            }

        }
    }

    /*
     * The JS-API handlers and screens call the helpers above under these names as well.
     */

    public static void startWithSafeCheck(Activity activity, String safeLevel, String timeOutRange, Intent prepare, boolean isStartForResult, int requestCode) {
        openBusinessSys(activity, safeLevel, timeOutRange, prepare, isStartForResult, requestCode);
    }

    public static void openWebApp(Activity activity, String safeLevel, String timeOutRange, Intent prepare, boolean isStartForResult, int requestCode) {
        openBusinessSys(activity, safeLevel, timeOutRange, prepare, isStartForResult, requestCode);
    }

    /**
     * Returns the same string that buildResultJson builds; nothing is sent to the page.
     */
    public static String buildResult(HashMap<String,String> paramMap, String retCode, String retMsg) {
        return buildResultJson(paramMap, retCode, retMsg);
    }

    /**
     * Only emptiness is checked here; unlike checkMaxLength, there is no length limit.
     */
    public static boolean checkRequiredParam(Context context, WebView webView, HashMap<String,String> paramMap, String key) {
        return checkNotEmpty(context, webView, paramMap, key);
    }

    public static void callbackToWeb(Context context, WebView webView, HashMap<String,String> paramMap, String retCode, String retMsg) {
        respond(context, webView, paramMap, retCode, retMsg);
    }

    public static boolean checkNumberParam(Context context, WebView webView, HashMap<String,String> paramMap, String key, int defaultValue) {
        return checkNonNegativeInt(context, webView, paramMap, key, defaultValue);
    }

    /**
     * 打开业务系统详情页面，走登陆验证的流程
     *
     * @param activity
     */
    public static void openAppDetail(Activity activity, String targetSysId) {
        if (activity != null) {

            // If no "0012" entry is configured, a local entry with fixed name, URL and bar
            // settings is built so the detail page can still open.
            ConfigDataBean appInfo = ConfigRepository.findTopConfig("0012");
            if (appInfo == null) {
                appInfo = new ConfigDataBean();
                appInfo.setId("0012");
                appInfo.setName("应用详情");
                appInfo.setWebType("1");
                appInfo.setWebUrl("https://app.example/MobileFeedback/app/info/websysinfo.aspx?type=detail");
                appInfo.setWebNavBar("Y");
                appInfo.setWebToolBar("N");
            }

            // This replaces any URL parameter the entry held; for example, target "A01" gives
            // "sysId=A01".
            appInfo.setWebUrlParam("sysId=" + targetSysId);
            Intent prepare = new Intent(activity, WebViewActivity.class);
            // The log view id is passed only when the activity implements LogInfo.
            if (activity instanceof LogInfo) {
                LogInfo loginfo = (LogInfo) activity;
                prepare.putExtra("fromView", loginfo.getLogViewId());
            }
            prepare.putExtra("ConfigDataBean", appInfo);
            // The safety level and timeout come from the entry, so the detail page goes through
            // the same login and timeout routing. Because isStartForResult is false, the -1
            // request code is never used.
            WebApiUtils.openBusinessSys(activity, appInfo.getSafeLevel(), appInfo.getTimeOut(), prepare, false, -1);
        }

    }
}

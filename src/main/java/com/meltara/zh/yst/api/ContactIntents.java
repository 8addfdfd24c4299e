/*
 * Builds Android Intents that open contact pickers, a share picker and a user card page, and reads
 * back the users that were picked. Each picker Intent carries a String-to-String map under the
 * param_map extra. The map holds a mode key and, when users are preselected, a selected key with
 * the array text from formatUsers. Results come back through deliverSelectedOpenIds, which takes
 * the resultOfAddress extra, parses it with parseOpenIds and passes the list to an OpenIdCallback.
 * The forward builders pack ForwardBase items as a parcelable list and target
 * SelectForShareActivity.
 */
package com.meltara.zh.yst.api;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.common.forward.ForwardBase;
import com.meltara.zh.yst.common.util.Const;
import com.meltara.zh.yst.session.share.SelectForShareActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 *  <b>联系人构建器</b>
 *<p>
 *  用来构建各种联系人列表的Intent
 *  <p>
 */
public class ContactIntents {

    /**
     * Builds a JSON-like array with unquoted keys and a numeric HailNO. For example, one user
     * gives [{HailNO:<id>,OpenNo:"<openId>",UserName:"<name>"}]. A null list returns null and an
     * empty list returns "[]". Names are quoted as JSON strings.
     */
    private static String formatUsers(List<IUser> selectedList) {
        String result = null;
        if (selectedList != null) {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            boolean isFirst = true;
            for (IUser u : selectedList) {
                // The first entry is written without a leading comma and each later entry is
                // preceded by one, so one user gives no commas and three users give two.
                if (isFirst)
                    isFirst = false;
                else
                    sb.append(',');
                // OpenNo gets the raw getOpenId text between literal quotes. UserName goes through
                // JSONObject.quote, which adds the quotes and also escapes characters such as
                // inner quotes and backslashes.
                sb
                        .append("{HailNO:")
                        .append(u.getId())
                        .append(",OpenNo:")
                        .append("\"")
                        .append(u.getOpenId())
                        .append("\"")
                        .append(",UserName:")
                        .append(JSONObject.quote(u.getName()))
                        .append("}");
            }
            sb.append(']');
            result = sb.toString();
        }

        return result;
    }

    /**
     *  用来解析通讯录输出结果的回调
     *<p>
     *  从联系人Intent产生的结果会用本接口回去
     */
    public interface OpenIdCallback {
        /**
         *  用来接收联系人返回结果的方法
         * @param openIdList  OpenId的列表
         */
        void onOpenIdsSelected(List <String> openIdList);
    }

    /**
     *  处理通讯录的结果
     *<p>
     *  处理由通讯录Intent传回的结果,并且提取出其中所有OpenId
     * @param data  由通讯录传回来的{@link Intent}
     * @param callback 将OpenId的列表传给这个回调方法
     */
    public static void deliverSelectedOpenIds(Intent data, ContactIntents.OpenIdCallback callback) {
        // The callback runs once per call. It gets this empty list when the extra is missing or
        // empty, and the parsed list otherwise.
        List<String> openIds = new ArrayList<String>();
        String result = data.getStringExtra("resultOfAddress");
        if (result == null || result.length() == 0) {
            callback.onOpenIdsSelected(openIds);
            return;
        }
        ZLog.D(result);
        // Parsing does not throw here; a malformed result yields whatever ids were collected
        // before the error.
        openIds = parseOpenIds(result);
        callback.onOpenIdsSelected(openIds);
    }

    /**
     * Expects an object whose data key holds an array of objects with an OpenNo string, for
     * example {"data":[{"OpenNo":"..."}]}. Only ids exactly 32 characters long are kept; empty,
     * shorter or longer ids are skipped silently.
     */
    private static List <String> parseOpenIds(String str) {
        JSONTokener t = new JSONTokener(str);
        List <String> openIdlist = new ArrayList <String>();
        try {
            JSONArray ary = ((JSONObject) t.nextValue()).getJSONArray("data");
            JSONObject jo;
            for(int i=0;i<ary.length();i++){
                // An element that is not an object, or one that lacks OpenNo, throws, which ends
                // the loop and keeps the ids already added; a null element also ends the loop.
                jo = (JSONObject) ary.get(i);
                if(jo == null )
                    break;
                String id = jo.getString("OpenNo");
                if (!TextUtils.isEmpty(id) && id.length() == 32) {
                    openIdlist.add(id);
                }

            }

        } catch ( Exception e) {
            // Errors are only printed, so the caller receives the partial list rather than an
            // exception.
            e.printStackTrace();
        }
        return openIdlist;
    }

    /**
     *  构建返回多用户掌号的联系人Intent
     *<p>
     *  构建返回多用户掌号的联系人Intent，通过这个Intent启动联系人页面回返回一个掌号列表。
     * @param selected 初始时被预先选中的人，可以为null
     * @param maxCount 最多可以被选择的人数
     * @param context 上下文
     * @return 构建好的{@link Intent}
     */
    public static Intent buildContactIntentWithMaxCount(List<IUser> selected, long maxCount, Context context){
        // The target Activity is named by the string from Const.Page.getYstAddress and resolved
        // within the given context's package.
        Intent intent = new Intent();
        intent.setClassName(context, Const.Page.getYstAddress());

        Map<String, String> intentMap = new HashMap<String, String>();
        intentMap.put("mode", "hail");
        String selectedStr;
        // The selected key is left out for a null or empty list, so the picker sees no
        // preselection rather than an empty array.
        if (selected != null && !selected.isEmpty()) {
            selectedStr = formatUsers(selected);
            ZLog.D(selectedStr);
            intentMap.put("selected", selectedStr);
        }

        // maxCount goes in as a long extra, so reading it back needs getLongExtra.
        intent.putExtra("maxCount", maxCount);
        // HashMap implements Serializable, so the cast holds and the whole map travels as a single
        // extra.
        intent.putExtra("param_map", (Serializable) intentMap);
        return intent;
    }

    /**
     *  构建返回多用户掌号的联系人Intent
     *<p>
     *  构建返回多用户掌号的联系人Intent，通过这个Intent启动联系人页面回返回一个掌号列表。
     * @param selected 初始时被预先选中的人，可以为null
     * @param context 上下文
     * @return 构建好的{@link Intent}
     */
    public static Intent buildHailIntent(List<IUser> selected, Context context) {

        Intent intent = new Intent();
        // Unlike buildContactIntentWithMaxCount, this targets a fixed Activity class name and sets
        // no maxCount extra.
        intent.setClassName(context, "com.example.zhaohusdk_tester.SelectContactActivity");
        Map<String, String> intentMap = new HashMap<>();
        intentMap.put("mode", "hail");
        String selectedStr;
        if (selected != null && !selected.isEmpty()) {
            selectedStr = formatUsers(selected);
            ZLog.D(selectedStr);
            intentMap.put("selected", selectedStr);
        }

        intent.putExtra("param_map", (Serializable) intentMap);
        return intent;
    }

    /**
     *  构建返回多用户的联系人Intent
     *<p>
     *  构建返回多用户的联系人Intent，通过这个Intent启动联系人页面回返回一个联系人列表。
     * @param selected 初始时被预先选中的人，可以为null
     * @param context 上下文
     * @return 构建好的{@link Intent}
     */
    public static Intent buildContactSelectIntent(List<IUser> selected, Context context) {

        Intent intent = new Intent();
        // Produces the same extras as buildHailIntent, including mode hail, against the same fixed
        // Activity name.
        intent.setClassName(context, "com.example.zhaohusdk_tester.SelectContactActivity");
        Map<String, String> intentMap = new HashMap<String, String>();
        intentMap.put("mode", "hail");
        String selectedStr;
        if (selected != null && !selected.isEmpty()) {
            selectedStr = formatUsers(selected);
            ZLog.D(selectedStr);
            intentMap.put("selected", selectedStr);
        }
        intent.putExtra("param_map", (Serializable) intentMap);
        return intent;
    }

    /**
     *  构建联系人选择所需的Intent
     * @param selected 预先选中的人
     * @param context 上下文
     * @return 构建好的{@link Intent}
     */
    public static Intent buildSelectIntent(List<IUser> selected, Context context, String selectedSessions, String mode, Boolean shouldHideGroup) {
        Intent intent = new Intent();
        intent.setClassName(context, Const.Page.getYstAddress());
        Map<String, String> intentMap = new HashMap<>();
        // mode is taken from the caller as it is; a null mode is stored as a null map value.
        intentMap.put("mode", mode);
        String selectedStr;
        if (selected != null && !selected.isEmpty()) {
            selectedStr = formatUsers(selected);
            ZLog.D(selectedStr);
            intentMap.put("selected", selectedStr);
        }

        // A null shouldHideGroup counts as false. The flag is stored as the text true or false
        // because the map holds only Strings.
        intentMap.put("shouldHideGroup",(shouldHideGroup == null ? Boolean.valueOf(false) : shouldHideGroup).toString());

        intent.putExtra("param_map", (Serializable) intentMap);
        // selectedSessions is added as its own extra only when it is neither null nor empty.
        if (!TextUtils.isEmpty(selectedSessions)) {
            intent.putExtra("selectedSessions", selectedSessions);
        }
        return intent;
    }
    /**
     *  构建转发{@link ForwardBase}的Intent
     * @param selected 预先选中的人
     * @param context 上下文
     * @param forward 要转发的消息
     * @return 传入SelectForShareActivity的{@link Intent}
     */
    public static Intent buildForwardIntent(List<IUser> selected, Context context, ForwardBase forward) {
        List<ForwardBase> forwards = new ArrayList<>();

        // Wraps the single forward in a new ArrayList so that the ArrayList cast in
        // buildForwardListIntent succeeds.
        forwards.add(forward);
        return buildForwardListIntent(selected,context, forwards);
    }
    /**
     *  构建转发{@link ForwardBase}的Intent
     * @param selected 预先选中的人
     * @param context 上下文
     * @param forwards 要转发的消息列表
     * @return 传入SelectForShareActivity的{@link Intent}
     */
    public static Intent buildForwardListIntent(List<IUser> selected, Context context, List<ForwardBase> forwards) {
        // Uses an explicit class reference rather than a class name, and sets mode to hail_fwd.
        Intent intent = new Intent(context, SelectForShareActivity.class);
        Map<String, String> intentMap = new HashMap<>();
        intentMap.put("mode", "hail_fwd");
        String selectedStr;
        if (selected != null && !selected.isEmpty()) {
            selectedStr = formatUsers(selected);
            ZLog.D(selectedStr);
            intentMap.put("selected", selectedStr);
        }
        intent.putExtra("param_map", (Serializable) intentMap);
        // The list must be an ArrayList at runtime or this cast throws ClassCastException; its
        // elements go out as Parcelables under iForward.
        intent.putParcelableArrayListExtra("iForward",(ArrayList<? extends Parcelable>) forwards);
        return intent;
    }
    /**
     * 启动用户名片页面
     * @param context 上下文
     * @param user 要展示名片的用户
     */
    public static void startUserCard(Context context, IUser user) {
        // A null user opens nothing.
        if (user != null) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.example.zhaohusdk_tester.UserCardActivity");
            intent.putExtra("user", user);
            context.startActivity(intent);
        }
    }
}

/*
 * Turns recognized speech into assistant actions and looks up the configured feature items those
 * actions refer to. Spoken text goes to one of two NLP requests through MoApi. The first hands the
 * raw reply to the Handler. The second parses the reply itself and calls the matching
 * AssistantContract.View2 method for the returned intent. The find methods merge the config lists
 * held by ApplicationData and rebuild configList together with the parallel sourceTypes list,
 * which getSourceTypes then exposes. start() must run before sendCommand so requestId is set, and
 * resendWithIntent relies on lastIntent from the latest second-stage reply; the remaining methods
 * open web views, external apps, notes, chats and calls for a chosen item or user.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.BDVoiceCommandDataBean;
import com.meldenix.amoffice.model.bean.ConfigListHolder;
import com.meldenix.amoffice.model.bean.MoAssistantOAResBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.ui.activity.AuthorizeLoginActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.ystnote.ui.activity.NoteListActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import callback.AssistantContract;
import app.data.ApplicationData;
import app.db2.UserDatabaseHelper;
import app.util2.AppLogUtils;
import app.util2.WebApiUtils;
import app.util2.ConfigRepository;
import app.util2.SessionHelper;
import app.voice3.SpeechRecognizerHelper;
import avatar.MoApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceCommandPresenter{
    private static final Logger logger = Logger.getLogger(VoiceCommandPresenter.class);
    /**
     * Receives every result and error of this presenter; callOut also casts it to Activity, so
     * placing a call needs a view that is an Activity.
     */
    private AssistantContract.View2 resultView;
    /**
     * Formatted server time taken just after a second-stage request is sent; handleCommandResultV2
     * passes it to the VoiceCommand log entry, so it always belongs to the latest send.
     */
    public String deviceInfo;
    /**
     * Parallel to configList: 1 for main configs, -1 for the others.
     */
    private List<Integer> sourceTypes;//主配置为1，其他-1
    /**
     * Replaced, not appended to, by each find method; index i here pairs with index i of
     * sourceTypes.
     */
    public  List<ConfigDataBean> configList = null;
    /**
     * Intent of the latest parsed second-stage reply, sent back by resendWithIntent; null until a
     * reply arrives, and set for every intent, serverError included.
     */
    private String lastIntent;
    /**
     * Text of the latest command sent by either request path; logged as "raw" when a second-stage
     * reply is handled.
     */
    public String rawText = "";
    /**
     * Shared with each SpeechRecognizerHelper made by createProgressDialog and fed directly by
     * requestCommand's callback.
     */
    private Handler handler;
    private String requestId;//二期接口：本次查询，同一查询串每次请求不变
    /**
     * Candidate names for formatWithUserName, loaded once from the ungrouped users of the current
     * user's database and not reloaded once non-empty.
     */
    private List<UsersBean> users = new ArrayList<>();
    private MainApplication app = MainApplication.getInstance();
    private MoApi requestSender = new MoApi();
    public VoiceCommandPresenter(AssistantContract.View2 resultViewPresenter, Handler handler) {
        resultView = resultViewPresenter;
        this.handler = handler;
    }
    /**
     * Only resets requestId, so calling it again starts a new query id for the following
     * second-stage requests.
     */
    public void start() {
        generateRequestId();
    }

    /**
     * 二期接口：本次查询，同一查询串每次请求不变
     */
    public void generateRequestId() {
        // A UUID string has 36 characters including four dashes, so the stored id is 32 hex
        // characters.
        requestId = UUID.randomUUID().toString().replace("-", "");
    }
    /**
     * 处理语音命令
     * @param msgData 包含operation、entities、raw的json
     */
    public void handleCommandResult(String msgData){
        // Defaults are never dispatched: getString throws when any of the three keys is absent,
        // and the catch shows the error and returns before runActionByOperation.
        String operation = "";
        String entities = "";
        String raw = "";
        try {
            JSONObject json = new JSONObject(msgData);
            operation = json.getString("operation");
            entities = json.getString("entities");
            raw = json.getString("raw");
        } catch (JSONException e) {
            logger.error("语音命令解析失败", e);
            resultView.showRequestError();
            return;
        }
        resultView.runActionByOperation(operation, entities, raw);
    }
    /**
     * json中的USER数组转成userbean数组
     * @param data
     * @return
     */
    public List<UsersBean> parseUsers(String data) {
        List<UsersBean> users = new ArrayList<>();
        // String.valueOf turns a null argument into "null", which the next check rejects; every
        // space is removed, including spaces inside values, so " [ ] " becomes "[]" and yields an
        // empty list.
        String userStr = String.valueOf(data).replaceAll(" ","");
        if (!TextUtils.isEmpty(userStr) && !"null".equals(userStr)) {
            users = new Gson().fromJson(userStr, new TypeToken<List<UsersBean>>(){}.getType());
            //交给当前用户的用户数据库处理
            UserDatabaseHelper userDatabaseHelper = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
            // Side effect on every non-empty input: the parsed users are handed to the current
            // user's database before returning.
            userDatabaseHelper.syncUserOtherOrgs(users);
        }
        return users;
    }
    /**
     * 把以逗号分隔的字符串转为列表
     */
    public List<String> splitEntities(String strIDList) {
        List<String> strIDs = new ArrayList<>();
        //以逗号为分隔符取出每个子应用id
        StringTokenizer tokens = new StringTokenizer(strIDList, ",");
        for (int i = 0, len = tokens.countTokens(); i < len; i++) {
            strIDs.add(tokens.nextToken());
        }
        return strIDs;
    }
    /**
     * 查找name包含关键字集合的功能项
     * @param keys 关键字列表
     */
    public List<ConfigDataBean> filterBizConfigs(List<String> keys) {
        List<ConfigDataBean> allConfigs = ConfigRepository.extractSubItems(ApplicationData.getInstance().getCommonConfig(app));
        sourceTypes = new ArrayList<>();
        List<Integer> fromIDs = new ArrayList<>();
        // fromIDs grows in lockstep with allConfigs so fromIDs.get(i) always describes
        // allConfigs.get(i) in the matching loop below.
        for (int i = 0, outLen = allConfigs.size(); i < outLen; i++) {
            fromIDs.add(1);
        }
        //添加固定配置项
        HashMap<String, ConfigDataBean> fixedConfigs = ApplicationData.getInstance().getFixedConfig(app);
        if (fixedConfigs != null) {
            // HashMap iteration order is unspecified, so the relative order of fixed entries, and
            // of stable entries below, can differ between runs.
            for (String key : fixedConfigs.keySet()) {
                allConfigs.add(fixedConfigs.get(key));
                fromIDs.add(-1);
            }
        }
        //添加推荐配置项
        List<ConfigDataBean> recommendConfigs = ApplicationData.getInstance().getRecommendConfig(app);
        if (recommendConfigs != null) {
            for (int i = 0, outLen = recommendConfigs.size(); i < outLen; i++) {
                allConfigs.add(recommendConfigs.get(i));
                fromIDs.add(-1);
            }
        }
        //添加快捷配置项
        List<ConfigDataBean> quickConfigs = ApplicationData.getInstance().getQuickConfig(app);
        if (quickConfigs != null) {
            for (int i = 0, outLen = quickConfigs.size(); i < outLen; i++) {
                allConfigs.add(quickConfigs.get(i));
                fromIDs.add(-1);
            }
        }
        //添加top配置
        List<ConfigDataBean> topConfigs = ApplicationData.getInstance().getTopConfig(app);
        if (topConfigs != null) {
            for (int i = 0, outLen = topConfigs.size(); i < outLen; i++) {
                allConfigs.add(topConfigs.get(i));
                fromIDs.add(1);
            }
        }
        //添加稳定配置项
        HashMap<String, ConfigDataBean> stableConfigs = ApplicationData.getInstance().getStableConfig(app);
        if (stableConfigs != null) {
            for (String key : stableConfigs.keySet()) {
                allConfigs.add(stableConfigs.get(key));
                fromIDs.add(1);
            }
        }

        // Both result lists are rebuilt here, so getSourceTypes reflects whichever find method ran
        // last.
        configList = new ArrayList<>();
        for (int i = 0, len = allConfigs.size(); i < len; i++) {
            boolean contained = true;
            for (int j = 0, k = keys.size(); j < k; j++) {
                // Example: keys ["mail","new"] match the name "New Mail" because both substrings
                // occur, but not "Mailbox", which lacks "new"; the first missing key stops the
                // inner loop.
                if (!allConfigs.get(i).getName().toLowerCase().contains(keys.get(j).toLowerCase())) {
                    contained = false;
                    break;
                }
            }
            if (contained) {
                configList.add(allConfigs.get(i));
                //保存搜索结果的来源
                sourceTypes.add(fromIDs.get(i));
            }
        }
        return configList;
    }
    /**
     * 按id查找功能项
     * @param urlList
     */
    public List<ConfigDataBean> findConfigsById(final List<String> urlList) {
        List<ConfigDataBean> allConfigs = ConfigRepository.extractSubItems(ApplicationData.getInstance().getCommonConfig(app));
        sourceTypes = new ArrayList<>(urlList.size());
        //保存配置类型
        List<Integer> types = new ArrayList<>();
        for (int i = 0, outLen = allConfigs.size(); i < outLen; i++) {
            types.add(1);
        }
        //添加固定配置
        HashMap<String, ConfigDataBean> fixedConfigs = ApplicationData.getInstance().getFixedConfig(app);
        if (fixedConfigs != null) {
            for (String key : fixedConfigs.keySet()) {
                allConfigs.add(fixedConfigs.get(key));
                types.add(-1);
            }
        }
        //添加稳定配置
        HashMap<String, ConfigDataBean> stableConfigs = ApplicationData.getInstance().getStableConfig(app);
        if (stableConfigs != null) {
            for (String key : stableConfigs.keySet()) {
                allConfigs.add(stableConfigs.get(key));
                types.add(1);
            }
        }
        //添加快捷配置
        List<ConfigDataBean> quickConfigs = ApplicationData.getInstance().getQuickConfig(app);
        if (quickConfigs != null) {
            for (int i = 0, size = quickConfigs.size(); i < size; i++) {
                allConfigs.add(quickConfigs.get(i));
                types.add(-1);
            }
        }
        // Filling both lists with nulls up front lets set(j, ...) put each match at its requested
        // position regardless of the order in which configs are scanned.
        configList = new ArrayList<>(urlList.size());
        for (int i = 0, size = urlList.size(); i < size; i++) {
            configList.add(null);
            sourceTypes.add(null);
        }
        //根据id保持原搜索结果的顺序
        for (int i = 0, len = allConfigs.size(); i < len; i++) {
            for (int j = 0, outLen = urlList.size(); j < outLen; j++) {
                String id = allConfigs.get(i).getId();
                // Example: urlList ["B","x","a"] against configs a then b fills slots [b,null,a],
                // which the removal below turns into [b,a]. With a repeated id such as ["A","A"],
                // the break fills only the first slot and the second is later removed. If two
                // configs share an id, the later one overwrites the slot.
                if (id.equalsIgnoreCase(urlList.get(j))) {
                    //保存搜索结果的来源
                    configList.set(j, allConfigs.get(i));
                    sourceTypes.set(j, types.get(i));
                    break;
                }
            }
        }
        // Slots still null belong to ids that matched nothing and are removed here.
        Iterator<ConfigDataBean> beanIterator = configList.iterator();
        while (beanIterator.hasNext()) {
            if (beanIterator.next() == null) {
                beanIterator.remove();
            }
        }
        // sourceTypes was set at exactly the same positions as configList, so removing its
        // nulls keeps the two lists aligned index by index.
        Iterator<Integer> typeIterator = sourceTypes.iterator();
        while (typeIterator.hasNext()) {
            if (typeIterator.next() == null) {
                typeIterator.remove();
            }
        }
        return configList;
    }

    /**
     * 根据系统id查找对应的个性化配置按钮，只取第一个能解析的地址中的sysId
     * @param sysIdList 所有子应用中配置的sysId
     * @return
     */
    public List<ConfigDataBean> findConfigsBySysId(final List<String> sysIdList) {
        List<ConfigDataBean> allConfigs = ConfigRepository.extractSubItems(ApplicationData.getInstance().getCommonConfig(app));
        sourceTypes = new ArrayList<>();
        List<Integer> fromIDs = new ArrayList<>();
        for (int i = 0, outLen = allConfigs.size(); i < outLen; i++) {
            fromIDs.add(1);
        }
        //添加固定配置项
        HashMap<String, ConfigDataBean> fixedConfigs = ApplicationData.getInstance().getFixedConfig(app);
        if (fixedConfigs != null) {
            for (String key : fixedConfigs.keySet()) {
                allConfigs.add(fixedConfigs.get(key));
                fromIDs.add(-1);
            }
        }
        //添加推荐配置项
        List<ConfigDataBean> recommendConfigs = ApplicationData.getInstance().getRecommendConfig(app);
        if (recommendConfigs != null) {
            for (int i = 0, outLen = recommendConfigs.size(); i < outLen; i++) {
                allConfigs.add(recommendConfigs.get(i));
                fromIDs.add(-1);
            }
        }
        //添加快捷配置项
        List<ConfigDataBean> quickConfigs = ApplicationData.getInstance().getQuickConfig(app);
        if (quickConfigs != null) {
            for (int i = 0, outLen = quickConfigs.size(); i < outLen; i++) {
                allConfigs.add(quickConfigs.get(i));
                fromIDs.add(-1);
            }
        }
        //添加top配置项
        List<ConfigDataBean> topConfigs = ApplicationData.getInstance().getTopConfig(app);
        if (topConfigs != null) {
            for (int i = 0, outLen = topConfigs.size(); i < outLen; i++) {
                allConfigs.add(topConfigs.get(i));
                fromIDs.add(1);
            }
        }
        //添加稳定配置项
        HashMap<String, ConfigDataBean> stableConfigs = ApplicationData.getInstance().getStableConfig(app);
        if (stableConfigs != null) {
            for (String key : stableConfigs.keySet()) {
                allConfigs.add(stableConfigs.get(key));
                fromIDs.add(1);
            }
        }

        configList = new ArrayList<>();
        for (int i = 0, len = allConfigs.size(); i < len; i++) {
            boolean contained = true;
            for (int j = 0; j < sysIdList.size(); j++) {
                URI uri = SessionHelper.toUri(sysIdList.get(j));
                if (uri != null) {
                    HashMap<String,String> mapParam = SessionHelper.parseQueryParams(uri.getRawQuery());
                    String sysId = SessionHelper.getMapValue(mapParam,"sysId");
                    // The break after the first parsable entry is what limits matching to that
                    // single address; a null sysId never equals an id, so it matches nothing.
                    contained = allConfigs.get(i).getId().equals(sysId);
                    break;
                }
            }
            if (contained) {
                configList.add(allConfigs.get(i));
                //保存搜索结果的来源
                sourceTypes.add(fromIDs.get(i));
            }
        }
        return configList;
    }

    /**
     * 保存搜索结果的来源
     */
    public List<Integer> getSourceTypes() {
        // Returns the field itself, aligned with the configList of the last find call; a later
        // find call replaces it.
        return sourceTypes;
    }

    /**
     * Reads the checked config ids cached on the current user, the same list saveCheckedSysDatas
     * writes.
     */
    public List<String> getCheckedSysData() {
        CacheDataBean.UserDataBean currentUser = SessionHelper.getCurrentUser();
        return currentUser.getChkSysDatas();
    }
    /**
     * 用随机选取的一个用户名格式化模板语句，没有用户时使用默认名
     * @param sendTemplate 发送消息的模板语句
     * @return 格式化后的语句
     */
    public String[] formatWithUserName(String[] sendTemplate) {
        // Fills the template array in place and returns the same array; every template receives
        // the same name, chosen once per call.
        if(users.size() == 0) {
            UserDatabaseHelper helper = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
            List<UsersBean> tmpUsers = helper.getUngroupedUsers();
            if (tmpUsers != null && tmpUsers.size() > 0)
                users.addAll(tmpUsers);
        }
        if(users == null) {
            users = new ArrayList<>();
        }
        if(users.size() == 0) {
            for (int i = 0; i < sendTemplate.length; i++) {
                // Used only when the current user's database has no ungrouped users; each template
                // gets a fixed default name as its format argument.
                sendTemplate[i] = String.format(sendTemplate[i], "张三");
            }
        }
        else {
            // Math.random() is in [0,1), so the index is always in range: with 3 users, 0.7 gives
            // 2.1, truncated to 2.
            int randomID = (int) (Math.random() * users.size());
            String userName = users.get(randomID).getUserName();
            for (int i = 0; i < sendTemplate.length; i++) {
                sendTemplate[i] = String.format(sendTemplate[i], userName);
            }
        }
        return sendTemplate;
    }
    /**
     * 发送NLP解析请求，结果通过handler返回
     */
    public void requestCommand(String command, String token) {
        // Results go to the Handler under what 10028, with obj holding the response body or the
        // literal "fail". handleMessage is called directly rather than queued, so it runs
        // synchronously inside the Retrofit callback. Only the failure path dismisses the progress
        // view here.
        rawText = command;
        String ystID = SessionHelper.getCurrentUser().getYstID();
        String sessionID = SessionHelper.getCurrentUser().getSessionID();
        String sessionIDSM = SessionHelper.getCurrentUser().getSessionIDSM();
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String obj = SessionHelper.getResponseBody(response);
                Message msg = new Message();
                msg.obj = obj;
                msg.what = 10028;
                handler.handleMessage(msg);
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                resultView.dismissLoadProgress();
                Message msg = new Message();
                msg.obj = "fail";
                msg.what = 10028;
                handler.handleMessage(msg);
            }
        };
        requestSender.sendNlpQuery(callback, command, ystID, sessionID, sessionIDSM, token);

    }
    /**
     * 发送二期交互命令
     *
     */
    public void sendCommand(String command, int OSType) {
        // Starts a fresh exchange: no previous intent, 1 for the sendNlp flag, and the caller's
        // OSType.
        sendVoiceCommandV2(null, command, 1, OSType);
    }
    /**
     * 带上次的intent重新发送二期交互命令
     * @param instruction 二期交互的指令
     */
    public void resendWithIntent(String instruction) {
        // Reuses lastIntent and the current requestId, unlike sendCommand passes 0 for sendNlp,
        // and always sends OSType 1.
        sendVoiceCommandV2(lastIntent, instruction, 0, 1);
    }
    /**
     * 发送二期请求，返回结果由handleCommandResultV2处理
     *
     * @param lastIntent 上次返回的intent
     * @param instruction 用户语音输出的命令
     * @param sendNlp 是否跟踪指令
     */
    private void sendVoiceCommandV2(String lastIntent, String instruction, int sendNlp, int OSType) {
        // The lastIntent parameter shadows the field; sendCommand passes null here while
        // resendWithIntent passes the stored value.
        rawText = instruction;
        String sessionID = SessionHelper.getCurrentUser().getSessionID();
        String sessionIDSM = SessionHelper.getCurrentUser().getSessionIDSM();
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                handleCommandResultV2(SessionHelper.getResponseBody(response));
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                logger.error("requestVoiceCommandV2 error", throwable);
                resultView.showRequestError();
            }
        };
        requestSender.sendNlpQaQuery(callback, lastIntent, instruction, requestId, sendNlp, OSType, sessionID, sessionIDSM);
        // The timestamp is taken after the request is handed off, and handleCommandResultV2 later
        // reads it for the VoiceCommand log entry.
        deviceInfo = DateUtil.formatServerTimeWithMillis(MainApplication.getInstance());
    }

    /**
     * 语音二期接口返回后进行的处理
     *
     * @param result 请求返回的结果
     */
    private void handleCommandResultV2(final String result) {
        // The progress view is dismissed before parsing, so it closes on every reply, including
        // malformed ones. Any exception while parsing or dispatching ends in showRequestError
        // through the catch below.
        resultView.dismissLoadProgress();
        try {
            Gson gson = new Gson();
            BDVoiceCommandDataBean infoBean = gson.fromJson(result, BDVoiceCommandDataBean.class);
            // Gson returns null for an empty body, so that case shows the error without touching
            // lastIntent or logging.
            if (infoBean == null) {
                resultView.showRequestError();
            } else {
                lastIntent = infoBean.getIntent();
                //处理语音功能打印日志
                Map<String, String> params = new HashMap<>();
                params.put("command", infoBean.getIntent());
                params.put("raw", rawText);
                AppLogUtils.getInstance().logEventWithStart(MainApplication.getInstance(), "VoiceCommand", resultView.getLogViewId(), deviceInfo, params);
                // Re-serializing the response body lets one field be read as users, an OA bean or
                // id strings depending on the intent; an empty string serializes as "\"\"", which
                // the branches below compare against.
                String responseBody = gson.toJson(infoBean.getResponseBody());
                // A switch on a null intent throws NullPointerException, which the catch turns
                // into showRequestError. An intent not listed calls no view method, so only the
                // dismissal and the log entry happen.
                switch (infoBean.getIntent()) {
                    case "callPhone":
                    case "searchPhone":
                    case "searchEmail":
                    case "sendEmail":
                    case "searchDetail":
                    case "sayHello":
                        // Example: responseBody "" becomes the JSON text "\"\"", so the hint is
                        // shown as a plain answer instead of parsing users.
                        if ("\"\"".equals(responseBody)) {
                            resultView.showCommonQA(infoBean.getHint());
                        } else {
                            UsersBean[] responseList = gson.fromJson(responseBody, UsersBean[].class);
                            List<UsersBean> users = Arrays.asList(responseList);
                            resultView.showUserBeanView(infoBean.getOperationType(),
                                    infoBean.getIntent(), users, infoBean.getUser(),
                                    infoBean.getHint(), infoBean.getPhone());
                        }
                        break;
                    case "cmbMobileOA":
                        // Unlike the user and biz intents, an empty body here still goes to
                        // showOAConfigView, with null in place of the OA data.
                        if ("\"\"".equals(responseBody)) {
                            resultView.showOAConfigView(infoBean.getOperationType(),
                                    infoBean.getIntent(), null, infoBean.getHint());
                        } else {
                            MoAssistantOAResBean hintInfo =
                                    gson.fromJson(responseBody, MoAssistantOAResBean.class);
                            resultView.showOAConfigView(infoBean.getOperationType(),
                                    infoBean.getIntent(), hintInfo, infoBean.getHint());
                        }
                        break;
                    case "addBiz":
                    case "openBiz":
                        if ("\"\"".equals(responseBody)) {
                            resultView.showCommonQA(infoBean.getHint());
                            break;
                        }
                        // For these intents the body is a JSON array of id strings, handed to the
                        // view unchanged in reply order.
                        String[] responseList = gson.fromJson(responseBody, String[].class);
                        List<String> strIDs = Arrays.asList(responseList);
                        resultView.showBizView(infoBean.getOperationType(), infoBean.getIntent(),
                                strIDs, infoBean.getHint());
                        break;
                    case "commonQA":
                        resultView.showCommonQA(infoBean.getHint());
                        break;
                    case "serverError":
                        resultView.showRequestError();
                        break;
                }
            }
        } catch (Exception e) {
            logger.error("语音二期请求结果解析失败", e);
            resultView.showRequestError();
        }
    }
    /*
     * The shortcut screen looks configs up by id under this name.
     */

    public List<ConfigDataBean> filterUrlConfigs(List<String> urlList) {
        // Same side effects as findConfigsById: configList and sourceTypes are replaced.
        return findConfigsById(urlList);
    }

    /**
     * 在“其他”按钮前添加配置项按钮
     * @param newItem
     */
    public void addConfigBeforeLast(ConfigDataBean newItem) {
        // Mutates the shared list from ConfigListHolder, inserting just before its current last
        // entry: with 4 entries the new item goes to index 3 and the old last moves to index 4.
        // The list needs at least one entry, since an empty list gives index -1 and add throws
        // IndexOutOfBoundsException.
        List<ConfigDataBean> primaryConfigs = ConfigListHolder.getInstance().getPrimaryConfigs();
        primaryConfigs.add(primaryConfigs.size() - 1, newItem);
    }
    /**
     * 保存用户勾选的配置项
     */
    public void saveCheckedSysDatas() {
        CacheDataBean.UserDataBean currentUser = SessionHelper.getCurrentUser();
        // Only the first "add" entry is removed, and it is removed from the list ConfigListHolder
        // returned, before comparing.
        List<String> primaryIds = ConfigListHolder.getInstance().getPrimaryIds();
        if (primaryIds.contains("add")) {
            primaryIds.remove(primaryIds.indexOf("add"));
        }
        //当前用户存在且勾选项有变化时才保存
        if (currentUser != null && !primaryIds.equals(currentUser.getChkSysDatas())) {
            currentUser.setChkSysDatas(primaryIds);
            currentUser.setConfigModifyTime(System.currentTimeMillis());
            //主配置项是否已经被修改过
            currentUser.setConfigModified(true);
            // The timestamp and modified flag are set before the cache is persisted, so they are
            // written in the same save as the new ids.
            ApplicationData.getInstance().saveCacheData(app);
        }
    }
    public SpeechRecognizerHelper createProgressDialog(){
        //创建Dialog的时候才初始化录音界面
        SpeechRecognizerHelper mRecognizerDialog = new SpeechRecognizerHelper(MainApplication.getInstance(), handler, true);
        mRecognizerDialog.initRecognizer();
        return mRecognizerDialog;
    }

    /**
     * 发起语音或视频通话,流量转WIFI
     *
     * @param usersBean
     */
    public void startVoiceChat(UsersBean usersBean) {
        // Requires the SDK login; without a hail open id no call is placed, and a toast appears
        // only when the network check fails, otherwise nothing is shown. Type 2 here is logged as
        // VoiceChat by callOut.
        if (SDKApi.inst().isLogged()) {
            if (!TextUtils.isEmpty(usersBean.getHailOpenID())) {
                callOut(usersBean, 2);
            } else {
                if (!NetworkUtils2.isNetworkConnecting(app)) {
                    ToastUtil.showToast(MainApplication.getInstance(), R.string.open_wifi_network);
                }
            }
        } else {
            ToastUtil.showToast(MainApplication.getInstance(),
                    MainApplication.getInstance().getString(R.string.login_zhaohu_hint));
        }
    }
    public void startVideoChat(UsersBean usersBean) {
        // Same checks as startVoiceChat but places a type 1 call, which callOut logs as VideoChat.
        if (SDKApi.inst().isLogged()) {
            if (!TextUtils.isEmpty(usersBean.getHailOpenID())) {
                callOut(usersBean, 1);
            } else {
                if (!NetworkUtils2.isNetworkConnecting(app)) {
                    ToastUtil.showToast(MainApplication.getInstance(), R.string.open_wifi_network);
                }
            }
        } else {
            ToastUtil.showToast(MainApplication.getInstance(), R.string.login_zhaohu_hint);
        }
    }

    private Map<String, String> buildUserParams(UsersBean usersBean) {
        // Returns null when the user is null or has no user id, and callers pass that null
        // straight into their log call.
        Map<String, String> params = null;
        if (usersBean != null &&  !TextUtils.isEmpty(usersBean.getUserID())) {
            params = new HashMap<>();
            params.put("otherYstId", usersBean.getUserID());
            params.put("userType", usersBean.getUserType());
        }
        return params;
    }
    /**
     * 发起和对方的聊天
     *
     * @param usersBean
     */
    public void sendHello(UsersBean usersBean) {
        // The local deviceInfo shadows the field and is captured before intoChat, so the SendHello
        // entry records when the chat was opened.
        if (SDKApi.inst().isLogged()) {
            if (usersBean!=null&&!TextUtils.isEmpty(usersBean.getHailOpenID())) {
                String deviceInfo = DateUtil.formatServerTimeWithMillis(MainApplication.getInstance());
                SDKApi.inst().intoChat(MainApplication.getInstance(), usersBean.getHailOpenID());
                //打印日志
                AppLogUtils.getInstance().logEventWithStart(MainApplication.getInstance(), "SendHello", resultView.getLogViewId(), deviceInfo, buildUserParams(usersBean));

            } else {
                if (!NetworkUtils2.isNetworkConnecting(app)) {
                    ToastUtil.showToast(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.open_wifi_network));
                }
            }
        } else {
            ToastUtil.showToast(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.login_zhaohu_hint));
        }

    }

    private void callOut(final UsersBean usersBean, final int type) {//type==1 视频 type=2 语音
        String deviceInfo = DateUtil.formatServerTimeWithMillis(MainApplication.getInstance());
        // The timestamp is taken before callOut and captured by the listener, so a later
        // successful result still logs the time the call was started. Only result 0 writes a log
        // entry, and results not listed do nothing.
        SDKApi.inst().callOut((Activity) resultView, usersBean.getHailOpenID(), type, new SDKApi.callOutListener() {
            @Override
            public void onResult(int result) {
                switch (result) {
                    case -1://失败
                        ToastUtil.showToast(MainApplication.getInstance(), R.string.call_state_failure);
                        break;
                    case -2://正在呼叫
                        ToastUtil.showToast(MainApplication.getInstance(), R.string.call_state_going);
                        break;
                    case -100://预留值
                        ToastUtil.showToast(MainApplication.getInstance(), R.string.call_state_expect);
                        break;
                    case 0://呼出成功
                        if (2 == type) {
                            AppLogUtils.getInstance().logEventWithStart(MainApplication.getInstance(), "VoiceChat", resultView.getLogViewId(), deviceInfo, buildUserParams(usersBean));
                        } else if (1 == type) {
                            AppLogUtils.getInstance().logEventWithStart(MainApplication.getInstance(), "VideoChat", resultView.getLogViewId(), deviceInfo, buildUserParams(usersBean));
                        }
                        break;
                }
            }
        });
    }
    /**
     * 发送邮件
     * Send email
     */
    public void sendEmail(Activity activity, UsersBean usersBean) {
        // Builds a URL fragment from the user without encoding the values: name Ann and email E
        // give "#name=Ann&email=E", with "&sapid=..." appended only when a sap id exists. An empty
        // email shows a toast and returns before anything opens or is logged; a null user opens
        // the compose page with an empty fragment.
        String deviceInfo = DateUtil.formatServerTimeWithMillis(MainApplication.getInstance());
        StringBuilder webUrlParam = new StringBuilder();
        String sapId = "";
        String emailData = "";
        String userName = "";
        if (usersBean != null) {
            sapId = usersBean.getSapID();
            userName = usersBean.getUserName();
            emailData = usersBean.getEmailID();
            if (TextUtils.isEmpty(emailData)) {
                com.meldenix.amofficebase.utils.ToastUtil.showToast(
                        MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.send_empty_email));
                return;
            }
            webUrlParam.append("#");
            webUrlParam.append("name=").append(userName);
            webUrlParam.append("&email=").append(emailData);
            if (!TextUtils.isEmpty(sapId)) {
                webUrlParam.append("&sapid=").append(sapId);
            }
        }
        // A config found under this id is used as is, with only its fragment replaced; when none
        // is found, a compose config is built from the fixed values below.
        ConfigDataBean configDataBean = ConfigRepository.findAnyConfig("0003");
        if (configDataBean == null) {
            configDataBean = new ConfigDataBean();
            configDataBean.setId("0003");
            configDataBean.setName("新邮件");
            configDataBean.setWebType("2");
            configDataBean.setWebUrl("https://email.bank.example/MobileMail/Web/EditMail.html");
            configDataBean.setWebNavBar("N");
            configDataBean.setWebToolBar("N");
        }

        configDataBean.setWebUrlParam(webUrlParam.toString());
        openWebView(activity, configDataBean);
        //打印日志
        AppLogUtils.getInstance().logEventWithStart(MainApplication.getInstance(), "SendEmail", resultView.getLogViewId(), deviceInfo, buildUserParams(usersBean));
    }
    public void searchEmail(Activity activity, UsersBean usersBean) {
        StringBuilder webUrlParam = new StringBuilder();
        // The JSON object of action, search type and sender name is URL-encoded and placed after
        // "#jstr=". The one-argument URLEncoder.encode uses the platform default charset.
        JSONObject jsonSearch = new JSONObject();
        try {
            jsonSearch.put("action", "search");
            jsonSearch.put("searchType", "sender");//按发件人搜索
            jsonSearch.put("content", usersBean.getUserName());
        } catch (JSONException e) {
        }
        String searchstr = jsonSearch.toString();
        String urlEncoder = URLEncoder.encode(searchstr);
        webUrlParam.append("#");
        webUrlParam.append("jstr=").append(urlEncoder);
        // Always builds its config here without a lookup, and, unlike sendEmail, writes no log
        // entry.
        ConfigDataBean configDataBean = new ConfigDataBean();
        configDataBean.setId("0001");
        configDataBean.setName("邮件系统");
        configDataBean.setWebType("2");
        configDataBean.setWebUrl("https://email.bank.example/MobileMail/Web/MailList.html");
        configDataBean.setWebNavBar("N");
        configDataBean.setWebToolBar("N");
        configDataBean.setWebUrlParam(webUrlParam.toString());
        openWebView(activity, configDataBean);
    }

    /**
     * 打开一个webView
     * @param activity
     * @param configDataBean
     */
    private void openWebView(Activity activity, ConfigDataBean configDataBean) {
        // Passes false and -1 to openBusinessSys, where openConfigItem passes true and 102 for its
        // web and app items.
        Intent mIntent = new Intent(activity, WebViewActivity.class);
        mIntent.putExtra("fromView", resultView.getLogViewId());
        mIntent.putExtra("ConfigDataBean", configDataBean);
        WebApiUtils.openBusinessSys(activity, configDataBean.getSafeLevel(), configDataBean.getTimeOut(), mIntent, false, -1);
    }

    /**
     * 在ListView中点击个性化配置项后跳转到功能需求中定义的跳转方式
     * @param item 包含打开位置，打开类型，ID等信息
     * @param isShort 打开方式，为-1时不传
     * @param isSave 是否需要先保存用户选择的配置项
     */
    public void openConfigItem(final Activity activity, final ConfigDataBean item, final int isShort, final boolean isSave) {
        // Dispatches on the item type string. saveCheckedSysDatas runs only when isSave is set and
        // the path goes on to open something, so a toast or a declined download dialog leaves the
        // checked ids unsaved.
        if (item == null) { return; }
        //0 基础功能项，1 WebView关联功能项，2 App关联功能项，3 招乎功能项
        if ("0".equals(item.getItemType())) {
            // 除YstNote外的基础功能项在Android版本不支持，显示提示信息
            if ("YstNote".equals(item.getId())) {
                NoteListActivity.startActivity(activity);
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.version_unsupport));
            }
        } else if ("1".equals(item.getItemType())) {
            if (isSave) {
                saveCheckedSysDatas();
            }
            Intent mIntent = new Intent(activity, WebViewActivity.class);
            mIntent.putExtra("fromView", resultView.getLogViewId());
            mIntent.putExtra("ConfigDataBean", item);
            // The openType extra is added only when isShort is not -1, so receivers see it absent
            // rather than -1.
            if (isShort != -1) {
                mIntent.putExtra("openType", isShort);
            }
            WebApiUtils.openBusinessSys(activity, item.getSafeLevel(), item.getTimeOut(), mIntent, true, 102);
        } else if ("2".equals(item.getItemType())) {
            final String packageID = item.getPackageID();
            final String scheme = item.getScheme();
            // Both the package id and the scheme are required before checking whether the app is
            // installed or can handle the scheme.
            if (TextUtils.isEmpty(packageID) || TextUtils.isEmpty(scheme)) {
                ToastUtil.showToast(activity, "该外部应用没有配置PackageID或Scheme");
            } else {
                if (AppUtils.isPackageInstalled(activity, packageID)) {
                    if (AppUtils.isAppAvailable(activity, packageID, scheme)) {
                        if (isSave) {
                            saveCheckedSysDatas();
                        }
                        // An installed app with a usable scheme is opened through
                        // AuthorizeLoginActivity via openBusinessSys.
                        Intent mIntent = new Intent(activity, AuthorizeLoginActivity.class);
                        mIntent.putExtra("fromView", resultView.getLogViewId());
                        mIntent.putExtra("ConfigDataBean", item);
                        WebApiUtils.openBusinessSys(activity, item.getSafeLevel(), item.getTimeOut(), mIntent, true, 102);
                    } else {
                        ToastUtil.showToast(activity, "该外部应用配置的scheme不可用");
                    }
                } else { //下载需要安装的应用
                    // For an app that is not installed, confirming opens the item in
                    // WebViewActivity through a plain startActivity, skipping openBusinessSys;
                    // saving happens only on confirmation.
                    final MaterialDialog dialog = new MaterialDialog(activity);
                    dialog.setTitle(R.string.alert_tips);
                    dialog.setMessage(R.string.download_app);
                    dialog.setPositiveButton(R.string.record_yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (isSave) {
                                saveCheckedSysDatas();
                            }
                            Intent mIntent = new Intent(activity, WebViewActivity.class);
                            mIntent.putExtra("fromView", resultView.getLogViewId());
                            mIntent.putExtra("ConfigDataBean", item);
                            if (isShort != -1) {
                                mIntent.putExtra("openType", isShort);
                            }
                            activity.startActivity(mIntent);
                        }
                    });
                    dialog.setNegativeButton(R.string.record_no, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        } else if ("3".equals(item.getItemType())) {
            // Saving happens before the login check, so the checked ids are stored even when the
            // SDK is not logged in and only the toast appears.
            if (isSave) {
                saveCheckedSysDatas();
            }
            if (SDKApi.inst().isLogged()) {
                SDKApi.inst().openZHWebView(item.getWebUrl(), item.getName());
            } else {
                ToastUtil.showToast(activity, "请先登录招乎");
            }
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.version_unsupport));
        }
    }


}

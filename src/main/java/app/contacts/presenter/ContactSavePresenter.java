/*
 * Builds and sends add or edit requests for a personal contact and reports the result to a
 * SaveContactsContract view. addContact and updateContact each start a parameter map with an op
 * value, and update also adds userid. They then fill the shared contact fields and hand the map to
 * postContact, which sends it only when the network is up. handleSaveResponse maps the reply to
 * view calls: -1 for no network or a failed request, -2 for an empty or unparsable body, 0 with
 * the server's message for a reported failure, or success.
 */
package app.contacts.presenter;

import android.text.TextUtils;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.OwnContactsBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.NetworkUtils2;

import callback.SaveContactsContract;

import app.util2.ResponseParser;
import app.util2.SessionHelper;

import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.log4j.Logger;

import avatar.MoApi;

/**
 * 联系人保存操作：新增、修改
 */
public class ContactSavePresenter
        implements SaveContactsContract.Presenter {

    private static final Logger logger = Logger.getLogger(ContactSavePresenter.class);

    MoApi netClient = new MoApi();


    /**
     * Receives every outcome; it is set once in the constructor and not replaced afterwards.
     */
    private SaveContactsContract.View2 view;

    public ContactSavePresenter(SaveContactsContract.View2 view) {
        this.view = view;
    }

    @Override
    public void addContact(UsersBean user) {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "addcontactor");
        fillContactParams(params, user);
        postContact(params);
    }

    @Override
    public void updateContact(UsersBean user) {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "updatecontactor");
        // The only field an update adds over an add request; all other fields come from
        // fillContactParams.
        params.put("userid", user.getUserID());
        fillContactParams(params, user);
        postContact(params);
    }

    private void fillContactParams(HashMap<String, String> params, UsersBean user) {
        // The logged-in user gates all contact fields: with no user, the map keeps only op (and
        // userid on update) and is still posted.
        CacheDataBean.UserDataBean usersBean = SessionHelper.getCurrentUser();

        try {
            if (usersBean != null) {
                params.put("groupid", user.getGroupID());
                // curuserid is the logged-in user's id, not the contact's.
                params.put("curuserid", usersBean.getYstID());
                params.put("gender", user.getGender());
                // A missing username is sent as "", like the optional fields below.
                params.put("username", user.getUserName() == null ? "" : URLEncoder.encode(user.getUserName(), "GB2312"));

                // Optional fields are checked with TextUtils.isEmpty, so null and "" both become
                // an empty value instead of being encoded; URLEncoder would also turn a space into
                // "+", e.g. "A B" becomes "A+B".
                if (!TextUtils.isEmpty(user.getMobile())) {
                    params.put("mobile", URLEncoder.encode(user.getMobile(), "GB2312"));
                } else {
                    params.put("mobile", "");
                }

                if (!TextUtils.isEmpty(user.getTel())) {
                    params.put("officetel", URLEncoder.encode(user.getTel(), "GB2312"));
                } else {
                    params.put("officetel", "");
                }

                if (!TextUtils.isEmpty(user.getPosition())) {
                    params.put("title", URLEncoder.encode(user.getPosition(), "GB2312"));
                } else {
                    params.put("title", "");
                }

                if (!TextUtils.isEmpty(user.getGroupName())) {
                    params.put("unit", URLEncoder.encode(user.getGroupName(), "GB2312"));
                } else {
                    params.put("unit", "");
                }

                if (!TextUtils.isEmpty(user.getEmailID())) {
                    params.put("email", URLEncoder.encode(user.getEmailID(), "GB2312"));
                } else {
                    params.put("email", "");
                }
            }
        } catch (Exception e) {
            // An encoding failure stops filling at that field; entries put before it stay in the
            // map, and postContact still sends it.
            logger.error(e.getMessage(), e);
        }
    }

    private void postContact(HashMap<String, String> params) {
        retrofit2.Callback<String> resultCallback = new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                String content = SessionHelper.getResponseBody(response);
                // 处理返回结果
                handleSaveResponse(content);
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                logger.error(t.getMessage(), t);
                view.showSavePsnContactsFailed(-1, null);
            }
        };
        // The connectivity check runs before any request, so offline saves fail at once with -1,
        // the same code a transport failure gets in onFailure.
        if (NetworkUtils2.isNetworkConnecting(MainApplication.getInstance())) {
            netClient.getUserQuery(resultCallback, params);
        } else {
            view.showSavePsnContactsFailed(-1, null);
        }
    }

    private void handleSaveResponse(String content) {
        // An empty body is reported as -2, the same code as a parse exception, so the view gets no
        // way to tell the two apart.
        if (TextUtils.isEmpty(content)) {
            view.showSavePsnContactsFailed(-2, null);
            return;
        }

        // ResponseParser decides which callback runs; the bean it passes is cast to
        // OwnContactsBean, the type requested here.
        ResponseParser.parseBean(content, OwnContactsBean.class, new ResponseParser.BeanCallback() {
            @Override
            public void parseBeanIsFail(Object responseObj) {
                OwnContactsBean contactData = (OwnContactsBean) responseObj;
                onSaveFailure(contactData);
            }

            @Override
            public void parseBeanIsSuccess(Object responseObj) {
                OwnContactsBean contactData = (OwnContactsBean) responseObj;
                onSaveSuccess(contactData);
            }

            void onSaveSuccess(OwnContactsBean ownContactsBean) {
                view.showSavePsnContactsSuccess();
            }

            void onSaveFailure(OwnContactsBean ownContactsBean) {
                // Code 0 means the server answered with a failure; its message is passed on as the
                // tip for the view to show.
                String tipMessage = ownContactsBean.getMessage();
                view.showSavePsnContactsFailed(0, tipMessage);
            }

            @Override
            public void parseBeanException(Exception e) {
                logger.error(e.getMessage(), e);
                view.showSavePsnContactsFailed(-2, null);
            }
        });
    }

}

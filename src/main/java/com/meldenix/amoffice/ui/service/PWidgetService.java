/*
 * Shows a call-time overlay with the caller's name, position and org path across the top of the
 * screen. An intent with operation 100 looks up the stripped number in the current user's local
 * database. Exactly one hit is shown, several hits stop the service, and no hit falls through to a
 * server search, whose single-result reply is synced locally and then shown. Operation 101, or a
 * touch on the overlay, removes it and stops the service. The overlay appears only when the
 * callRemindSwitch preference is on, and the finished flag keeps a late server reply from opening
 * it after a stop.
 */
package com.meldenix.amoffice.ui.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.manager.AddressSelectManager;
import com.meldenix.amoffice.model.bean.SuperiorOrgAndSearchBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import app.db2.UserDatabaseHelper;
import app.util2.PhoneUtil;
import app.util2.ResponseParser;
import app.util2.SessionHelper;
import avatar.MoApi;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PWidgetService extends Service {

    private static final Logger logger = Logger.getLogger(PWidgetService.class);
    /**
     * Static, so the window manager and params are shared by every instance of the service;
     * removeFloatView resets windowManager to null after removing the view.
     */
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;
    private LinearLayout floatView;
    /**
     * Guards showFloatView against adding a second overlay while one is already attached.
     */
    private boolean widgetShown = false;

    private String phoneNumber;

    private MoApi apiClient = new MoApi();
    /**
     * Set by finishService and checked before a server result is shown, because the network reply
     * can arrive after the stop was requested.
     */
    private boolean finished;

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.startForegroundIfNeeded(1000, this, intent);

        if (intent != null) {
            // -1 is the default when the extra is absent; such an intent only stores the number
            // and does nothing more.
            int operation = intent.getIntExtra("operation", -1);
            phoneNumber = intent.getStringExtra("number");
            if (operation != -1) {
                if (100 == operation) {
                    // 如果是通话状态
                    queryLocalContact();
                } else if (101 == operation) {
                    // 如果是空闲状态
                    removeFloatView();
                }
            }
        } else {
            finishService();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    private void queryLocalContact() {
        String searchKey = PhoneUtil.stripPrefix(phoneNumber);
        UsersBean usersBean = null;

        CacheDataBean.UserDataBean userDataBean = getCurrentUser();
        if (userDataBean == null) {
            finishService();
        } else {
            List<UsersBean> usersList;
            usersList = UserDatabaseHelper.getInstance(userDataBean).searchUsers(searchKey);
            // A null list or no match defers to the server; more than one local match is treated
            // as ambiguous and ends the service.
            if (usersList != null && usersList.size() > 0) {
                if (usersList.size() == 1) {
                    usersBean = usersList.get(0);
                    // The preference defaults to false, so with no stored value no overlay is
                    // shown.
                    boolean switchState = (boolean) SharedPrefUtils.getSharedPreference(this,
                            "callRemindSwitch", false);
                    if (switchState) {
                        showFloatView(usersBean);
                    } else {
                        finishService();
                    }
                } else {
                    finishService();
                }
            } else {
                searchServerContact(searchKey);
            }
        }
    }

    public void searchServerContact(String keyString) {

        Callback<String> callback = new Callback<String>() {
            @Override public void onResponse(Call<String> call, Response<String> response) {
                String jsonStr = SessionHelper.getResponseBody(response);
                // An empty body is routed through handler as a what -1 message, which ends in
                // finishService on the handler's thread.
                if (TextUtils.isEmpty(jsonStr)) {
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    msg.obj = getString(R.string.request_remote_error);
                    handler.sendMessage(msg);
                } else {
                    handleServerResponse(jsonStr);
                }
            }

            @Override public void onFailure(Call<String> call, Throwable t) {
                finishService();
            }
        };

        try {

            HashMap<String, String> paramsMap = new HashMap<>();
            // The key is URL-encoded as GB2312; an encoding failure lands in the catch below and
            // stops the service.
            paramsMap.put("key", URLEncoder.encode(keyString, "GB2312"));

            // In "user" mode the search goes to searchFromOrg, scoped by the root org id;
            // otherwise searchFromEs gets only the key.
            if (!AddressSelectManager.getInstance().isMode("user")) {
                apiClient.searchFromEs(callback, paramsMap);
            } else {
                paramsMap.put("orgid", AddressSelectManager.getInstance().getRootOrgId());
                apiClient.searchFromOrg(callback, paramsMap);
            }
        } catch (Exception e) {
            logger.error(getString(R.string.server_query_error, e.getMessage()), e);
            finishService();
        }
    }

    private void removeFloatView() {
        // Acts only when an overlay is attached; either way the service is stopped, so a 101
        // intent with nothing shown still ends it.
        if (windowManager != null && floatView != null) {
            windowManager.removeView(floatView);
            widgetShown = false;
            windowManager = null;
            floatView = null;
        }
        finishService();
    }

    private void showFloatView(UsersBean usersBean) {
        if (widgetShown) {
            return;
        }
        if (usersBean == null) {
            return;
        }
        floatView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.pwidget, null);
        TextView userName = (TextView) floatView.findViewById(R.id.pw_username);
        TextView phoneNum = (TextView) floatView.findViewById(R.id.pw_phoneNumber);
        TextView pathName = (TextView) floatView.findViewById(R.id.pw_info);
        String myUserName = usersBean.getUserName();
        String myPhoneNumber;
        String myPartName = usersBean.getPathName();
        // A non-empty position is appended in parentheses, e.g. "Name" with position "Manager"
        // becomes "Name(Manager)".
        if (!TextUtils.isEmpty(usersBean.getPosition())) {
            myUserName = myUserName + "(" + usersBean.getPosition() + ")";
        }
        myPhoneNumber = phoneNumber;
        userName.setText(myUserName);
        phoneNum.setText(myPhoneNumber);
        pathName.setText(myPartName);
        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        // TYPE_TOAST serves older releases; from Android O onward, TYPE_APPLICATION_OVERLAY is
        // used as the window type for app overlays.
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        // Full screen width and a quarter of the height, anchored top-left at 0,0; on a 1080x1920
        // display that is 1080x480 pixels.
        layoutParams.height =
                getResources().getDisplayMetrics().heightPixels / 4; // 高度为屏幕高度的1/4
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 0;

        // Any touch event, not just a tap, dismisses the overlay and stops the service.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                removeFloatView();
                return true;
            }
        });
        // Nothing here stops the service after the overlay is shown; it keeps running until a 101
        // intent or a touch calls removeFloatView.
        windowManager.addView(floatView, layoutParams);
        widgetShown = true;
    }

    private void handleServerResponse(String response) {

        // Spaces are removed only for the emptiness and literal "null" check; the unmodified
        // response is what gets parsed.
        String compactResponse = response.replaceAll(" ", "");

        if (!TextUtils.isEmpty(compactResponse) && !"null".equals(compactResponse)) {
            ResponseParser.parseBean(response, SuperiorOrgAndSearchBean.class,
                    new ResponseParser.BeanCallback() {
                        @Override public void parseBeanIsFail(Object bean) {
                            handleBeanFailure((SuperiorOrgAndSearchBean) bean);
                        }

                        @Override public void parseBeanIsSuccess(Object bean) {
                            handleBeanSuccess((SuperiorOrgAndSearchBean) bean);
                        }

                        public void handleBeanSuccess(SuperiorOrgAndSearchBean bean) {
                            List<UsersBean> usersList = bean.getData();
                            // 如果搜索出的结果有且仅有一个，则返回结果，且弹框提示
                            if (usersList != null && usersList.size() == 1) {

                                // With a logged-in user, the single server hit is passed to
                                // syncUserOtherOrgs on that user's database before it is
                                // displayed.
                                CacheDataBean.UserDataBean currentUser = getCurrentUser();
                                if (currentUser != null) {
                                    UserDatabaseHelper.getInstance(currentUser)
                                            .syncUserOtherOrgs(usersList); // 将当前查询到的结果进行其他信息同步
                                }
                                boolean switchState = (boolean) SharedPrefUtils.getSharedPreference(
                                        PWidgetService.this, "callRemindSwitch",  false);

                                // The service stops instead of showing if the switch is off or
                                // finishService already ran, since this callback may come after
                                // the stop; zero or several results stop it too.
                                if (switchState && !finished) {
                                    showFloatView(usersList.get(0));
                                } else {
                                    finishService();
                                }
                            } else {
                                finishService();
                            }
                        }

                        @Override public void parseBeanException(Exception e) {
                            logger.error("搜索服务器联系人失败", e);
                            finishService();
                        }

                        public void handleBeanFailure(SuperiorOrgAndSearchBean bean) {
                            finishService();
                        }
                    });
        } else {
            finishService();
        }
    }

    /**
     * stopSelf only requests the stop; finished records it, so later callbacks on this instance
     * can see it.
     */
    private void finishService() {
        stopSelf();
        finished = true;
    }

    public CacheDataBean.UserDataBean getCurrentUser() {
        return SessionHelper.getCurrentUser();
    }

    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                // 10013 carries a raw response string, which is parsed like a network reply; -1 is
                // the empty-body signal sent from searchServerContact.
                case 10013:
                    if (msg.obj != null) {
                        String response = (String) msg.obj;
                        handleServerResponse(response);
                    }
                    break;
                case -1:
                    finishService();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}

package com.meldenix.amoffice.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.meldenix.amoffice.model.bean.ConfigListHolder;
import com.meldenix.amoffice.model.bean.MsgCntCache;
import com.meldenix.amoffice.model.bean.MsgCntResultBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.data.ApplicationData;
import app.util2.HailStateHelper;
import app.util2.SessionHelper;
import avatar.MoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgCntService extends Service {

    private static final Logger logger = Logger.getLogger(MsgCntService.class);
    private Gson gson = new Gson();
    private MoApi apiClient = new MoApi();

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.startForegroundIfNeeded(3000, this, intent);

        if (intent != null) {
            String sysId = intent.getStringExtra("sysID");
            if (!TextUtils.isEmpty(sysId)) {
                requestCountBySysId(sysId);
            } else {
                requestAllCounts();
            }
        } else {
            requestAllCounts();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void requestAllCounts() {
        List<ConfigDataBean> configList = new ArrayList<>();

        List<ConfigDataBean> mainConfigList;
        if (HailStateHelper.isOptionDisabled(this)) {
            mainConfigList = ConfigListHolder.getInstance().getPrimaryConfigs();
        } else {
            mainConfigList = ConfigListHolder.getInstance().getSecondaryConfigs();
        }
        if (mainConfigList != null && mainConfigList.size() > 0) {
            configList.addAll(mainConfigList);
        }

        List<ConfigDataBean> userConfigList;
        if (HailStateHelper.isOptionDisabled(this)) {
            userConfigList = ApplicationData.getInstance().getTopConfig(this);
        } else {
            userConfigList = ApplicationData.getInstance().getTopEnConfig(this);
        }
        if (userConfigList != null && userConfigList.size() > 0) {
            configList.addAll(userConfigList);
        }

        boolean hasUrl = false;
        for (ConfigDataBean configBean : configList) {
            if (configBean != null && !TextUtils.isEmpty(configBean.getNoticeCountUrl())) {
                hasUrl = true;

                Callback<String> callback = new Callback<String>() {
                    @Override public void onResponse(Call<String> call, Response<String> response) {
                        String jsonSrt = SessionHelper.getResponseBody(response);
                        if (!TextUtils.isEmpty(jsonSrt)) {
                            handleCountResponse(jsonSrt);
                        }
                        stopSelf();
                    }

                    @Override public void onFailure(Call<String> call, Throwable t) {
                        stopSelf();
                    }
                };

                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("noticeUrl", configBean.getNoticeCountUrl());
                paramsMap.put("sysid", configBean.getId());

                apiClient.openNoticeUrl(callback, paramsMap);
            }
        }

        if (!hasUrl) {
            stopSelf();
        }
    }

    private void requestCountBySysId(String sysId) {
        ConfigDataBean mainConfig = null;

        List<ConfigDataBean> mainConfigList;
        if (HailStateHelper.isOptionDisabled(this)) {
            mainConfigList = ConfigListHolder.getInstance().getPrimaryConfigs();
        } else {
            mainConfigList = ConfigListHolder.getInstance().getSecondaryConfigs();
        }

        if (mainConfigList != null && mainConfigList.size() > 0) {
            for (ConfigDataBean configBean : mainConfigList) {
                if (configBean != null) {
                    if (!TextUtils.isEmpty(configBean.getNoticeCountUrl())) {
                        if (configBean.getId().equals(sysId)) {
                            mainConfig = configBean;
                            break;
                        }
                    }
                }
            }
        }

        if (mainConfig == null) {
            List<ConfigDataBean> userConfigList;
            if (HailStateHelper.isOptionDisabled(this)) {
                userConfigList = ApplicationData.getInstance().getTopConfig(this);
            } else {
                userConfigList = ApplicationData.getInstance().getTopEnConfig(this);
            }

            if (userConfigList != null && userConfigList.size() > 0) {
                for (ConfigDataBean configBean : userConfigList) {

                    if (configBean != null) {
                        if (!TextUtils.isEmpty(configBean.getNoticeCountUrl())) {
                            if (configBean.getId().equals(sysId)) {
                                mainConfig = configBean;
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (mainConfig == null) {
            stopSelf();
        } else {
            Callback<String> callback = new Callback<String>() {
                @Override public void onResponse(Call<String> call, Response<String> response) {
                    String jsonStr = SessionHelper.getResponseBody(response);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        handleCountResponse(jsonStr);
                    }
                    stopSelf();
                }

                @Override public void onFailure(Call<String> call, Throwable t) {
                    stopSelf();
                }
            };

            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("noticeUrl", mainConfig.getNoticeCountUrl());
            paramsMap.put("sysid", mainConfig.getId());

            apiClient.openNoticeUrl(callback, paramsMap);

            stopSelf();
        }
    }

    private void handleCountResponse(String jsonString) {

        if (TextUtils.isEmpty(jsonString)) {
            logger.error("返回的json报文为空");
        } else {
            try {
                MsgCntResultBean resultBean = gson.fromJson(jsonString, MsgCntResultBean.class);
                if (resultBean == null) {
                    logger.error("返回的json报文无法解析成MsgCntResultBean对象");
                } else {
                    String retCode = resultBean.getRetCode();
                    if (!"-1".equals(retCode)) {
                        if ("0".equals(retCode)) {
                            // 代表成功信息
                            MsgCntResultBean.MsgCntDataBean cntDataBean = resultBean.getData();
                            if (cntDataBean != null) {
                                cntDataBean.setSysid(resultBean.getSysId());

                                if (TextUtils.isEmpty(cntDataBean.getMsgCount())) {
                                    cntDataBean.setiMsgCnt(0);
                                } else {
                                    try {
                                        int msgCount = Integer.valueOf(cntDataBean.getMsgCount());
                                        cntDataBean.setiMsgCnt(msgCount);
                                    } catch (NumberFormatException e) {
                                        logger.error("传递的消息数量非正整数！[" + cntDataBean.getMsgCount() + "]", e);
                                        cntDataBean.setiMsgCnt(0);
                                    }
                                }

                                MsgCntCache.getInstance().updateMsgCnt(cntDataBean.getSysid(), cntDataBean);

                                Intent intent = new Intent("update_workbench_superscripts_action");
                                intent.setPackage(getPackageName());
                                intent.putExtra("device_del_msg", cntDataBean);
                                sendBroadcast(intent);
                            }
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                logger.error("解析系统消息数异常！[" + e.getMessage() + "]", e);
            }
        }
    }
}

/*
 * Lets the page open driving directions in a map app. checkParams copies the start and destination
 * coordinates and names from paramsMap into fields, then checks that they are usable. handleJsapi
 * shows a bottom menu of two apps; the chosen item builds a deep-link URI from those fields and
 * launches it, or reports -4 when that app's package is missing. The isCancel field links the item
 * click to the dismiss listener, so closing the menu without a choice reports -3.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.ToastUtil;

import dialog.BottomMenuDialog;

import app.util2.SessionHelper;
import app.util2.WebApiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapDirection extends BaseJsapi {


    public MapDirection(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    /**
     * These fields are filled by checkParams and read later in the click handler, so checkParams
     * must run before handleJsapi.
     */
    private String slon;
    private String slat;
    private String sname;
    private String dlon;
    private String dlat;
    private String dname;

    private final String PARAMS_SLON = "slon";
    private final String PARAMS_SLAT = "slat";
    private final String PARAMS_SNAME = "sname";
    private final String PARAMS_DLON = "dlon";
    private final String PARAMS_DLAT = "dlat";
    private final String PARAMS_DNAME = "dname";

    /**
     * Stores the six values in fields as a side effect, then validates them. For example, slon
     * given with slat empty fails on the slat check, and empty dlon and dlat pass only when dname
     * is present. The start values may all be absent.
     */
    @Override
    public boolean checkParams(WebViewActivity activity) {
        //起点
        slon = SessionHelper.getMapValue(paramsMap, PARAMS_SLON);
        slat = SessionHelper.getMapValue(paramsMap, PARAMS_SLAT);
        sname = SessionHelper.getMapValue(paramsMap, PARAMS_SNAME);

        //终点
        dlon = SessionHelper.getMapValue(paramsMap, PARAMS_DLON);
        dlat = SessionHelper.getMapValue(paramsMap, PARAMS_DLAT);
        dname = SessionHelper.getMapValue(paramsMap, PARAMS_DNAME);

        //经纬度须成对传入；终点无经纬度时须传终点名称
        return (TextUtils.isEmpty(slon) || WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, PARAMS_SLAT))
                && (TextUtils.isEmpty(slat) || WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, PARAMS_SLON))
                && (TextUtils.isEmpty(dlon) || WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, PARAMS_DLAT))
                && (TextUtils.isEmpty(dlat) || WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, PARAMS_DLON))
                && (!TextUtils.isEmpty(dlon) || !TextUtils.isEmpty(dlat)
                || WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, PARAMS_DNAME));
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... objects) {
        // The menu is created on each call, and its height wraps its items.
        final BottomMenuDialog dialog = new BottomMenuDialog(activity, R.style.BottomDialog);
        dialog.setMaxHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        final List<String> appList = new ArrayList<>();
        // Installed packages are read once, before the menu shows, and the click handler reuses
        // this list.
        List<String> pkglist = getAppInstalledList(activity);
        // Item order matters: position 0 picks the first app, and any other position picks the
        // second.
        appList.add("百度地图");
        appList.add("高德地图");
        dialog.setItems(appList);
        dialog.setListener(new BottomMenuDialog.DialogListener() {
            @Override
            public void onClick(int position) {
                // isCancel is cleared first, so the dismiss listener reports no cancel after a
                // choice, whether or not the app is installed.
                isCancel = false;
                // Parameters follow the '?'. The fixed suffix begins with '&' and declares the
                // coordinates as gcj02 for a driving route.
                String uri = "baidumap://map/direction?";
                String src = "&coord_type=gcj02&mode=driving&src=com.meldenix.amoffice";
                if (position == 0) {
                    if (pkglist.contains("com.baidu.BaiduMap")) {
                        String origin = "";
                        // The origin uses coordinates with an optional name, else the name alone,
                        // else no origin at all; for example, slat 39.9 and slon 116.4 with no
                        // sname give origin=39.9,116.4, latitude first.
                        if (!TextUtils.isEmpty(slat) && !TextUtils.isEmpty(slon)) {
                            if (!TextUtils.isEmpty(sname)) {
                                origin = "origin=latlng:" + slat + "," + slon + "|name:" + sname;
                            } else {
                                origin = "origin=" + slat + "," + slon;
                            }
                        } else {
                            if (!TextUtils.isEmpty(sname)) {
                                origin = "origin=" + sname;
                            }
                        }

                        //起始经纬度参数判断
                        if (!TextUtils.isEmpty(origin)) {
                            // The trailing '&' separates the origin from the destination that
                            // follows.
                            uri = uri + origin + "&";
                        }
                        if (!TextUtils.isEmpty(dlat) && !TextUtils.isEmpty(dlon)) {
                            if (!TextUtils.isEmpty(dname)) {
                                uri = uri + "destination=latlng:" + dlat + "," + dlon + "|name:" + dname;
                            } else {
                                uri = uri + "destination=" + dlat + "," + dlon;
                            }
                        } else {
                            if (!TextUtils.isEmpty(dname)) {
                                uri = uri + "destination=" + dname;
                            }
                        }
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri + src)));
                        // Success is reported as soon as startActivity returns, with no result
                        // data.
                        shareSuccessInfo(activity,paramsMap,null);
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.bdmap_app_not_install));
                        shareCommonInfo(activity,paramsMap,-4,activity.getString(R.string.app_not_install));
                    }
                } else {
                    // sid and did are left empty. The start and destination go in separate fields
                    // (slat/slon/sname and dlat/dlon/dname), and a name may come with the
                    // coordinates or stand in for them.
                    uri = "amapuri://route/plan/?sid=";
                    if (pkglist.contains("com.autonavi.minimap")) {
                        if (!TextUtils.isEmpty(slat) && !TextUtils.isEmpty(slon)) {
                            uri = uri + "&slat=" + slat + "&slon=" + slon;
                        }
                        if (!TextUtils.isEmpty(sname)) {
                            uri = uri + "&sname=" + sname;
                        }
                        uri = uri + "&did=";
                        if (!TextUtils.isEmpty(dlat) && !TextUtils.isEmpty(dlon)) {
                            uri = uri + "&dlat=" + dlat + "&dlon=" + dlon;
                        }
                        if (!TextUtils.isEmpty(dname)) {
                            uri = uri + "&dname=" + dname;
                        }
                        uri = uri + "&dev=0&t=0";
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                        shareSuccessInfo(activity,paramsMap,null);
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.amap_app_not_install));
                        shareCommonInfo(activity,paramsMap,-4,activity.getString(R.string.app_not_install));
                    }
                }
            }
        });

        // Runs on every dismissal, including the one after an item click; only the isCancel flag
        // marks a real cancel, which is reported as -3.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(isCancel) {
                    shareCommonInfo(activity,paramsMap,-3, activity.getString(R.string.btn_cancle));
                }
            }
        });
        dialog.show();
    }

    /**
     * Starts true and is only ever set to false, by an item click.
     */
    private boolean isCancel=true;

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void releaseRes() {

    }

    /*
      * 查询app列表
      * */
    private List<String> getAppInstalledList(Context context) {
        // Flags 0 asks for basic package info, which includes the names; a null list gives an
        // empty result, so both apps count as not installed.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        List<String> pkgList = new ArrayList<String>();
        if (pinfo != null) {
            for (int j = 0; j < pinfo.size(); j++) {
                pkgList.add(pinfo.get(j).packageName);
            }
        }
        return pkgList;
    }
}

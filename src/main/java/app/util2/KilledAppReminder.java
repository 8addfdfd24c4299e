/*
 * Counts app kills on devices that AppUtils.isHuaweiOrHonor accepts and, after enough of them,
 * asks the user to change the system startup settings. startKeepAlive inserts a record and
 * stopKeepAlive updates it, both through the shared KilledInfoDbHelper instance.
 * showKilledAppReminder reads the count and shows a three-button dialog once it reaches 5. A
 * stored never-remind flag makes all three methods return early, and every dialog button clears
 * the records so counting starts over.
 */
package app.util2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.meldenix.amoffice.R;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import app.data.ApplicationData;
import app.db2.KilledInfoDbHelper;

//app保活记录
public class KilledAppReminder {

    /**
     * Pairs with stopKeepAlive: this call inserts a record and the other updates it. The opt-out
     * check comes first, so nothing is recorded once the user chose never to be reminded.
     */
    public static void startKeepAlive(Context context) {
        if (ApplicationData.getInstance().isNeverRemindKilled(context)) {
            return;
        }
        if (AppUtils.isHuaweiOrHonor(context)) {
            KilledInfoDbHelper killedInfoDbHelper = KilledInfoDbHelper.getInstance(context);
            killedInfoDbHelper.insertKilledRecord();
        }
    }

    public static void stopKeepAlive(Context context) {
        if (ApplicationData.getInstance().isNeverRemindKilled(context)) {
            return;
        }
        if (AppUtils.isHuaweiOrHonor(context)) {
            KilledInfoDbHelper killedInfoDbHelper = KilledInfoDbHelper.getInstance(context);
            killedInfoDbHelper.updateKilledRecord();
        }
    }

    /**
     * Returns without a dialog when the flag is set, when the device check fails or when the count
     * is under 5; for example, a count of 4 shows nothing and 5 shows the dialog.
     */
    public static void showKilledAppReminder(final Activity activity) {
        if (ApplicationData.getInstance().isNeverRemindKilled(activity)) {
            return;
        }
        if (!AppUtils.isHuaweiOrHonor(activity)) {
            return;
        }
        KilledInfoDbHelper killedInfoDbHelper = KilledInfoDbHelper.getInstance(activity.getApplicationContext());
        int count = killedInfoDbHelper.queryKilledCount();
        if (count < 5) {
            return;
        }
        final MaterialDialog mMaterialDialog = new MaterialDialog(activity);
        mMaterialDialog.setTitle(R.string.app_killed_remind_title);
        mMaterialDialog.setCancelable(false);
        // The message is chosen by SDK level; below M none is set, so the dialog shows only its
        // title and buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   //华为8.0设置
            mMaterialDialog.setMessage(R.string.app_killed_remind_content);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //华为7.0-7.1设置
            mMaterialDialog.setMessage(R.string.app_killed_remind_content_7);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   //华为6.0设置
            mMaterialDialog.setMessage(R.string.app_killed_remind_content_6);
        }
        mMaterialDialog.setPositiveButton(R.string.app_killed_remind_i_known, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                KilledInfoDbHelper killedInfoDbHelper = KilledInfoDbHelper.getInstance(activity.getApplicationContext());
                killedInfoDbHelper.clearKilledRecords();
            }
        });
        mMaterialDialog.setNegativeButton(R.string.app_killed_remind_goto_set, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                KilledInfoDbHelper killedInfoDbHelper = KilledInfoDbHelper.getInstance(activity.getApplicationContext());
                killedInfoDbHelper.clearKilledRecords();
                // The settings screen is chosen by SDK level, and below M comp stays null while
                // the intent is started anyway. Any exception from the launch, such as the
                // component not being present, shows the failure toast instead.
                try {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName comp = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {   //华为9.0及以上设置
                        comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   //华为8.0设置
                        comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   //华为6.0-7.1设置
                        comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                    }
                    intent.setComponent(comp);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast(activity, activity.getString(R.string.app_killed_remind_goto_set_failed));
                }
            }
        });
        mMaterialDialog.setNeutralButton(R.string.app_killed_remind_never_remind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                KilledInfoDbHelper killedInfoDbHelper = KilledInfoDbHelper.getInstance(activity.getApplicationContext());
                killedInfoDbHelper.clearKilledRecords();
                // Persists the opt-out flag that every public method in this class checks first.
                ApplicationData.getInstance().setNeverRemindKilled(activity, "Y");
            }
        });
        mMaterialDialog.show();
    }

}

/*
 * Turns lists of people into comma-separated SAP ID strings and sends each string to
 * VacationApi.queryVacationStatus. The results go to an Android Handler as a map from PERNR to
 * VacationInfoBean. The four query...Batches methods differ only in how they pull a SAP ID out of
 * their input, and all of them pass their strings to requestVacationStatus. refreshVacationStatus
 * instead sends every ID in one request and cancels the caller's previous Call. setVacationIcon
 * reads such a map to choose and show an icon for one SAP ID.
 */
package app.util2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.api.VacationApi;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.AddressDataBean;
import com.meldenix.amoffice.model.bean.QryVacationStatusBean;
import com.meldenix.amoffice.model.bean.UserStatusBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.VacationInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

public class VacationHelper {

    // SAP IDs are sent in comma-separated batches of at most 50
    public static void queryUserListBatches(List<UsersBean> userList, Handler handler) {
        // A null or empty list sends nothing. Only IDs that are non-empty and start with "0" are
        // collected; others are dropped and do not count toward the batch size.
        if (userList != null && userList.size() != 0) {
            List<StringBuilder> sbs = new ArrayList();
            StringBuilder sb = new StringBuilder();
            sbs.add(sb);
            int count = 0;
            Iterator i = userList.iterator();

            while (i.hasNext()) {
                UsersBean bean = (UsersBean) i.next();
                // The limit is checked before appending, so a new builder starts only when an
                // element arrives after 50 IDs. For example, 120 valid IDs give batches of 50, 50
                // and 20, which means three requests.
                if (count >= 50) {
                    sb = new StringBuilder();
                    sbs.add(sb);
                    count = 0;
                }

                if (bean != null && !TextUtils.isEmpty(bean.getSapID()) && bean.getSapID().startsWith("0")) {
                    sb.append(bean.getSapID()).append(",");
                    ++count;
                }
            }

            i = sbs.iterator();

            while (i.hasNext()) {
                StringBuilder sb1 = (StringBuilder) i.next();
                // Empty builders are skipped. This covers a list with no valid IDs, and a trailing
                // builder opened after the 50th ID when every later element was filtered out. The
                // substring drops the final comma, so "01,02," becomes "01,02".
                if (sb1.length() > 0) {
                    requestVacationStatus(sb1.substring(0, sb1.length() - 1), handler);
                }
            }

        }

    }

    public static void queryAddressBatches(List<AddressDataBean> userList, Handler handler) {
        if (userList != null && userList.size() != 0) {
            List<StringBuilder> sbs = new ArrayList();
            StringBuilder sb = new StringBuilder();
            sbs.add(sb);
            int count = 0;
            Iterator i = userList.iterator();

            while (i.hasNext()) {
                AddressDataBean bean = (AddressDataBean) i.next();
                // Only entries whose type is 0 are considered; other types neither contribute an
                // ID nor advance the batch counter.
                if (bean.getType() == 0) {
                    if (count >= 50) {
                        sb = new StringBuilder();
                        sbs.add(sb);
                        count = 0;
                    }

                    if (bean != null && !TextUtils.isEmpty(bean.getSapID()) && bean.getSapID().startsWith("0")) {
                        sb.append(bean.getSapID()).append(",");
                        ++count;
                    }
                }
            }

            i = sbs.iterator();

            while (i.hasNext()) {
                StringBuilder sb1 = (StringBuilder) i.next();
                if (sb1.length() > 0) {
                    requestVacationStatus(sb1.substring(0, sb1.length() - 1), handler);
                }
            }

        }

    }

    /**
     * Works on a mixed list: only elements that are UsersBean instances are read. Everything else,
     * including null, fails the instanceof check and is skipped.
     */
    public static void queryObjectBatches(List<Object> mData, Handler handler) {
        if (mData != null && mData.size() != 0) {
            List<StringBuilder> sbs = new ArrayList();
            StringBuilder sb = new StringBuilder();
            sbs.add(sb);
            int count = 0;
            Iterator i = mData.iterator();

            while (i.hasNext()) {
                Object object = i.next();
                if (object instanceof UsersBean) {
                    UsersBean userObj = (UsersBean) object;
                    if (count >= 50) {
                        sb = new StringBuilder();
                        sbs.add(sb);
                        count = 0;
                    }

                    if (userObj != null && !TextUtils.isEmpty(userObj.getSapID()) &&
                            userObj.getSapID().startsWith("0")) {
                        sb.append(userObj.getSapID()).append(",");
                        ++count;
                    }
                }
            }

            i = sbs.iterator();

            while (i.hasNext()) {
                StringBuilder sb1 = (StringBuilder) i.next();
                if (sb1.length() > 0) {
                    requestVacationStatus(sb1.substring(0, sb1.length() - 1), handler);
                }
            }

        }

    }

    public static void queryWrappedUserBatches(List<UserStatusBean> userList, Handler handler) {
        if (userList != null && userList.size() != 0) {
            List<StringBuilder> sbs = new ArrayList();
            StringBuilder sb = new StringBuilder();
            sbs.add(sb);
            int count = 0;
            Iterator i = userList.iterator();

            while (i.hasNext()) {
                UserStatusBean wrappedBean = (UserStatusBean) i.next();
                if (count >= 50) {
                    sb = new StringBuilder();
                    sbs.add(sb);
                    count = 0;
                }

                // Each UserStatusBean is unwrapped to its UsersBean; a wrapper whose user is null
                // contributes nothing and does not advance the counter.
                UsersBean bean = wrappedBean.getUser();
                if (bean != null && !TextUtils.isEmpty(bean.getSapID()) && bean.getSapID().startsWith("0")) {
                    sb.append(bean.getSapID()).append(",");
                    ++count;
                }
            }

            i = sbs.iterator();

            while (i.hasNext()) {
                StringBuilder sb1 = (StringBuilder) i.next();
                if (sb1.length() > 0) {
                    requestVacationStatus(sb1.substring(0, sb1.length() - 1), handler);
                }
            }

        }

    }

    // Stops the previous request (if any) before issuing a new one for all IDs at once
    public static Call<QryVacationStatusBean> refreshVacationStatus(Call<QryVacationStatusBean> call, List<UsersBean> userList, Handler handler) {
        // Unlike the batch methods, there is no 50-ID limit here: every valid ID goes into one
        // request.
        if (userList != null && userList.size() != 0) {
            StringBuilder sb = new StringBuilder();
            Iterator i = userList.iterator();

            while (i.hasNext()) {
                UsersBean bean = (UsersBean) i.next();
                if (bean != null && !TextUtils.isEmpty(bean.getSapID()) && bean.getSapID().startsWith("0")) {
                    sb.append(bean.getSapID()).append(",");
                }
            }

            if (sb.length() > 0) {
                String ids = sb.substring(0, sb.length() - 1);
                // The old call is cancelled only when a new request is about to be sent. If no
                // valid ID exists, the method returns null and leaves the previous call untouched,
                // so a null result does not mean the old call was cancelled.
                if (call != null) {
                    call.cancel();
                }

                // Returning the new Call lets the caller pass it back as the call argument on the
                // next refresh, so that request can be cancelled in turn.
                return requestVacationStatus(ids, handler);
            }
        }

        return null;
    }

    /**
     * Sends one status request for an already joined ID string and returns the Call from
     * VacationApi.queryVacationStatus.
     */
    private static Call<QryVacationStatusBean> requestVacationStatus(String ids, Handler handler) {
        return VacationApi.queryVacationStatus(ids, new VacationApi.VacationCallback<QryVacationStatusBean>() {
            @Override
            public void onSuccess(QryVacationStatusBean body) {
                // A null or empty data list produces no message at all, so the Handler hears
                // nothing for that batch.
                List<VacationInfoBean> data = body.getData();
                if (data != null && !data.isEmpty()) {
                    HashMap<String, VacationInfoBean> vacationMap = new HashMap<>();
                    Iterator i = data.iterator();

                    while (i.hasNext()) {
                        VacationInfoBean b = (VacationInfoBean) i.next();
                        // Entries are keyed by PERNR, so a repeated PERNR keeps the last entry.
                        // After each put, a message with what 190906 and this map as obj is sent.
                        // Each response builds its own map, so separate batches reach the Handler
                        // as separate maps.
                        vacationMap.put(b.getPERNR(), b);
                        Message msg = Message.obtain(handler);
                        msg.what = 190906;
                        msg.obj = vacationMap;
                        msg.sendToTarget();
                    }
                }

            }

            // Failures are ignored: no message is sent and nothing retries.
            @Override
            public void onFailed(String code, String msg) {
            }
        });
    }

    /**
     * vacationMap must not be null. The icon shows only when sapId is a key and its DUTFG is one
     * of A to E, each mapped to its own drawable.
     */
    public static void setVacationIcon(HashMap<String, VacationInfoBean> vacationMap, String sapId, ImageView ivVacation) {
        if (!vacationMap.containsKey(sapId)) {
            ivVacation.setVisibility(View.GONE);
        } else {
            ivVacation.setVisibility(View.VISIBLE);
            // Calling "A".equals(...) rather than getDUTFG().equals keeps a null DUTFG from
            // throwing and lets it fall through to the final else.
            if ("A".equals(vacationMap.get(sapId).getDUTFG())) {
                ivVacation.setImageResource(R.drawable.va_holiday);
            } else if ("B".equals(vacationMap.get(sapId).getDUTFG())) {
                ivVacation.setImageResource(R.drawable.va_business_trip);
            } else if ("C".equals(vacationMap.get(sapId).getDUTFG())) {
                ivVacation.setImageResource(R.drawable.va_wedding);
            } else if ("D".equals(vacationMap.get(sapId).getDUTFG())) {
                ivVacation.setImageResource(R.drawable.va_maternity);
            } else if ("E".equals(vacationMap.get(sapId).getDUTFG())) {
                ivVacation.setImageResource(R.drawable.va_dismission);
            } else {
                // GONE rather than INVISIBLE removes the icon's space from the layout, as the
                // missing-key branch does, so unknown codes look the same as no entry.
                ivVacation.setVisibility(View.GONE);
            }
        }

    }
}

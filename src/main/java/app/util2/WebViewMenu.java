/*
 * Builds and shows a quick-action popup menu for WebViewActivity and keeps its unread badges
 * current. showQuickMenu starts the unread-count service and gets its item list from
 * buildMenuItems. That list depends on the entry position, the current system id and feature
 * flags. showQuickMenu then sizes the popup from the screen and item count, and places it above or
 * below the anchor view. When the space below is short, it moves the anchor and saves its position
 * through saveViewLocation. Menu items are static singletons shared by every menu: buildMenuItems
 * and refreshMenuCounts write counts into them, and the adapter shows the latest values after
 * notifyDataSetChanged. A click on an item calls the matching WebViewActivity method, dismisses
 * the popup and logs an event through AppLogUtils.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.data.ApplicationData;

import com.meltara.zh.yst.session.cache.SessionCache;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.MenuItem2;
import com.meldenix.amoffice.model.bean.MsgCntCache;
import com.meldenix.amoffice.presenter.adapter.WebMenuAdapter;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.service.MsgCntService;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebViewMenu {

    /**
     * These items are shared by every menu instance. Counts and the back item's system name are
     * set on them in place, so the last value written is the one every open menu shows.
     */
    public static MenuItem2 mailItem = new MenuItem2(R.drawable.wbvmenu_email,R.string.webv_quick_mail);
    public static MenuItem2 hailItem = new MenuItem2(R.drawable.wbvmenu_hail,R.string.webv_quick_hail);
    public static MenuItem2 messageItem = new MenuItem2(R.drawable.wbvmenu_notification,R.string.webv_quick_message);
    public static MenuItem2 homeItem = new MenuItem2(R.drawable.wbvmenu_home,R.string.webv_quick_home);
    public static MenuItem2 detailItem = new MenuItem2(R.drawable.wbvmenu_detail,R.string.webv_quick_detail);
    public static MenuItem2 feedbackItem = new MenuItem2(R.drawable.wbvmenu_feedback,R.string.webv_quick_feedback);
    public static MenuItem2 refreshItem = new MenuItem2(R.drawable.wbvmenu_refresh,R.string.webv_quick_refresh);
    public static MenuItem2 quitItem = new MenuItem2(R.drawable.wbvmenu_quit,R.string.webv_quick_quit);
    public static MenuItem2 backItem = new MenuItem2(R.drawable.wbvmenu_back,R.string.webv_quick_back);
    public static MenuItem2 addressItem = new MenuItem2(R.drawable.wbvmenu_address,R.string.webv_quick_address);

    /**
     *
     * @param activity
     * @param source 快速菜单入口的位置，决定菜单项
     * @param sysId 为"N"时表示toolbar隐藏
     */
    public static PopupWindow showQuickMenu(WebViewActivity activity,View src,int source,String sysId,boolean toMiddle,int maxHeight){
        //开启后获取未读数据
        Intent pollingIntent = new Intent(activity, MsgCntService.class);
        // The service is started with the same "0001" id that the mail count is later read under.
        pollingIntent.putExtra("sysID", "0001");
        AppUtils.startServiceCompat(activity, pollingIntent);
        View contentView = View.inflate(activity, R.layout.webview_popwindow, null);
        contentView.setFocusable(true);
        ListView openMenu = (ListView)contentView.findViewById(R.id.popwindowlv);
        // getBackSysName is used only when source is 2, where it becomes the back item's label.
        List<MenuItem2> MenuItem2List = buildMenuItems(activity,source,activity.getBackSysName());
        openMenu.setAdapter(new WebMenuAdapter(activity,MenuItem2List));

        // The popup is created before the click listener, because the listener must dismiss it.
        final PopupWindow popupWindow = new PopupWindow();
        popupWindow.setContentView(contentView);

        openMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String eventName = null;
                // The activity's map is used directly, so the backId added for the back item is
                // written into it.
                Map<String, String> extParams = activity.getLogExtInfo();
                String logTime = DateUtil.formatServerTimeWithMillis(activity);
                // Items are told apart by title resource. Back and quit both call quitSys and
                // differ only in the event name logged.
                // R ids are not compile-time constants here, so the items are told apart with if/else.
                int titleRes = MenuItem2List.get(position).getTitleRes();
                if (titleRes == R.string.webv_quick_back) {
                    activity.quitSys();
                    eventName = "Backward";
                    extParams.put("backId",activity.getBackSysId());
                } else if (titleRes == R.string.webv_quick_hail) {
                    activity.openHailSessionList();
                    eventName = "OpenZH";
                } else if (titleRes == R.string.webv_quick_mail) {
                    activity.openEmailSys();
                    eventName = "OpenEmail";
                } else if (titleRes == R.string.webv_quick_home) {
                    activity.returnHome();
                    eventName = "ReturnWorkPlatform";
                } else if (titleRes == R.string.webv_quick_message) {
                    activity.openMessageList();
                    eventName = "OpenNotificationList";
                } else if (titleRes == R.string.webv_quick_quit) {
                    activity.quitSys();
                    eventName = "QuitWebView";
                } else if (titleRes == R.string.webv_quick_refresh) {
                    activity.refresh();
                    eventName = "RefreshWebView";
                } else if (titleRes == R.string.webv_quick_detail) {
                    activity.detail();
                    eventName = "OpenDetail";
                } else if (titleRes == R.string.webv_quick_feedback) {
                    activity.feedBack();
                    eventName = "OpenAdvice";
                } else if (titleRes == R.string.webv_quick_address) {
                    activity.openAddress();
                    eventName = "OpenContactShortcut";
                }
                // The popup is dismissed before logging. If no title matched, eventName stays null
                // and is still logged.
                popupWindow.dismiss();
                //埋点
                AppLogUtils.getInstance().logEventWithStart(activity, eventName, activity.getLogViewId(), logTime, extParams);
            }
        });
        int count = MenuItem2List.size();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int popwindowWidth = 0;
        // The width is two fifths of the shorter screen side; for example, 1080x1920 gives
        // 1080*2/5 = 432.
        if(metrics.widthPixels < metrics.heightPixels) {
            popwindowWidth = metrics.widthPixels * 2 / 5;
        }else{
            popwindowWidth = metrics.heightPixels * 2 / 5;
        }
        popupWindow.setWidth(popwindowWidth);
        int mPadding = dpToPx(activity,18);
        // The height is rows plus dividers plus padding. For example, rows of 40, a divider of 1,
        // 3 items and padding 27 give 120 + 2 + 27 = 149.
        int popwindowHeight = activity.getResources().getDimensionPixelSize(R.dimen.small_avatar_size)
                * count+ activity.getResources().getDimensionPixelSize(R.dimen.divide_height) * (count -1) + mPadding;
        popupWindow.setHeight(popwindowHeight);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // With density 3.0, dpToPx makes this 42*3/2 = 63, and mPadding is 18*3/2 = 27.
        int leftPadding = dpToPx(activity,42);
        // When the toolbar is shown, the menu always drops below the anchor, and the list gets a
        // top margin equal to the padding.
        if(!"N".equals(sysId)){
            //toolbar 没有隐藏
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)openMenu.getLayoutParams();
            layoutParams.topMargin = mPadding;
            openMenu.setLayoutParams(layoutParams);
            popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.downfram));
            // The x offset moves the popup left of the anchor. With width 432, anchor width 120
            // and leftPadding 63, it is -432 + 60 + 63 = -309.
            popupWindow.showAsDropDown(src, - popwindowWidth + src.getWidth()/2 + leftPadding,0, Gravity.BOTTOM);
        }else{
            //toolbar 隐藏
            if (!hasRoomBelow(src, popwindowHeight,maxHeight) && isTopAtLeast(src, popwindowHeight)) {
                // The popup goes above only when the space below is too small and the space above
                // is large enough. Every other case, including too little room on both sides, goes
                // below.
                openMenu.setPadding(0, 0, 0, 0);
                //在上面
                if(toMiddle){
                    popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.downfram_03));
                    popupWindow.showAsDropDown(src, - popwindowWidth + src.getWidth()/2 + leftPadding,0, Gravity.TOP);
                }else {
                    popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.downfram_04));
                    // This offset is never positive. With leftPadding 63 and anchor width 120, it
                    // is -|63 - 60| = -3.
                    popupWindow.showAsDropDown(src, -Math.abs(leftPadding - src.getWidth() / 2), 0, Gravity.TOP);
                }
            } else {
                openMenu.setPadding(0, mPadding, 0, 0);

                //在下面
                int diff_top = popwindowHeight-(maxHeight-src.getTop()-src.getHeight());
                //src与其下面屏幕底的距离不足够容下弹框时上移src
                if(diff_top>=0){
                    // Worked case: maxHeight 250, anchor top 100, height 100 and popup 149. Then
                    // diff_top = 149 - 50 = 99, so the anchor moves up to top 1.
                    int top = src.getTop() - diff_top;
                    int bottom = src.getBottom() - diff_top;
                    src.layout(src.getLeft(),top,src.getRight(),bottom);
                    // The moved anchor position is saved per orientation. This runs even when
                    // diff_top is 0 and nothing moved.
                    saveViewLocation(activity,src);
                }
                if(toMiddle){
                    popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.downfram));
                    popupWindow.showAsDropDown(src, - popwindowWidth + src.getWidth()/2 + leftPadding,0, Gravity.BOTTOM);
                }else {
                    popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.downfram_02));
                    popupWindow.showAsDropDown(src, -Math.abs(leftPadding - src.getWidth() / 2), 0, Gravity.BOTTOM);
                }
            }
        }
        return popupWindow;
    }

    /**
     * src与其下面屏幕底的高度足够容下弹框时，为true
     * @param src
     * @param popwindowHeight
     * @return
     */
    private static boolean hasRoomBelow(View src, int popwindowHeight,int maxHeight) {
        int src_height = src.getHeight();
        int diff_bottom = maxHeight -src.getTop() -src_height;
        // The space below runs from the anchor's bottom edge to maxHeight; for example, maxHeight
        // 1000, top 800 and height 100 leave 100.
        return diff_bottom >= popwindowHeight;

    }

    /**
     * src与其上面屏幕顶的高度足够容下弹框时，为true
     * @param src
     * @param popwindowHeight
     * @return
     */
    private static boolean isTopAtLeast(View src, int popwindowHeight) {
        // getTop is relative to the parent, so this compares the anchor's offset within that
        // parent with the popup height.
        return src.getTop() >= popwindowHeight;
    }



    public static void refreshMenuCounts(PopupWindow popupWindow,Context context) {
        // This assumes the popup was built by showQuickMenu, so its list holds a WebMenuAdapter.
        WebMenuAdapter adapter = (WebMenuAdapter) ((ListView)popupWindow.getContentView().findViewById(R.id.popwindowlv)).getAdapter();
        int mailCnt = MsgCntCache.getInstance().getMsgCnt("0001");
        int messageCnt = UnreadBadgeUtil.getUnreadCount(context);
        int hailCnt = SessionCache.inst().getTotalUnmaskedUnreadCount();
        // Only the mail, hail and message badges are refreshed here. The feedback badge keeps the
        // value set in buildMenuItems.
        mailItem.setCount(mailCnt);
        hailItem.setCount(hailCnt);
        messageItem.setCount(messageCnt);
        adapter.notifyDataSetChanged();
    }

    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Above density 1.0 the result is dp*density/2; for example, 18 at density 3.0 gives 27.
        // At density 1.0 or below, dp is returned unchanged.
        if(scale > 1.0f){
            return (int) (dp * scale/2);
        }else{
            return dp;
        }
    }

    public static List<MenuItem2> buildMenuItems(Context context, int source, String sysName){
        List<MenuItem2> items = new ArrayList<>();
        // When HailStateHelper.isOptionDisabled is false, the menu holds only refresh and quit,
        // and no counts are updated.
        if(!HailStateHelper.isOptionDisabled(context)){
            items.add(refreshItem);
            items.add(quitItem);
        }else{
            int mailCnt = MsgCntCache.getInstance().getMsgCnt("0001");
            int messageCnt = UnreadBadgeUtil.getUnreadCount(context);
            int hailCnt = SessionCache.inst().getTotalUnmaskedUnreadCount();
            CacheDataBean.UserDataBean userDataBean = SessionHelper.getCurrentUser();
            // The unread-reply flag is stored per user: the key ends with the current user's ID,
            // or with nothing when there is no user.
            boolean feedbackReplyUnread = (boolean)SharedPrefUtils.getSharedPreference(context,"feedbackReplyUnread" + (userDataBean!=null ? userDataBean.getYstID() : ""),false);
            mailItem.setCount(mailCnt);
            hailItem.setCount(hailCnt);
            messageItem.setCount(messageCnt);
            if(feedbackReplyUnread){
                feedbackItem.setCount(1);
            }else{
                feedbackItem.setCount(0);
            }

            // Sources 1 to 3 cast context to WebViewActivity, so the context must be one. Any
            // other source returns an empty list.
            switch (source){
                case 1:
                    items.add(messageItem);
                    if(!ApplicationData.getInstance().isEnabled()){
                        items.add(addressItem);
                    }

                    if(!HailStateHelper.isHailAccountUnset()){
                        items.add(hailItem);
                    }

                    // Adding an item and then removing it gives the same order as a conditional
                    // add. For example, in source 1 with system id "0012", feedback and detail are
                    // dropped, leaving message, optional address and hail, mail, refresh and quit.
                    if(!"0001".equals(((WebViewActivity)context).getSysId())){
                        items.add(mailItem);
                    }
                    items.add(feedbackItem);
                    if("0005".equals(((WebViewActivity)context).getSysId()) || "0011".equals(((WebViewActivity)context).getSysId()) || "0012".equals(((WebViewActivity)context).getSysId())){
                        items.remove(feedbackItem);
                    }
                    items.add(detailItem);
                    if("0011".equals(((WebViewActivity)context).getSysId()) || "0012".equals(((WebViewActivity)context).getSysId())){
                        items.remove(detailItem);
                    }
                    items.add(refreshItem);
                    items.add(quitItem);
                    break;
                case 2:
                    // The label is written onto the shared back item before it is added, so any
                    // other menu showing backItem also shows the new name.
                    backItem.setSysName(sysName);
                    items.add(backItem);
                    items.add(messageItem);
                    if(!ApplicationData.getInstance().isEnabled()){
                        items.add(addressItem);
                    }

                    if(!HailStateHelper.isHailAccountUnset()){
                        items.add(hailItem);
                    }

                    items.add(mailItem);
                    if("0001".equals(((WebViewActivity)context).getSysId())){
                        items.remove(mailItem);
                    }
                    items.add(feedbackItem);
                    if("0005".equals(((WebViewActivity)context).getSysId()) || "0011".equals(((WebViewActivity)context).getSysId()) || "0012".equals(((WebViewActivity)context).getSysId())){
                        items.remove(feedbackItem);
                    }
                    items.add(detailItem);
                    if("0011".equals(((WebViewActivity)context).getSysId()) || "0012".equals(((WebViewActivity)context).getSysId())){
                        items.remove(detailItem);
                    }
                    items.add(refreshItem);
                    // Source 2 ends with home instead of quit, and it begins with the back item.
                    items.add(homeItem);
                    break;
                case 3:
                    // Source 3 gives only feedback, detail, refresh and quit, and it still applies
                    // the same system-id removals.
                    items.add(feedbackItem);
                    if("0005".equals(((WebViewActivity)context).getSysId()) || "0011".equals(((WebViewActivity)context).getSysId()) || "0012".equals(((WebViewActivity)context).getSysId())){
                        items.remove(feedbackItem);
                    }
                    items.add(detailItem);
                    if("0011".equals(((WebViewActivity)context).getSysId()) || "0012".equals(((WebViewActivity)context).getSysId())){
                        items.remove(detailItem);
                    }
                    items.add(refreshItem);
                    items.add(quitItem);
                    break;
                default:
                    break;
            }

        }
        return items;
    }

    public static void saveViewLocation(Context context, View view) {
        CacheDataBean.UserDataBean userDataBean = SessionHelper.getCurrentUser();
        // Nothing is saved when there is no current user.
        if(userDataBean!=null) {
            if (AppUtils.isLandscape(context)) {
                // The rectangle is stored as "left;top;right;bottom", for example "0;1;100;101".
                // Landscape and portrait use separate per-user keys.
                SharedPrefUtils.putSharedPreference(context, "webQELocation_L_" + userDataBean.getYstID(), view.getLeft() + ";" + view.getTop() + ";" + view.getRight() + ";" + view.getBottom());
            }else{
                SharedPrefUtils.putSharedPreference(context, "webQELocation_P_" + userDataBean.getYstID(), view.getLeft() + ";" + view.getTop() + ";" + view.getRight() + ";" + view.getBottom());
            }
        }
    }
}

/*
 * Shows a full-width drop-down list of organization names below an anchor layout and sends a
 * tapped row to event logging. showPopup builds the popup and wires the row clicks to
 * quickLocation. quickLocation wraps the call in a join point and a QuickLocationClosure, then
 * passes them with the method's AppEventLog annotation to AppEventLogAspect. If that advice
 * proceeds, the closure calls buildQuickLocationParams, which dismisses the popup and builds the
 * extra-info map. The popup field is shared state: showPopup replaces it and dismissPopup clears
 * it.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.presenter.adapter.OrgPopAdapter;
import com.meldenix.amofficebase.utils.ScreenUtils;

import app.aop.AppEventLogAspect;
import app.util2.LongClickIntoEditClosure;
import app.util2.LogContextProvider;
import app.util2.LogInfo;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 文件描述: 	 部门顶部选择弹窗
 */

public class OrgTopPopWindow implements LogContextProvider {

    /**
     * Describes the quickLocation execution join point. The static initializer builds it once, and
     * every call reuses it.
     */
    private static JoinPoint.StaticPart quickLocationStaticPart;
    /**
     * Holds the AppEventLog annotation of quickLocation. The first call looks it up by reflection,
     * and later calls on any instance reuse it.
     */
    private static Annotation quickLocationAnnotation;
    /**
     * A popup passed to the constructor is replaced by showPopup. The field is null after
     * dismissPopup.
     */
    private PopupWindow popup = null;
    private Activity activity;
    private LinearLayout anchor;
    private List<String> orgNames;
    /**
     * Any value other than 1 or 2 makes buildQuickLocationParams add no page params.
     */
    private int mode;//1通讯录选人2通讯录详情

    static {
        initStaticParts();
    }

    // 初始化quickLocation的切面连接点
    private static void initStaticParts() {
        Factory factory = new Factory("OrgTopPopWindowFactory.java", OrgTopPopWindow.class);
        // Registers a method-execution signature with one int parameter named position and a Map
        // return type. quickLocation uses it to build each runtime join point.
        quickLocationStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "quickLocation", "com.meldenix.amoffice.ui.popwindow.OrgTopPopWindowFactory",
                        "int", "position", "", "java.util.Map"), 108);
    }

    public OrgTopPopWindow(PopupWindow popup, Activity activity, LinearLayout anchor, List<String> orgNames, int mode) {
        this.popup = popup;
        this.activity = activity;
        this.anchor = anchor;
        this.orgNames = orgNames;
        this.mode = mode;
    }

    /**
     * 展示PopupWindow
     */
    public void showPopup() {
        // 利用layoutInflater获得View
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_top_org_lv, null, false);

        final ListView listView = view.findViewById(R.id.lv_popup);
        // Used as the popup height, not as an offset. For example, 1920 screen height − 60 status
        // bar − 120 title image − 2 divider gives 1738 px.
        int yOffset = ScreenUtils.getScreenHeight(activity) - ScreenUtils.getStatusBarHeight(activity) -
                activity.getResources().getDimensionPixelSize(R.dimen.titlebar_img_width) -
                activity.getResources().getDimensionPixelSize(R.dimen.titlebar_divider_height);

        // The last argument makes the window focusable. Because this assigns the field,
        // dismissPopup acts on this window.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, yOffset, true);

        // 设置点击窗口外边窗口消失
        popup.setOutsideTouchable(true);
        // Uses a fully transparent background, set before the popup is shown, so only the inflated
        // layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popup.setBackgroundDrawable(dw);
        popup.showAsDropDown(anchor);

        // Any touch that reaches the root view closes the popup. Returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });

        View headerView = LayoutInflater.from(activity).inflate(R.layout.headview_org_pop, null, false);
        // The header takes list position 0, so row positions are one higher than indexes into
        // orgNames. It is added before setAdapter.
        listView.addHeaderView(headerView);
        OrgPopAdapter orgPopAdapter = new OrgPopAdapter(activity, orgNames);
        listView.setAdapter(orgPopAdapter);
        orgPopAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position counts the header row. The returned map is ignored here.
                quickLocation(position);
            }
        });
    }

    /**
     * Always dismisses the popup first. Position 0 (the header) and positions of orgNames.size()
     * or more return null. With three names, only positions 1 and 2 build a map.
     */
    static final Map<String, String> buildQuickLocationParams(OrgTopPopWindow window, int position, JoinPoint joinPoint) {
        window.dismissPopup();
        if (position > 0 && position < window.orgNames.size()) {
            Map<String, String> logParams = null;
            if (window.mode == 1) {
                logParams = LongClickIntoEditClosure.popAddressBookTo(position); //从通讯录选人弹出部门到指定页面
            } else if (window.mode == 2) {
                logParams = LongClickIntoEditClosure.popAddressListTo(position); //通讯录详情弹出部门到指定页面
            }
            // Copies the activity's extra info first and page params second, so a page param
            // overwrites an activity entry with the same key.
            Map<String, String> extInfo = new HashMap<>();
            if (window.activity instanceof LogInfo) {
                LogInfo logInfo = (LogInfo) window.activity;
                Map<String, String> infoExt = logInfo.getLogExtInfo();
                if (infoExt != null && infoExt.size() > 0) {
                    extInfo.putAll(infoExt);
                }
            }
            if (logParams != null && logParams.size() > 0) {
                extInfo.putAll(logParams);
            }
            return extInfo;
        }
        return null;
    }

    @AppEventLog("QuickLocation")
    private Map<String, String> quickLocation(int position) {
        try {
            // Uses this instance as both the this and target objects, with the position boxed as
            // the only argument.
            JoinPoint joinPoint = Factory.makeJP(quickLocationStaticPart, this, this, Conversions.intObject(position));
            AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
            // The order [window, boxed position, join point] must match what
            // QuickLocationClosure.run reads back.
            Object[] closureState = {this, Conversions.intObject(position), joinPoint};
            // Links the closure to the join point so that proceeding inside the aspect runs
            // QuickLocationClosure.run.
            ProceedingJoinPoint proceedingJoinPoint = new QuickLocationClosure(closureState).linkClosureAndJoinPoint(69648);
            Annotation annotation = quickLocationAnnotation;
            if (annotation == null) {
                annotation = OrgTopPopWindow.class.getDeclaredMethod("quickLocation", int.class).getAnnotation(AppEventLog.class);
                quickLocationAnnotation = annotation;
            }
            // Returns whatever the aspect's around advice returns, which may differ from what
            // buildQuickLocationParams built.
            return aspect.aroundEventCallWithExtInfo(proceedingJoinPoint, (AppEventLog) annotation);
        } catch (Throwable throwable) {
            // Rethrows any failure from the lookup or the advice, checked or not, as the same
            // throwable.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 关闭窗口
     */
    public void dismissPopup() {
        // The guard makes repeated calls harmless. Once the field is cleared, nothing happens
        // until showPopup creates a new window.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public LogInfo getAppLog() {
        // Returns null when the activity does not implement LogInfo.
        if (activity instanceof LogInfo) {
            return (LogInfo) activity;
        } else {
            return null;
        }
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the checked throwable passes through as is. The
        // RuntimeException return type is never produced; it only lets callers write throw.
        throw (T) thrown;
    }
}

package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meldenix.amoffice.ui.activity.ContactShortcutActivity;
import com.meldenix.amoffice.ui.activity.PersonDetailActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.service.PWidgetService;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amoffice.ui.activity.addresslist.SearchContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The address book through the app's own start: the 通讯录 tab, the organisation down to 开发一处,
 * a colleague's card and a search (SearchContactsActivity, act_search_contact) whose result row opens
 * the card, each answered by the directory from the seed data.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest extends AppDriver {

    @Test
    public void browseOpenAndSearch() throws Exception {
        Activity home = AppDriver.home("200001");
        addressBook(home, R.id.ll_contact_cmb);
        Activity group = AppDriver.follow(home, 5000);
        Activity it = AppDriver.follow(tapRow(group, R.id.contacts_lv, "信息技术部"), 5000);
        Activity dev = AppDriver.follow(tapRow(it, R.id.contacts_lv, "开发一处"), 5000);
        List<String> rows = rows(dev, R.id.contacts_lv, "张伟");
        assertTrue(rows.toString(), rows.contains("李娜/80000002") && rows.contains("王强/80000003"));

        Activity card = AppDriver.follow(tapRow(dev, R.id.contacts_lv, "李娜"), 5000);
        List<String> texts = new ArrayList<>();
        AppDriver.collect(card.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("李娜/80000002") && texts.contains("13800000002")
                && texts.contains("lina@corp.example"));
        // her phone, SMS and mail buttons show their pictures; 发消息 takes the tap (IM not logged in: it says so)
        for (int button : new int[]{R.id.call_tel, R.id.sms_mobile, R.id.call_mobile, R.id.send_email}) {
            assertNotNull(((ImageView) card.findViewById(button)).getDrawable());
        }
        assertTrue(texts.toString(), texts.contains("视频通话"));
        assertTrue(AppDriver.clickText(card.getWindow().getDecorView(), "发消息"));
        assertTrue(ShadowToast.showedToast(card.getString(R.string.login_zhaohu_hint)));

        // a finger on her SMS and mail buttons: the phone's SMS app gets her mobile, the mail page her name, address and SAP id
        ImDriver.layout(card);
        AppDriver.idle(400); // clickText records no touch: the user's pause
        ImDriver.tap(card.findViewById(R.id.sms_mobile));
        Intent sms = JsApiScreensTest.started(card);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002", sms.getDataString());
        ImDriver.tap(card.findViewById(R.id.send_email));
        ConfigDataBean mail = (ConfigDataBean) JsApiScreensTest.started(card).getSerializableExtra("ConfigDataBean");
        assertEquals("#name=李娜&email=lina@corp.example&sapid=80000002", mail.getWebUrlParam());

        home.findViewById(R.id.filter_edit).performClick();
        Activity search = AppDriver.follow(home, 5000);
        ((EditText) search.findViewById(R.id.filter_edit)).setText("李娜");
        rows = rows(search, R.id.search_result_lv, "李娜");
        assertTrue(rows.toString(), rows.contains("李娜/80000002"));
        assertTrue(search.toString(), search instanceof SearchContactsActivity);

        Activity found = AppDriver.follow(tapRow(search, R.id.search_result_lv, "李娜"), 5000);
        texts.clear();
        AppDriver.collect(found.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), found instanceof PersonDetailActivity && texts.contains("李娜/80000002")
                && texts.contains("13800000002"));

        // 上级机构: 张伟's path from the group down to his office; a finger on 信息技术部 lists its offices
        search.finish();
        ImDriver.layout(home);
        ImDriver.tap(home.findViewById(R.id.ll_contact_org));
        Activity superiors = AppDriver.follow(home, 5000);
        rows = rows(superiors, R.id.contacts_lv, "开发一处");
        assertEquals(Arrays.asList("示例集团/100001", "信息技术部/100100", "开发一处/100110"), rows);
        ImDriver.layout(superiors);
        ImDriver.tap(AppDriver.textView(superiors.findViewById(R.id.contacts_lv), "信息技术部/100100"));
        Activity orgs = AppDriver.follow(superiors, 5000);
        rows = rows(orgs, R.id.contacts_lv, "运维处");
        assertTrue(rows.toString(), rows.toString().contains("开发一处") && rows.toString().contains("运维处"));

        // 通讯录 as a shortcut of a page: 考勤打卡's page menu (its bar's right button) offers 通讯录; a finger on it opens
        // ContactShortcutActivity, the address book under a back arrow (本行 → 信息技术部), while it is open the page
        // menu offers no 通讯录, and its back arrow closes it
        ImDriver.layout(home);
        ImDriver.tap(home.findViewById(R.id.rv_home));
        ImDriver.waitFor("考勤打卡 on the home", () -> {
            ImDriver.layout(home);
            return AppDriver.onMain(() -> ImDriver.shown(home.getWindow().getDecorView(), "考勤打卡")) != null;
        });
        WebViewActivity web = PageDriver.attendancePage(home);
        ListView menu = pageMenu(web);
        assertTrue(ImDriver.rows(menu).toString(), ImDriver.rows(menu).contains("通讯录"));
        ImDriver.tap(AppDriver.onMain(() -> menu.getChildAt(ImDriver.rows(menu).indexOf("通讯录") - menu.getFirstVisiblePosition())));
        Activity shortcut = AppDriver.follow(web, 5000);
        assertTrue(shortcut instanceof ContactShortcutActivity);
        ImDriver.layout(shortcut);
        texts.clear();
        AppDriver.collect(shortcut.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("通讯录") && texts.contains("本行") && texts.contains("上级机构"));
        ImDriver.tap(shortcut.findViewById(R.id.ll_contact_cmb));
        rows = rows(AppDriver.follow(shortcut, 5000), R.id.contacts_lv, "信息技术部");
        assertTrue(rows.toString(), rows.toString().contains("信息技术部"));
        List<String> items = ImDriver.rows(pageMenu(web));
        assertFalse(items.toString(), items.contains("通讯录"));
        ImDriver.tap(shortcut.findViewById(R.id.iv_sub_nb_left));
        ImDriver.waitFor("the shortcut closed", shortcut::isFinishing);
        items = ImDriver.rows(pageMenu(web));
        assertTrue(items.toString(), items.contains("通讯录"));
        web.finish();

        // Caller ID: 我 → 设置's 来电提醒 turned on by a finger, then 李娜's number rings as the system tells it
        // (PHONE_STATE, ringing, her number): the app's float window names her, and a finger on it closes it
        ImDriver.layout(home);
        ImDriver.tap(home.findViewById(R.id.rv_setting));
        ImDriver.waitFor("设置 on 我", () -> AppDriver.onMain(home.findViewById(R.id.sys_seting)::isShown));
        ImDriver.layout(home);
        ImDriver.tap(home.findViewById(R.id.sys_seting));
        Activity settings = AppDriver.follow(home, 5000);
        ImDriver.layout(settings);
        ImDriver.tap(settings.findViewById(R.id.itemswitch));
        Application app = home.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000002");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000002"));
        ImDriver.waitFor("the caller's window started", () -> shadowOf(app).getAllStartedServices().stream()
                .anyMatch(s -> PWidgetService.class.getName().equals(s.getComponent().getClassName())));
        PageDriver.runStartedServices(home, PWidgetService.class);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        ImDriver.waitFor("the caller's window", () -> AppDriver.onMain(() -> windows.getViews().stream()
                .anyMatch(v -> v.findViewById(R.id.pw_username) != null)));
        View caller = AppDriver.onMain(() -> windows.getViews().stream().filter(v -> v.findViewById(R.id.pw_username) != null).findFirst().get());
        texts.clear();
        AppDriver.collect(caller, texts);
        assertTrue(texts.toString(), texts.get(0).startsWith("李娜") && texts.contains("13800000002"));
        ImDriver.tap(caller.findViewById(R.id.pw_username));
        ImDriver.waitFor("the caller's window closed", () -> AppDriver.onMain(() -> !windows.getViews().contains(caller)));

        // 赵敏 takes the phone: 切换用户 on the next start's lock, and her account bound
        Activity lock = LockTest.laterStart(home);
        ImDriver.layout(lock);
        ImDriver.tap(lock.findViewById(R.id.right_switch_user_text_tx));
        dialByThePhone(AppDriver.bind(AppDriver.follow(lock, 5000), "200004"));
    }

    /**
     * 赵敏 has no IP account: a finger on a card's phone button hands its number to the phone's dialer (ACTION_DIAL);
     * her outside contact 吴刚 (个人通讯录 → 我的联系人) has no mobile, and its mobile button says so (call_empty_number)
     */
    private static void dialByThePhone(Activity home) throws Exception {
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        addressBook(home, R.id.ll_contact_person);
        Activity teams = AppDriver.follow(home, 5000);
        Activity own = AppDriver.follow(tapRow(teams, R.id.contacts_lv, "我的联系人"), 5000);
        Activity card = AppDriver.follow(tapRow(own, R.id.contacts_lv, "吴刚"), 5000);
        assertTrue(card instanceof PersonDetailActivity);
        ImDriver.layout(card);
        ImDriver.tap(card.findViewById(R.id.call_tel));
        Intent called = JsApiScreensTest.started(card);
        assertEquals(Intent.ACTION_DIAL, called.getAction());
        assertEquals("tel:057166000022", called.getDataString());
        ImDriver.tap(card.findViewById(R.id.call_mobile));
        ImDriver.waitFor("no number to call", () -> ShadowToast.showedToast(card.getString(R.string.call_empty_number)));
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    /** A finger on the home's 通讯录 tab, then on this entry of it (本行, 上级机构, 个人通讯录). */
    private static void addressBook(Activity home, int entry) throws Exception {
        ImDriver.layoutHome(home);
        ImDriver.tap(home.findViewById(R.id.rv_contact));
        ImDriver.waitFor("通讯录", () -> AppDriver.onMain(home.findViewById(entry)::isShown));
        ImDriver.layout(home);
        ImDriver.tap(home.findViewById(entry));
    }

    /** A finger on the page's bar's right button: the page menu's list, laid out. */
    private static ListView pageMenu(Activity web) throws Exception {
        ImDriver.layout(web);
        PopupWindow before = shadowOf(web.getApplication()).getLatestPopupWindow();
        ImDriver.tap(web.findViewById(R.id.iv_sub_nb_right));
        ImDriver.waitFor("the page menu", () -> shadowOf(web.getApplication()).getLatestPopupWindow() != before
                && shadowOf(web.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(web.getApplication()).getLatestPopupWindow();
        ListView menu = popup.getContentView().findViewById(R.id.popwindowlv);
        ImDriver.waitFor("the page menu laid out", () -> AppDriver.onMain(() -> menu.getChildCount() > 0));
        return menu;
    }

    /** Waits until a row of the list shows text, then a finger taps that row where the list shows it; returns the activity. */
    private static Activity tapRow(Activity activity, int listId, String text) throws Exception {
        ImDriver.tap(OpenApiTest.row(activity, activity.findViewById(listId), text));
        return activity;
    }

    /** The texts of the list's rows, once one of them shows text (or after 10 s). */
    static List<String> rows(Activity activity, int listId, String text) throws Exception {
        ListView list = activity.findViewById(listId);
        List<String> all = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            AppDriver.idle(100);
            all.clear();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                all.addAll(texts(list, i));
            }
            if (all.toString().contains(text)) {
                break;
            }
        }
        return all;
    }

    private static List<String> texts(ListView list, int i) {
        List<String> texts = new ArrayList<>();
        AppDriver.collect(list.getAdapter().getView(i, null, list), texts);
        return texts;
    }
}

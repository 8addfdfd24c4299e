package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.talnolin.ipsa.punchtheclock.activity.MapActivity;
import com.talnolin.ipsa.punchtheclock.bean.RouterInfo;
import com.talnolin.ipsa.punchtheclock.view.DialogCheckSucc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 考勤打卡: the user opens the home's attendance app (web app 0101, which the host signs in with data and
 * token), whose page asks where the phone is (JS API GetGpsInfo: the address, then the places listed and
 * one picked); the punch page MapActivity gets that sign-in as its RouterInfo "info" (nothing in the host hands
 * it over: the test does what the module's entry asks), loads the clock info, the user taps 立即打卡 where
 * the phone stands inside point P0001, sees the punch, and the server keeps it for the next clock info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AttendanceTest.PhoneGeocoder.class)
public class AttendanceTest extends AppDriver {

    /** The phone's geocoder: the street where the user stands and its places, 示例大厦 the nearest. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            List<Address> found = new ArrayList<>();
            for (String[] place : new String[][]{{"示例大厦", "8号"}, {"示例广场", "10号"}}) {
                Address a = new Address(Locale.CHINA);
                a.setAdminArea("广东省");
                a.setLocality("深圳市");
                a.setSubLocality("福田区");
                a.setThoroughfare("示例大道");
                a.setFeatureName(place[0]);
                a.setAddressLine(0, "广东省深圳市福田区示例大道" + place[1]);
                found.add(a);
            }
            return found.subList(0, Math.min(max, found.size()));
        }
    }


    @Test
    public void punchInsideThePoint() throws Exception {
        Activity home = AppDriver.home("200001");
        WebViewActivity web = PageDriver.attendancePage(home);
        // the phone's GPS fix: WGS84, about 100 m from P0001 once the app takes it to its map's coordinates
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5467);
        here.setLongitude(114.0530);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        ShadowLocationManager gps = shadowOf((LocationManager) web.getSystemService(Context.LOCATION_SERVICE));
        // the same place as the network locates it
        Location near = new Location(here);
        near.setProvider(LocationManager.NETWORK_PROVIDER);
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // the page asks where the phone is (JS API GetGpsInfo): the street and the nearest place there
        PageDriver.call(web, "schema=GetGpsInfo&callback=where");
        gps.simulateLocation(here);
        gps.simulateLocation(near);
        JsonObject where = JsonParser.parseString(PageDriver.answer(web, "where", 10000)).getAsJsonObject();
        assertEquals(where.toString(), "广东省深圳市福田区示例大道8号示例大厦", where.getAsJsonObject("data").get("address").getAsString());
        // type 2: the places there are listed, the user picks 示例广场 and confirms
        PageDriver.call(web, "schema=GetGpsInfo&type=2&callback=picked");
        gps.simulateLocation(here);
        gps.simulateLocation(near);
        Dialog places = ShadowDialog.getLatestDialog();
        ListView list = places.findViewById(R.id.lv);
        ImDriver.waitFor("the places listed", () -> list.isShown() && ImDriver.shown(list, "示例广场") != null);
        assertTrue(ImDriver.rows(list).toString(), ImDriver.rows(list).containsAll(Arrays.asList(
                "示例大厦", "广东省深圳市福田区示例大道8号", "示例广场", "广东省深圳市福田区示例大道10号")));
        ImDriver.tap(ImDriver.shown(list, "示例广场"));
        // the list takes the tap once the row's pressed state is over: the tick moves to 示例广场
        ImDriver.waitFor("示例广场 ticked", () -> ((View) ImDriver.shown(list, "示例广场").getParent().getParent()).findViewById(R.id.checked).isShown());
        ImDriver.tap(places.findViewById(R.id.ok));
        JsonObject picked = JsonParser.parseString(PageDriver.answer(web, "picked", 5000)).getAsJsonObject();
        assertEquals(picked.toString(), "广东省深圳市福田区示例大道10号示例广场", picked.getAsJsonObject("data").get("address").getAsString());

        Uri page = Uri.parse(shadowOf(web.getWebview()).getLastLoadedUrl());
        RouterInfo info = new RouterInfo();
        info.rootUrl = page.getScheme() + "://" + page.getAuthority();
        info.token = page.getQueryParameter("token");
        info.userData = page.getQueryParameter("data");
        info.uuid = "device-200001";
        info.applicationId = web.getPackageName(); // the face photo's FileProvider is "<applicationId>.fileprovider"
        Intent punch = new Intent(web, MapActivity.class).putExtra("info", info);

        MapActivity map = (MapActivity) AppDriver.show(punch);
        ImDriver.waitFor("the clock info", () -> !text(map, R.id.just_sign_tv).isEmpty());
        AppDriver.print(map);
        assertEquals("上班打卡", text(map, R.id.just_sign_tv));
        map.findViewById(R.id.just_sign).performClick();
        here.setTime(System.currentTimeMillis());
        gps.simulateLocation(here);
        ImDriver.waitFor("the punch's result", () -> !((FragmentActivity) map).getSupportFragmentManager().getFragments().isEmpty()
                && !text(map, R.id.moring_time_tv).isEmpty());

        Fragment result = ((FragmentActivity) map).getSupportFragmentManager().getFragments().get(0);
        assertTrue(result instanceof DialogCheckSucc);
        assertEquals("上班打卡成功", ((TextView) result.getView().findViewById(R.id.tvTips)).getText().toString());
        String time = ((TextView) result.getView().findViewById(R.id.tvTime)).getText().toString();
        assertEquals(time, text(map, R.id.moring_time_tv));
        assertEquals("广东省深圳市福田区示例大道", text(map, R.id.tv_sign_address));

        JsonArray held = backendState().getAsJsonObject("punches").getAsJsonArray("200001");
        assertEquals(1, held.size());
        assertEquals("P0001", held.get(0).getAsJsonObject().get("AttenceGroupPointID").getAsString());

        // opened again, the clock info holds the morning punch and the next one is the evening's
        MapActivity again = (MapActivity) AppDriver.show(punch);
        ImDriver.waitFor("the clock info", () -> !text(again, R.id.just_sign_tv).isEmpty());
        assertEquals(time, text(again, R.id.moring_time_tv));
        assertEquals("下班打卡", text(again, R.id.just_sign_tv));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

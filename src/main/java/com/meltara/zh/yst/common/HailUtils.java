/*
 * Converts between contact-selection data and app objects. The address-result extra is parsed into
 * HailUser entries and handed to a HailListCallback, and open numbers are pulled from a payload of
 * the same shape. Selected IUser lists are serialized into the extras of a contact-selection
 * Intent. It also parses flat string maps and board menu entries from JSON. The parsers catch JSON
 * errors and return whatever they built before the failure.
 */
package com.meltara.zh.yst.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo;
import com.meltara.zh.sdk.im.api.user.model.IUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HailUtils {

	/**
	 * A missing or empty extra returns without calling the callback, so the caller gets no call at
	 * all rather than an empty list.
	 */
	public static void dispatchAddressResult(Intent data, HailListCallback hailCallback) {
		String json = data.getStringExtra("resultOfAddress");
		if (json == null || json.length() == 0)
			return;

		ZLog.D(json);
		List<HailUser> users = parseHailUsers(json);
		hailCallback.onUsersParsed(users);
	}

	/**
	 * Expects an object with a data array of objects and keeps only OpenNo values exactly 32
	 * characters long, so a 31-character value is dropped; an entry without OpenNo throws, which
	 * ends the loop and returns the values gathered so far.
	 */
	public static List<String> parseOpenNos(String json) {
		List<String> openNos = new ArrayList<>();

		if (json == null || json.length() == 0)
			return openNos;

		ZLog.D(json);

		JSONTokener jsonParser = new JSONTokener(json);
		try {
			JSONObject object = (JSONObject) jsonParser.nextValue();
			JSONArray array = object.getJSONArray("data");
			int count = array.length();
			for (int i = 0; i < count; ++i) {
				object = (JSONObject) array.get(i);
				if (object == null) break;
				String openNo = object.getString("OpenNo");
				if (!TextUtils.isEmpty(openNo) && openNo.length() == 32) {
					openNos.add(openNo);
				}
			}
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
		return openNos;
	}

	public static List<HailUser> parseHailUsers(String json) {
		JSONTokener jsonParser = new JSONTokener(json);
		List<HailUser> users = new ArrayList<>();
		try {
			JSONObject object = (JSONObject) jsonParser.nextValue();
			JSONArray array = object.getJSONArray("data");

			// There is no upper bound: opt returns null past the end, which ends the loop, and a
			// non-object element fails the cast and ends parsing with the partial list.
			for (int i = 0; ; ++i) {
				object = (JSONObject)array.opt(i);
				if (object == null) break;
				// HailNO and OpenNo are required, so a missing one aborts all remaining entries,
				// while UserName falls back to an empty string.
				long hailNo = object.getLong("HailNO");
				String openNo = object.getString("OpenNo");
				String userName = object.optString("UserName");
				// Entries with a zero or negative hail number are skipped silently.
				if (hailNo <= 0) continue;
				HailUser user = new HailUser(hailNo, userName);
				user.setOpenNo(openNo);
				users.add(user);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return users;
	}

	/**
	 * Builds a JSON-like array with unquoted keys, e.g. users 7 "Ann" and 9 "Bo" give
	 * [{HailNO:7,UserName:"Ann"},{HailNO:9,UserName:"Bo"}]; names go through JSONObject.quote so
	 * embedded quotes are escaped, and an empty list gives [].
	 */
	private static String toUsersJson(List<IUser> users) {
		if (users == null)
			return null;

		StringBuilder buf = new StringBuilder();
		buf.append('[');
		boolean first = true;
		for (IUser user : users) {
			if (!first)
				buf.append(',');
			else
				first = false;
			buf.append("{HailNO:").append(user.getId())
					.append(",UserName:").append(JSONObject.quote(user.getName()))
					.append('}');
		}
		buf.append(']');
		return buf.toString();
	}

	/**
	 * Invalid JSON yields an empty map; otherwise each top-level key is stored with its value as
	 * read by getString.
	 */
	public static Map<String, String> parseStringMap(String jsonString){
		Map<String, String> stringJsonObjectMap = new HashMap<>();
		try {
			final JSONObject jsonObject = new JSONObject(jsonString);
			final Iterator<String> iterator = jsonObject.keys();
			String value = null;
			while (iterator.hasNext()) {
				String key = iterator.next();
				try {
					value = jsonObject.getString(key);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				stringJsonObjectMap.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return stringJsonObjectMap;
	}

	/**
	 * Missing keys become empty strings through optString, and the JSON key sessionType feeds
	 * setSessionTypes.
	 */
	public static BoardMenuInfo parseBoardMenuInfo(JSONObject jsonObject) {
		BoardMenuInfo item = new BoardMenuInfo();
		item.setIcon(jsonObject.optString("icon"));
		item.setMenuID(jsonObject.optString("menuID"));
		item.setSystemID(jsonObject.optString("systemID"));
		item.setTargetUrl(jsonObject.optString("targetUrl"));
		item.setTitle(jsonObject.optString("title"));
		item.setUserID(jsonObject.optString("userID"));
		item.setSessionTypes(jsonObject.optString("sessionType"));
		return item;
	}

	/**
	 * The target activity is named by class string; param_map always carries mode hail, and
	 * selected is added only for a non-empty list, so an empty list sends no selected entry.
	 */
	public static Intent buildSelectContactIntent(List<IUser> users, Context ctxt) {
		Intent intent = new Intent();
		intent.setClassName(ctxt, "com.example.zhaohusdk_tester.SelectContactActivity");
		ZLog.D("selected usersssssss", "" + users.size());
		HashMap<String, String> map = new HashMap<>();
		map.put("mode", "hail");
		if (!users.isEmpty()) {
			String andCoJson = toUsersJson(users);
			ZLog.D(andCoJson);
			map.put("selected", andCoJson);
		}
		intent.putExtra("param_map", map);
		return intent;
	}

	public interface HailListCallback {
		void onUsersParsed(List<HailUser> users);
	}
}

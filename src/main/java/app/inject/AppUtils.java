/*
 * Static helpers for an Android calling app. They convert call-log records, test and hash strings,
 * search and look up contacts, highlight text, format call durations and tint or clear the status
 * bar. The central routine fills annotated fields and event handlers of an object by reflection,
 * using a ViewFinder to reach views and preferences. loadResource supplies resource values to that
 * injection, and highlightTextWithColor builds on highlightText. The other helpers stand alone,
 * apart from findContactByPhone, which reads the shared LocalContactCache singleton.
 */
package app.inject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.preference.Preference;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meltara.ipcall.base.injection.helper.ResType;
import com.meltara.ipcall.data.model.IpCallLog;
import com.meltara.ipcall.data.model.IpCallLogItem;
import com.meltara.ipcall.data.model.LocalContact;
import com.meltara.ipcall.widget.status.StatusBarView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import app.ipcall.LocalContactCache;
import application.AppContext;
import event.InjectEvent;
import inject.InjectId;
import inject.InjectLayout;
import inject.InjectString;
import inject.InjectView;

/**
 * App工具类
 */
public class AppUtils{

	/**
	 * Builds a new IpCallLogItem and copies nine fields from the log one by one, so a field added
	 * to both models must also be added here.
	 */
	public static IpCallLogItem toCallLogItem(IpCallLog log) {
    	IpCallLogItem item = new IpCallLogItem();
    	item.setStatus(log.getStatus());
    	item.setCallNumber(log.getCallNumber());
    	item.setCallType(log.getCallType());
    	item.setCreateTime(log.getCreateTime());
    	item.setDisplayName(log.getDisplayName());
    	item.setId(log.getId());
    	item.setMeetingSeriNo(log.getMeetingSeriNo());
    	item.setYstId(log.getYstId());
    	item.setDuration(log.getDuration());
    	return item;
    }

	/** 是否是数字 */
	public static boolean isNumeric(String str) {
		// An empty string returns true because the loop never runs. Character.isDigit also accepts
		// non-ASCII Unicode digits.
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Hashes the bytes from getBytes in the platform default charset. Each byte is written as two
	 * lowercase hex digits, giving 32 characters.
	 */
	public static String md5(String str) {
		byte [] sourceBytes = str.getBytes();
		String md5String = "";
		
		MessageDigest md5;
		
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(sourceBytes);
			byte[] messageDigest = md5.digest();		
			StringBuilder md5Sb = new StringBuilder();
			for (byte b : messageDigest) {
				// Masking with 0xFF turns a negative byte into 0..255, so for example (byte) -1
				// becomes "ff" and not "ffffffff". A single digit such as "a" is padded to "0a"
				// just below.
				String hex = Integer.toHexString(0xFF & b );
				if (hex.length() == 1) {
					md5Sb.append('0');
				}
				md5Sb.append(hex).append("");
			}
			md5String = md5Sb.toString();
		} catch (NoSuchAlgorithmException exception) {
			exception.printStackTrace();
		}
		// Returns the empty string if the MD5 algorithm is unavailable.
		return md5String;
	}

	/** 是否是空格 */
	public static boolean isBlank(String str) {
		// Null, empty and all-whitespace strings all count as blank.
		if (str == null)
			return true;
		int length = str.length();
		if (length == 0)
			return true;
		for (int i = 0; i < length; i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 把String类型的名称转换为对应的类名
	 * @param stringType String类型的类名
	 * @return 类名
	 */
	public static Class [] toClassArray(String [] stringType) {

		// The result has one entry per input name. Both primitive and boxed names map to the
		// primitive class, so "Integer" gives int.class, and any unrecognised name gives
		// String.class.
		Class [] classType = new Class[stringType.length];

		for (int i = 0; i < classType.length; i++) {
			if (stringType[i].trim().equals("") && stringType[i] == null) {
				continue;
			}
			/** 如果是数字类型的变量 */
			if (stringType[i].equals("int") || stringType[i].equals("Integer")) {

				// 转换成int型
				classType[i] = int.class;

			}else if (stringType[i].equals("float") || stringType[i].equals("Float")) {

				// 转换成float型
				classType[i] = float.class;

			}else if (stringType[i].equals("double") || stringType[i].equals("Double")) {

				// 转换成double型
				classType[i] = double.class;

			}else if (stringType[i].equals("boolean") || stringType[i].equals("Boolean")) {

				//转换成boolean型
				classType[i] = boolean.class;

			}
			else {
				// 否则其他情况，转换成String
				classType[i] = String.class;
			}
		}
		// 返回转换数组
		return classType;
	}

	public static Object loadResource(ResType type, Context ctx, int resId) {
		Object result = null;
		// A null context or a resource id below 1 returns null. An ordinal with no case below also
		// leaves the result null.
		if (ctx != null && resId >= 1) {
			// 按ResType的声明顺序选择资源类型
			switch (type.ordinal()) {
				// The case numbers follow the declaration order of ResType's constants, so
				// reordering that enum changes which getter runs for each annotation.
				case 0:
					result = AnimationUtils.loadAnimation(ctx, resId);
					break;
				case 1:
					result = ctx.getResources().getBoolean(resId);
					break;
				case 2:
					result = ctx.getResources().getColor(resId);
					break;
				case 3:
					result = ctx.getResources().getColorStateList(resId);
					break;
				case 4:
					result = ctx.getResources().getDimension(resId);
					break;
				case 5:
					result = ctx.getResources().getDimensionPixelOffset(resId);
					break;
				case 6:
					result = ctx.getResources().getDimensionPixelSize(resId);
					break;
				case 7:
					result = ctx.getResources().getDrawable(resId);
					break;
				case 8:
					result = ctx.getResources().getInteger(resId);
					break;
				case 9:
					result = ctx.getResources().getIntArray(resId);
					break;
				case 10:
					result = ctx.getResources().getMovie(resId);
					break;
				case 11:
					result = ctx.getResources().getString(resId);
					break;
				case 12:
					result = ctx.getResources().getStringArray(resId);
					break;
				case 13:
					result = ctx.getResources().getText(resId);
					break;
				case 14:
					result = ctx.getResources().getTextArray(resId);
					break;
				case 15:
					result = ctx.getResources().getXml(resId);
					break;
			}
		}
		
		return result;
	}
	
	/**
	 * An empty input is numeric by isNumeric, so every contact is returned because every phone
	 * number contains "".
	 */
	public static List<LocalContact> searchContacts(String input,List<LocalContact> organMap){
		List<LocalContact> searchContacts = new ArrayList<LocalContact>();
		// 如果是手机号码，显示一致的号码
		if (isNumeric(input)) {
			// Digit input matches any contact whose phone number contains it as a substring.
			for (int i = 0; i < organMap.size(); i++) {
				if(organMap.get(i).getPhoneNo().contains(input)){
					searchContacts.add(organMap.get(i));
				}
			}
		} else {
			//匹配全拼符合
			boolean isAZ = true;
			// Input made only of ASCII letters is treated as a romanised search. Any other
			// character sends the search to the Chinese-name branch.
			for (int i=0;i<input.length();i++) {
				if(!((input.charAt(i)<='Z' && input.charAt(i)>='A'|| input.charAt(i)<='z' && input.charAt(i)>='a'))){
					isAZ = false;
					break;
				}
			}
			if(isAZ){
				for (int i = 0; i < organMap.size(); i++) {
					if(organMap.get(i).getEngName().toLowerCase().contains(input.toLowerCase())){
						searchContacts.add(organMap.get(i));
					}else{
						// If the full English name does not match, the uppercase letters of the
						// name are used as initials. For example "ZhangSan" gives "ZS", which
						// matches the input "zs" ignoring case.
						String s = organMap.get(i).getEngName();
						StringBuffer sb = new StringBuffer();
						char[] ts = s.toCharArray();
						for (int j = 0; j < ts.length; j++) {
							if (ts[j] >= 'A' && ts[j] <= 'Z') {
								sb.append(ts[j]);
							}
						}
						if (sb.toString().toLowerCase().contains(input.toLowerCase())) {
							searchContacts.add(organMap.get(i));
						}
					}
				}
			}else{
				// 匹配中文汉字
				for (int i = 0; i < organMap.size(); i++) {
					// Chinese-name matching is a plain, case-sensitive substring test.
					if(organMap.get(i).getChinName().contains(input)){
						searchContacts.add(organMap.get(i));
					}
				}
			}
			
		}
		return searchContacts;
	}

	/**
	 * 高亮显示关键字
	 */
	public static void highlightText(TextView target, String sourceText,
			String filterText, String color) {
		if (target == null) {
			return;
		}
		if (sourceText == null) {
			return;
		}
		if (filterText == null) {
			return;
		}
		// Only the first occurrence is highlighted, and the match is case-sensitive.
		int start = sourceText.indexOf(filterText);
		// 如果匹配text不存在的话直接显示字符本身
		if (start < 0) {
			target.setText(sourceText);
		} else {
			// Example: source "abcde", filter "cd", color "#ff0000" gives start 2 and end 4. The
			// HTML is then "ab<font color=#ff0000 >cd</font>e".
			int end = start + filterText.length();
			target.setText(Html.fromHtml(sourceText.substring(0, start)
					+ "<font color=" + color + " >"
					+ sourceText.substring(start, end) + "</font>"
					+ sourceText.substring(end, sourceText.length())));
		}
	}
	
	/**
	 * Order matters. The layout is set first so that the later view lookups find the inflated
	 * views, then fields are filled, then event methods are bound.
	 */
	public static void injectViews(Object instance, ViewFinder finder) {
		Class<?> handlerType = instance.getClass();
		InjectLayout injectLayout = handlerType.getAnnotation(InjectLayout.class);
		if (injectLayout != null) {
			try {
				// setContentView is found by reflection, so this applies to any class that has a
				// public setContentView(int). Failures are ignored silently.
				Method setContentViewMethod = handlerType.getMethod("setContentView", int.class);
				setContentViewMethod.invoke(instance, injectLayout.value());
			} catch (Throwable ignored) {
			}
		}
		// Declared members of the class come first, followed by those of each superclass. The walk
		// stops before Object or Activity, so framework members are never scanned.
		Field[] fields = handlerType.getDeclaredFields();
		Method[] ms = handlerType.getDeclaredMethods();
		Class<?> parentClass = handlerType.getSuperclass();
		while (!parentClass.equals(Object.class) && !parentClass.equals(Activity.class)){
			try {
				Field[] pfields = parentClass.getDeclaredFields();
				// Java arrays cannot grow, so each level copies the collected fields and that
				// superclass's fields into a new, larger array.
				Field newFields[] = new Field[fields.length+pfields.length];
				for (int j=0; j<newFields.length; j++) {
					if (j<fields.length) {
						newFields[j] = fields[j];
					}else {
						newFields[j] =  pfields[j-fields.length];
					}
				}
				fields = newFields;
				
				Method[] pms = parentClass.getDeclaredMethods();
				Method newMethods[] = new Method[ms.length+pms.length];
				for (int j=0; j<newMethods.length; j++) {
					if (j<ms.length) {
						newMethods[j] = ms[j];
					}else {
						newMethods[j] =  pms[j-ms.length];
					}
				}
				ms = newMethods;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			parentClass = parentClass.getSuperclass();
		}
		final Method[] methods = ms;
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				try {
					// Each field takes at most one injection, checked in the order InjectId, then
					// InjectView, then InjectString. A failure on one field is swallowed, and the
					// loop moves on to the next field.
					InjectId injectId = field.getAnnotation(InjectId.class);
					if (injectId != null) {
						View view = finder.findView(injectId.value(),injectId.parentId());
						if (view != null) {
							field.setAccessible(true);
							field.set(instance, view);
						}
						continue;
					} else {
						InjectView injectView = field.getAnnotation(InjectView.class);
						if (injectView != null) {
							ResType type = injectView.type();
							// The context comes from the finder's view, else its activity, else
							// its preferenceActivity. With none of them set, loadResource gets
							// null and the field is left unchanged.
							Context context = finder.view==null?(finder.activity==null?(finder.preferenceActivity==null?null:finder.preferenceActivity):finder.activity):finder.view.getContext();
							Object obj = AppUtils.loadResource(type, context,injectView.id());
							if (obj != null) {
								field.setAccessible(true);
								field.set(instance, obj);
							}
							continue;
						}else{
							InjectString injectString = field.getAnnotation(InjectString.class);
							if (injectString != null) {
								String key = injectString.value();
								// The lookup uses preferenceGroup when it is set, otherwise
								// preferenceActivity. A missing preference leaves the field
								// unchanged.
								Preference findPreference = finder.preferenceGroup==null? finder.preferenceActivity.findPreference(key):finder.preferenceGroup.findPreference(key);
								if (findPreference != null) {
									field.setAccessible(true);
									field.set(instance, findPreference);
								}
								continue;
							}
						}
					}
				} catch (Throwable ignored) {
				}
			}
		}
		if (methods != null && methods.length > 0) {
			for (Method method : methods) {
				Annotation[] annotations = method.getDeclaredAnnotations();
				if (annotations != null && annotations.length > 0) {
					for (Annotation annotation : annotations){
						Class<?> annType = annotation.annotationType();
						// An annotation counts as an event binding only when its own type carries
						// InjectEvent, so any number of event annotation types can be added
						// without changing this loop.
						InjectEvent injectEvent = annType.getAnnotation(InjectEvent.class);
						if (injectEvent != null) {
							method.setAccessible(true);
							try {
								// value is required and must be an array. parentId is optional,
								// and its absence is ignored.
								Method valueMethod = annType.getDeclaredMethod("value");
								Method parentIdMethod = null;
								try {
									parentIdMethod = annType.getDeclaredMethod("parentId");
								} catch (Throwable e1) {
								}
								
								Object values =  valueMethod.invoke(annotation);
								Object parentIds =  null==parentIdMethod?null:parentIdMethod.invoke(annotation);
								
								// Array.getLength handles primitive arrays such as int[] as well
								// as object arrays.
								int parentIdsLen = null==parentIds?0: Array.getLength(parentIds);
								int valuesLen = Array.getLength(values);
								
								for (int i = 0;i < valuesLen;i++) {
									ViewKey viewKey = new ViewKey();
									viewKey.value = Array.get(values, i);
									// Parent ids pair with values by index. Example: values {10,
									// 11, 12} and parentId {5} bind (10,5), (11,0) and (12,0).
									viewKey.parentId = (parentIdsLen > i)? (Integer)Array.get(parentIds, i):0;
									GetSupplierClosure.bindEvent(finder,viewKey,annotation,instance,method);
								}
							} catch (Throwable ignored) {
							}
						}
					}
				}
			}
		}
	}
	/**
	 * 高亮显示字符串
	 * @param target  目标文本控件
	 * @param sourceText 需要显示的文本
	 * @param filterText  要高亮显示的关键字
	 * @param colorId  颜色ID
	 */
	public static void highlightTextWithColor(TextView target,
			String sourceText, String filterText, int colorId) {
		// The ARGB color is turned into hex. An opaque red 0xFFFF0000 gives "ffff0000", and
		// dropping the two alpha digits leaves "ff0000" for the font tag.
		String color = Integer.toHexString(AppContext.application.getResources().getColor(colorId));
		if(color.length()==8){
			color = color.substring(2, 8);
		}
		highlightText(target, sourceText, filterText, "#" + color);
	}
	/**
	 * Converts each argument string using the type name at the same index, so type must be at
	 * least as long as args. An unparsable number throws NumberFormatException out of this method.
	 * Boolean gives true only for "true", ignoring case.
	 */
	@SuppressLint("UseValueOf")
	public static Object[] toObjectArray(String [] type, String [] args) {
		/** 初始化和类型数组对应长度的Object数组 */
		Object [] objs = new Object[args.length];
		/** 遍历Object数组元素 */
		for (int i = 0; i < objs.length; i++) {
			/** 参数为空时，跳过不作处理 */
			if (args[i] == null || args[i].trim().equals("")) {
				// A null or blank argument leaves its slot null.
				continue;
			}
			/** 如果是数字类型的变量 */
			if (type[i].equals("int") || type[i].equals("Integer")) {

				// 转换成int型
				objs[i] = new Integer(args[i]).intValue();

			}else if (type[i].equals("float") || type[i].equals("Float")) {

				// 转换成Float型
				objs[i] = new Float(args[i]).floatValue();

			}else if (type[i].equals("Double") || type[i].equals("double")) {

				// 转换成Double型
				objs[i] = new Double(args[i]).doubleValue();

			}else if (type[i].equals("boolean") || type[i].equals("Boolean")) {

				// 转换成boolean 型
				objs[i] = new Boolean(args[i]).booleanValue();

			}else {
				// 否则转换成原来的String 型
				objs[i] = args[i];
				}
			}
		return objs;
	}
	
	/**
	 * On Lollipop and later the window colors the bar itself. On KitKat the bar is made
	 * translucent and a colored StatusBarView is drawn under it. Below KitKat nothing happens.
	 */
	public static void setStatusBarColor(Activity activity, int statusColor, int statusBarAlpha) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 由窗口绘制状态栏背景
        	activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 取消半透明状态栏
        	activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置状态栏颜色
        	activity.getWindow().setStatusBarColor(blendColor(statusColor, statusBarAlpha));

        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 设置状态栏透明
        	activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //透明状态栏
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            int cnt = decorView.getChildCount();
            // A StatusBarView already sitting as the last decor child is recoloured in place, so
            // repeated calls do not stack extra views.
            if(cnt>0 && decorView.getChildAt(cnt-1) instanceof StatusBarView){
            	View mDecorChildView = decorView.getChildAt(cnt-1);
            	mDecorChildView.setBackgroundColor(blendColor(statusColor, statusBarAlpha));
            }else{
            	// 生成一个状态栏大小的矩形
                View statusView = new StatusBarView(activity);
                // 获取状态栏高度
                int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                // The height is read from the system "status_bar_height" dimension, so the added
                // view exactly covers the bar.
                int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
                statusView.setLayoutParams(params);
                statusView.setBackgroundColor(blendColor(statusColor, statusBarAlpha));
                decorView.addView(statusView);
            }
            // Making the first content child fit system windows pads it below the translucent bar,
            // so content is not drawn underneath it.
            ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
	}
	
	/**
	 * The TypeReference carries the full generic type, such as a List of a model, which a plain
	 * Class argument cannot express.
	 */
	public static <T> T parseObject(String json,TypeReference<T> type) {
		 return JSON.parseObject(json, type);
	 }
	
	/**
	 * Expects the contact cache to be loaded already. Returns null if no contact matches.
	 */
	public static LocalContact findContactByPhone(String number) {
        List<LocalContact> mLocalContactCache = LocalContactCache.getInstance().getContacts();
        LocalContact selectContact = null;
        for (int i = 0; i < mLocalContactCache.size(); i++) {
            // The loop scans the whole list and keeps overwriting the selection, so the last exact
            // match wins when several contacts share a number.
            selectContact = number.equals((mLocalContactCache.get(i)).getPhoneNo()) ? (mLocalContactCache.get(i)) : selectContact;
        }
        return selectContact;
    }
	/**
	 * Takes milliseconds. Output is "mm:ss" under an hour and "hh:mm:ss" otherwise.
	 */
	public static String formatDuration(long duration) {
        // Example: 3723000 ms gives 3723 s, which is hour 1, minute 62 % 60 = 2 and second 3, so
        // the output is "01:02:03".
        long callTime = duration / 1000;
        String timeString;
        long temp = callTime / 60;
        int MINUTAE = (int) temp % 60;
        int HOUR = (int) (callTime / 3600) % 60;
        int SECOND = (int) (callTime % 60);
        if (HOUR == 0) {
            timeString = String.format("%02d:%02d", MINUTAE, SECOND);
        } else {
            timeString = String.format("%02d:%02d:%02d", HOUR, MINUTAE, SECOND);
        }
        return timeString;
    }

	/**
	 * 设置透明状态栏，内容延伸到状态栏下方
	 */
	public static void setTransparentStatusBar(Activity activity) {
		// Does nothing below KitKat.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				View decorView = activity.getWindow().getDecorView();
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// Layout flags let content extend under the status bar, which is then made fully
				// transparent.
				decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
			} else {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}
	}

	/**
	 * 颜色混合
	 *
	 * @param srcColor 原颜色
	 * @param dstAlpha 遮罩透明度(0-255)
	 * @return 混合结果
	 */
	public static int blendColor(int srcColor, int dstAlpha) {
        // Only the RGB channels are read, so any alpha in srcColor is dropped, and the result is
        // always opaque.
        int srcR = (srcColor & 0xff0000) >> 16;//>>执行的是右位移运算，左边的运算数的各二进制位全部向右移动若干位，低位移出（舍弃），高位的空位补符号位，即正数补零，负数补1
        int srcG = (srcColor & 0x00ff00) >> 8;
        int srcB = srcColor & 0x0000ff;
        // dstAlpha is the strength of a black overlay. Each channel is scaled by 1 − alpha/255 and
        // rounded with +0.5. Example: RGB (255, 128, 64) with alpha 51 gives (204, 102, 51).
        float srcA = dstAlpha / 255.0F;
        float newR = srcR * (1.0F - srcA);
        float newG = srcG * (1.0F - srcA);
        float newB = srcB * (1.0F - srcA);
        int R = (int) (newR + 0.5d);
        int G = (int) (newG + 0.5d);
        int B = (int) (newB + 0.5d);
        return 0xff000000 | (R << 16) | (G << 8) | B;
    }
}

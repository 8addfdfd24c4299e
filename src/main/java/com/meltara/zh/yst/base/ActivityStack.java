/*
 * Keeps one static, app-wide stack of activities so any one of them, or all at once, can be
 * finished from anywhere. Pushes skip null and duplicates, and finishing one also removes it from
 * the stack.
 */
package com.meltara.zh.yst.base;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

	private static Stack<Activity> activityStack = new Stack<Activity>();

	public static void pushActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		if (!activityStack.contains(activity)) {
			activityStack.push(activity);
		}
	}

	public static void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public static void finishAll() {
		Activity act;
		// Pops until empty, so the stack is always left empty after finishAll.
		while (!activityStack.isEmpty()) {
			act = activityStack.pop();
			if (act != null) {
				act.finish();
			}
		}
	}
}

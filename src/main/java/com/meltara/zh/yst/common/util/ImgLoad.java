/*
 * Hands out one lazily created Glide-backed manager bound to the application context, or a new
 * manager bound to any given context.
 */
package com.meltara.zh.yst.common.util;

import android.content.Context;

import com.meltara.zh.yst.api.zhnative.SDKApi;

public class ImgLoad {
	private static volatile ImgLoadManager inst;

	public static ImgLoadManager inst() {
		if (inst == null) {
			synchronized (ImgLoad.class) {
				if (inst == null) {
					inst = new GlideImgLoadManagerImpl(SDKApi.inst().getAppContext());
				}
			}
		}

		return inst;
	}

	public static ImgLoadManager newManager(Context context) {
		return new GlideImgLoadManagerImpl(context);
	}
}

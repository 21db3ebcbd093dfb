/*
 * Resolves a drawable by name in the activity's own package through Resources.getIdentifier, a
 * lookup by name that is slower than using generated R ids.
 */
package com.torvatec.ifm.res.util.common;

import android.app.Activity;

/**
 * 资源工具
 */
public class ResUtil {

	/**
	 * 按名称取图片资源 id(res/drawable), 没有时返回 0
	 */
	public static int getResource(Activity ctx, String name) {
		return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
	}
}

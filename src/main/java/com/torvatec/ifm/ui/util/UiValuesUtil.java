/*
 * Reads color and pixel-size resource values through the application instance's Resources, so
 * callers need no Context.
 */
package com.torvatec.ifm.ui.util;

import com.torvatec.ifm.core.RMApplication;

public class UiValuesUtil {
	
	/** 获取颜色值 */
	public static int getColor(int resId){
		return RMApplication.getInstance().getResources().getColor(resId);
	}
	
	/** 获取尺寸 */
	public static int getDimen(int resId){
		return RMApplication.getInstance().getResources().getDimensionPixelSize(resId);
	}
	
}

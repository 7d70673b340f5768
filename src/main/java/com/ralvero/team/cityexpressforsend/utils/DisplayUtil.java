/*
 * Converts sizes between dp or sp and pixels using the display density from
 * ConstanceUtils.CONTEXT, which must be set before any call.
 */
package com.ralvero.team.cityexpressforsend.utils;

/**
 * 尺寸单位的转换工具类
 *
 */

public class DisplayUtil {

	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 * @param dpValue
	 * @return
	 */
	public static float dip2px(float dpValue) {
		final float scale = ConstanceUtils.CONTEXT.getResources().getDisplayMetrics().density;
		// The added 0.5 rounds only once a caller truncates the float to int: 3 dp at density 1.5
		// gives 4.5 + 0.5 = 5.0, which becomes 5.
		return dpValue * scale + 0.5f;
	}

	/**
	 * 将px值转换为dip或dp值，保证尺寸大小不变
	 * @param pxValue
	 * @return
	 */
	public static float px2dip(float pxValue) {
		final float scale = ConstanceUtils.CONTEXT.getResources().getDisplayMetrics().density;
		return pxValue / scale + 0.5f;
	}

	/**
	 * 把px转换为sp
	 * @param pxValue
	 * @return
	 */
	public static float px2sp(float pxValue) {
		final float scale = ConstanceUtils.CONTEXT.getResources().getDisplayMetrics().scaledDensity;
		return pxValue / scale + 0.5f;
	}

	/**
	 * 把sp转换为px
	 * @param spValue
	 * @return
	 */
	public static float sp2px(float spValue) {
		final float scale = ConstanceUtils.CONTEXT.getResources().getDisplayMetrics().scaledDensity;
		return spValue * scale + 0.5f;
	}
}

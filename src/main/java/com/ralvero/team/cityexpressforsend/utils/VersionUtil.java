/*
 * Holds app-update state in mutable static fields, and isNewer compares a candidate version string
 * against currentVersion.
 */
package com.ralvero.team.cityexpressforsend.utils;

/**
 * APP更新版本类
 */
public class VersionUtil {
	public static boolean hasNewVersion=false;//是否需要更新版本
	public static String currentVersion = "1.0.2";//当前版本号
	public static String newVersion = "";//最新版本号
	public static String updateAppUrl = "";//最新的版本的下载地址

	/**
	 * 是否比当前版本新：点分隔的各段从左起按数值比较，缺少的段按0计，如"1.1"新于"1.0.2"
	 */
	public static boolean isNewer(String version) {
		String[] parts = currentVersion.split("\\.");
		String[] newParts = version.split("\\.");
		for (int i = 0; i < Math.max(parts.length, newParts.length); i++) {
			int v = i < parts.length ? Integer.parseInt(parts[i]) : 0;
			int nv = i < newParts.length ? Integer.parseInt(newParts[i]) : 0;
			if (v != nv) {
				return v < nv;
			}
		}
		return false;
	}
}

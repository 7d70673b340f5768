package com.ralvero.team.cityexpressforsend.utils;

/**
 * APP更新版本类
 */
public class VersionUtil {
	public static boolean hasNewVersion=false;//是否需要更新版本
	public static String currentVersion = "1.0.2";//当前版本号
	public static String newVersion = "";//最新版本号
	public static String updateAppUrl = "";//最新的版本的下载地址
}

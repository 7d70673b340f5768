/*
 * Formats and parses dates with a new SimpleDateFormat on every call, catching errors and
 * returning null. It also turns a "yyyy-MM-dd HH:mm:ss" string into relative Chinese labels such
 * as today, yesterday or minutes ago. The day, hour and minute differences compare calendar fields
 * in the default time zone rather than elapsed time, and each finer one builds on the coarser one.
 * A static click throttle is included as well.
 */
package com.ralvero.team.cityexpressforsend.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期格式化
 * 
 */
public class DateUtil {

	/**
	 * 日期格式
	 */
	public static String dateFormatYMDHMSSSS = "yyyy-MM-dd HH:mm:ss.SSS";
	public static String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
	public static String dateFormatMDHM = "MM-dd HH:mm";
	public static String dateFormatYMD = "yyyy-MM-dd";
	public static String dateFormatHM = "HH:mm";


	/**
	 * Date 转 String
	 * @param date
	 * @param format
	 * @return
	 */
	public static String getStringbyDate(Date date,String format){
		// Milliseconds are dropped by formatting as yyyy-MM-dd HH:mm:ss first, and format is used
		// only when the date isn't today, yesterday or the day before.
		return formatDateStr2Desc(getStringByFormat(date,dateFormatYMDHMS),format);
	}
	/**
	 * long 转 String
	 * @param time
	 * @param format
	 * @return
	 */
	public static String getStringbylong(long time, String format){
		return formatDateStr2Desc(getStringByFormat(new Date(time),dateFormatYMDHMS),format);
	}

	/**
	 * 得到 Date
	 * @param dateStr
	 * @param dateFormat
	 * @return
	 */
	public static Date getDateByFormat(String dateStr, String dateFormat) {
		// An unparseable string leaves date null, so callers must check the result.
		DateFormat format = new SimpleDateFormat(dateFormat);
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 返回字符串
	 * @param date	需转换的 Date
	 * @param dateFormat 	返回的时间格式
	 * @return
	 */
	public static String getStringByFormat(Date date, String dateFormat) {
		DateFormat format = new SimpleDateFormat(dateFormat);
		String dateString = null;
		try {
			dateString = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateString;
	}

	/**
	 * 返回字符串
	 * @param date	需转换的日期字符串，格式为 yyyy-MM-dd HH:mm:ss
	 * @param dateFormat 	返回的时间格式
	 * @return
	 */
	public static String getStringByFormat(String date, String dateFormat) {
		String dateString = null;
		try {
			Calendar cal = new GregorianCalendar();
			// The input must match yyyy-MM-dd HH:mm:ss whatever dateFormat is, or the result is
			// null.
			cal.setTime(new SimpleDateFormat(dateFormatYMDHMS).parse(date));
			DateFormat format = new SimpleDateFormat(dateFormat);
			dateString = format.format(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateString;
	}

	/**
	 * 返回字符串
	 * @param date	需转换的毫秒时间
	 * @param dateFormat 	返回的时间格式
	 * @return
	 */
	public static String getStringByFormat(long date, String dateFormat) {
		String dateString = null;
		try {
			DateFormat format = new SimpleDateFormat(dateFormat);
			// DateFormat.format(Object) accepts a Number as epoch milliseconds, so the long is
			// formatted directly.
			dateString = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateString;
	}

	/**
	 * 得到当前日期
	 * @return
	 */
	public static String getCurrentDate(String format){
		String dateString = null;
		try {
			Calendar cal = new GregorianCalendar();
			DateFormat df = new SimpleDateFormat(format);
			dateString = df.format(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateString;
	}

	/**
	 * 得到日期的差值（天）
	 * @param time1
	 * @param time2
	 * @return time1 - time2
	 */
	public static int getOffectDay(long time1,long time2){
		// Counts calendar-day boundaries, not 24-hour spans: 00:01 against 23:59 of the previous
		// day gives 1.
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(time1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTimeInMillis(time2);
		int y1 = cal1.get(Calendar.YEAR);
		int y2 = cal2.get(Calendar.YEAR);

		int d1 = cal1.get(Calendar.DAY_OF_YEAR);
		int d2 = cal2.get(Calendar.DAY_OF_YEAR);
		int maxDays = 0;

		if (y1 - y2 > 0) {
			// When time1's year is later, the length of each year from time2's up to time1's is
			// added. Jan 2 (day 2) against Dec 31 of a 365-day year (day 365) gives 2 - 365 + 365 = 2.
			maxDays = d1 - d2 + cal2.getActualMaximum(Calendar.DAY_OF_YEAR);
			// Adds the length of each full year between the two, so leap years count 366.
			for (cal2.add(Calendar.YEAR, 1); cal2.get(Calendar.YEAR) < y1; cal2.add(Calendar.YEAR, 1)) {
				maxDays += cal2.getActualMaximum(Calendar.DAY_OF_YEAR);
			}
		} else if (y1 - y2 <0) {
			// Mirrors the branch above with a negative result when time1 falls in an earlier year.
			maxDays = d1 - d2 - cal1.getActualMaximum(Calendar.DAY_OF_YEAR);
			for (cal1.add(Calendar.YEAR, 1); cal1.get(Calendar.YEAR) < y2; cal1.add(Calendar.YEAR, 1)) {
				maxDays -= cal1.getActualMaximum(Calendar.DAY_OF_YEAR);
			}
		} else {
			maxDays = d1 - d2;
		}
		return maxDays;
	}

	public static int getOffectHour(long time1,long time2){
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(time1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTimeInMillis(time2);
		int h1 = cal1.get(Calendar.HOUR_OF_DAY);
		int h2 = cal2.get(Calendar.HOUR_OF_DAY);
		// Minutes are ignored: 14:05 against 13:55 on the same day gives 1, though only 10 minutes
		// passed.
		int maxHours = h1 - h2 + getOffectDay(time1,time2)*24;
		return maxHours;
	}

	/**
	 * 根据秒数获取时长
	 * 
	 * @return 几天几小时几分钟
	 */

	public static String getTimeDuration(int seconds) {

		String dateStr = "";

		// Minutes are truncated, so 59 seconds gives 0分钟, and exactly 3600 seconds gives 60分钟.
		if (seconds <= 60 * 60) { // 一小时内
			int minute = seconds / 60;
			dateStr = minute + "分钟";
		} else if (seconds <= 60 * 60 * 24) {
			int hour = seconds / (60 * 60);
			int second = seconds % (60 * 60);
			dateStr = hour + "小时";
			// Minutes are added once a whole minute remains, so 3660 s shows as 1小时1分钟.
			if (second >= 60) {
				dateStr += second / 60 + "分钟";
			}
		} else {
			// Any value over one day reaches here: 90061 s gives day 1, hour 1, minute 1, shown as
			// 1天1小时1分钟. When both hour and minute are 0, the last branch still shows 0小时0分钟.
			long day = seconds / (60 * 60 * 24);
			long hour = (seconds - 60 * 60 * 24 * day) / (60 * 60);
			long minute = (seconds - 60 * 60 * 24 * day - hour * 60 * 60) / 60;
			if (hour == 0 && minute != 0) {
				dateStr = day + "天" + minute + "分钟";
			} else if (minute == 0 && hour != 0) {
				dateStr = day + "天" + hour + "小时";
			} else {
				dateStr = day + "天" + hour + "小时" + minute + "分钟";
			}
		}

		return dateStr;
	}

	public static int getOffectMinutes(long time1,long time2){
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(time1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTimeInMillis(time2);
		int m1 = cal1.get(Calendar.MINUTE);
		int m2 = cal2.get(Calendar.MINUTE);
		// Chained on getOffectHour, so 14:05 against 13:55 gives 5 - 55 + 60 = 10.
		int minutes = m1 -m2 + getOffectHour(time1, time2)*60;
		return minutes;
	}

	/**
	 * 得到时间差，单位：秒
	 * @param date2	比较的时间，不为 null
	 * @param date1	被比较的时间，不为 null
	 * @return 时间差： date2 - date1
	 */
	public static int getOffectSeconds(Date date2,Date date1){
		long milliseconds1 = 0;
		long milliseconds2 = 0;
		int intervalSeconds = 0;
		milliseconds1 = date2.getTime();
		milliseconds2 = date1.getTime();

		long diff = milliseconds1 - milliseconds2;

		// Integer division truncates toward zero, so -1500 ms gives -1 second.
		intervalSeconds = (int)(diff / 1000) ;

		return intervalSeconds;
	}

	/**
	 * Returns minutes and seconds of t2 - t1, for example 125000 ms gives [2, 5], and [0, 0] when
	 * t2 is earlier.
	 */
	public static int[] getTimeoffect(long t1,long t2){
		int timeArr[] = new int[2];
		long diff = t2 -t1;

		long m= diff /(60*1000);
		long s = diff % ( 60*1000 )/ 1000;

		timeArr[0] = (int)m;
		timeArr[1] = (int)s;

		if(diff<0){
			timeArr[0] = 0;
			timeArr[1] = 0;

		}
		return timeArr;
	}

	
	/**
	 * 格式化日期信息
	 * @param datestr	被格式化的日期
	 * @param defaultDateFormat	
	 * @return 
	 */
	public static String formatDateStr2Desc(String datestr,String defaultDateFormat){
		String restr = datestr;
		try {
			DateFormat df = new SimpleDateFormat(dateFormatYMDHMS);
			Calendar c = Calendar.getInstance();
			Calendar c1 = Calendar.getInstance();
			c1.setTime(df.parse(datestr));
			c.setTime(new Date());

			// With now at 14:20, a date of 14:05 that day gives day 0, hour 0, minutes 15, so "15
			// 分钟前". A date of 13:55 crosses an hour boundary and gives "今天 13:55".
			int offect = DateUtil.getOffectDay(c.getTimeInMillis(), c1.getTimeInMillis());
			// A date later today than now gives a negative difference, skips every label and ends
			// in the default format.
			if (offect == 0) { // 当天
				offect = DateUtil.getOffectHour(c.getTimeInMillis(), c1.getTimeInMillis());
				if (offect > 0) {
					restr = "今天 " + DateUtil.getStringByFormat(datestr, dateFormatHM);
					return restr;
				} else if (offect >= 0) {
					offect = DateUtil.getOffectMinutes(c.getTimeInMillis(), c1.getTimeInMillis());
					if (offect > 0) {
						restr = offect + " 分钟前";
						return restr;
					} else if (offect >= 0) {
						restr = "刚刚";
						return restr;
					}
				}
			} else if (offect > 0) {
				// Only 1 and 2 days back get labels, and older or future dates fall through.
				if (offect == 1) {
					restr = "昨天 " + DateUtil.getStringByFormat(datestr, dateFormatHM);
					return restr;
				} else if (offect == 2) {
					restr = "前天 " + DateUtil.getStringByFormat(datestr, dateFormatHM);
					return restr;
				}
			}
			// 其余情况按默认格式输出
			String tempDate = DateUtil.getStringByFormat(datestr, defaultDateFormat);
			// If the default format fails, the input string is returned unchanged; a parse failure
			// above returns it unchanged too.
			if(!StringUtil.isEmpty(tempDate)){
				restr = tempDate;
			}
		} catch (Exception e) {
		}
		return restr;
	}

	private static long lastClickTime;  
	  
	/**
	 * Returns true for calls within 500 ms of the last accepted one. Rejected calls leave
	 * lastClickTime as it is, so the window always counts from an accepted click, and it is shared
	 * across every caller.
	 */
	public synchronized static boolean isFastClick() {  
	    long time = System.currentTimeMillis();    
	    if ( time - lastClickTime < 500) {        
	        return true;    
	    }    
	    lastClickTime = time;    
	    return false;    
	}
}

/*
 * Formats, parses and shifts dates, building a fresh SimpleDateFormat inside each call from either
 * a caller's pattern or the pattern of the shared jsonSimpleDateFormat. String inputs go through
 * getDateByString, which logs and returns null on a parse failure, and the string-taking methods
 * pass that on as null or 0. lastDate does calendar arithmetic by hand on the year, month and day
 * fields and rebuilds the text itself, while beforeDate leaves the day shift to Calendar.
 * lastDatas builds start and end timestamps for the three calendar months ending with a given
 * date's month.
 */
package fdgh.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class DateUtil{
	private static Logger log = Logger.getLogger(DateUtil.class);
	/**
	 * Only formats[0] is read, by lastDate(Date, int), which takes its fifth character as the date
	 * separator.
	 */
	public static String[] formats = { "yyyy-MM-dd HH:mm:ss" };

	/**
	 * Only its pattern is read here: every method takes toPattern() and builds a new formatter per
	 * call instead of formatting through this shared instance.
	 */
	public static SimpleDateFormat jsonSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static String getJsonDefinedDate(Long time) {
		Date date = new Date(time.longValue());
		return getCurrentDate(date, jsonSimpleDateFormat.toPattern());
	}

	public static String getJsonDefinedDate(Date date) {
		return getCurrentDate(date, jsonSimpleDateFormat.toPattern());
	}

	public static Date getJsonDefinedDate2Str(String date) {
		return getDateByString(date, jsonSimpleDateFormat.toPattern());
	}
	
	/**
	 * Parses date with the fixed yyyy-MM-dd HH:mm:ss pattern and reformats it with format, so
	 * "2024-05-06 07:08:09" with "yyyy/MM/dd" gives "2024/05/06"; a string that does not fit the
	 * fixed pattern gives null.
	 */
	public static String getJsonDefinedDate2Str(String date,String format) {
		Date date1 = getDateByString(date, jsonSimpleDateFormat.toPattern());
		if (date1 == null)
			return null;
		return getCurrentDate(date1,format);
	}

	public static String getUserDefinedDate(Long time) {
		Date date = new Date(time.longValue());
		SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd");
		return dd.format(date);
	}

	public static String getCurrentDate() {
		return getCurrentDate("yyyy/MM/dd");
	}

	public static String getCurrentDate(String format) {
		Date date = new Date();
		SimpleDateFormat dd = new SimpleDateFormat(format);
		return dd.format(date);
	}
	
	public static String getCurrentDate(Date date,String format) {
		SimpleDateFormat dd = new SimpleDateFormat(format);
		return dd.format(date);
	}

	/**
	 * A ParseException is logged and turned into null, so callers must check the result for null
	 * instead of catching.
	 */
	public static Date getDateByString(String date, String format) {
		SimpleDateFormat dd = new SimpleDateFormat(format);
		try {
			return dd.parse(date);
		} catch (ParseException e) {
			log.error("日期：" + date + "格式不正确" + e);
		}
		return null;
	}

	/**
	 * Passes index 1 and timeslice 1, so lastDate lowers the current year by one and keeps month,
	 * day and time; 2024-02-29 becomes 2023-02-28 through lastDate's month-end clamp.
	 */
	public static String get2YearBefor(String format) {
		Date date = new Date();
		return lastDate(date, format, 1, 1);
	}

	/**
	 * Returns 0 when either string is null, empty or does not match format. The result is date1
	 * minus date2 in whole days, truncated toward zero, so "2024-01-03" against "2024-01-01" gives
	 * 2 and the reverse gives -2.
	 */
	public static int getDays(String date1, String date2, String format) {
		if (date1 == null || date1.equals(""))
			return 0;
		if (date2 == null || date2.equals("")) {
			return 0;
		}
		Date d1 = getDateByString(date1, format);
		Date d2 = getDateByString(date2, format);
		if (d1 == null || d2 == null)
			return 0;

		// 24 * 60 * 60 * 1000 is 86,400,000 ms per day; long division truncates, so two times 36
		// hours apart count as 1 day.
		long day = (d1.getTime() - d2.getTime()) / (24 * 60 * 60 * 1000);

		return (int) day;
	}

	/**
	 * Index 3 makes lastDate subtract timeslice days.
	 */
	public static String lastDate(String dateStr, String format, int timeslice) {
		Date date = getDateByString(dateStr, format);
		if (date == null)
			return null;
		return lastDate(date, format, timeslice, 3);
	}

	public static String lastDate(String dateStr, String format, int timeslice, int index) {
		Date date = getDateByString(dateStr, format);
		if (date == null)
			return null;
		return lastDate(date, format, timeslice, index);
	}

	/**
	 * Index 2 subtracts timeslice months, and formats[0] makes '-' the separator.
	 */
	public static String lastDate(Date date, int timeslice) {
		return lastDate(date, formats[0], timeslice, 2);
	}

	/**
	 * Shifts date back by timeslice years (index 1), months (index 2) or days (index 3); any other
	 * index leaves the fields as they are. The time of day is copied unchanged and the result
	 * always has the shape year, separator, month, separator, day, space, HH:mm:ss, whatever the
	 * rest of format says. For 2024-03-31 10:00:00 with index 2 and timeslice 1: month 2, clamped
	 * to day 29, giving "2024-02-29 10:00:00".
	 */
	public static String lastDate(Date date, String format, int timeslice, int index) {
		// Each field is read by formatting date with its own one-field pattern in the default time
		// zone, then parsed back to an int.
		int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));

		int month = Integer.parseInt(new SimpleDateFormat("MM").format(date));

		int day = Integer.parseInt(new SimpleDateFormat("dd").format(date));

		int hh = Integer.parseInt(new SimpleDateFormat("HH").format(date));

		int mm = Integer.parseInt(new SimpleDateFormat("mm").format(date));

		int ss = Integer.parseInt(new SimpleDateFormat("ss").format(date));

		switch (index) {
		case 1:
			year -= timeslice;
			break;
		case 2:
			month -= timeslice;
			break;
		case 3:
			day -= timeslice;
		}

		// 月份小于1时向前借年，如1月减1个月为上一年的12月
		while (month < 1) {
			month += 12;
			year--;
		}
		// 日大于新月份的天数时取该月最后一天，如3月31日减1个月为2月的最后一天
		Calendar calendar = Calendar.getInstance();
		// month is 1-based here while Calendar months are 0-based, hence month - 1; setting day 1
		// keeps the calendar inside that month before getActualMaximum is read.
		calendar.set(year, month - 1, 1);
		int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (day > lastDay) {
			day = lastDay;
		}

		// While the day is below 1 it borrows one month and adds that month's length. For 2024-03-01
		// minus 1 day: day 0, month 2, leap year, so 0 + 29 gives 2024-02-29.
		while (day < 1) {
			// Stepping back from January wraps to December of the year before: 2024-01-01 minus 1
			// day gives day 0, then month 12 of 2023, then day 31.
			if (--month == 0) {
				year--;
				month = 12;
			}

			if ((month == 4) || (month == 6) || (month == 9) || (month == 11)) {
				day += 30;
			} else if ((month == 1) || (month == 3) || (month == 5) || (month == 7) || (month == 8) || (month == 10)
					|| (month == 12)) {
				day += 31;
			} else if (month == 2) {
				if ((year % 400 == 0) || ((year % 4 == 0) && (year % 100 != 0)))
					day += 29;
				else {
					day += 28;
				}
			}
		}

		// The year is not zero-padded; month and day get a leading zero below 10.
		String y = year + "";

		String m = "";

		String d = "";

		if (month < 10)
			m = "0" + month;
		else {
			m = month + "";
		}

		if (day < 10)
			d = "0" + day;
		else {
			d = day + "";
		}

		// The separator is the character at index 4 of format, so "yyyy-MM-dd" gives '-' and
		// "yyyy/MM/dd" gives '/'; a format shorter than five characters makes substring throw.
		String flag = format.substring(4, 5);

		// 时分秒补足两位，如 "09:05:03"
		String time = String.format("%02d:%02d:%02d", hh, mm, ss);

		return y + flag + m + flag + d + " " + time;
	}

	/**
	 * Keys date1, date2 and date3 hold the month two before, the month before and the month of
	 * date, each as a two-element array of its first day at 00:00:00 and its last day at 23:59:59.
	 * For a date in January 2024, date1 runs from 2023-11-01 00:00:00 to 2023-11-30 23:59:59 and
	 * date3 from 2024-01-01 00:00:00 to 2024-01-31 23:59:59.
	 */
	public static Map<String, String[]> lastDatas(Date date) {
		String[] time1 = new String[2];

		String[] time2 = new String[2];

		String[] time3 = new String[2];
		Map<String, String[]> map = new HashMap<String, String[]>();
		int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
		int month = Integer.parseInt(new SimpleDateFormat("MM").format(date));
		// 闰年2月为29天
		String febEnd = new GregorianCalendar().isLeapYear(year) ? "-02-29" : "-02-28";
		// February appears only in cases 2 to 4, where it lies in date's own year, so febEnd taken
		// from that year gives the right last day.
		switch (month) {
		case 1:
			time1[0] = ((year - 1) + "-11-01");
			time1[1] = ((year - 1) + "-11-30");
			time2[0] = ((year - 1) + "-12-01");
			time2[1] = ((year - 1) + "-12-31");
			time3[0] = (year + "-01-01");
			time3[1] = (year + "-01-31");
			break;
		case 2:
			time1[0] = ((year - 1) + "-12-01");
			time1[1] = ((year - 1) + "-12-31");
			time2[0] = (year + "-01-01");
			time2[1] = (year + "-01-31");
			time3[0] = (year + "-02-01");
			time3[1] = (year + febEnd);
			break;
		case 3:
			time1[0] = (year + "-01-01");
			time1[1] = (year + "-01-31");
			time2[0] = (year + "-02-01");
			time2[1] = (year + febEnd);
			time3[0] = (year + "-03-01");
			time3[1] = (year + "-03-31");
			break;
		case 4:
			time1[0] = (year + "-02-01");
			time1[1] = (year + febEnd);
			time2[0] = (year + "-03-01");
			time2[1] = (year + "-03-31");
			time3[0] = (year + "-04-01");
			time3[1] = (year + "-04-30");
			break;
		case 5:
			time1[0] = (year + "-03-01");
			time1[1] = (year + "-03-31");
			time2[0] = (year + "-04-01");
			time2[1] = (year + "-04-30");
			time3[0] = (year + "-05-01");
			time3[1] = (year + "-05-31");
			break;
		case 6:
			time1[0] = (year + "-04-01");
			time1[1] = (year + "-04-30");
			time2[0] = (year + "-05-01");
			time2[1] = (year + "-05-31");
			time3[0] = (year + "-06-01");
			time3[1] = (year + "-06-30");
			break;
		case 7:
			time1[0] = (year + "-05-01");
			time1[1] = (year + "-05-31");
			time2[0] = (year + "-06-01");
			time2[1] = (year + "-06-30");
			time3[0] = (year + "-07-01");
			time3[1] = (year + "-07-31");
			break;
		case 8:
			time1[0] = (year + "-06-01");
			time1[1] = (year + "-06-30");
			time2[0] = (year + "-07-01");
			time2[1] = (year + "-07-31");
			time3[0] = (year + "-08-01");
			time3[1] = (year + "-08-31");
			break;
		case 9:
			time1[0] = (year + "-07-01");
			time1[1] = (year + "-07-31");
			time2[0] = (year + "-08-01");
			time2[1] = (year + "-08-31");
			time3[0] = (year + "-09-01");
			time3[1] = (year + "-09-30");
			break;
		case 10:
			time1[0] = (year + "-08-01");
			time1[1] = (year + "-08-31");
			time2[0] = (year + "-09-01");
			time2[1] = (year + "-09-30");
			time3[0] = (year + "-10-01");
			time3[1] = (year + "-10-31");
			break;
		case 11:
			time1[0] = (year + "-09-01");
			time1[1] = (year + "-09-30");
			time2[0] = (year + "-10-01");
			time2[1] = (year + "-10-31");
			time3[0] = (year + "-11-01");
			time3[1] = (year + "-11-30");
			break;
		case 12:
			time1[0] = (year + "-10-01");
			time1[1] = (year + "-10-31");
			time2[0] = (year + "-11-01");
			time2[1] = (year + "-11-30");
			time3[0] = (year + "-12-01");
			time3[1] = (year + "-12-31");
		}
		String beginSecond = " 00:00:00";
		String endSecond = " 23:59:59";
		time1[0] = (time1[0] + beginSecond);
		time1[1] = (time1[1] + endSecond);
		time2[0] = (time2[0] + beginSecond);
		time2[1] = (time2[1] + endSecond);
		time3[0] = (time3[0] + beginSecond);
		time3[1] = (time3[1] + endSecond);

		map.put("date1", time1);
		map.put("date2", time2);
		map.put("date3", time3);

		return map;
	}

	/**
	 * 比较秒数
	 * 
	 * @param minuend
	 *            被减数
	 * @param subtrahend
	 *            减数
	 * @return 相差的秒数
	 */
	public static int dateSecondMinus(Date minuend, Date subtrahend) {
		// Each time is cut to whole seconds before subtracting, so 10.9 s minus 10.1 s gives 0.
		int minuendSecond = (int) (minuend.getTime() / 1000);
		int subtrahendSecond = (int) (subtrahend.getTime() / 1000);
		return minuendSecond - subtrahendSecond;
	}

	/**
	 * 往前推几天
	 * 
	 * @param date
	 *            当前日期
	 * @param beforeDateCount
	 *            推出的天数
	 * @return string
	 */
	public static String beforeDate(Date date, int beforeDateCount) {
		// A negative beforeDateCount moves back and a positive one forward; Calendar.add carries
		// across month and year ends, so 2024-03-01 with -1 gives 2024-02-29, returned in
		// yyyy-MM-dd HH:mm:ss form.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, beforeDateCount);
		Date d = calendar.getTime();
		return getJsonDefinedDate(d);
	}

	/**
	 * 往前推几天
	 * 
	 * @param date
	 *            当前日期
	 * @param beforeDateCount
	 *            推出的天数
	 * @return string
	 */
	public static String beforeDate(Date date, int beforeDateCount, String format) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, beforeDateCount);
		Date d = calendar.getTime();
		return getCurrentDate(d, format);
	}

	public static void main(String[] args) {
		Date date = new Date();
		String endTime = getJsonDefinedDate(date);

		// substring(0, 10) keeps the yyyy-MM-dd part of yesterday's timestamp.
		String beginTime1 = beforeDate(date, -1).substring(0, 10);
		String beginTime2 = beforeDate(date, -6);
		System.out.println(endTime);
		System.out.println(beginTime1 + ", " + beginTime2);

	}
}

package com.bellebex.base.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Util class holds the date formats of the database and of the screens, and the device helpers
 * 
 */
public class Util {
	/**
	 * Created on the first getInstance call; only the instance methods below need it.
	 */
	static Util instance;

	public static final String DATABASE_DATE_FORMAT = "yyyy-MM-dd";
	public static final String DATABASE_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String UI_DATE_FORMAT = "dd-MM-yyyy";
	public static final String UI_DATE_TIME_FORMAT = "dd-MM-yyyy HH:mm:ss";
	public static final String DEFAULT_INTERVAL = "2 minutes";

	private static final Pattern EMAIL_PATTERN = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
	/**
	 * A count, one space, then second, minute or hour with an optional "s": "2 minutes" and "1
	 * hour" match, while "2 days" or "2minutes" do not.
	 */
	private static final Pattern INTERVAL_PATTERN = Pattern.compile("([0-9]+) (second|minute|hour)s?");

	private Util() { }

	public static Util getInstance() {
		if(instance==null) {
			instance = new Util();
		}
		return instance;
	}

	/**
	 * @return the date and time as stored in the database, e.g. 2015-11-13 10:56:00
	 */
	public static String getDatabaseDTFormat(Date date) {
		return new SimpleDateFormat(DATABASE_DATE_TIME_FORMAT, Locale.US).format(date);
	}

	public static String getDatabaseDFormat(Date date) {
		return new SimpleDateFormat(DATABASE_DATE_FORMAT, Locale.US).format(date);
	}

	/**
	 * @param monthOfYear month as a DatePicker gives it, from 0
	 */
	public static String getDatabaseDFormat(int dayOfMonth, int monthOfYear, int year) {
		// DatePicker months start at 0, so (13, 10, 2015) gives "2015-11-13".
		return String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
	}

	/**
	 * @param date a date as the screens show it (dd-MM-yyyy); one already in the database's form is kept
	 */
	public static String getDatabaseDFormat(String date) {
		return convert(date, UI_DATE_FORMAT, DATABASE_DATE_FORMAT);
	}

	public static String getUIDFormat(int dayOfMonth, int monthOfYear, int year) {
		return String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, monthOfYear + 1, year);
	}

	public static String getUIDFormat(String dbDate) {
		return convert(dbDate, DATABASE_DATE_FORMAT, UI_DATE_FORMAT);
	}

	public static String getUIDTFormat(String dbDateTime) {
		return convert(dbDateTime, DATABASE_DATE_TIME_FORMAT, UI_DATE_TIME_FORMAT);
	}

	/**
	 * A null value stays null. Any value that does not parse is returned unchanged, which is how a
	 * date already in the target form gets through.
	 */
	private static String convert(String value, String from, String to) {
		if(value == null) {
			return null;
		}
		SimpleDateFormat fromFormat = new SimpleDateFormat(from, Locale.US);
		// Non-lenient, so "31-02-2015" fails instead of rolling into March. parse reads only a
		// leading match, so text after the date is dropped.
		fromFormat.setLenient(false);
		try {
			return new SimpleDateFormat(to, Locale.US).format(fromFormat.parse(value));
		} catch (ParseException e) {
			return value;
		}
	}

	/**
	 * @return the device id (IMEI) the web service knows the salesman by
	 */
	@SuppressWarnings("deprecation")
	public static String getIMEINumber(Context context) {
		String imei = null;
		try {
			// Without phone-state permission, getDeviceId throws SecurityException. That case,
			// like a null id, falls back to ANDROID_ID.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
		}
		if(imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	/**
	 * @param interval an interval as stored, e.g. "2 minutes" or "1 hour"
	 * @return the interval in milliseconds
	 */
	public static double getIntervalTime(String interval) {
		// isValidInterval swaps null or malformed input for "2 minutes", so the matches() call
		// below always succeeds and group() never throws.
		Matcher m = INTERVAL_PATTERN.matcher(getInstance().isValidInterval(interval));
		m.matches();
		// Seconds go to milliseconds first. "2 minutes" gives 2 × 1000 × 60 = 120000, and "1 hour"
		// gives 3600000.
		double value = Double.parseDouble(m.group(1)) * 1000;
		if(m.group(2).equals("minute")) {
			value *= 60;
		} else if(m.group(2).equals("hour")) {
			value *= 3600;
		}
		return value;
	}

	/**
	 * @return the SHA-256 of the password in hex: what login_master keeps instead of the password
	 */
	public static String getPasswordHash(String password) {
		try {
			StringBuilder hex = new StringBuilder();
			// UTF-8 keeps the hash the same whatever the default charset. %02x prints each byte as
			// two unsigned digits, always 64 characters in all.
			for(byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL_PATTERN.matcher(email).matches();
	}

	/**
	 * @return "yes" or "no", "no" for anything else
	 */
	public String isValidStatus(String status) {
		// The match is exact and case-sensitive, so "Yes" and null both give "no".
		return "yes".equals(status) ? "yes" : "no";
	}

	/**
	 * @return the interval if it reads like "2 minutes", the default interval otherwise
	 */
	public String isValidInterval(String interval) {
		return interval != null && INTERVAL_PATTERN.matcher(interval).matches() ? interval : DEFAULT_INTERVAL;
	}

	public int getDensityWidth(Context context, int width) {
		// Turns dp into pixels: 100 at density 1.5 gives 150.
		return Math.round(width * context.getResources().getDisplayMetrics().density);
	}
}

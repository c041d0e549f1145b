/*
 * Reads the current system clock and returns it in one of several forms: epoch milliseconds,
 * formatted text, a single calendar field, or a Date shifted by whole days. Each form uses the
 * device's default time zone and locale.
 */
package se.evtavia.callcare_free;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class xFunctionDateTime {
	
	String TAG = this.getClass().getSimpleName();
	
	
	protected long current_millisecond() {
		
		// get the current time in milliseconds and store it in a "long"
		long current_time = System.currentTimeMillis();
		return current_time;
	}
	
	
	protected String current_calendar(){
		
		// Uses the locale's default date-time style, so the text layout varies from device to
		// device.
		String mydate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
		return mydate;
		
	}
	
	protected int current_calendar_2(){
		
		Calendar c = Calendar.getInstance();
		
		// Calendar.DATE is the day of the month, so the value returned lies between 1 and 31.
		int seconds = c.get(Calendar.SECOND);
		int month = c.get(Calendar.DATE);
		int day = c.get(Calendar.DATE);
		
		Log.d(TAG, "M "+month+ " D" +day +" S" + seconds +": " );
		
		return month;
		
	}
	
	protected String sys_dateTime() {
		// Uses numeric, zero-padded fields with a 24-hour clock, unlike the month-name pattern
		// used elsewhere.
		SimpleDateFormat format = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		String currentDateandTime = format.format(new Date());
		return currentDateandTime;
	}
	
	
	/**
	 * Moves today by the given number of days, then sets the clock fields. For example,
	 * anotherDate(1, 9, 30, 0) gives 09:30:00.000 tomorrow. A negative day count goes back in
	 * time, and out-of-range fields roll over because the calendar is lenient.
	 */
	protected Date anotherDate(int day, int hours, int minutes, int seconds) {
		Calendar dateCal = Calendar.getInstance();
		dateCal.setTime(new Date());
		
		dateCal.add(Calendar.DAY_OF_YEAR,day);
		dateCal.set(Calendar.HOUR_OF_DAY, hours);
		dateCal.set(Calendar.MINUTE, minutes);
		dateCal.set(Calendar.SECOND, seconds);
		dateCal.set(Calendar.MILLISECOND, 0);
		
		Date k = dateCal.getTime();
		
		return k;
		
	}
	
	
}

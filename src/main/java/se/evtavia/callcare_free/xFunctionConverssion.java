/*
 * Converts between epoch milliseconds and Date objects or display strings. The string forms use
 * the pattern "yyyy MMM dd, HH:mm:ss" in the device's default locale and time zone. For example, 0
 * ms prints as "1970 Jan 01, 00:00:00" when that zone is UTC.
 */
package se.evtavia.callcare_free;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class xFunctionConverssion {
	
	String TAG = this.getClass().getSimpleName();
	
	protected Date millisecond2Date( long raw ) {
		
		// date and time
		Date myDate = new Date( raw );
		return myDate;
	}
	
	protected String millisecond2String( long raw ) {
		
		String DATE_TIME_FORMAT = "yyyy MMM dd, HH:mm:ss";
		SimpleDateFormat myFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
		
		Date myDate = new Date( raw );
		Log.d(TAG, "Time mili " + raw +" date "+ myDate);
		
		return myFormat.format(myDate);
		
	}
	
	
	/**
	 * Takes the milliseconds as decimal text. A non-numeric or empty string makes parseLong throw
	 * NumberFormatException, and a null string does the same.
	 */
	protected String millisecond2String( String raw ) {
		
		String DATE_TIME_FORMAT = "yyyy MMM dd, HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
		Date l_time = new Date(Long.parseLong(raw));
		
		return sdf.format(l_time);
	}
	
	
	protected long date2millisecond(Date raw) {
		Date myDate = raw;
		long time = myDate.getTime();
		return time;
	}
	
	
	
	
	protected Date getDateTimeStr(String p_time_in_millis) {
		
		String DATE_TIME_FORMAT = "yyyy MMM dd, HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
		Date l_time = new Date(Long.parseLong(p_time_in_millis));
		return l_time;
	}
	
}

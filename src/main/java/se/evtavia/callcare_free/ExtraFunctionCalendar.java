/*
 * Reads events from the device calendar content provider and builds an Intent for editing a new
 * event. The three query methods share one pattern. Each picks the provider URI by API level,
 * projects title, start, end, all-day flag and status, filters dtstart and dtend in epoch
 * milliseconds with a WHERE clause, and walks the cursor in start order. getEventRunning_boolean
 * reports whether an event shorter than a day is in progress now. Current time comes from
 * xFunctionDateTime, and xFunctionConverssion turns millisecond values into strings.
 */
package se.evtavia.callcare_free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExtraFunctionCalendar extends Activity {
	String TAG = getClass().getSimpleName();
	xFunctionConverssion xFunCon = new xFunctionConverssion();
	xFunctionDateTime xFunDate = new xFunctionDateTime();

	
	protected void getEventRunning(Context context) {

		//get today time and current time
		long cur_time = xFunDate.current_millisecond();
	    Date myDate2 = xFunDate.anotherDate(1, 0, 0, 0);
		long tomorrow_time = xFunCon.date2millisecond(myDate2);
		
		//read event form calendar
		 Uri l_eventUri;
	        // API level 8 and later expose the calendar under the com.android.calendar authority;
	        // older releases used the bare calendar authority.
	        if (Build.VERSION.SDK_INT >= 8) {
	            l_eventUri = Uri.parse("content://com.android.calendar/events");
	        } else {
	            l_eventUri = Uri.parse("content://calendar/events");
	        }

	        String[] l_projection = new String[]{
	                "title"
	                , "dtstart"
	                , "dtend"
	                , "allDay"
	                , "eventStatus"
	        };
	        
	        // Matches events that started before now, end after now and last under 86,400,000 ms
	        // (24 hours). With now=1000, an event from 500 to 2000 qualifies, while one from 500
	        // to 86,400,600 lasts a full day and is excluded. The numbers are concatenated
	        // directly because they are longs produced in this method.
	        String condition = l_projection[2] + ">" + cur_time +
					" and "+
					l_projection[1] + " <" + cur_time +
					" and "+
					l_projection[2] + "-" + l_projection[1] + " < " + 86400000;
					
	        String orderBy = "dtstart ASC";
	    	        
	        // query returns null if the provider is missing: then there is nothing to read.
	        Cursor l_managedCursor = context.getContentResolver().query(l_eventUri, l_projection, condition, null, orderBy);
	        if (l_managedCursor == null) return;
	        // For each matching event, the title and the formatted start and end are appended as a
	        // block ending in a dashed separator.
	        if (l_managedCursor.moveToFirst()) {
	            String l_title;
	            String l_begin;
	            String l_end;
	            int l_allDay;
	            int l_eventStatus;
	            int l_cnt = 0;

	            StringBuilder l_displayText = new StringBuilder();

	            int l_colTitle = l_managedCursor.getColumnIndex(l_projection[0]);
	            int l_colBegin = l_managedCursor.getColumnIndex(l_projection[1]);
	            int l_colEnd = l_managedCursor.getColumnIndex(l_projection[2]);
	            int l_colAllDay = l_managedCursor.getColumnIndex(l_projection[3]);
	            int l_coleventStatus = l_managedCursor.getColumnIndex(l_projection[4]);

	            do {
	                l_title = l_managedCursor.getString(l_colTitle);
	                l_begin = xFunCon.millisecond2String(l_managedCursor.getString(l_colBegin));
	                l_end = xFunCon.millisecond2String(l_managedCursor.getString(l_colEnd));
	                l_allDay = l_managedCursor.getInt(l_colAllDay);
	                l_eventStatus = l_managedCursor.getInt(l_coleventStatus);

	                l_displayText.append( l_title + "\n" + l_begin + "\n"+ l_end +"\n----------------\n");
	                l_cnt++;
	            } while (l_managedCursor.moveToNext());
	                
	        }	
	        // Closes the cursor on both the empty and the non-empty path; a null cursor already
	        // returned above.
	        l_managedCursor.close();
			
	}
	
	/**
	 * Answers whether an event shorter than 24 hours is in progress right now, using the same
	 * window as getEventRunning.
	 */
	protected boolean getEventRunning_boolean(Context context) {
		int cal_begin=0;
		
		//get today time and current time
		long cur_time = xFunDate.current_millisecond();		
	    Date myDate2 = xFunDate.anotherDate(1, 0, 0, 0);
		long tomorrow_time = xFunCon.date2millisecond(myDate2);
		
		//read event form calendar
		 Uri l_eventUri;
	        if (Build.VERSION.SDK_INT >= 8) {
	            l_eventUri = Uri.parse("content://com.android.calendar/events");
	        } else {
	            l_eventUri = Uri.parse("content://calendar/events");
	        }

	        String[] l_projection = new String[]{
	                "title"
	                , "dtstart"
	                , "dtend"
	                , "allDay"
	                , "eventStatus"
	        };
	        // 1000*60*60*24 = 86,400,000, which fits in an int before widening to long.
	        long oneDay = 1000 * 60 * 60 * 24;
	        String condition = l_projection[2] + ">" + cur_time +
					" and "+
					l_projection[1] + " <" + cur_time +
					" and "+
					l_projection[2] + "-" + l_projection[1] + " < " + oneDay;
					
	        String orderBy = "dtstart ASC";
	    	        
	        Cursor l_managedCursor = context.getContentResolver().query(l_eventUri, l_projection, condition, null, orderBy);
	        if (l_managedCursor == null) return false;	// no calendar provider: no event running
	        if (l_managedCursor.moveToFirst()) {
	            String l_title;
	            String l_begin;
	            String l_end;
	            int l_allDay;
	            int l_eventStatus;
	            int l_cnt = 0;

	            StringBuilder l_displayText = new StringBuilder();

	            int l_colTitle = l_managedCursor.getColumnIndex(l_projection[0]);
	            int l_colBegin = l_managedCursor.getColumnIndex(l_projection[1]);
	            int l_colEnd = l_managedCursor.getColumnIndex(l_projection[2]);
	            int l_colAllDay = l_managedCursor.getColumnIndex(l_projection[3]);
	            int l_coleventStatus = l_managedCursor.getColumnIndex(l_projection[4]);

	                // only the first event is read
	                l_title = l_managedCursor.getString(l_colTitle);
	                l_begin = xFunCon.millisecond2String(l_managedCursor.getString(l_colBegin));
	                cal_begin = l_managedCursor.getInt(l_colBegin);
	                l_end = xFunCon.millisecond2String(l_managedCursor.getString(l_colEnd));
	                l_allDay = l_managedCursor.getInt(l_colAllDay);
	                l_eventStatus = l_managedCursor.getInt(l_coleventStatus);

	                l_displayText.append( l_title + "\n" + l_begin + "\n"+ l_end +"\n----------------\n");
	                l_cnt++;
	                
	        }	
	        // The count is taken before close, because a closed cursor can no longer be read.
	        int l_count = l_managedCursor.getCount();
	        l_managedCursor.close();
			
	        // On an empty cursor, l_count is 0 and cal_begin stays 0, so the result is false.
	        // Otherwise the result needs the current time to be past the value read as the start.
	        if(( l_count>0)  && (cur_time > cal_begin))
	        {
	        	return true;
	        }
	        else 
	        	return false;
	}
	
	/**
	 * Lists events that end after now and start before tomorrow_time, again limited to events
	 * shorter than 24 hours.
	 */
	protected void getTodayEvents(Context context) {

		//get today time and current time
		long cur_time = xFunDate.current_millisecond();
	    Date myDate2 = xFunDate.anotherDate(1, 0, 0, 0);
		long tomorrow_time = xFunCon.date2millisecond(myDate2);
		
		//read event form calendar
		 Uri l_eventUri;
	        if (Build.VERSION.SDK_INT >= 8) {
	            l_eventUri = Uri.parse("content://com.android.calendar/events");
	        } else {
	            l_eventUri = Uri.parse("content://calendar/events");
	        }

	        String[] l_projection = new String[]{
	                "title"
	                , "dtstart"
	                , "dtend"
	                , "allDay"
	                , "eventStatus"
	        };
	        
	        // Unlike getEventRunning, the start bound is tomorrow_time rather than now. An event
	        // from 20:00 to 21:00 matches at 10:00 as long as tomorrow_time lies after 20:00; an
	        // event that already ended is excluded.
	        String condition = l_projection[2] + ">" + cur_time +
					" and "+
					l_projection[1] + " <" + tomorrow_time +
					" and "+
					l_projection[2] + "-" + l_projection[1] + " < " + 86400000;
					
	        String orderBy = "dtstart ASC";
	    	        
	        Cursor l_managedCursor = context.getContentResolver().query(l_eventUri, l_projection, condition, null, orderBy);
	        if (l_managedCursor == null) return;
	        if (l_managedCursor.moveToFirst()) {
	            String l_title;
	            String l_begin;
	            String l_end;
	            int l_allDay;
	            int l_eventStatus;
	            int l_cnt = 0;

	            StringBuilder l_displayText = new StringBuilder();

	            int l_colTitle = l_managedCursor.getColumnIndex(l_projection[0]);
	            int l_colBegin = l_managedCursor.getColumnIndex(l_projection[1]);
	            int l_colEnd = l_managedCursor.getColumnIndex(l_projection[2]);
	            int l_colAllDay = l_managedCursor.getColumnIndex(l_projection[3]);
	            int l_coleventStatus = l_managedCursor.getColumnIndex(l_projection[4]);

	            do {
	                l_title = l_managedCursor.getString(l_colTitle);
	                l_begin = xFunCon.millisecond2String(l_managedCursor.getString(l_colBegin));
	                l_end = xFunCon.millisecond2String(l_managedCursor.getString(l_colEnd));
	                l_allDay = l_managedCursor.getInt(l_colAllDay);
	                l_eventStatus = l_managedCursor.getInt(l_coleventStatus);

	                l_displayText.append( l_title + "\n" + l_begin + "\n"+ l_end +"\n----------------\n");
	                l_cnt++;
	            } while (l_managedCursor.moveToNext());
	                
	        }	
	        l_managedCursor.close();
			
	}
	
	
	/**
	 * Parses the argument as epoch milliseconds and formats it as year, short month name, day,
	 * then 24-hour time, in the default locale and time zone. A non-numeric string throws
	 * NumberFormatException.
	 */
	public static String getDateTimeStr(String p_time_in_millis) { 
        final String DATE_TIME_FORMAT = "yyyy MMM dd, HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT); 
        Date l_time = new Date(Long.parseLong(p_time_in_millis));
        return sdf.format(l_time);
    }
	

	/**
	 * Builds but does not start an ACTION_EDIT intent for a new calendar event. It is prefilled
	 * with empty text and a 30-minute slot from now: 1800 * 1000 = 1,800,000 ms.
	 */
	@SuppressWarnings("deprecation")
	protected Intent CalendarEvent()
    {
        // create Intent to create event directly
	        Intent l_intent = new Intent(Intent.ACTION_EDIT);

	        l_intent.setType("vnd.android.cursor.item/event");
	        l_intent.putExtra("title", "");
	        l_intent.putExtra("description", "");
	        l_intent.putExtra("eventLocation", "");
	        // currentTimeMillis is read twice, so end minus begin can differ from 1,800,000 by the
	        // few ms between the calls.
	        l_intent.putExtra("beginTime", System.currentTimeMillis());
	        l_intent.putExtra("endTime", System.currentTimeMillis() + 1800 * 1000);
	        l_intent.putExtra("allDay", 0);
	        l_intent.putExtra("eventStatus", 1);
	        l_intent.putExtra("visibility", 0);
	        l_intent.putExtra("transparency", 0);
	        l_intent.putExtra("hasAlarm", 1);
	        
	        return l_intent;
	        
    }	

}

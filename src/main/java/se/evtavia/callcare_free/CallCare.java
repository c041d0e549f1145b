/*
 * Background service behind automatic ringer and profile changes. onCreate listens for call-state
 * changes and, if the date check in alaram_work allows, repeats a BR_calendar broadcast every 30
 * seconds. onStart schedules the one-shot profile timer from the stored hour and minute. The
 * public static flags are shared with BR_calendar and BR_profile_timer. On ringing, the caller's
 * group picks the ringer mode; on idle, a missed call under a minute old goes to SMS_other_task.
 */
package se.evtavia.callcare_free;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CallCare extends Service {
	private AudioManager audioManager;
	private static final String TAG = "BackGround_sec2";
	public static boolean resume_click = false;
	public static boolean manually_change_2 = false;
	/**
	 * BR_calendar raises it once per broadcast while a meeting runs and sets it back to 0 after
	 * the meeting ends; only whether it is above zero matters.
	 */
	public static long meeting_counter = 0;
	public static int update_loop_no =0;
	public static boolean  selected_app_user = true;
	ExtraFunctions xFunction = new ExtraFunctions();
	public boolean full_feature = false; // true until 2013-11-15, false after that
	/**
	 * Kept so onDestroy can unregister the same listener instance with LISTEN_NONE.
	 */
	TeleListener teleListener;

	/** not using*/
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyMgr.listen(teleListener = new TeleListener(), PhoneStateListener.LISTEN_CALL_STATE);
		audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		// alaram_work multiplies by 1000, so 30 gives a 30000 ms repeat interval.
		alaram_work(30);

	}
	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(teleListener, PhoneStateListener.LISTEN_NONE);
	}
	@Override
	public void onStart(Intent intent, int startid) {
		// Runs on each start request, so every startService call reschedules the profile timer
		// from the stored time.
		profileCheck();
	}
	private void profileCheck(){
		/** check the stored profile change time and schedule the profile timer */

		String hh ="";
		String mm ="";
		int hour, minute, time_sec, select_time, diff;
		hh = xFunction.collectPrefValues(getBaseContext(), "prof_hour");
		mm = xFunction.collectPrefValues(getBaseContext(), "prof_min");

		hour = xFunction.str2int(hh);
		minute = xFunction.str2int(mm);
		
		time_sec = xFunction.secondConvert();
		select_time = xFunction.secondConvert(hour, minute);
		// For example select_time 1000 and time_sec 400 give diff 600 and a timer with delay 600;
		// the branches split at above 0, from -58 to 0, and -59 or below.
		diff = select_time - time_sec;
		if (diff > 0){
			/** Set  a Timer to active profile*/
			xFunction.activeTimer_profile(getBaseContext(), diff,0);
		} else if (diff> -59 && diff <= 0){
			/** time has passed. Active the Online profile already */
			xFunction.activeTimer_profile(getBaseContext(), 1,0);
		} else {
			/** Time to change the profile is over. Erase the time value*/
			xFunction.savePrefValues(getBaseContext(), "prof_hour", "");
			xFunction.savePrefValues(getBaseContext(), "prof_min","");
		}

	}
	

	public void timer_profile (final Context myContext, int delay_time, int profile_no){
		xFunction.activeTimer_profile(myContext, delay_time, profile_no);
	}

	private void alaram_work(int timer_period) {
		Log.d(TAG, "Alarm work 11");
		/** check if date is before or after November 15, 2013*/
		try {
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		    Date date1 = new Date();
		    Date date2 = sdf.parse("2013-11-15"); // the date is set
		    if (date1.compareTo(date2)>0){
		        Log.d(TAG,"Date1 is bigger");
				full_feature = false;
		    }else{
		        Log.d(TAG,"Date1 is smaller");
				full_feature = true;
		    }

		} catch (Exception ex){

		}

		if (full_feature == true){
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "keepAlive");
			wl.acquire();
			Intent intent1 = new Intent(this, BR_calendar.class); 
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and setRepeating
			// with an existing PendingIntent replaces the earlier alarm, so repeated onCreate
			// calls keep a single schedule.
			PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
	
			long TotalTimeInterval = System.currentTimeMillis() ;
	
			/** repeat the calendar check every timer_period seconds*/
	
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.setRepeating(AlarmManager.RTC_WAKEUP, TotalTimeInterval, timer_period*1000, sender);
		} else {
			Log.d(TAG, "stop calendar");
		}
	}
	protected void alaram_fixTime_profile(Context context, long timer_period) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "keepAlive");
		wl.acquire();
		Intent intent1 = new Intent(context, BR_profile_timer.class); 

		// Targets BR_profile_timer, so this PendingIntent differs from the calendar one despite
		// the same request code 0, and a new call replaces any earlier pending profile alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

		// timer_period is added straight to epoch milliseconds, so it is taken as milliseconds
		// here.
		long TotalTimeInterval = System.currentTimeMillis() +timer_period;

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, TotalTimeInterval, sender);
		wl.release();
	}

	class TeleListener extends PhoneStateListener {

		@SuppressWarnings("deprecation")
		DBAdapter_profile_info db = new DBAdapter_profile_info(getBaseContext());
		@SuppressWarnings("deprecation")
		DBAdapter_special_list db_special = new DBAdapter_special_list(getBaseContext());
		
		ExtraFunctionDatabase xFunctionDB = new ExtraFunctionDatabase();
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				/** after a short delay, handle a missed call from the last minute*/
				Thread timer = new Thread() {
					public void run() {
						try {
							sleep(4000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						} finally {

							String last_number = lastCallNumber();
							// Null, or numbers of six characters or fewer, are skipped.
							if (!(last_number == null) && last_number.length() > 6){
                                xFunction.SMS_other_task(getBaseContext(), last_number);
							}
						}
					}	
				};

				timer.start();

				break;

			case TelephonyManager.CALL_STATE_RINGING:
				Cursor cur_g_type = xFunctionDB.select_one_like(getBaseContext(), incomingNumber);
				String group_no;
				// Column 3 holds the group; a number with no row gets a placeholder that matches
				// neither "1" nor "2" and so falls through to ringerVibratorStage.
				if (cur_g_type.moveToFirst()){
					// Caller ID is in ID_no list
					group_no = cur_g_type.getString(3);
				} else {
					group_no = "*NO Grouped**";
				}
				cur_g_type.close();
				if (group_no.equals("1")){
					int level_final = 6;
					/** Important*/
					audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					// Group 1 forces normal mode and ring volume index 6; FLAG_PLAY_SOUND plays a
					// tone at the new level.
					audioManager.setStreamVolume(AudioManager.STREAM_RING, level_final, AudioManager.FLAG_PLAY_SOUND|AudioManager.FLAG_ALLOW_RINGER_MODES);
				} else if (group_no.equals("2")){
					audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				} else {
					/** phone number not in grouped list*/
					xFunction.ringerVibratorStage(getBaseContext());
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Reads missed calls newest first and keeps the first row's number and time. With no rows
		 * ms stays 0, the age is huge and null is returned. Integer division lets any age under 60
		 * s pass: 45 s gives 0 minutes and returns the number, 75 s gives 1 and returns null.
		 */
		private String lastCallNumber() {
			String[] projection = new String[] { CallLog.Calls.DATE, CallLog.Calls.NUMBER,CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME };
			Cursor mCur = getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, "type='3'", null, "date DESC");
			/** type 1 is incoming; 2 is outgoing and 3 is missed*/
			String last_call_info[] = new String[3]; //date, number	 
			long ms = 0;
			if (mCur.moveToFirst()) {
				last_call_info[0] = mCur.getString(mCur.getColumnIndex(android.provider.CallLog.Calls.DATE));	        
				last_call_info[1] = mCur.getString(mCur.getColumnIndex(android.provider.CallLog.Calls.NUMBER));
				int date_index = mCur.getColumnIndex(android.provider.CallLog.Calls.DATE);
				ms = mCur.getLong(date_index);
			}
			mCur.close();

			long sysTime =System.currentTimeMillis();
			long time_diff = (sysTime-ms)/1000;
			long time_diff_minute = time_diff/60;
			if (time_diff_minute < 1){
				/** if call is less than one minute. Return the number*/
				return last_call_info[1];
			} else {
				return null;
			}
		}
		
		/**
		 * Copies every column of the profile row for profile_no into an array sized by KEY_COLUME;
		 * with no matching row every entry stays null.
		 */
		private String[] select_one(String profile_no) {
			int fields_no 			= db.KEY_COLUME.length;
			String[] db_field_values	= new String[fields_no];
			Cursor c;
			db.open();
			c = db.getContact(profile_no);		
			if (c.moveToFirst())        {
				int i = 0;
				for (i = 0; i < db_field_values.length; i++) {
					db_field_values[i] = c.getString(i);
				}
			}
			c.close();
			db.close();
			return db_field_values;
		}
	}

}

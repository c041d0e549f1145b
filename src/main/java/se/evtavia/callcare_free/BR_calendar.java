/*
 * Runs on each calendar-check broadcast and switches the phone to profile 3 with the meeting
 * notification while a calendar event runs, or back to profile 0 with the notification hidden once
 * it ends. Its state lives in static fields of CallCare that are shared with the service and the
 * profile timer. meeting_counter records that a meeting was seen. manually_change_2 marks that
 * another profile was picked by hand, in which case the switch back is skipped and the flags are
 * only reset.
 */
package se.evtavia.callcare_free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BR_calendar extends BroadcastReceiver{
	String TAG = this.getClass().getSimpleName();
	xFunctionConverssion xFunCon		= new xFunctionConverssion();
	xFunctionDateTime xFunDate			= new xFunctionDateTime();
	ExtraFunctionCalendar xFunCal     	= new ExtraFunctionCalendar();
	ExtraFunctions xFunction 			= new ExtraFunctions();
	Tab0Status tab0						= new Tab0Status();
	CallCare bak 						= new CallCare();
	ExtraFunction_Notification xFun_Noti =new ExtraFunction_Notification();
	int hour, minute;
	
	@Override
	public void onReceive(final Context context, Intent intent) {

		/** Check if the meeting is running*/
		boolean meeting_status = xFunCal.getEventRunning_boolean(context);
		Intent i = new Intent(context, TabHolderActivity.class);

		if (meeting_status){
			/** the meeting is running. show notification and change profile to meeting*/
			
			Log.d(TAG, "1 + Meeting is running" + CallCare.meeting_counter);
			// Grows by one on every broadcast while the event runs, so with the 30 second alarm a
			// ten-minute meeting leaves it near 20; later checks only test whether it is above
			// zero.
			CallCare.meeting_counter =CallCare.meeting_counter+1;

			if (CallCare.manually_change_2 == false){
				Log.d(TAG, "Manually not changed");
				xFunction.active_profile(context, 3);
				xFun_Noti.notification_show_2(context, i, 3, "meeting");
				CallCare.resume_click = true;
				try {
					// The spinner is a static field of Tab0Status; any exception, for instance
					// while it is not set, is caught so the profile change above still holds.
					Tab0Status.spinner.setSelection(3);
				} catch (Exception e){
					Log.d(TAG, "1502 Fail to  change the spinner");		
				}

				CallCare.manually_change_2 = false;
			} else {
				/** manually changed to other profile*/
				Log.d(TAG, "Manually changed");
			}
		} else if (!meeting_status){
			// A counter above zero means a meeting was seen on an earlier broadcast, so this is
			// the first check after it ended.
			if (CallCare.meeting_counter > 0 && CallCare.manually_change_2 == false){
				/** the meeting is finish. Hide notification and change profile to Online working*/

				Log.d(TAG, "Meeting is finish + Online");
				xFunction.active_profile(context, 0);
				xFun_Noti.notification_hide_2(context);

				/** set the Tab0status to online working*/
				CallCare.resume_click = true;
				try {
					Log.d(TAG, "1510 ");
					Tab0Status.spinner.setSelection(0);					
					Log.d(TAG, "1502 Fail to  change the spinner");		
				} catch (Exception e){
					
				}


				CallCare.manually_change_2 = false;
				CallCare.meeting_counter= 0;
			} else if (CallCare.meeting_counter > 0 && CallCare.manually_change_2 == true){
				/** the meeting is finish but the manually profile is change. Reset all values*/
				Log.d(TAG, "Meeting is finish + profile default");
				CallCare.meeting_counter= 0;
				CallCare.manually_change_2 = false;
			} else {
				Log.d(TAG, "meeting not running + do nothing ");
			}
		} else {
			Log.d(TAG, "Do nothing");
		}
		Log.d(TAG, "2100 M_status: " +meeting_status + " M_Counter: "+ CallCare.meeting_counter + " M_change: "+ CallCare.manually_change_2);
	}
	/**
	 * Reads the stored hour and minute strings and converts them into the hour and minute fields.
	 */
	private void checkTimerOption(Context context) {
		String hh ="";
		String mm ="";

		hh = xFunction.collectPrefValues(context, "prof_hour");
		mm = xFunction.collectPrefValues(context, "prof_min");
		hour = xFunction.str2int(hh);
		minute = xFunction.str2int(mm);
	}
}

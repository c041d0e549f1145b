/*
 * Fires at the time CallCare.alaram_fixTime_profile schedules and switches the phone to profile 0.
 * It also hides the notification shown by BR_calendar and the status name view, and sets the
 * status spinner to entry 0.
 */
package se.evtavia.callcare_free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public class BR_profile_timer extends BroadcastReceiver{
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
		Toast.makeText(context, "Profile will be Online", Toast.LENGTH_LONG).show();

		int profile_no = 0;
		xFunction.active_profile(context, profile_no);
		xFun_Noti.notification_hide_2(context);
		
		/** set the tab0status to online working*/
		try {
			// Tab0Status views are static; if they are not set up the exception is swallowed and
			// the profile switch still applies.
			Tab0Status.tvName.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
		}
		// Held true only while the spinner selection is made and cleared right after, so it is
		// false again when this broadcast ends.
		CallCare.manually_change_2 = true;
		try {
			Tab0Status.spinner.setSelection(profile_no);
		} catch (Exception e) {
		}
		CallCare.manually_change_2 = false;
	}
	private void checkTimerOption(Context context) {
		String hh ="";
		String mm ="";

		hh = xFunction.collectPrefValues(context, "prof_hour");
		mm = xFunction.collectPrefValues(context, "prof_min");
		hour = xFunction.str2int(hh);
		minute = xFunction.str2int(mm);
	}
}

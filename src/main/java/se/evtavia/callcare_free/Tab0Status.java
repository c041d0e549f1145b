/*
 * Shows a status-profile picker whose chosen position is saved locally, sent to a web database and
 * reflected in a status image and a notification. Opening the screen starts the CallCare service.
 * Each resume re-reads the saved profile into the spinner and re-arms a one-shot timer that sets
 * the spinner back to position 0 at the saved hour and minute. Selecting an item saves it and
 * calls updateWebDB_img; if that throws, a one-minute retry timer runs until an attempt completes
 * without throwing. tvName and spinner are public static, so other classes can reach them without
 * an instance.
 */
package se.evtavia.callcare_free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ResourceAsColor")

public class Tab0Status extends Activity implements OnClickListener, OnItemSelectedListener {
	String TAG = getClass().getSimpleName();
	Button btntimer, btnUpdateText, btnMyCalender;
	EditText edtText;
	public static TextView tvName;
	ExtraFunctions xFunction = new ExtraFunctions();
	xFunctionConverssion xFunCon = new xFunctionConverssion();
	xFunctionDateTime xFunDate = new xFunctionDateTime();
	ExtraFunctionCalendar xFunCal = new ExtraFunctionCalendar(); 
	ExtraFunctions_JSON xFun_JSON = new ExtraFunctions_JSON();
	DBAdapter_profile_info db = new DBAdapter_profile_info(this);
	ExtraFunction_Notification xFun_Noti = new ExtraFunction_Notification();
	CallCare bak = new CallCare();

	ImageView imgStatus;
	public static Spinner spinner;
	String[] profile_name;
	int hour,hour_sys;
	int minute,minute_sys;

	/**
	 * Indexed by spinner position, the same index used for profile_name, so only the first five
	 * profiles have an image; index 1 also serves as the failure image.
	 */
	Integer[] imageIDs = { R.drawable.a14, R.drawable.a12, R.drawable.a11,	R.drawable.a8, R.drawable.a10 };
	Timer mTimer, mTimer_2;

	int imgPosition;
	/**
	 * Holds the last updateWebDB_img result: true means the update threw and a retry is wanted.
	 */
	boolean pre_check = false;
	/**
	 * Position 0 is the one Timer_Tick resets the spinner to when the saved profile time arrives.
	 */
	int img_position_default = 0;
	int img_position_fail = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab0status_5);

//******** call back ground running service 
		Intent i = new Intent(getBaseContext(), CallCare.class);
		startService(i);

		// Views must be looked up before clickListener attaches listeners and before
		// setDefaultValues fills the spinner.
		initialization();
		clickListener();
		setDefaultValues();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setSpinner();
		checkTimerOption();

	}

	private void checkTimerOption() {	// after setting the time on first screen 
		tvName.setVisibility(View.INVISIBLE);
		// Written by the time picker and cleared by autoChangeProfile once the saved time is more
		// than a minute past.
		String hh = xFunction.collectPrefValues(getBaseContext(), "prof_hour");
		String mm = xFunction.collectPrefValues(getBaseContext(), "prof_min");

		hour = xFunction.str2int(hh);
		minute = xFunction.str2int(mm);
		try {
			autoChangeProfile();
		}catch(Exception e)
		{
			xFunction.toastMessageShow(getBaseContext(),"Unable to auto change profile");
		}
	}

	/**
	 * Returns true only when an exception was thrown, which triggers retries; a "success" reply
	 * and any other reply both return false. In every branch the notification is shown for
	 * positions above 0 and hidden for 0. Example: position 2 with reply "success" shows
	 * imageIDs[2], shows a notification with profile_name[2] and returns false.
	 */
	private boolean updateWebDB_img(int position) {  // update web database 
		String[] user_name_pass = xFunction.collectPrefValues(getBaseContext());
		String update_return_val = xFun_JSON.updateFieldAddress(user_name_pass[0], user_name_pass[1], "user_status", ""+(position));
		Intent i = new Intent(this, TabHolderActivity.class);
		boolean repeat ;
		try {
			if(update_return_val.equals("success"))
			{
				imgStatus.setImageResource(imageIDs[position]);
				if (position >0)xFun_Noti.notification_show_2(getBaseContext(), i, position, profile_name[position]);
				else xFun_Noti.notification_hide_2(getBaseContext());
			}
			else 
			{
				imgStatus.setImageResource(imageIDs[img_position_fail]);
				xFunction.toastMessageShow(getBaseContext(),"Please check your user_name or password");
				if (position >0)xFun_Noti.notification_show_2(getBaseContext(), i, position, profile_name[position]);
				else xFun_Noti.notification_hide_2(getBaseContext());
			}
			repeat = false;
		}catch(Exception e)
		{
			imgStatus.setImageResource(imageIDs[img_position_fail]);
			xFunction.toastMessageShow(getBaseContext(),"Please check your internet connection!");
			if (position >0)xFun_Noti.notification_show_2(getBaseContext(), i, position, profile_name[position]);
			else xFun_Noti.notification_hide_2(getBaseContext());
			repeat = true;
		}
		return repeat;

	}

	/**
	 * Example: saved 14:30 at 14:00:00 gives diff 1800, so both the service timer and the reset
	 * are set for 1,800,000 ms. A diff of -30 fires the reset after 1 s. A diff of -60 or lower
	 * clears the saved time instead.
	 */
	private void autoChangeProfile() {
		int time_sec = xFunction.secondConvert();
		int select_time = xFunction.secondConvert(hour, minute);
		
		// diff and select_time come from the same secondConvert helper, and diff is
		// multiplied by 1000 when the timer is scheduled, so the values are treated as seconds.
		int diff = select_time - time_sec;
		// Each resume arms the reset again, so the timer of the previous resume goes first.
		if (mTimer != null) mTimer.cancel();
		if(diff>0)
		{
			String time_hour, time_minute;
			time_hour = hour<10 ? "0"+hour : ""+hour;
			time_minute = minute<10 ? "0"+minute : ""+minute;

			// Passes the same delay in seconds to the CallCare instance held by this activity.
			bak.timer_profile(getBaseContext(),diff, 0);
			tvName.setVisibility(View.VISIBLE);
			tvName.setText("Profile time until "+time_hour+" : "+time_minute);

			mTimer = new Timer();
			TimerTask mTimerTask = new TimerTask() {

				public void run() {
					TimerMethod();
				}

			};
			// For a same-day delay under 86,400 s the int product stays within range.
			mTimer.schedule(mTimerTask, (diff*1000));

		}else if(diff>(-59) && diff<=0)
		{
			mTimer = new Timer();
			TimerTask mTimerTask = new TimerTask() {

				public void run() {
					TimerMethod();
				}

			};
			mTimer.schedule(mTimerTask, (1000));
		}else {
			xFunction.savePrefValues(getBaseContext(), "prof_hour", "");
			xFunction.savePrefValues(getBaseContext(), "prof_min", "");
		}
	}

	/**
	 * TimerTask runs on the timer's background thread, and views may only be touched on the UI
	 * thread.
	 */
	private void TimerMethod() {
		this.runOnUiThread(Timer_Tick);
	}	

	private void periodic_check() {
		// Only one retry timer exists at a time. The first run has no delay, and later runs come
		// every 60,000 ms.
		if (mTimer_2 != null) mTimer_2.cancel();
		mTimer_2 = new Timer();
		mTimer_2.schedule(new TimerTask() {
			@Override
			public void run() {
				TimerMethod_2();

			}

		}, 0, 1*60*1000);

	}	

	private void TimerMethod_2() {
		this.runOnUiThread(Timer_Tick_2);
	}	


	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			tvName.setVisibility(View.INVISIBLE);
			// Goes through onItemSelected like a manual choice when the selection changes, so
			// position 0 is pushed to the web and the notification is hidden.
			spinner.setSelection(img_position_default);
		}
	};

	private Runnable Timer_Tick_2 = new Runnable() {
		public void run() {

			// Without a connection the tick is skipped and the timer keeps running.
			if(checkInternetConnection())
			{
				// Retries the last selected position. Any attempt that doesn't throw stops the
				// timer, even when the server rejects it.
				pre_check = updateWebDB_img(imgPosition);
				if (!pre_check)mTimer_2.cancel();
			}

		}
	};


	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btnTimer:
			Calendar c = Calendar.getInstance();
			// The picker opens preset to the current time.
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			AlertDialog DialogTimer = new TimePickerDialog(this,	mTimeSetListener, hour, minute, true);
			DialogTimer.show();
			break;

		case R.id.btnUpdateText:
			String[] user_name_pass = xFunction.collectPrefValues(getBaseContext());
			String wall_raw = edtText.getText().toString();
			// updateFieldAddress URL-encodes the text for the request; the raw text is what gets
			// stored locally.

			if(checkInternetConnection())
			{
				// Putting the constant first means a null reply counts as a failure instead of
				// throwing. The text is stored as wall_post only on success, and the keyboard is
				// hidden in every case.
				if ("success".equals(xFun_JSON.updateFieldAddress(user_name_pass[0], user_name_pass[1], "user_stat_text", wall_raw))) {
					xFunction.savePrefValues(getBaseContext(), "wall_post", wall_raw );
				}else {
					xFunction.toastMessageShow(getBaseContext(), "error to update");
				}
			}else xFunction.toastMessageShow(getBaseContext(), "Fail to update");

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edtText.getWindowToken(), 0);

			break;

		case R.id.btnCalender:
			Intent intent = xFunCal.CalendarEvent();
			try{
				// A missing calendar app makes startActivity throw, which the catch turns into a
				// toast.
				startActivity(intent);
			}catch (Exception e){
				Toast.makeText(getApplicationContext(),"Sorry, no compatible calendar is found!", Toast.LENGTH_LONG).show();
			}

			break;

		}
	}



	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
			// The chosen time is saved even when it has already passed, so the next resume's
			// autoChangeProfile can clear it.
			hour = hourOfDay;
			minute = minuteOfHour;
			xFunction.savePrefValues(getBaseContext(), "prof_hour", ""+hour);
			xFunction.savePrefValues(getBaseContext(), "prof_min", ""+minute);
			long difference_sec, period;
			Calendar c = Calendar.getInstance();
			int hour_curr = c.get(Calendar.HOUR_OF_DAY);
			int minute_curr = c.get(Calendar.MINUTE);
			int second_curr = c.get(Calendar.SECOND);

			// Example: picking 15:10 at 14:55:20 gives 3600 - 2700 - 20 = 880 s, which becomes
			// 880,000 ms. Any earlier time today gives a value of 0 or less, and then nothing is
			// scheduled.
			difference_sec = ((hour - hour_curr)*3600) + ((minute - minute_curr)*60) - second_curr;
			if(difference_sec > 0) 
			{
				period = difference_sec * 1000;
				bak.alaram_fixTime_profile(getBaseContext(),period);


				String time_hour, time_minute;
				time_hour = hour<10 ? "0"+hour : ""+hour;
				time_minute = minute<10 ? "0"+minute : ""+minute;

				tvName.setVisibility(View.VISIBLE);
				tvName.setText("Profile time until "+time_hour+" : "+time_minute);

			}
		}
	};

	/**
	 * This activity dispatches all three buttons by view id in onClick and handles spinner
	 * selection itself.
	 */
	private void clickListener() {
		btntimer.setOnClickListener(this);
		btnUpdateText.setOnClickListener(this);
		btnMyCalender.setOnClickListener(this);
		spinner.setOnItemSelectedListener(this);		

	}

	private void initialization() {
		btntimer = (Button) findViewById(R.id.btnTimer);
		btnUpdateText = (Button) findViewById(R.id.btnUpdateText);
		btnMyCalender = (Button) findViewById(R.id.btnCalender);
		edtText = (EditText) findViewById(R.id.edtCurrentText);
		tvName = (TextView) findViewById(R.id.tvName);
		imgStatus = (ImageView) findViewById(R.id.imvStatus);
		spinner = (Spinner) findViewById(R.id.spinner);

		btntimer.setBackgroundResource(R.drawable.button_green);
		btntimer.setTextColor(Color.WHITE);
		btnUpdateText.setBackgroundResource(R.drawable.button_green);
		btnUpdateText.setTextColor(Color.WHITE);
		btnMyCalender.setBackgroundResource(R.drawable.button_green);
		btnMyCalender.setTextColor(Color.WHITE);


	}
	
	/**
	 * super is not called, so Back only logs and doesn't close the activity.
	 */
	public void onBackPressed(){		
		Log.d(TAG,"1023 Backpressed");
			
	}


	private void setDefaultValues() {
		// The same array supplies the notification text by position.
		profile_name = getResources().getStringArray(R.array.profile_name);
		ArrayAdapter<String> ad = new ArrayAdapter<String>(this, R.layout.spinner_text, profile_name);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(ad);
		
		String[] user_name_pass = xFunction.collectPrefValues(getBaseContext());
		// Prefills the status text from the fifth element returned by collectPrefValues.
		edtText.setText(user_name_pass[4]);

	}

	protected void setSpinner() {	// sync the spinner with the saved profile status
		String profile_status = xFunction.collectPrefValues(getBaseContext(), "Prof_status");

		int profile_state = xFunction.str2int(profile_status);
		// Example: the saved value "2" while the spinner shows 0 sets resume_click, so the
		// selection that follows is marked as coming from the resume.
		int profile_current = spinner.getLastVisiblePosition();

		if(profile_current != profile_state){
			CallCare.resume_click = true;
			spinner.setSelection(profile_state);
		}
	}


	/**
	 * With a calendar event running and a user-made change, manually_change_2 becomes true. With
	 * no event running it becomes false. With an event running and a resume-made change it keeps
	 * its value. resume_click is then reset for the next selection.
	 */
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,	long arg3) {
		Log.d(TAG, "1050 "+arg1 + " " +arg3);
		imgPosition = position;
		xFunction.savePrefValues(getBaseContext(), "Prof_status", ""+position);
		pre_check = updateWebDB_img(position);
		// Retries start only after a failure that threw. periodic_check cancels the timer of an
		// earlier failure before it starts a new one.
		if (pre_check)
		{
			try {
				periodic_check();
			}catch(Exception e)
			{
				xFunction.toastMessageShow(getBaseContext(),"Unable to periodic check");
				}
		}
		xFunction.ringerVibratorStage(getBaseContext());
		boolean meeting_status = xFunCal.getEventRunning_boolean(getBaseContext());
		if(meeting_status && !CallCare.resume_click)CallCare.manually_change_2 = true;
		else if(!meeting_status || !CallCare.resume_click) CallCare.manually_change_2 = false;
		CallCare.resume_click = false;

	}


	public void onNothingSelected(AdapterView<?> arg0) {
	}


	public boolean checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		// Each call queries the network info again and needs it to be non-null, available and
		// connected.
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) 
		{ 
			return true; 
		} else { 
			return false; 
		} 
	} 


}

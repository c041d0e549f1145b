/*
 * Shared helpers for the app: string values kept in the default shared preferences, time and text
 * conversion, contact photos, and applying a stored sound profile. A profile becomes active when
 * its number is stored under "Prof_status". ringerVibratorStage, SMS_other_task and sendSms read
 * that key back and fetch the profile's row with xFunctionDB_pro.select_one, using index 3 as
 * volume, 4 as reply text, 5 as the SMS flag and 6 as the vibrate flag. active_profile does this
 * at once and activeTimer_profile does it later on a Timer thread; both also pass the new status,
 * with the stored user name and password, to xFun_JSON.updateFieldAddress.
 */
package se.evtavia.callcare_free;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ExtraFunctions extends Activity {

	private final static String TAG = "ExtraFunctions";
	
	/**
	 * Set from the given context's audio service on every ringerVibratorStage call and used only
	 * there.
	 */
	private AudioManager audioManager;
	
	NotificationManager	nm;
	ExtraFunctionDB_profile xFunctionDB_pro = new ExtraFunctionDB_profile();	
	ExtraFunctions_JSON xFun_JSON = new ExtraFunctions_JSON();
	Timer mTimer;	// the profile activation still pending, if any
	
	int notificationID = 1343;
	String[][] alert_special_list = {{"Add to VIP list","Remove from VIP list"},{"Add to Block list","Remove from Block list"}};

	/**
	 * Empty until collectPrefValues(Context) copies the stored user name into it.
	 */
	String user_name = new String();
	
	protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);}
	
//// Save Preference values in the Mobile
   public void savePrefValues(Context actionClass, String user_name, String user_pass, String recent_session, String account_validity ){
	   //// SAVE PREFERENCE VALUES
		SimpleDateFormat current_Time = new SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss");
		// Local time of the save, written under update_time.
		String curentDateandTime = current_Time.format(new Date());
	   
	   	SharedPreferences setPref = PreferenceManager.getDefaultSharedPreferences( actionClass);
		SharedPreferences.Editor editor = setPref.edit();

		editor.putString("user_name", user_name);
		editor.putString("user_password", user_pass);
		editor.putString("recent_session", recent_session);
		editor.putString("update_time", curentDateandTime);
		// A full save always resets wall_post to this fixed text, replacing whatever the
		// single-field overload stored.
		editor.putString("wall_post", "HI I AM FINE");
		editor.putString("account_validity", account_validity);
		// commit writes the edits synchronously before returning.
		editor.commit();
   }

   
   /**
    * Writes fieldValue only when fieldName is one of the listed keys: wall_post, Prof_status,
    * prof_hour, prof_min, the four prof_N_ keys for N from 0 to 3, or account_validity. Any other
    * name matches no branch, so commit runs with nothing to write.
    */
   public void savePrefValues(Context actionClass, String fieldName, String fieldValue ){
	   //// SAVE PREFERENCE VALUES
    	SharedPreferences setPref = PreferenceManager.getDefaultSharedPreferences( actionClass);
 		SharedPreferences.Editor editor = setPref.edit();

 		if(fieldName.equals("wall_post"))
 		{editor.putString("wall_post", fieldValue);}
 		else if(fieldName.equals("Prof_status"))
 		{editor.putString("Prof_status", fieldValue);}
 		else if(fieldName.equals("prof_hour"))
 		{editor.putString("prof_hour", fieldValue);}
 		else if(fieldName.equals("prof_min"))
 		{editor.putString("prof_min", fieldValue);}
 		
 		else if(fieldName.equals("prof_0_sms"))
 		{editor.putString("prof_0_sms", fieldValue);}
 		else if(fieldName.equals("prof_0_volume"))
 		{editor.putString("prof_0_volume", fieldValue);}
 		else if(fieldName.equals("prof_0_vibrate"))
 		{editor.putString("prof_0_vibrate", fieldValue);}
 		else if(fieldName.equals("prof_0_sms_active"))
 		{editor.putString("prof_0_sms_active", fieldValue);}
 		
 		else if(fieldName.equals("prof_1_sms"))
 		{editor.putString("prof_1_sms", fieldValue);}
 		else if(fieldName.equals("prof_1_volume"))
 		{editor.putString("prof_1_volume", fieldValue);}
 		else if(fieldName.equals("prof_1_vibrate"))
 		{editor.putString("prof_1_vibrate", fieldValue);}
 		else if(fieldName.equals("prof_1_sms_active"))
 		{editor.putString("prof_1_sms_active", fieldValue);}
 		
 		else if(fieldName.equals("prof_2_sms"))
 		{editor.putString("prof_2_sms", fieldValue);}
 		else if(fieldName.equals("prof_2_volume"))
 		{editor.putString("prof_2_volume", fieldValue);}
 		else if(fieldName.equals("prof_2_vibrate"))
 		{editor.putString("prof_2_vibrate", fieldValue);}
 		else if(fieldName.equals("prof_2_sms_active"))
 		{editor.putString("prof_2_sms_active", fieldValue);}
 		
 		else if(fieldName.equals("prof_3_sms"))
 		{editor.putString("prof_3_sms", fieldValue);}
 		else if(fieldName.equals("prof_3_volume"))
 		{editor.putString("prof_3_volume", fieldValue);}
 		else if(fieldName.equals("prof_3_vibrate"))
 		{editor.putString("prof_3_vibrate", fieldValue);}
 		else if(fieldName.equals("prof_3_sms_active"))
 		{editor.putString("prof_3_sms_active", fieldValue);}
 		
 		else if(fieldName.equals("account_validity"))
 		{editor.putString("account_validity", fieldValue);}
 		
 		
		editor.commit();
   }
   
   
   /**
    * Slots 0 to 6 hold user_name, user_password, recent_session, update_time, wall_post,
    * Prof_status and account_validity, each "" when absent; slots 7 to 19 stay null.
    */
   public String[] collectPrefValues(Context actionClass ){
	   //// READ PREFERENCE VALUES
		String[] callValue = new String[20];	// initialize with the no. of fields to prevent index array failure..
	   	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( actionClass);
	   	
	   	callValue[0] = pref.getString("user_name", "");
	   	callValue[1] = pref.getString("user_password", "");
	   	callValue[2] = pref.getString("recent_session", "");
	   	callValue[3] = pref.getString("update_time", "");
	   	callValue[4] = pref.getString("wall_post", "");
	   	callValue[5] = pref.getString("Prof_status", "");
	   	callValue[6] = pref.getString("account_validity", "");
	   	
	   	// Side effect: caches the stored user name in the user_name field.
	   	user_name = callValue[0];
	   	
	   	return callValue;  // PRECAUTION NEEDED TO CHECK NULL VALUES 
   	}
   
   
   /**
    * Returns the stored value, or "" when it is absent, for the keys handled below. Names with no
    * branch, such as user_name or wall_post, also return "" even when a value is stored.
    */
   public String collectPrefValues(Context actionClass, String fieldName ){
	   //// READ PREFERENCE VALUES
	   	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( actionClass);
   
	   	String return_val = new String();
	   	
	   	if( fieldName.equals("Prof_status"))
		{ return_val = pref.getString("Prof_status", ""); }
	   	else if( fieldName.equals("prof_hour"))
		{ return_val = pref.getString("prof_hour", ""); }
	   	else if( fieldName.equals("prof_min"))
		{ return_val = pref.getString("prof_min", ""); }
	   	
	   	else if( fieldName.equals("prof_0_sms"))
		{ return_val = pref.getString("prof_0_sms", ""); }
	   	else if( fieldName.equals("prof_0_volume"))
		{ return_val = pref.getString("prof_0_volume", ""); }
	   	else if( fieldName.equals("prof_0_vibrate"))
		{ return_val = pref.getString("prof_0_vibrate", ""); }
	   	else if( fieldName.equals("prof_0_sms_active"))
		{ return_val = pref.getString("prof_0_sms_active", ""); }
	   	
	   	else if( fieldName.equals("prof_1_sms"))
		{ return_val = pref.getString("prof_1_sms", ""); }
	   	else if( fieldName.equals("prof_1_volume"))
		{ return_val = pref.getString("prof_1_volume", ""); }
	   	else if( fieldName.equals("prof_1_vibrate"))
		{ return_val = pref.getString("prof_1_vibrate", ""); }
	   	else if( fieldName.equals("prof_1_sms_active"))
		{ return_val = pref.getString("prof_1_sms_active", ""); }
	   	
	   	else if( fieldName.equals("prof_2_sms"))
		{ return_val = pref.getString("prof_2_sms", ""); }
	   	else if( fieldName.equals("prof_2_volume"))
		{ return_val = pref.getString("prof_2_volume", ""); }
	   	else if( fieldName.equals("prof_2_vibrate"))
		{ return_val = pref.getString("prof_2_vibrate", ""); }
	   	else if( fieldName.equals("prof_2_sms_active"))
		{ return_val = pref.getString("prof_2_sms_active", ""); }
	   	
	   	else if( fieldName.equals("prof_3_sms"))
		{ return_val = pref.getString("prof_3_sms", ""); }
	   	else if( fieldName.equals("prof_3_volume"))
		{ return_val = pref.getString("prof_3_volume", ""); }
	   	else if( fieldName.equals("prof_3_vibrate"))
		{ return_val = pref.getString("prof_3_vibrate", ""); }
	   	else if( fieldName.equals("prof_3_sms_active"))
		{ return_val = pref.getString("prof_3_sms_active", ""); }
	   	
	   	else if( fieldName.equals("account_validity"))
		{ return_val = pref.getString("account_validity", ""); }
	   	

	   	
	   	
	   	return return_val;  // PRECAUTION NEEDED TO CHECK NULL VALUES 
   	}
   
   
   	/**
   	 * Reads profile N's stored volume and divides it by 12 using integer division, so "60" gives
   	 * 5. A profile number outside 0 to 3 uses "100" and gives 8. An empty or non-integer stored
   	 * value makes the parse throw, and the fallback 7 is returned.
   	 */
   	public int collectVolume(Context actionClass, int profile_no ){
   		String volume = new String();
   		
   		switch (profile_no) {
		
		case 0:
			volume = collectPrefValues( actionClass, "prof_0_volume" ); 
			break;
		
		case 1:
			volume = collectPrefValues( actionClass, "prof_1_volume" );
			break;
			
		case 2:
			volume = collectPrefValues( actionClass, "prof_2_volume" ); 
			break;
		
		case 3:
			volume = collectPrefValues( actionClass, "prof_3_volume" );
			break;
		default:
			volume = "100";
			break;
		}
   		
   		
   		int result=7;

   					try{	
   						int volume_save = Integer.valueOf(volume); 
   						volume_save = volume_save/12;
   						result = volume_save;
   					} catch(Exception e){}
   		
   		return result;
   	}
	
	
   	/**
   	 * Returns {hour, minute, second} of the current local time, e.g. "09:05:30" becomes {9, 5,
   	 * 30}. The pattern has two colons, so the array always has three entries.
   	 */
   	public int[] currentHourMinSS(){
   		
   		SimpleDateFormat current_Time = new SimpleDateFormat("HH:mm:ss");
   		
   		String[] tokens = (current_Time.format(new Date())).split(":"); // Splits lines
   		
   		int[] val = new int[tokens.length];
   		
   		for (int i=0; i < tokens.length; i++)
			val[i] = Integer.parseInt(tokens[i]);

   		return val;
   	} 
   	
	
   // Converts hours and minutes to total seconds
   public int secondConvert(int hh, int mm){
		// e.g. hh 1, mm 30 gives 3600 + 1800 = 5400.
		int secTotal = hh*60*60  + mm*60 ;
		return secTotal;
	}

	// Seconds elapsed since midnight
	public int secondConvert(){
   		// Uses the default time zone, so 01:00:05 local time gives 3600 + 0 + 5 = 3605.
   		Calendar c = Calendar.getInstance(); 
   		int mHour = c.get(Calendar.HOUR_OF_DAY);
   		int mMinute = c.get(Calendar.MINUTE);
   		int mSecond = c.get(Calendar.SECOND);

   		int secTotal = mHour*60*60  + mMinute*60 + mSecond;
   		
   		return secTotal;
	}
   
	protected long current_millisecond(){
   		long current_time = System.currentTimeMillis();return current_time;
	}
	
   
//// Working with FIELD data	
   public void toastMessageShow(Context myClass, String message){
		Toast myToast = Toast.makeText(myClass, message, Toast.LENGTH_LONG); myToast.show();
    }
   
   /**
    * Parses the leading number of raw in the default locale's format and truncates it, so "12.7
    * kg" gives 12 where '.' is the decimal sign. Text that starts with no number gives 0.
    */
   public int str2num(String raw){
	   	int result = 0;
	   	try { result = NumberFormat.getInstance().parse(raw).intValue();} 
	   	catch (ParseException e) {e.printStackTrace();}	
	   	return result;
   }
   
   /**
    * Integer.valueOf accepts only an optional sign and digits, so "12.7", " 5", "" and null all
    * give 0.
    */
   public int str2int(String raw){
	   	int val_int = 0;
	   	try{val_int = Integer.valueOf(raw);}
	   	catch(Exception e){}
	   	
	   	return val_int;
   }

   /**
    * Boolean.valueOf is true only for "true" in any letter case; any other text, or null, gives
    * false.
    */
   public boolean str2bool(String raw){
	   	boolean res = false;
	   	try{res = Boolean.valueOf(raw);}
	   	catch(Exception e){}
	   	
	   	return res;
   }
   
   
   /**
    * Drops every character except ASCII letters, digits, spaces and newlines, then turns each run
    * of spaces and newlines into one %20. e.g. "Hi, Bob!\n ok" becomes "Hi Bob\n ok" and then
    * "Hi%20Bob%20ok".
    */
   public String strFilter(String raw){
	   String res = raw.replaceAll("[^a-zA-Z 0-9\n]+", "");
	   res = res.replaceAll("[\n ]+", "%20");

	   return res;
   }
   
   
   /**
    * Each single space becomes %20, so two spaces give %20%20; other characters are kept.
    */
   public String strFilterSpace(String raw){
	   String val = raw.replaceAll(" ", "%20");
	   return val;
   }
   
   
   /**
    * Returns null when the contact has no photo stream; the stream is closed after decoding, and a
    * failed close is ignored.
    */
   public Bitmap getContactPhoto(Context myAction, long contact_id){
		Bitmap bitmap = null;
		
		ContentResolver cr = myAction.getContentResolver();
		Uri photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact_id);
		if (photoUri != null) {
		    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, photoUri);
		    if (input != null) {
		        bitmap = BitmapFactory.decodeStream(input);
		        try { input.close(); } catch (IOException e) {}
		    }
		  
		}
		
		return bitmap;
	}

   
	/**
	 * Applies the active profile to the ringer. The stored volume is divided by 12 and the ring
	 * stream is set one below that, so stored "60" gives 5 and ring level 4. A result of 0 selects
	 * vibrate mode or silent mode, depending on the profile's vibrate flag.
	 */
	public void ringerVibratorStage(Context myContext){
		
		audioManager = (AudioManager) myContext.getSystemService(AUDIO_SERVICE);

		String profile_status 	=  collectPrefValues( myContext , "Prof_status");
		String[] profile_values = xFunctionDB_pro.select_one(myContext, profile_status);
				
		// Vibrate flag as 0 or 1, to compare with getVibrateSetting, where VIBRATE_SETTING_OFF is
		// 0 and VIBRATE_SETTING_ON is 1.
		boolean vibrator = str2bool(profile_values[6]);
		
		int vibrator_int = 0;
		if(vibrator==true)vibrator_int=1;
		
		int vibrate_setting = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
		
		if(profile_values != null){
									int volume			= (str2int(profile_values[3]))/12;
									// The following test skips all changes when the ring stream is
									// already at volume-1 and the ringer vibrate setting already
									// matches the profile.
									int sysVolume		= audioManager.getStreamVolume(AudioManager.STREAM_RING);
									
									// Don't change if ERROR in VOLUME and VIBRATE no Changes 
									if((volume-1 != sysVolume) || (vibrator_int != vibrate_setting)){
										
										if( volume 			== 0 && vibrator 	== true  ){	
												audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
												audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
											}
										else if(volume 		== 0 && vibrator 	== false ){	
										
										audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
										audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
										}
										else if( volume 	> 0 && vibrator 	== true  ){	
								
										// Profile volume 1 maps to ring level 0.
										int level_final = volume-1;
							
										audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
										// FLAG_PLAY_SOUND plays a sample at the new level, and
										// FLAG_ALLOW_RINGER_MODES lets the level change also move
										// the ringer mode.
										audioManager.setStreamVolume(AudioManager.STREAM_RING, 	 level_final, AudioManager.FLAG_PLAY_SOUND|AudioManager.FLAG_ALLOW_RINGER_MODES);
										audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
										}
										else if(volume 		> 0 && vibrator 	== false ){	
											int level_final = volume-1;
							
											audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
											audioManager.setStreamVolume(AudioManager.STREAM_RING,  level_final, AudioManager.FLAG_PLAY_SOUND|AudioManager.FLAG_ALLOW_RINGER_MODES);
											audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
										}
										else {toastMessageShow(myContext,"701 Ringer Vibrator set ERROR");}
										
									}// END WITH ERROR SYSTEM VOLUME
					}
					
		else{Toast.makeText(getBaseContext(),"Some Problem to set the Ringer",Toast.LENGTH_LONG).show();}
	}
   
	/**
	 * Sends the active profile's reply text, followed by a fixed signature line, to mobile_number,
	 * but only when the profile's SMS flag (index 5) reads "true".
	 */
	public void SMS_other_task(Context myContext, String mobile_number){
		
		String profile_status 	=  collectPrefValues( myContext , "Prof_status");
		String[] profile_values = xFunctionDB_pro.select_one(myContext, profile_status);
		
		boolean sms 			= str2bool(profile_values[5]);
		String replySMS 		= profile_values[4] +"\n\nAuto reply from CallCare" ;
		
		if(sms == true){
							// Send An Auto Reply Now...
							SmsManager smsmanager = SmsManager.getDefault();
							smsmanager.sendTextMessage(mobile_number, null, replySMS, null, null);
						}
	}
	
	
	/**
	 * Same as SMS_other_task but sends the profile's reply text without the signature.
	 */
	public void sendSms(Context myContext,String number){
		
		String profile_status 	=  collectPrefValues( myContext , "Prof_status");
		String[] profile_values = xFunctionDB_pro.select_one(myContext, profile_status);
		
		boolean sms 			= str2bool(profile_values[5]);
		String replySMS 		= profile_values[4];
		
		if(sms == true){
							// Send An Auto Reply Now...
							SmsManager smsmanager = SmsManager.getDefault();
							smsmanager.sendTextMessage(number, null, replySMS, null, null);
						}
	}
	
	
	// manually activate profile
	   public void active_profile(Context myContext, int profile_no){
		   
		    // Must run before ringerVibratorStage, which reads Prof_status back from the
		    // preferences to choose the profile.
		    savePrefValues( myContext , "Prof_status", ""+profile_no);

			String[] user_name_pass = collectPrefValues(myContext);
			// Slots 0 and 1 hold the stored user name and password.
			xFun_JSON.updateFieldAddress(user_name_pass[0], user_name_pass[1], "user_status", ""+profile_no);

			//// FOR SETTING THE RINGER MODE
			ringerVibratorStage(myContext);		
	   }
	   
	   
	/**
	 * Switches to profile_no after active_time seconds, e.g. 90 gives a delay of 90000 ms. The
	 * multiplication overflows int above 2147483 seconds, and a negative delay makes schedule
	 * throw IllegalArgumentException.
	 */
	public void activeTimer_profile(final Context myContext, int active_time, int profile_no){
				
					   final int p_no = profile_no;
					    // A new activation replaces the pending one; each timer ends after its run.
					    if (mTimer != null) mTimer.cancel();
					    // The task cancels this local timer rather than mTimer, so it ends its own
					    // thread even after a later call has replaced mTimer.
					    final Timer timer = mTimer = new Timer();
					    TimerTask mTimerTask = new TimerTask() {
					      public void run() {
					    	  			TimerMethod();

					    	  			
					    	  			// Same steps, in the same order, as active_profile, but
					    	  			// run on the Timer's background thread.
					    	  			savePrefValues( myContext , "Prof_status", ""+p_no);
					    	  			
										String[] user_name_pass = collectPrefValues(myContext);
										xFun_JSON.updateFieldAddress(user_name_pass[0], user_name_pass[1], "user_status", ""+p_no);
					    	  			
										//// FOR SETTING THE RINGER MODE
										ringerVibratorStage(myContext);		
										// Cancelling after the one run lets the Timer thread
										// finish.
										timer.cancel();
					      }

						
					    };

					    timer.schedule(mTimerTask, active_time*1000);
				
		}
	
	private void TimerMethod() {

		  //This method is called directly by the timer
		  //and runs in the same thread as the timer.
		}
	
	
	/**
	 * getDeviceId needs the READ_PHONE_STATE permission.
	 */
	public String imei_number(Context context){
		
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String phone_imei = telephonyManager.getDeviceId();

		return phone_imei;
	}
	
	
	/**
	 * Keeps only the ASCII digits, e.g. "+1 (23) 4-5" becomes "12345".
	 */
	public String only_number_filter(String raw) {
		String digits = raw.replaceAll( "[^0-9]", "");
		return digits;
	}
	
	
	
	
}

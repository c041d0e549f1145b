/*
 * Edit screen for one profile row, chosen by the "profile_no" extra, with "0" used when no extras
 * arrive. onCreate loads the row into the fields seekNumber, replySMS, sms and vibrator, then
 * copies those fields into the widgets, and a seek bar listener keeps seekNumber in step with the
 * slider. OK gathers the slider value, the reply text and both check states into profile_val,
 * writes them through updateContact and closes the screen; Cancel closes without writing.
 */
package se.evtavia.callcare_free;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

public class Tab3_1_Profille_List_detail extends Activity implements
		View.OnClickListener {

	private static final String TAG = "Tab3_1_Profille_List_detail";
	
	Button btnOK, btnCancel;
	SeekBar sbVolume;
	EditText etReplySms ;
	CheckBox chkSMS, chkVibrator;

	ExtraFunctions xFunction = new ExtraFunctions();
	DBAdapter_profile_info db = new DBAdapter_profile_info(this);
	
	/**
	 * After loading, only the seek bar listener changes this value, and OK saves whatever it holds
	 * at that moment.
	 */
	int seekNumber = 95;
	String selected_profile_no = "0";
	
	
	String replySMS = "I will call back you";
	boolean sms = false;
	boolean vibrator = true;
	
	/**
	 * Only slots 0 to 4 are filled and passed to updateContact, in this order: profile number,
	 * volume, reply text, SMS flag, vibrator flag.
	 */
	final String[] profile_val = new String[6];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab3_1_profile_list_detail);
		initilization();
		clicklistener();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			selected_profile_no = extras.getString("profile_no");
			Log.d(TAG, "Position " + selected_profile_no);
		}
		
		// Must run before setAllTheParameter, which pushes the loaded field values into the
		// widgets; in the other order the widgets would show the field defaults.
		setDialoger(selected_profile_no);
		setAllTheParameter();
		
		// The listener is attached after setProgress, so the initial setProgress does not pass
		// through it; seekNumber already holds that value anyway.
		sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    public void onStopTrackingTouch(SeekBar seekBar) {
		    }
		 
		    public void onStartTrackingTouch(SeekBar seekBar) {
		    }

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
				Log.d(TAG, "Changed" + progress);
				seekNumber = progress;
				
			}
		});
	}

	private void setAllTheParameter() {	
		sbVolume.setProgress(seekNumber);
		etReplySms.setText(replySMS);
		chkSMS.setChecked(sms);
		chkVibrator.setChecked(vibrator);
	}

	private void clicklistener() {
		chkSMS.setOnClickListener(this);
		chkVibrator.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	private void initilization() {
		sbVolume = (SeekBar) findViewById(R.id.sbVolume);
		etReplySms = (EditText) findViewById(R.id.etReplySMS);
		chkSMS = (CheckBox) findViewById(R.id.chkSMS);
		chkVibrator = (CheckBox) findViewById(R.id.chkVibrator);

		btnOK = (Button) findViewById(R.id.btnOK_profile);
		btnCancel = (Button) findViewById(R.id.btnCan_profile);
		btnOK.setBackgroundResource(R.drawable.button_green);
		btnOK.setTextColor(Color.WHITE);
		btnCancel.setBackgroundResource(R.drawable.button_green);
		btnCancel.setTextColor(Color.WHITE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK_profile:
			Toast.makeText(getBaseContext(), "OK", Toast.LENGTH_LONG).show();
			profile_val[0] = selected_profile_no;
			profile_val[1] = "" + seekNumber;
			Log.d(TAG, "Seek number " + profile_val[1]);

			profile_val[2] = etReplySms.getText().toString();
			// Concatenating a boolean gives "true" or "false", the text the list screen maps to
			// YES or NO.
			profile_val[3] = "" + chkSMS.isChecked();
			profile_val[4] = "" + chkVibrator.isChecked();
			
			update_one(profile_val);
			finish();
			break;
			
		case R.id.btnCan_profile:
			finish();
			break;
		}
	}
	
	
	private void setDialoger(String position) {

		String[] profile_values = select_one(position);
		Log.d(TAG, profile_values[0] + " " + profile_values[1] + " " + profile_values[2] + " " +
				profile_values[3] + " " + profile_values[4] +  " " +
				profile_values[5] + " ");
		
		fixProfileValues(profile_values);
		
	}

	private String[] select_one(String profile_no) {

		int fields_no = DBAdapter_profile_info.KEY_COLUME.length;
		String[] db_field_values = new String[fields_no];

		db.open();
		Cursor c = db.getContact(profile_no);
		if (c.moveToFirst()) {
			for (int i = 0; i < db_field_values.length; i++) {
				db_field_values[i] = c.getString(i);
			}
		}
		c.close();
		db.close();

		return db_field_values;
	}
	
	/**
	 * Column 3 is the volume, column 4 the reply text, and columns 5 and 6 the SMS and vibrator
	 * flags; the conversions go through the ExtraFunctions helpers.
	 */
	private void fixProfileValues(String[] profile_values) {
		String volume = profile_values[3];
		seekNumber = xFunction.str2int(volume);
		
		replySMS = profile_values[4];
		
		String sms_active = profile_values[5];
		sms = xFunction.str2bool(sms_active);
		
		String vibrate = profile_values[6];
		vibrator = xFunction.str2bool(vibrate);
		
	}
	/**
	 * Opens the database just for this one update and closes it straight after.
	 */
	private void update_one(String[] profile_val){
		db.open();
		db.updateContact(profile_val[0],
									profile_val[1], 
									profile_val[2],
									profile_val[3],
									profile_val[4] );
		db.close();
	}
}

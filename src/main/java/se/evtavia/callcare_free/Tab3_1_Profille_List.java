/*
 * Shows one list row per entry of the profile_name string array, each filled from the profile
 * database row whose key is that entry's index. onCreate finds the views and wires the adapter to
 * the shared list, then loads the names. onResume, which Android runs after onCreate and on every
 * return to the screen, rebuilds the list from the database and redraws it, so edits made on the
 * detail screen appear when the user comes back. Tapping a row opens the detail screen for that
 * index, and the back button closes this screen.
 */
package se.evtavia.callcare_free;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Tab3_1_Profille_List extends Activity implements View.OnClickListener,
	AdapterView.OnItemClickListener{

	private static final String TAG = "Tab3_1_Profille_List";
	TextView txtDetailTitle;
	ImageButton imgBtnBack;
	ListView lview;
	UllahListView_Adapter adapter;

	DBAdapter_profile_info db = new DBAdapter_profile_info(this);
	String[] colums, p_name;
	ExtraFunctions xFunction = new ExtraFunctions();

	/**
	 * The adapter keeps this same list reference, so clearing or adding here changes what it
	 * shows; notifyDataSetChanged must follow any change.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab3_1_profile_1);
		initilization();
		clickListener();
		setDefault();
	}
	private void setDefault() {
		// p_name sets the loop count in onResume, so it must be loaded here in onCreate before
		// onResume first runs.
		p_name = getResources().getStringArray(R.array.profile_name);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without this clear, each return to the screen would append a second copy of every row.
		list.clear();
		String[] profile_values;

		for (int i = 0; i < p_name.length; i++) {
			// A row must exist for every index, because a missing row leaves the returned array
			// full of nulls and fields 5 and 6 are read directly below; field 3 is the volume and
			// fields 5 and 6 are the SMS and vibrator flags.
			profile_values = select_one("" + i);
			
			// The detail screen stores flags as "true" or "false"; any text other than exactly
			// "true", including "TRUE", shows as NO.
			if (profile_values[5].equals("true")){
				profile_values[5] = "YES";
			}
			else {
				profile_values[5] = "NO";
			}
			if (profile_values[6].equals("true")){
				profile_values[6] = "YES";
			}
			else {
				profile_values[6] = "NO";
			}
			// The index string goes into P_img, which the adapter uses to pick the row icon, so
			// profile 2 always gets the third drawable.
			populateList( p_name[i], profile_values[3], profile_values[5],
								profile_values[6], "" + i);

		}
		// Only the notify call is timed, and the elapsed milliseconds are logged.
		long start = xFunction.current_millisecond();
		adapter.notifyDataSetChanged();
		long end = xFunction.current_millisecond();
		end = end - start;
		Log.d(TAG, "1525 execute time is " + end);
	}

	private void initilization() {
		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		txtDetailTitle = (TextView) findViewById(R.id.txtDetailTitle);
		txtDetailTitle.setText("Profile Info");

		lview = (ListView) findViewById(R.id.ullah_listview);
		adapter = new UllahListView_Adapter(this, list);

		lview.setAdapter(adapter);
	}
	
	private void clickListener(){
		imgBtnBack.setOnClickListener(this);
		lview.setOnItemClickListener(this);
	}
	
	
	
	/**
	 * The adapter reads back the keys First, vol, sms, vinrator and P_img by these exact
	 * spellings, so renaming a key here means renaming it in getView too.
	 */
	private void populateList(String name, String volume, String sms,
			String vibrator, String img_profile) {

		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("First", name);

		temp.put("vol", volume);
		temp.put("sms", sms);

		temp.put("vinrator", vibrator);

		temp.put("0", vibrator);
		temp.put("0", vibrator);
		
		temp.put("P_img", img_profile);

		list.add(temp);

	}

	public class UllahListView_Adapter extends BaseAdapter {
		Activity activity;
		public ArrayList<HashMap<String, String>> list;

		/**
		 * Indexed by the profile number in P_img, so the profile_name array must hold at most five
		 * entries; index 5 or higher would go past the end of this array.
		 */
		Integer[] imageIDs = { R.drawable.a14, R.drawable.a12, R.drawable.a11,
				R.drawable.a8, R.drawable.a10 };

		public UllahListView_Adapter(Activity activity,
				ArrayList<HashMap<String, String>> listItems) {
			this.activity = activity;
			this.list = listItems;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LayoutInflater inflater = activity.getLayoutInflater();

			// A layout is inflated only when there is no recycled view; the holder kept in the
			// view's tag saves repeating the findViewById lookups when rows are reused.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tab3_1_profile_11,
						null);

				holder = new ViewHolder();

				holder.txtProfile_name = (TextView) convertView
						.findViewById(R.id.t3_1_txtP_name);
				holder.txtVolume = (TextView) convertView
						.findViewById(R.id.t3_1_txtVol);
				
				holder.txtSMS = (TextView) convertView.findViewById(R.id.t3_1_txtSMS);
				holder.txtVibrator = (TextView) convertView
						.findViewById(R.id.t3_1_txtVibrator);
				
				holder.imgProfile = (ImageView) convertView
						.findViewById(R.id.t3_1_imgProPic);
				
				
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, String> map = list.get(position);

			holder.txtProfile_name.setText(map.get("First"));
			// Volume is stored as a bare number, so a stored "95" is shown as "95%".
			holder.txtVolume.setText(map.get("vol")+"%");
			holder.txtSMS.setText(map.get("sms"));
			holder.txtVibrator.setText(map.get("vinrator"));

			holder.imgProfile.setImageResource(imageIDs[Integer.valueOf(map
					.get("P_img"))]);

			return convertView;
		}

		private class ViewHolder {
			TextView txtProfile_name, txtVolume, txtSMS, txtVibrator;
			ImageView imgProfile;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
			Log.d(TAG, "Click");
			Intent intent = new Intent(Tab3_1_Profille_List.this, Tab3_1_Profille_List_detail.class);
			// The position is sent as a String because the detail screen reads it with getString;
			// an int extra would come back as null there.
			intent.putExtra("profile_no", "" + position);
			startActivity(intent);
	}
	
	/**
	 * Opens the database for each call and copies every column of the first matching row into an
	 * array sized to KEY_COLUME; with no matching row every slot stays null.
	 */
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
	 * Reads only the first row of getAllContacts and logs the total row count along with each
	 * column value.
	 */
	private String[] select_all(String profile_no) {

		int fields_no = DBAdapter_profile_info.KEY_COLUME.length;
		String[] db_field_values = new String[fields_no];

		db.open();
		Cursor c = db.getAllContacts();
		Log.d(TAG, "DB value " + c.getCount());
		if (c.moveToFirst()) {
			for (int i = 0; i < db_field_values.length; i++) {
				db_field_values[i] = c.getString(i);
				Log.d(TAG, " new V " + c.getString(i));
			}
		}
		c.close();
		db.close();

		return db_field_values;
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.imgBtnBack:
			finish();
			break;
		}
		
	}
}

/*
 * Shows the phone's contacts in one of two modes and lets the user call them or add them to the
 * special VIP/Block list. The modes are every contact with a phone number, or the app users whose
 * phone data ids come from the JSON helper. The flag on bak picks the mode, and the same row index
 * means different things in each mode. In all-contacts mode a row position is a row of mCur. In
 * app-user mode it is an index into app_user_Number. The row maps in list are shared by reference
 * with the inner adapter, so each loader refills list and then calls notifyDataSetChanged.
 */
package se.evtavia.callcare_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class Tab2Contact_Main extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener, AdapterView.OnItemLongClickListener {

	private static final String TAG = "Tab2Contact_Main";
	/**
	 * Row maps shared with the adapter. The keys are First (name), Fourth (description), left,
	 * right (badge index as text) and id (photo data row id).
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	ListView lview;
	Button btnSecretary, btnAll;
	Tab2Contact_Adapter adapter;
	ExtraFunctions xFunction = new ExtraFunctions();
	ExtraFunctions_JSON xfun_JSON = new ExtraFunctions_JSON();
	ExtraFunctionDatabase xFunctionDB = new ExtraFunctionDatabase();
	ExtraFunction_PhoneBook xFun_phone = new ExtraFunction_PhoneBook();
	ExtraFunctionsAlertView xAlert = new ExtraFunctionsAlertView();
	CallCare bak = new CallCare();
	/**
	 * Filled by AllContact and kept open, because click handlers reach a contact by moving this
	 * cursor to the clicked list position.
	 */
	Cursor mCur;
	Cursor mCur3;
	String[] colums;
	String[] user_name_pass;
	String[][] secApp_user_update;
	DBAdapter_special_list db_special = new DBAdapter_special_list(this);
	/**
	 * Row 0 holds the VIP add and remove texts, and row 1 the Block ones. The dialog decides what
	 * to do by matching the chosen text against these strings, so they must stay distinct.
	 */
	String[][] alert_special_list = {{"Add to VIP list","Remove from VIP list"},{"Add to Block list","Remove from Block list"}};
	int selected_item =  2;

	

	ArrayList<String> app_user_list = new ArrayList<String>();
	/**
	 * In app-user mode this runs parallel to list, so list position i calls app_user_Number[i].
	 */
	ArrayList<String> app_user_Number = new ArrayList<String>();

	/**
	 * A size below 1 makes onResume and onClick reload that mode.
	 */
	int contactListSize = 0,  appuserListSize = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab2contact_main);
		// Must run before clickListener, because the views that get listeners are looked up here.
		initialization();
		clickListener();
		// These stored values feed the JSON lookup in appUserContact. onResume runs after
		// onCreate, so they are set before the first load.
		user_name_pass = xFunction.collectPrefValues(getBaseContext());
	}

	@Override
	protected void onResume(){
		super.onResume();
		Log.d(TAG,""+bak.selected_app_user);
		// App users are fetched again on every resume, while all contacts load only while nothing
		// has been loaded yet.
		if(bak.selected_app_user){
			Log.d(TAG,"1-1");
			appUserContact();
		}else if(contactListSize <1){
			Log.d(TAG,"1-2");
			AllContact();	
		}	
	}

	private void AllContact(){
		Uri uri;
		String selection;
		String sortOrder; 
		String[] projection = new String[] {ContactsContract.Contacts._ID,ContactsContract.Contacts.HAS_PHONE_NUMBER,ContactsContract.Contacts.DISPLAY_NAME,ContactsContract.Contacts.CONTACT_PRESENCE,ContactsContract.PhoneLookup.PHOTO_ID};
		// Skips contacts that have no phone number.
		selection = ContactsContract.Contacts.HAS_PHONE_NUMBER+" > 0";
		sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " ASC";
		uri = ContactsContract.Contacts.CONTENT_URI;
		mCur = getContentResolver().query(uri,projection, selection,null,sortOrder);
		// Left open under activity management, since onItemClick and onItemLongClick read from it
		// later.
		startManagingCursor(mCur);
		contactListSize = mCur.getCount();
		Log.d(TAG,"List size of cursor "+contactListSize);
		// With zero rows, neither list nor the mode flag is changed.
		if(contactListSize>0){
			list.removeAll(list);
			while (mCur.moveToNext()) {
				String raw_name = mCur.getString(mCur.getColumnIndex(projection[2]));
				String raw_number = mCur.getString(mCur.getColumnIndex(projection[1]));
				String raw_id = mCur.getString(mCur.getColumnIndex(projection[0]));
				String photo_id =mCur.getString(mCur.getColumnIndex(projection[4]));

				// The description and right badge are the literal "", which the adapter's
				// reference check treats as no badge.
				populateList(raw_name, "", "0", "", photo_id);
			}
			bak.selected_app_user = false;
			adapter.notifyDataSetChanged();
		}
	}

	private void appUserContact(){
		try{
			Uri uri;
			String selection;
			String sortOrder;

			// Each returned row is read as field 0 a phone data id, field 2 a badge index and
			// field 3 a description.
			secApp_user_update = xfun_JSON.collectJSONfieldValues(user_name_pass);
			appuserListSize = secApp_user_update.length;	
			if(appuserListSize > 0){
				String strSearch ="";

				list.removeAll(list);
				app_user_Number.clear();

				// Builds one placeholder per id. For 3 ids the string is "?,?,?," and becomes
				// "?,?,?" after the trim below, with searchArgs holding the ids.
				String[] searchArgs = new String[appuserListSize];
				for(int i=0;i<appuserListSize;i++){
					strSearch += "?,";
					searchArgs[i] = secApp_user_update[i][0];
				}// for i
				String[] projection = new String[] {ContactsContract.Data._ID,Phone.DISPLAY_NAME,Phone.NUMBER,Phone.RAW_CONTACT_ID,ContactsContract.PhoneLookup.PHOTO_ID };
				selection = ContactsContract.Data._ID;
				sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " ASC";
				uri = Phone.CONTENT_URI;

				// Dropping the trailing comma needs at least one id, which the check above
				// guarantees.
				strSearch = strSearch.substring(0, strSearch.length()-1);

				mCur3 = getContentResolver().query(uri,projection, selection+" IN ("+strSearch+")",searchArgs,sortOrder);
				Log.d(TAG,"Test Final: "+mCur3.getCount());
				startManagingCursor(mCur3);
				int temp = 0;

				// Rows come back sorted by name, so the text and badge come from the JSON row
				// whose phone id (field 0) is this cursor row's _ID.
				while (mCur3.moveToNext()) {
					String person_name = mCur3.getString(mCur3.getColumnIndex(projection[1]));
					String person_number = mCur3.getString(mCur3.getColumnIndex(projection[2]));
					String person_id = mCur3.getString(mCur3.getColumnIndex(projection[0]));
					String photo_id =mCur3.getString(mCur3.getColumnIndex(projection[4]));
					for (temp = 0; !secApp_user_update[temp][0].equals(person_id); temp++);
					populateList(person_name, secApp_user_update[temp][3], "0", secApp_user_update[temp][2], photo_id );
					app_user_Number.add(person_number);
				}//while end
				// Closed here because the numbers were already copied into app_user_Number.
				stopManagingCursor(mCur3);
				mCur3.close();
				// The mode flag is set only after the list has been rebuilt from the query.
				bak.selected_app_user = true;
				adapter.notifyDataSetChanged();
			}//if
		} catch (Exception e) {
			// Any failure in fetching or querying is only logged, and the mode flag keeps its old
			// value.
			Log.d(TAG,"catch app user");
		}// try catch
	}//app user Function 
	/**
	 * Reads the photo blob from the Data row with this id. It returns null when there is no row or
	 * no blob, or when the bytes cannot be decoded.
	 */
	private Bitmap queryContactImage(int imageDataRow) {
		Bitmap bm = null;
		Cursor c = getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {
				ContactsContract.CommonDataKinds.Photo.PHOTO
		}, ContactsContract.Data._ID + "=?", new String[] {
			Integer.toString(imageDataRow)
		}, null);
		byte[] imageBytes = null;
		if (c != null) {
			if (c.moveToFirst()) {
				imageBytes = c.getBlob(0);
			}
			c.close();
		}

		if (imageBytes != null) {
			bm = BitmapFactory.decodeByteArray(imageBytes, 0,imageBytes.length);
		}

		return bm;
	}
	private ArrayList<String> collectUserUpdate() {
		secApp_user_update = xfun_JSON.collectJSONfieldValues(user_name_pass);
		String qry = "";
		// Uses only the first JSON row as the arguments. A row of 4 fields builds "?,?,?,?".
		String[] qryArgs = new String[secApp_user_update[0].length];
		for (int i = 0; i < secApp_user_update[0].length; i++) {
			qryArgs[i] = secApp_user_update[0][i];
			if (secApp_user_update[0].length - i == 1) {
				qry += "?";
			} else {
				qry += "?,";
			}
		}
		String searchQuery = ContactsContract.CommonDataKinds.Phone._ID+
				" IN (" + qry + ")";
		mCur = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null, searchQuery, qryArgs,
				ContactsContract.CommonDataKinds.Phone._ID + " DESC");
		// Names are appended without clearing app_user_list, so repeated calls add to it.
		while (mCur.moveToNext()) {
			app_user_list.add(mCur.getString(mCur
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));

		}
		return app_user_list;
	}
	private void populateList(String name, String description , String img_left, String img_right, String photo_id) {
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("First", name);
		temp.put("Fourth", description);
		temp.put("left", img_left);
		try{
			// The badge index is stored as text and parsed later in getView.
			temp.put("right", img_right);
		}catch(Exception e){

		}
		temp.put("id", photo_id);
		list.add(temp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitle1:// App user
			// Reloads when nothing is loaded or when switching from all-contacts mode. Otherwise
			// the list already shows app users.
			if (appuserListSize<1 || !bak.selected_app_user) {
				appUserContact();
			} else bak.selected_app_user = true;	// a reload sets the mode only when it fills the list
			break;
		case R.id.btnTitle2:// All Contact list
			// Reloads when nothing is loaded or when coming from app-user mode.
			if (contactListSize<1 || bak.selected_app_user) {
				AllContact();
			} else bak.selected_app_user = false;
			break;
		}// switch
	}// onClick

	@Override
	public void onItemClick(AdapterView<?> lview, View v, int position, long id) { 
		if (!bak.selected_app_user) {// if it is all number
			// The list was built from mCur in the same order, so position is also the cursor row.
			mCur.moveToPosition(position);
			String raw_id = mCur.getString(mCur.getColumnIndex(ContactsContract.Contacts._ID));
			String raw_name = mCur.getString(mCur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			Log.d(TAG,"ID "+ raw_id + " name "+ raw_name);

			ArrayList<String> val = xFun_phone.contact_ID2number2(getParent(), raw_id);

			Log.d(TAG, "Number of contacts is " + val.size());
			// With exactly one number the call starts at once. Zero or several numbers open the
			// detail screen through the tab group host.
			if (val.size() == 1) {
				Log.d(TAG,"Make Call Now to +"+val.get(0));
				make_call(val.get(0));

			} else {

				Intent intent = new Intent(getBaseContext(),Tab2Contact_Detail.class);
				intent.putExtra("ID", raw_id);
				intent.putExtra("NAME", raw_name);
				((TabGroupMainActivity) getParent()).startChildActivity(
						"EditActivity", intent);
			}
		} else { // If You Click App_users
			click_long_click_appUser(position);
		}// else for if
	}// onItemClick

	private void click_long_click_appUser(int position) {
		try {
			// A bad position or a refused call throws, and the catch shows a toast.
			String number = "tel:" + app_user_Number.get(position);
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
			startActivity(callIntent);
		} catch (Exception e) {
			Toast.makeText(getBaseContext(),"Some Problem to make this call",Toast.LENGTH_LONG).show();
		}// try-catch
	}

	private void make_call(String raw_number){
		try {
			String number = "tel:" + raw_number;
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
			startActivity(callIntent);
		} catch (Exception e) {
			Toast.makeText(getBaseContext(),"Some Problem to make this call",Toast.LENGTH_LONG).show();
		}// try-catch
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Log.d(TAG,"Long clicked");

		if (!bak.selected_app_user) {// if it is all number
			mCur.moveToPosition(position);
			String raw_id = mCur.getString(mCur.getColumnIndex(ContactsContract.Contacts._ID));
			String raw_name = mCur.getString(mCur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			Log.d(TAG,"ID "+ raw_id + " name "+ raw_name);

			ArrayList<String> val = xFun_phone.contact_ID2number2(getParent(), raw_id);
			// A contact with no number has no raw_number and gets the detail screen below.
			String raw_number = val.isEmpty() ? null : val.get(0);
			// The dialog appears only for a single-number contact with the full feature on.
			// Otherwise this falls back to the detail screen.
			if (val.size() == 1 && bak.full_feature) {
				String[] alert_final = new String[2];
				Cursor cur = xFunctionDB.select_one_like(getBaseContext(), raw_number);
				if(cur.moveToFirst()){
					// Column 3 holds the group: "1" offers only Remove from VIP, "2" only Remove
					// from Block, and any other value both add options.
					String group_type = cur.getString(3);
					if(group_type.equals("1")){
						alert_final[0] = alert_special_list[0][1];
						alert_final[1] = "";
						//given vip name - remove vip
					}else if(group_type.equals("2")){
						alert_final[0] = "";
						alert_final[1] = alert_special_list[1][1];
						//given block name - remove block
					}else{
						alert_final[0] = alert_special_list[0][0];
						alert_final[1] = alert_special_list[1][0];
						//given another name - show at least two
					}//if we find name in SPECIAL table

				}else{
					//if could not find number in SPECIAL table.
					Log.d(TAG,"long 3");

					alert_final[0] = alert_special_list[0][0];
					alert_final[1] = alert_special_list[1][0];
				}
				cur.close();
				// An empty string marks an option that myAlert leaves out.
				AlertDialog a = myAlert(raw_number,raw_id,alert_final[0],alert_final[1]);
				a.show();
			} else {
				Intent intent = new Intent(getBaseContext(),Tab2Contact_Detail.class);
				intent.putExtra("ID", raw_id);
				intent.putExtra("NAME", raw_name);
				((TabGroupMainActivity) getParent()).startChildActivity("EditActivity", intent);
			}
		} else { // If You Long Click App_users... it does not have longclick feature
			click_long_click_appUser(position);
		}
		// Returning true consumes the long press, so no regular click follows it.
		return true;
	}
	private void clickListener() {
		btnSecretary.setOnClickListener(this);
		btnAll.setOnClickListener(this);
		lview.setOnItemClickListener(this);
		lview.setOnItemLongClickListener(this);
	}

	private void initialization() {

		adapter = new Tab2Contact_Adapter(this, list);
		lview = (ListView) findViewById(R.id.listviewAppuser);
		lview.setAdapter(adapter);

		btnSecretary = (Button) findViewById(R.id.btnTitle1);
		btnAll = (Button) findViewById(R.id.btnTitle2);

		btnSecretary.setTextColor(Color.WHITE);
		btnSecretary.setText("App User");
		btnSecretary.setBackgroundResource(R.drawable.button_green);

		btnAll.setTextColor(Color.WHITE);
		btnAll.setBackgroundResource(R.drawable.button_green);
		btnAll.setText("All");

	}// init

	public class Tab2Contact_Adapter extends BaseAdapter {

		Activity activity;
		private static final String TAG = "Tab2Contact_Adapter";
		public ArrayList<HashMap<String, String>> list;
		int k;

		ExtraFunctions xFunction = new ExtraFunctions();

		Integer[] imageIDs = { R.drawable.ic_launcher,
				R.drawable.ic_launcher, R.drawable.ic_launcher,R.drawable.ic_launcher ,R.drawable.ic_launcher,R.drawable.ic_launcher};
		/**
		 * The right value indexes this array, so "2" shows a11. An out-of-range or non-numeric
		 * value throws and the badge is hidden.
		 */
		Integer[] imageIDs_2 = { R.drawable.a14, R.drawable.a12, R.drawable.a11,
				R.drawable.a8, R.drawable.a10 };

		public Tab2Contact_Adapter(Activity act,
				ArrayList<HashMap<String, String>> data) {
			activity = act;
			list = data;
		}// adapter constructor

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			// Always 0; rows are told apart by position only.
			return 0;
		}

		private class ViewHolder {
			TextView tvName, tvDescription;
			ImageView imgView;
			ImageView imgView2;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LayoutInflater inflater = activity.getLayoutInflater();

			// Recycled rows reuse their ViewHolder instead of looking the views up again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tab2contact_adapter,null);

				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription_appUser);
				holder.imgView = (ImageView) convertView.findViewById(R.id.imgAppUser_10);
				holder.imgView2 = (ImageView) convertView.findViewById(R.id.imgAppUser_2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, String> map = list.get(position);

			holder.tvName.setText(map.get("First"));
			holder.tvDescription.setText(map.get("Fourth"));

			// Compares references, not content. Only the literal "" put by AllContact is caught
			// here. Any other empty or bad value falls to the catch and hides the badge.
			if (map.get("right") != "") {
				try {
					holder.imgView2.setVisibility(View.VISIBLE);
					holder.imgView2.setImageResource(imageIDs_2[Integer
							.valueOf(map.get("right"))]);
				} catch (Exception e) {
					holder.imgView2.setVisibility(View.INVISIBLE);
				}

			} else {
				holder.imgView2.setVisibility(View.INVISIBLE);
			}
			try {

				// Queries the photo every time a row is bound. If the query returns null, the
				// image is cleared, and a non-numeric id falls to the placeholder.
				if (map.get("id") != null) {
					int val = Integer.valueOf(map.get("id"));
					Bitmap pic = queryContactImage(val);
					holder.imgView.setImageBitmap(pic);

				}else{
					holder.imgView.setImageResource(R.drawable.ic_tab_temp_new_52px);

				}
			} catch (Exception e) {
				holder.imgView.setImageResource(R.drawable.ic_tab_temp_new_52px);
			}

			return convertView;
		}// getView
	}

	/**
	 * Super is not called, so Back does not finish this activity; it is only logged.
	 */
	@Override
	public void onBackPressed(){
		Log.d(TAG,"1201 Backpressed");
	}
	
	private AlertDialog myAlert(String number, String contact_id, String option_1, String option_2){
		String[] alert_view;
		// Shows both options when both are set, otherwise only the non-empty one. Both empty would
		// give a single blank item.
		if(!option_1.equals("") && !option_2.equals("")){
			String[] temp = {option_1,option_2};
			alert_view = temp;
		}else{
			String[] temp = new String[1];
			if(option_1.equals("")){
				temp[0] = option_2;
			}else temp[0] = option_1;
			alert_view = temp;
		}
		final String myNumber = number;
		final String myContact_id = contact_id;
		Log.d(TAG, "D1");
		// Held for the listener, since item is an index into the array actually shown.
		final String[] alertItems = alert_view;
		// Built on the parent activity because this screen runs inside the tab group.
		AlertDialog c = new AlertDialog.Builder(getParent())
		.setIcon(R.drawable.ic_tab_temp_new_52px).setTitle("Add/Remove to special list")
		.setItems(alert_view, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {
				String final_item = alertItems[item];
				db_special.open();
				Log.d(TAG, "D2");
				String special_no;
				// Add choices insert the contact with group "1" (VIP) or "2" (Block). Both remove
				// choices delete by number through xFunctionDB.
				if(final_item.equals(alert_special_list[0][0])){
					Log.d(TAG, "D3");

					special_no = "1"; //VIP
					db_special.insertContact(myContact_id, myNumber, special_no);
				}else if(final_item.equals(alert_special_list[0][1])){
					
					xFunctionDB.deleteAll_one(getBaseContext(),myNumber);
				}else if(final_item.equals(alert_special_list[1][0])){
					
					special_no = "2"; //Block
					db_special.insertContact(myContact_id, myNumber, special_no);
				}else if(final_item.equals(alert_special_list[1][1])){
					xFunctionDB.deleteAll_one(getBaseContext(),myNumber);
				}// main if


				
				db_special.close();

			}// onclick
		})
		.create();
		return c;
	}//END of MY Alert PLAY


}// END MAIN ACTIVITY

// END PROJECT

/*
 * Shows the phone numbers of one contact, named and identified by the starting intent's extras,
 * and lets the user call a number with a tap or add or remove it from the VIP or Block list with a
 * long press. onCreate binds views, attaches listeners, then fills the list, so views must exist
 * before fillValues runs. The list rows and number_val are appended together, so a row position
 * indexes both. Long presses read a number's current group from the database to decide which
 * dialog options to offer, and the chosen option writes to or deletes from the special-list
 * database.
 */
package se.evtavia.callcare_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Tab2Contact_Detail extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	private static final String TAG = "Tab2Contact_Detail";
	
	TextView txtDetailTitle;
	ListView lview;
	ImageButton imgBtnBack;
	
    Tab2Contact_Adapter adapter;
    ExtraFunctions xFunction = new ExtraFunctions();
    ExtraFunctionDatabase xFunctionDB = new ExtraFunctionDatabase();
    ExtraFunction_PhoneBook xFun_phone = new ExtraFunction_PhoneBook();
	/**
	 * Row data shared with the adapter, which holds this same list object, so rows added here
	 * appear once the adapter is set.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * number_type and number_val grow in step with list, one entry per number, so position n in
	 * the ListView maps to number_val.get(n).
	 */
	ArrayList<String> number_type = new ArrayList<String>();
	ArrayList<String> number_val = new ArrayList<String>();
	Cursor mCur;
	String strID;
	DBAdapter_special_list db_special = new DBAdapter_special_list(Tab2Contact_Detail.this);
	CallCare bak = new CallCare();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab2contact_detail);
		
		initialization();
		clicklistener();
		fillValues();
		
	}

	

	/**
	 * Menu labels: row 0 is VIP (group "1"), row 1 is Block (group "2"); column 0 adds, column 1
	 * removes. The dialog handler matches a chosen item by comparing its text against these
	 * strings.
	 */
	String alert_special_list[][]={{"Add to VIP list","Remove from VIP list"},{"Add to Block list","Remove from Block list"}};
	private void clicklistener() {
		imgBtnBack.setOnClickListener(this);
		lview.setOnItemClickListener(this);
		lview.setOnItemLongClickListener(this);
		
	}



	private void initialization() {
		imgBtnBack = (ImageButton)findViewById(R.id.imgBtnBack);
		txtDetailTitle = (TextView)findViewById(R.id.txtDetailTitle);
		lview = (ListView)findViewById(R.id.listviewAppuser);
		
		adapter = new Tab2Contact_Adapter(this, list);
		
	}

	

	private void fillValues() {
		
		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			// ID is kept in strID because the long-press dialog later stores it with the number.
			strID = extras.getString("ID");
			String name = extras.getString("NAME");
			txtDetailTitle.setText(name);
			// The map's key is the number and its value is the number's type, so each row shows
			// the type as its title and the number as its description, with "10" as the
			// right-image index.
			HashMap<String, String> number_detail = xFun_phone.contact_ID2number(getParent(),strID);
			  for (Map.Entry<String, String> e : number_detail.entrySet()) {
				  String key = e.getKey();
				  String value = e.getValue();
				  number_type.add(value);
				  number_val.add(key);
				  populateList(value, key, "0", "10","raw_id");
			  }
			  
		}
		
		
		// The adapter is attached even when there are no extras, giving an empty list.
		lview.setAdapter(adapter);
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without full_feature the method returns false, leaving the long press unconsumed.
		if (bak.full_feature) {
			
			String alert_final[]={null,null};
			Log.d(TAG, "Long Click "+position+" "+list.get(position));
			String raw_number= number_val.get(position);
			Cursor cur = xFunctionDB.select_one_like(getBaseContext(),raw_number);
			
			Log.d(TAG, "long 2 cell number + "+raw_number+" size "+ cur.getCount());
			
			if(cur.moveToFirst()){
				Log.d(TAG, "inside of cursor");
				
				 // Column 3 holds the number's group: "1" means VIP, so only "Remove from VIP
				 // list" is offered; "2" means Block, so only "Remove from Block list"; anything
				 // else offers both add options.
				 String group_type = cur.getString(3);
				 
				 if(group_type.equals("1")){
					 // An empty string marks a slot that myAlert drops from the dialog.
					 alert_final= new String[]{alert_special_list[0][1],""};
				 }
				 else if(group_type.equals("2")){
					 alert_final= new String[]{"",alert_special_list[1][1]};
				 }
				 else {
					 alert_final= new String[]{alert_special_list[0][0],alert_special_list[1][0]};
				 }
				 
				 
			}else{
				Log.d(TAG, "long 3");
				// A number with no row in the database is offered both add options.
				alert_final= new String[]{alert_special_list[0][0],alert_special_list[1][0]};
			}
			cur.close();
	
			Log.d(TAG, "long 4");	
			Log.d(TAG, raw_number+" "+" "+alert_final[0]+" "+alert_final[1]);
			AlertDialog dialog = myAlert(raw_number,strID, alert_final[0],alert_final[1]);
			dialog.show();
		} else {
			return false;
		}
		
		
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d(TAG,"Item  Click"+position+" "+number_val.get(position));
		makeCall(number_val.get(position));
	}
	
	private void makeCall(String number)

	{

		try {
			// For example, number "0701234" becomes the URI "tel:0701234"; ACTION_CALL dials it
			// directly, and any exception from starting the call shows a toast instead.
			String number_call = "tel:" + number;

			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
					.parse(number_call));

			startActivity(callIntent);

		} catch (Exception e) {

			Toast.makeText(getBaseContext(),

					"Some Problem to make this call", Toast.LENGTH_LONG).show();

		}

	}
	
	
	


	
private AlertDialog myAlert(final String number, final String contact_id,String option_1, String option_2){
		
		String alert_view[]={null};
		
		// An empty option is left out of the dialog
		if(!option_1.equals("") && !option_2.equals("")){
			alert_view =new String[]{option_1,option_2};
		}else if(option_1.equals("")){
			alert_view =new String[]{option_2};
		}else {alert_view =new String[]{option_1};}
		 // The final copies let the anonymous listener read these values after myAlert returns.
		 final String alert_items[] = alert_view;
		 final String myNumber = number;
		 final String myContact_id = contact_id;
		return new AlertDialog.Builder(getParent())
		.setIcon(R.drawable.ic_tab_temp_new_52px)
		.setTitle("Add/Remove to special list")
		.setItems(alert_view, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// item is an index into the filtered array, so the label is looked up there, not
				// in the original two options.
				String final_item = alert_items[item];
				// The database is opened and closed around each choice; adding inserts the contact
				// ID and number with group "1" or "2", and both remove options delete every row
				// matching the number.
				db_special.open();
				if (final_item.equals(alert_special_list[0][0])){
					String special_no = "1";
					db_special.insertContact(myContact_id,myNumber,special_no);
				}
				else if (final_item.equals(alert_special_list[0][1])){
					xFunctionDB.deleteAll_one(getBaseContext(), myNumber);
				}
				else if (final_item.equals(alert_special_list[1][0])){
					String special_no = "2";
					db_special.insertContact(myContact_id,myNumber,special_no);
				}else if (final_item.equals(alert_special_list[1][1])){
					xFunctionDB.deleteAll_one(getBaseContext(), myNumber);
				}
				else{}
								 
				db_special.close();
				
			}
		})
		.create();
		
	}
	
	
	/**
	 * Builds one row map under the keys the adapter reads: "First" for the title, "Fourth" for the
	 * description and "right" for the image index.
	 */
	private void populateList(String name, String status, String img_left, String img_right, String C_ID) {
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("First", name);
		temp.put("Fourth", status);
		temp.put("left", img_left);
		temp.put("C_ID", C_ID);
		try {
			temp.put("right", img_right);
		} catch (Exception e){
			
		}
		
		list.add(temp);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imgBtnBack:
			finish();
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.d(TAG, "1240 test");
	}
	
	public class Tab2Contact_Adapter extends BaseAdapter {
		private static final String TAG = "Tab2Contact_Adapter";
		int k;
		ExtraFunctions xFunction = new ExtraFunctions();
		Activity activity;
		public ArrayList<HashMap<String, String>> list;
		/**
		 * imageIDs is never read by getView; only imageIDs_2 selects the right-hand image.
		 */
		Integer[] imageIDs = {R.drawable.ic_launcher,  R.drawable.ic_launcher,  R.drawable.ic_launcher,  R.drawable.ic_launcher,  R.drawable.ic_launcher,  R.drawable.ic_launcher};
		Integer[] imageIDs_2 = { R.drawable.a14,  R.drawable.a12,  R.drawable.a11,  R.drawable.a8,  R.drawable.a10};
		
		public Tab2Contact_Adapter(Activity activity,ArrayList<HashMap<String, String>> list){
			super();
			this.activity = activity;
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
	
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			// Every row reports ID 0, so the id argument in the click callbacks carries no
			// information; position is used instead.
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = activity.getLayoutInflater();
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, which avoids repeated
			// findViewById calls.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.tab2contact_adapter, null);
				holder = new ViewHolder();
				holder.tvName = (TextView)convertView.findViewById(R.id.tvName);
				holder.tvDescription = (TextView)convertView.findViewById(R.id.tvDescription_appUser);
				holder.imgView = (ImageView)convertView.findViewById(R.id.imgAppUser_10);
				holder.imgView2 = (ImageView)convertView.findViewById(R.id.imgAppUser_2);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			HashMap<String, String> map = list.get(position);
			holder.tvName.setText(map.get("First"));
			holder.tvDescription.setText(map.get("Fourth"));
			try {
				// The "right" value indexes imageIDs_2, which has five entries (0 to 4); a
				// non-numeric or out-of-range value such as "10" throws, and the catch only makes
				// the view visible, leaving its current image.
				holder.imgView2.setImageResource(imageIDs_2[Integer.parseInt(map.get("right"))]);
			}catch (Exception e){
				holder.imgView2.setVisibility(View.VISIBLE);
			}
			 
			return convertView;
		}
		
		private class ViewHolder{
			TextView tvName, tvDescription;
			ImageView imgView, imgView2;
		}
	}
}

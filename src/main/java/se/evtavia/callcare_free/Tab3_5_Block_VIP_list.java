/*
 * Lists the contacts on the block list or the VIP list, chosen by the "TYPE" extra: "block" gives
 * the block list and any other value gives the VIP list. BlockVIPList walks the special-list
 * cursor, looks up each contact's display name and photo id in the contacts provider, and fills
 * list (row data for the adapter) and number_val (phone numbers) in the same order. A tap calls
 * the row's number. A long press checks which group the number belongs to and offers add or remove
 * choices in a dialog; that dialog writes to the special-list database and, on removal, drops the
 * row from both lists. The cursor cur_list_BP stays open for long presses until onDestroy.
 */
package se.evtavia.callcare_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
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

public class Tab3_5_Block_VIP_list extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

	private static final String TAG = "Tab3_5_Block_VIP_list";
	TextView txtDetailTitle;
	ListView lview;
	UllahListView_Adapter adapter;
	/**
	 * Left open after loading because onItemLongClick moves it to the pressed position to read the
	 * contact id; onDestroy closes it.
	 */
	Cursor cur_list_BP;
	/**
	 * Phone numbers kept parallel to list, so the same position indexes both.
	 */
	ArrayList<String> number_val = new ArrayList<String>();
	ExtraFunctionDatabase xFunctionDB = new ExtraFunctionDatabase();
	DBAdapter_special_list db_special = new DBAdapter_special_list(this);
	ImageButton imgBtnBack;

	String group_type;

	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	/**
	 * Row 0 is VIP and row 1 is block; column 0 is add and column 1 is remove. The dialog handler
	 * matches the picked text against these strings to choose the action, so all four labels must
	 * stay distinct.
	 */
	String[][] alert_special_list = {
			{ "Add to VIP list", "Remove from VIP list" },
			{ "Add to Block list", "Remove from Block list" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.block_vip_list_main);

		initilization();
		clicklistener();
		BlockVIPList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cur_list_BP.close();
	}

	private void initilization() {
		txtDetailTitle = (TextView) findViewById(R.id.txtDetailTitle);

		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);

		lview = (ListView) findViewById(R.id.lv_block);
		adapter = new UllahListView_Adapter(this, list);
		lview.setAdapter(adapter);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Callers must supply TYPE, since BlockVIPList calls equals on group_type.
			group_type = extras.getString("TYPE");
		}
	}

	private void clicklistener() {
		imgBtnBack.setOnClickListener(this);
		lview.setOnItemClickListener(this);
		lview.setOnItemLongClickListener(this);
	}

	private void BlockVIPList() {

		String contact_id, contact_number, contact_type;

		// This local instance shadows the field and is closed at the end of the method; the dialog
		// handler uses the field instance instead.
		DBAdapter_special_list db_special = new DBAdapter_special_list(
				getBaseContext());
		db_special.open();
		
		if (group_type.equals("block")) {
			txtDetailTitle.setText("Block List");
			cur_list_BP = db_special.getAllContacts_BLOCK();
		}
		else {
			txtDetailTitle.setText("VIP List");
			cur_list_BP = db_special.getAllContacts_VIP();
		}
		Log.d(TAG, "Block Cursor size is " + cur_list_BP.getCount());

		// Column 1 is the contact id and column 2 the phone number.
		while (cur_list_BP.moveToNext()) {
			contact_id = cur_list_BP.getString(1);
			contact_number = cur_list_BP.getString(2);
			contact_type = cur_list_BP.getString(3);
			Log.d(TAG, "ID" + contact_id + " num" + contact_number);

			number_val.add(contact_number);

			String[] projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME,
					ContactsContract.Contacts.PHOTO_ID };
			// Looks up phone rows for the contact id and takes the name and photo id from the
			// first one; when nothing matches, both stay empty strings.
			Cursor mCur3 = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID
							+ " = ?", new String[] { String.valueOf(contact_id) }, null);

			Log.d(TAG, "Size " + mCur3.getCount());
			String person_name = "";
			String photoid = "";
			if (mCur3.getCount() > 0) {
				mCur3.moveToFirst();

				person_name = mCur3.getString(mCur3
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				photoid = mCur3.getString(mCur3
						.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));

				Log.d(TAG, person_name);

			}
			mCur3.close();
			populateList(person_name, contact_number, "0", "1", photoid);

		}

		db_special.close();

		// Setting the adapter again makes the list redraw with the rows added above.
		lview.setAdapter(adapter);
	}

	private void populateList(String name, String number, String img_left,
			String img_right, String photo_id) {

		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("First", name);

		temp.put("Fourth", number);

		temp.put("left", img_left);
		temp.put("right", img_right);

		temp.put("p_id", photo_id);

		list.add(temp);

	}

	public class UllahListView_Adapter extends BaseAdapter {
		Activity activity;
		public ArrayList<HashMap<String, String>> list;

		int k;

		public UllahListView_Adapter(Activity activity,
				ArrayList<HashMap<String, String>> list) {
			this.activity = activity;
			this.list = list;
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

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ullah_listview1, null);

				holder = new ViewHolder();

				holder.tvName = (TextView) convertView
						.findViewById(R.id.tvName_B);
				holder.tvDescription = (TextView) convertView
						.findViewById(R.id.tvDescription_B);

				holder.imgView = (ImageView) convertView
						.findViewById(R.id.imgViewLogo_B);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, String> map = list.get(position);

			holder.tvName.setText(map.get("First"));
			holder.tvDescription.setText(map.get("Fourth"));

			// A missing or empty photo id falls through to the default icon
			try {
				if ("id" != null) {
					int id;
					// The photo id is the data row _ID that queryContactImage looks up. A valid id
					// with no photo blob gives a null bitmap, which leaves the image empty instead
					// of showing the default icon.
					id = Integer.valueOf(map.get("p_id"));
					Bitmap photo = queryContactImage(id);
					holder.imgView.setImageBitmap(photo);
				}
			} catch (Exception e) {
				holder.imgView.setImageResource(R.drawable.ic_tab_temp_new_52px);
			}

			return convertView;
		}

		private class ViewHolder {
			TextView tvName, tvDescription;
			ImageView imgView;

		}

	}

	public boolean onItemLongClick(AdapterView<?> adapterview, View view,
			int position, long id) {
		String contact_id;

		AlertDialog dialog;

		String[] alert_final = new String[2];

		// Position indexes number_val, and the shared cursor is moved to the same position to read
		// the contact id.
		String raw_number = number_val.get(position);

		cur_list_BP.moveToPosition(position);
		contact_id = cur_list_BP.getString(1);

		// Column 3 of the match is the group: "1" (VIP) offers only VIP removal, "2" (block)
		// offers only block removal, and any other value or no match offers both add options.
		Cursor cur = xFunctionDB.select_one_like(getBaseContext(), raw_number);
		if (cur.moveToFirst()) {
			String group_type = cur.getString(3);

			if (group_type.equals("1")) {
				alert_final[0] = alert_special_list[0][1];
				alert_final[1] = "";
			} else if (group_type.equals("2")) {
				alert_final[0] = "";
				alert_final[1] = alert_special_list[1][1];
			} else {
				alert_final[0] = alert_special_list[0][0];
				alert_final[1] = alert_special_list[1][0];
			}
		} else {
			Log.d(TAG, "long 3");

			alert_final[0] = alert_special_list[0][0];
			alert_final[1] = alert_special_list[1][0];
		}
		cur.close();
		Log.d(TAG, raw_number + " " + contact_id + " " + alert_final[0] + " "
				+ alert_final[1]);

		// An empty option string tells myAlert to leave that choice out.
		dialog = myAlert(raw_number, contact_id, alert_final[0], alert_final[1],
				position);

		dialog.show();

		return true;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Log.d(TAG, "Item  Click" + position + " " + number_val.get(position));
		makeCall(number_val.get(position));

	}

	private AlertDialog myAlert(final String number, final String contact_id,
			String option_1, String option_2, final int position) {

		AlertDialog dialog;
		String[] alert_view;

		// When one option is empty the dialog shows a single item. For example, group "2" gives
		// ("", "Remove from Block list"), which becomes the one item "Remove from Block list".
		if (option_1.equals("") || option_2.equals("")) {
			alert_view = new String[1];
			if (option_1.equals("")) {
				alert_view[0] = option_2;
			}
			else {
				alert_view[0] = option_1;
			}
		}
		else {
			alert_view = new String[] { option_1, option_2 };
		}

		final String myNumber = number;
		final String myContact_id = contact_id;
		final String[] items = alert_view;

		// getParent() supplies the dialog's context, so this screen has to run embedded in a
		// parent activity such as a tab group.
		dialog = new AlertDialog.Builder(getParent())
				.setIcon(R.drawable.ic_tab_temp_new_52px)
				.setTitle("Change contact type")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						String final_item = items[item];

						db_special.open();
						String special_no;
						// Adding stores the contact id, the number and group code "1" for VIP or
						// "2" for block, without changing the rows on this screen. Removing
						// deletes every entry for the number through deleteAll_one.
						if (final_item.equals(alert_special_list[0][0])) {
							special_no = "1";
							db_special.insertContact(myContact_id, myNumber,
									special_no);

						} else if (final_item.equals(alert_special_list[0][1])) {

							xFunctionDB.deleteAll_one(getBaseContext(),
									myNumber);
							// Both lists lose the same index so that they stay parallel before the
							// redraw.
							list.remove(position);
							number_val.remove(position);
							adapter.notifyDataSetChanged();
						} else if (final_item.equals(alert_special_list[1][0])) {
							special_no = "2";
							db_special.insertContact(myContact_id, myNumber,
									special_no);

						} else if (final_item.equals(alert_special_list[1][1])) {

							xFunctionDB.deleteAll_one(getBaseContext(),
									myNumber);
							list.remove(position);
							number_val.remove(position);
							adapter.notifyDataSetChanged();
						}
						db_special.close();
					}
				}).create();

		return dialog;
	}

	/**
	 * ACTION_CALL dials straight away and needs the call-phone permission; any exception from
	 * starting it shows a toast instead.
	 */
	private void makeCall(String number) {
		try {

			String number_call = "tel:" + number;
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
					.parse(number_call));

			startActivity(callIntent);
		} catch (Exception e) {

			Toast.makeText(getBaseContext(),
					"Some Problem to make this call", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Queries the contacts Data table for the row with this _ID and decodes its photo blob. It
	 * returns null when the cursor is null, when no row matches, or when the blob is null.
	 */
	private Bitmap queryContactImage(int imageDataRow) {
		Bitmap bitmap = null, photo;
		Cursor c = getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO },
				ContactsContract.Data._ID + "=?",
				new String[] { Integer.toString(imageDataRow) }, null);
		byte[] imageBytes = null;
		if (c != null) {
			if (c.moveToFirst()) {
				imageBytes = c.getBlob(0);
			}
			c.close();
		}

		if (imageBytes != null) {
			photo = BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length);
		} else {
			photo = bitmap;
		}

		return photo;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
			finish();
			break;
		}

	}
}

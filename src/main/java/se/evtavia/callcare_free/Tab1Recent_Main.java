/*
 * Shows the phone's call log as a list and places a call to the number of a tapped row. onResume
 * reloads the rows from the CallLog provider, newest date first, into a list that the
 * SimpleAdapter was bound to in onCreate. Each row maps the four Tab1Recent_Constant keys to a
 * title, the number, a formatted date and a direction icon. The adapter binds these to the row
 * layout's views, so the list is cleared and refilled in place and the adapter is then notified.
 */
package se.evtavia.callcare_free;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Recent tab: the phone's call log, newest first. A tap calls the number.
 */
public class Tab1Recent_Main extends Activity implements AdapterView.OnItemClickListener {

	xFunctionConverssion xFunCon = new xFunctionConverssion();
	ListView lview;
	SimpleAdapter adapter;
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1recent_main);
		lview = (ListView) findViewById(R.id.listview);
		adapter = new SimpleAdapter(this, list, R.layout.tab1recent_adapter,
				new String[]{Tab1Recent_Constant.FIRST_COLUMN, Tab1Recent_Constant.SECOND_COLUMN,
						Tab1Recent_Constant.THIRD_COLUMN, Tab1Recent_Constant.FOURTH_COLUMN},
				new int[]{R.id.tvR_Cname, R.id.tvR_Description, R.id.ThirdText, R.id.imgCall});
		lview.setAdapter(adapter);
		lview.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first stops each resume from appending a second copy of the log to the rows
		// already shown.
		list.clear();
		String[] projection = {CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE};
		// Columns come back in projection order, so indexes 0 to 3 below are number, cached name,
		// date and type.
		Cursor c = getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null, CallLog.Calls.DATE + " DESC");
		while (c.moveToNext()) {
			String number = c.getString(0);
			String name = c.getString(1);
			int type = c.getInt(3);
			HashMap<String, Object> row = new HashMap<String, Object>();
			// A log entry whose cached name is null or empty shows its number as the title as well
			// as in the second text.
			row.put(Tab1Recent_Constant.FIRST_COLUMN, name == null || name.equals("") ? number : name);
			row.put(Tab1Recent_Constant.SECOND_COLUMN, number);
			row.put(Tab1Recent_Constant.THIRD_COLUMN, xFunCon.millisecond2String(c.getString(2)));
			// type 1 is incoming, 2 outgoing and any other (3) missed
			row.put(Tab1Recent_Constant.FOURTH_COLUMN, type == CallLog.Calls.INCOMING_TYPE ? R.drawable.call_receive
					: type == CallLog.Calls.OUTGOING_TYPE ? R.drawable.call_dial : R.drawable.call_missed);
			list.add(row);
		}
		c.close();
		adapter.notifyDataSetChanged();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The number is read back from the row map at the tapped position, which matches the
			// screen because the adapter shows this same list.
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(position).get(Tab1Recent_Constant.SECOND_COLUMN)));
			startActivity(callIntent);
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "Some Problem to make this call", Toast.LENGTH_LONG).show();
		}
	}
}

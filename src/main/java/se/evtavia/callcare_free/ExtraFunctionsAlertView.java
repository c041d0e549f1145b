/*
 * Builds list dialogs that put a phone number on one of two special lists or take it off.
 * special_dialog looks the number up with ExtraFunctionDatabase.select_one_like and uses the row's
 * group_type to pick which add or remove labels from Global.alert_special_list to offer. It then
 * shows them through the five-argument myAlert. Choosing an add label inserts the contact into
 * DBAdapter_special_list with list number "1" or "2"; choosing a remove label deletes the number
 * through ExtraFunctionDatabase.deleteAll_one. The one-argument myAlert builds a separate
 * OK/Cancel dialog over the items field.
 */
package se.evtavia.callcare_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class ExtraFunctionsAlertView extends Activity {
	
	private static final String TAG = "ExtraFunctionsAlertView";
	
	/**
	 * Null unless a caller sets it; a click in the one-argument dialog overwrites the chosen entry
	 * with "selected no".
	 */
	String[] items;
	
	protected Dialog onCreateDialog(int id) {  return super.onCreateDialog(id); }
	protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);}
	
	
	
	public AlertDialog myAlert (Context actionClass){
	
		AlertDialog myAlert = new AlertDialog.Builder(actionClass)
		.setIcon(R.drawable.ic_launcher)
		.setTitle("This is a dialog with some simple text...")
		.setPositiveButton("OK", 
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			Toast.makeText(getBaseContext(),"OK clicked! "+whichButton, Toast.LENGTH_SHORT).show();
		}
		}
		)
		.setNegativeButton("Cancel",
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			Toast.makeText(getBaseContext(),"Cancel clicked!", Toast.LENGTH_SHORT).show();
		}
		}
		)
		
		.setItems(items, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
		Toast.makeText(getApplicationContext(),  items[item]+"selected", Toast.LENGTH_SHORT).show();
		
		items[item]="selected no";
		}
		})
		
		.create();
		
	return myAlert;
	}
	
	 public void special_dialog(Context parentContext, String raw_number,	String raw_contact_id) 
	 {
	 
		 String[] alert_final = new String[2];
		 
		 ExtraFunctionDatabase xFunctionDB = new ExtraFunctionDatabase();
		 Cursor cur = xFunctionDB.select_one_like(parentContext, raw_number);
		 Global global = new Global();	String[][] alert_special_list = global.alert_special_list; 
		 
		  Log.d(TAG, "long 2 cell number + " + raw_number);
		 
			  // group_type is column 3 of the first matching row. "1" offers only removal from
			  // list 1, "2" offers only removal from list 2, and any other value, like no match,
			  // offers both add labels.
			  if (cur.moveToFirst()) {
			        String group_type = cur.getString(3);
			        	
			        if(group_type.equals("1")){
			        		 alert_final[0] = alert_special_list[0][1];
			        		 // An empty label tells myAlert to leave that option out.
			        		 alert_final[1] = "";
			        }
			        else if(group_type.equals("2")){
			        		 alert_final[0] = "";
			        		 alert_final[1] = alert_special_list[1][1];
			        }
			        else {
			        		 alert_final[0] = alert_special_list[0][0];
			        		 alert_final[1] = alert_special_list[1][0];
			        }
			  }
			  else{
			        Log.d(TAG, "long 3");
			        alert_final[0] = alert_special_list[0][0];
   		 			alert_final[1] = alert_special_list[1][0];
			  		}
		  cur.close();
		 
		  Log.d(TAG, "long 4");
		  AlertDialog alertDialog = myAlert (parentContext, raw_number, raw_contact_id, alert_final[0], alert_final[1]);
		  alertDialog.show();
			
	 }

	 
	 
	 /**
	  * Shows the options that are not empty. If both are empty, the list holds one empty entry
	  * taken from option_2.
	  */
	 public AlertDialog myAlert (final Context dialogContext, 
			 String number, String contact_id, 
			 String option_1, String option_2  	){

		final String myNumber 	= number;
		final String myContact_id = contact_id;
		
		final DBAdapter_special_list db_special = new DBAdapter_special_list( dialogContext );
		final ExtraFunctionDatabase xFunctionDB = new ExtraFunctionDatabase();
		Global global = new Global();	final String[][] alert_special_list = global.alert_special_list; 

		// show only the non-empty options
		String[] alert_view ;
		if(!option_1.equals("") & !option_2.equals("")) 	{ 
			alert_view = new String[]{option_1, option_2};
		}else 									    		{ 
				alert_view = new String[1];
				if(option_1.equals("")) 				{alert_view = new String[]{option_2};}
				else									{alert_view = new String[]{option_1};}
			}
	
		final String[] alertItems = alert_view;
		
				AlertDialog myAlert = new AlertDialog.Builder(dialogContext)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("This is a dialog with some simple text...")
				.setItems(alert_view, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// The branch is chosen by comparing label text, so these labels must match
					// Global.alert_special_list exactly.
					final String final_item = alertItems[item];
					 
							// The special-list adapter is opened and closed around each click.
							db_special.open();
							String special_no;
							// list type 1
							if(final_item.equals(alert_special_list[0][0])){
									 special_no = "1";
									db_special.insertContact(myContact_id, myNumber, special_no );
							} else if(final_item.equals(alert_special_list[0][1])) { 
								// Removal goes through ExtraFunctionDatabase by number alone,
								// whichever list the number is on.
								xFunctionDB.deleteAll_one(dialogContext, myNumber);
							} 
							// list type 2
							else if(final_item.equals(alert_special_list[1][0])){
									 special_no = "2";
									db_special.insertContact(myContact_id, myNumber, special_no );
							} else if(final_item.equals(alert_special_list[1][1])) {
								xFunctionDB.deleteAll_one(dialogContext, myNumber);
							}
							
							db_special.close();								
				}
				}).create();

		return myAlert;
				}
	
	
	 
}

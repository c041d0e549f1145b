package se.evtavia.callcare_free;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity subclass holding contact lookups; contact_ID2number and contact_ID2number2 take the
 * context to query through as an argument.
 */
public class ExtraFunction_PhoneBook extends Activity {
///  // Class for Reading Phone Book INFORMATION
	
	String TAG = this.getClass().getSimpleName();
	
	////////////////////////
	//// Convert the Contact ID to Number extracting all the number related to that contact..
	// Return Number and the phone-type
	 protected HashMap<String, String> contact_ID2number( Context context , String contact_ID ) 
	 {
		 // Keyed by number, so a number listed twice for the contact keeps only the label of the
		 // last row read, and the order of rows is lost.
		 HashMap<String, String> numbers = new HashMap<String, String>();
		 
		 // The id is appended unquoted into the selection, so it must be a plain numeric contact
		 // id.
		 Cursor phones = context.getContentResolver().query( CommonDataKinds.Phone.CONTENT_URI,null,
				 Phone.CONTACT_ID + " =" +contact_ID, null, null);
		 
		 try {
				while (phones.moveToNext()) {
					String phoneNumber = phones.getString(phones.getColumnIndex(Phone.DATA));
					int type = phones.getInt(phones.getColumnIndex(Phone.TYPE));
					// The third argument is the label returned for a custom phone type.
					String phoneLabel = Phone.getTypeLabel(context.getResources(), type,"Undefined").toString();
					numbers.put(phoneNumber, phoneLabel);
				}
		} finally {
					// Programmers have to close the cursor, when they finish reading it
						phones.close();
		}
		return numbers;
	}
	 
	 
	 //// Direct Number Only from the phone-context-id
	 protected ArrayList<String> contact_ID2number2( Context context , String contact_ID ) 
	 {
		 // Unlike contact_ID2number, this keeps duplicates and the read order, and drops the phone
		 // type.
		 ArrayList<String> phones = new ArrayList<String>();
		 
		 Cursor c = context.getContentResolver().query( CommonDataKinds.Phone.CONTENT_URI,null,
				 Phone.CONTACT_ID + " =" +contact_ID, null, null);
		 
			Log.d(TAG, "C size 1 + " + c.getCount());
			
			while (c.moveToNext()) {
				
				phones.add( c.getString(c.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
				Log.d(TAG, "Number 1");
			}
			c.close();
				   
			return phones;
			
	 }

	 
	 
	 
	 // Returns the id of the first contact matching the number, or null if none matches
	 private String getContactIdFromNumber(String contactNumber) 
	 {
		    // Encoding stops characters such as '+', '#' or '/' from changing the appended path
		    // segment.
		    String UriContactNumber = Uri.encode(contactNumber);
		    // Queries through this activity's own resolver, not a passed-in context.
		    Cursor contactLookupCursor = getContentResolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,UriContactNumber),
		            new String[]{PhoneLookup._ID}, null, null, null);
		    // Only the first match is used, so a number shared by several contacts yields
		    // whichever row comes first.
		    String contact_id = contactLookupCursor.moveToFirst()
		    		? contactLookupCursor.getString(contactLookupCursor.getColumnIndex(PhoneLookup._ID))
		    		: null;
		    contactLookupCursor.close();
		    return contact_id;
		    }
	 
	 
	 
}

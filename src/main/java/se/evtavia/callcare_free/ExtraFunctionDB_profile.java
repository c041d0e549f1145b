/*
 * Loads one profile row by profile number through DBAdapter_profile_info and returns its columns
 * as strings in cursor order. When no row matches, the array still has KEY_COLUME.length slots,
 * all null.
 */
package se.evtavia.callcare_free;

import android.content.Context;
import android.database.Cursor;

public class ExtraFunctionDB_profile {
	
	
	DBAdapter_profile_info db ;
	
	 public String  [] select_one(Context myContext, String profile_no) 
	   {
			db = new DBAdapter_profile_info(myContext);
			
			int fields_no = db.KEY_COLUME.length;
			String [] db_field_values = new String[fields_no];
			
			db.open();
		    Cursor c = db.getContact(profile_no);
		    if (c.moveToFirst())
		    {
		    	
		        for(int i = 0; i< db_field_values.length; i++)
		        {
		        	
		        	db_field_values[i]  = c.getString(i);
		        }
		    }
		    c.close();
		    db.close();
			
			return db_field_values;
			
	   }
}

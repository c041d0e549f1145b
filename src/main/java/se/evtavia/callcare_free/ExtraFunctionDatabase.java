/*
 * Wraps DBAdapter_special_list for callers that only hold a Context. Each method builds a fresh
 * adapter in the db_special field, opens it, performs one lookup or delete and closes the adapter.
 * The select methods return the adapter's cursor, which the caller then owns.
 */
package se.evtavia.callcare_free;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

public class ExtraFunctionDatabase {
	
	DBAdapter_special_list db_special ;
	
	 public void selectAll(Context myContext) 
	   {
		 	db_special = new DBAdapter_special_list(myContext);
		 	
			db_special.open();
		    Cursor c = db_special.getAllContacts();
		    if (c.moveToFirst())
		    {
		        do {   
		        } while (c.moveToNext());
		    }
		    c.close();
		    db_special.close();
			
	   
	   }
	 
	 
	 /**
	  * The cursor comes from DBAdapter_special_list.getContact, an exact match on the number
	  * column.
	  */
	 public Cursor select_one(Context myContext , String number) 
	   {
		 	db_special = new DBAdapter_special_list(myContext);
		 	
		 	db_special.open();
		    Cursor c = db_special.getContact(number);
		    
	        c.moveToFirst();
	        
		    db_special.close();
			
		    return c;
	   }
	 
	 
	 public Cursor select_one_id(Context myContext , String contact_id) 
	   {
		 	db_special = new DBAdapter_special_list(myContext);
		 	
		 	db_special.open();
		    Cursor c = db_special.getContact_id(contact_id);
		    
	        c.moveToFirst();
	        
		    db_special.close();
			
		    return c;
	   }
	 
	 public Cursor select_one_like(Context myContext , String number) 
	   {
		 	db_special = new DBAdapter_special_list(myContext);
		 	
		 	String number_end;
		 	// For example, 0123456789 (10 chars) drops its first four characters and becomes
		 	// 456789, and getContact_like then returns any stored number ending in 456789. Numbers
		 	// of 7 characters or fewer are matched whole.
		 	int len = number.length();
		 	
		 	// longer numbers are matched without their first four characters
		 	if(len>7)
		 	{
		 		number_end= number.substring(4);
		 	}
		 	else 
		 	{
		 		number_end=number;
		 		
		 	}
		 	
		 	
		 	db_special.open();
		 	Cursor c = db_special.getContact_like(number_end);
	        
		    db_special.close();
			
		    return c;
	   }
	 
	 
	  public void deleteAll_one(Context myContext, String number) 
	  {
		 	db_special = new DBAdapter_special_list(myContext);
		 	
		 	db_special.open();
	        // The boolean result is not checked, so the caller gets no sign of whether a row
	        // matched.
	        db_special.deleteContact(number);
	        db_special.close();
	  }
	  
	  public void deleteAll_one_id(Context myContext, String contact_id) 
	  {
		 	db_special = new DBAdapter_special_list(myContext);
		 	
		 	db_special.open();
	        // The toast reports whether at least one row with this contact id was deleted.
	        if (db_special.deleteContact_id(contact_id)) 
	        {
	            Toast.makeText(myContext, "Removed successful.", Toast.LENGTH_LONG).show();
	        }
	        else 
	        {
	            Toast.makeText(myContext, "Fail to Remove.", Toast.LENGTH_LONG).show();
	        }
	        db_special.close();
	  }
	  
	 

     public void deleteAll(Context myContext) 
     {
		 	db_special = new DBAdapter_special_list(myContext);
		 	
			db_special.open();
	        db_special.deleteAll();
	        db_special.close();
     }
}

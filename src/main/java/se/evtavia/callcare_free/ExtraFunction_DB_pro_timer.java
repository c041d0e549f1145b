/*
 * Drives DBAdapter_pro_timer from a Context. Each method creates a new adapter in the db_pro_timer
 * field, opens it, runs one insert, delete or query and closes it. The delete methods report the
 * adapter's boolean result in a Toast. DisplayContact shows the first four columns of the cursor's
 * current row, so selectAll shows one Toast per row and select_one shows at most one.
 */
package se.evtavia.callcare_free;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

public class ExtraFunction_DB_pro_timer extends Activity {

	private static final String TAG = "ExtraFunction_DB_pro_timer";
	
	DBAdapter_pro_timer db_pro_timer ;
	
	public void insertAll(Context myContext) {

		db_pro_timer = new DBAdapter_pro_timer(myContext);
		
		 db_pro_timer.open();
		 
		 // Inserts two rows whose four fields are fixed literal strings.
		 long id_con_1 = db_pro_timer.insertContact("cur_time1", "target_time2", "pro_0", "pro_tar");
	     long id_con_2 = db_pro_timer.insertContact("cur_time2",  "target_time1",  "pro_0", "pro_tar");
	     
         db_pro_timer.close();
	}
	  
	  public void deleteAll(Context myContext) 
      {
	        db_pro_timer = new DBAdapter_pro_timer(myContext);
	            
	            db_pro_timer.open();
	            // The toast text depends only on the boolean returned by the adapter.
	            if (db_pro_timer.deleteAll()) 
	            {
	                Toast.makeText(myContext, "Delete successful.", Toast.LENGTH_LONG).show();
	            }
	            else 
	            {
	                Toast.makeText(myContext, "Delete failed.", Toast.LENGTH_LONG).show();
	            }
	            db_pro_timer.close();
	        
        }
	  
	  public void deleteAll_one(Context myContext, String val) 
	  {
		  db_pro_timer = new DBAdapter_pro_timer(myContext);
          
	            db_pro_timer.open();
	            if (db_pro_timer.deleteContact(val)) 
	            {
	                Toast.makeText(myContext, "Delete successful.", Toast.LENGTH_LONG).show();
	            }
	            else 
	            {
	                Toast.makeText(myContext, "Delete failed.", Toast.LENGTH_LONG).show();
	            }
	            db_pro_timer.close();
		}
	  
	  public void selectAll(Context myContext) 
      {
	        db_pro_timer = new DBAdapter_pro_timer(myContext);
	        
	            db_pro_timer.open();
	            Cursor c = db_pro_timer.getAllContacts();
	            
	            Log.d(TAG, "cur size"+ c.getCount());
	            
	       	    int k =1;

	            if (c.moveToFirst())  
	            {
	            	 
	                do 
	                {
	                	// One Toast is queued per row; with several rows they appear one after
	                	// another, each for LENGTH_LONG.
	                	DisplayContact(myContext,c);
	                    Log.d(TAG, "loop "+k );
	                } while (c.moveToNext());
	            }
	            c.close();
	            db_pro_timer.close();
	        
  }
	  
	  public void select_one(Context myContext, String val) 
      {
	        db_pro_timer = new DBAdapter_pro_timer(myContext);
	        
	            db_pro_timer.open();
	            Cursor c = db_pro_timer.getContact(val);
	            // Only the first matching row is shown, and an empty result shows nothing.
	            if (c.moveToFirst())
	            {        
	                DisplayContact(myContext,c);
	            }
	            c.close();
	            db_pro_timer.close();
	        
       }
	  
	  /**
	   * Reads columns 0-3 by position, so the cursor needs at least four columns. The labels are
	   * fixed text and do not depend on what those columns hold.
	   */
	  public void DisplayContact(Context myContext,Cursor c )
      {
          Toast.makeText(myContext,
                  "id: " + c.getString(0) + "\n" +
                  "Name: " + c.getString(1) + "\n" +
                  "Email:  " + c.getString(2) + "\n" +
                  "Type" + c.getString(3),
                                Toast.LENGTH_LONG).show();
      }
}

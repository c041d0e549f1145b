/*
 * Builds a sectioned settings list once in onCreate and, on a click, starts the screen for that
 * row as a child of the tab group host. Positions count the section headers: 0 is a header, 1
 * account, 2 profiles, 3 a header, 4 VIP, 5 Block. Every other position does nothing.
 */
package se.evtavia.callcare_free;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.SeltaVel.ullah.EntryAdapter;
import com.SeltaVel.ullah.EntryItem;
import com.SeltaVel.ullah.Item;
import com.SeltaVel.ullah.SectionItem;

import java.util.ArrayList;

public class Tab3Settings_Main extends ListActivity {
	private static final String TAG = "Tab3Settings_Main";
	
	ExtraFunctions xFunction = new ExtraFunctions();
	DBAdapter_profile_info db = new DBAdapter_profile_info(this);
	DBAdapter_special_list db_special;
	ArrayList<Item> items = new ArrayList<Item>();

    	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    	items.add(new SectionItem("Account Preferences"));
	    	// The first stored value is shown as the account subtitle.
	    	String[] user_info = xFunction.collectPrefValues(getBaseContext());
	        items.add(new EntryItem("Account Settings",user_info[0]));
	        items.add(new EntryItem("Profiles","Settings"));
	        items.add(new SectionItem("Special List Settings"));
	        items.add(new EntryItem("VIP List",""));
	        items.add(new EntryItem("BLOCK List",""));
	        items.add(new SectionItem("About"));
	        items.add(new EntryItem("Acme Apps","Developer company"));
	        items.add(new EntryItem("Alex Example","Idea owner"));
	        
		    
	        EntryAdapter  adapter = new EntryAdapter(this,items);
	        setListAdapter(adapter);
	}//onCreate
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	super.onListItemClick(l, v, position, id);
	// These cases depend on the order of items in onCreate, so adding or moving an item shifts
	// them.
	switch(position){
	    
	    case 2:
		 Intent intent = new Intent(this,Tab3_1_Profille_List.class);
	     ((TabGroupMainActivity) getParent()).startChildActivity("EditActivity", intent);
	     break;
	    
	    case 4:
	    	//VIP List
	    	intent = new Intent(this,Tab3_5_Block_VIP_list.class);
	    	// TYPE tells the list screen which special list to show.
	    	intent.putExtra("TYPE","vip");
	     ((TabGroupMainActivity) getParent()).startChildActivity("EditActivity", intent);
	     break;
	    
	    case 5:
	    	//BLock List
	    	intent = new Intent(this,Tab3_5_Block_VIP_list.class);
	    	intent.putExtra("TYPE","block");
	     ((TabGroupMainActivity) getParent()).startChildActivity("EditActivity", intent);
	     break;
	    
	}//switch
}//public Method
	/**
	 * Super is not called, so Back leaves this screen open and only logs.
	 */
	@Override
	public void onBackPressed(){
		String TAG_loc = getClass().getSimpleName();
		Log.d(TAG,"Backpressed "+TAG_loc);
	}
	    
}//MAIN ACTIVITY

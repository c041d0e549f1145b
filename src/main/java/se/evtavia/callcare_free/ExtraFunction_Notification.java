/*
 * Posts and cancels one status-bar notification under the fixed id 1343, so each new post replaces
 * the previous one and a cancel removes it. The show methods wrap an Intent in a PendingIntent,
 * build a Notification with the deprecated constructor and setLatestEventInfo, and post it through
 * the NotificationManager. The profile variants choose their icon from imageIDs by position.
 * notification_hide uses the nm field that a show method stores; the other hide methods look the
 * manager up themselves.
 */
package se.evtavia.callcare_free;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ExtraFunction_Notification extends Activity{
	
	private static final String TAG = "ExtraFunction_Notification";
	NotificationManager nm;
	/**
	 * The same id is used by every post and cancel, and is also put into the Intent extras so the
	 * opened screen can read it.
	 */
	int notificationID = 1343;
	
	/**
	 * Icons indexed by profile position, so valid positions are 0-4.
	 */
	Integer[] imageIDs = {
            R.drawable.a14,
            R.drawable.a12,
            R.drawable.a11,
            R.drawable.a8,
            R.drawable.a10
            };
	
	protected void notification_show(Context context, Intent i)
    {
		  // get and display intent...
		  i.putExtra("notificationID", notificationID);
		  // Request code 0 with flags 0: if an equal PendingIntent already exists it is returned
		  // as is and keeps its earlier extras, since Intent equality ignores extras.
		  PendingIntent pendingIntent = 
				                  PendingIntent.getActivity(context, 0, i, 0);
		  nm = (NotificationManager) 
				                  context.getSystemService(NOTIFICATION_SERVICE);
		  
		  // set the Notification...
		  
		  Notification notif = 
				     new Notification(R.drawable.ic_launcher, 
				    		              "Reminder: Meeting starts in 5 minutes", 
				    		              System.currentTimeMillis());
		  
		  CharSequence from = "System Alarm";
		  CharSequence message = "Meeting with customer at 3pm...";

		  notif.setLatestEventInfo(context, from, message, pendingIntent);
		  // Vibration pattern in ms: wait 100, vibrate 250, wait 100, vibrate 500.
		  notif.vibrate = new long[] { 100, 250, 100, 500};
		  nm.notify(notificationID, notif);

		 
	}
	
	/**
	 * img_position must be 0-4 to index imageIDs. profile_name is appended to the ticker text and
	 * also becomes the expanded message.
	 */
	protected void notification_show_2(Context context, Intent i, int img_position
			                                             , String profile_name)
    {
		  // get and display intent...
		  i.putExtra("notificationID", notificationID);
		  PendingIntent pendingIntent = 
				                  PendingIntent.getActivity(context, 0, i, 0);
		  nm = (NotificationManager) 
				                  context.getSystemService(NOTIFICATION_SERVICE);
		  
		  // set the Notification...
		  
		  Notification notif = 
				     new Notification(imageIDs[img_position], 
				    		              "Secretary Profile is " + profile_name, 
				    		              System.currentTimeMillis());
		  
		  CharSequence from = "Secretary Profile";
		  CharSequence message =  profile_name;

		  notif.setLatestEventInfo(context, from, message, pendingIntent);
		  nm.notify(notificationID, notif);

		 
	}
	
	/**
	 * Gets the manager from the passed context, so it works without an earlier show call.
	 */
	protected void notification_hide_2(Context context) {

	      String ns = Context.NOTIFICATION_SERVICE;
	      NotificationManager nm = (NotificationManager) 
	    		    context.getSystemService(ns);
	      nm.cancel(notificationID);
	}
	
	protected void notification_hide() {

	    nm.cancel(notificationID);
}
	
	protected void NotificationDisplay(Context context, int img_position)
    {
		   
		  Intent i = new Intent(context, TabHolderActivity.class);
		  // The same position indexes both the profile_name string array and imageIDs, so the two
		  // must stay in the same order.
		  String profile_name = context.getResources().getStringArray(R.array.profile_name)[img_position];
		  
		  // get and display intent...
		  i.putExtra("notificationID", notificationID);
		  PendingIntent pendingIntent = 
				                  PendingIntent.getActivity(context, 0, i, 0);
		 
		  
		  // set the Notification...
		  
		  Notification notif = 
				     new Notification(imageIDs[img_position], 
				    		              "Secretary Profile is " + profile_name, 
				    		              System.currentTimeMillis());
		  
		  CharSequence from = "Secretary Profile";
		  CharSequence message =  profile_name;

		  notif.setLatestEventInfo(context, from, message, pendingIntent);
		  notif.vibrate = new long[] { 100, 250, 100, 500};
		  // The manager is stored in nm, which lets notification_hide cancel later.
		  nm = (NotificationManager) 
				                  context.getSystemService(NOTIFICATION_SERVICE);
		  nm.notify(notificationID, notif);

		 
	}
	
	public void NotificatioHide() {

	      String ns = Context.NOTIFICATION_SERVICE;
	      // Gets the manager through this Activity's own context rather than a passed one.
	      NotificationManager nm = (NotificationManager) getSystemService(ns);
	      nm.cancel(notificationID);
	}

}

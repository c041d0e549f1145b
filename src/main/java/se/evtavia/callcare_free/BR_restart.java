/*
 * Opens the splash activity whenever this receiver gets a broadcast.
 */
package se.evtavia.callcare_free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

@SuppressWarnings("unused")
public class BR_restart extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent inte = new Intent(context, Cls0_Splash.class);
		// A receiver's context is not an activity, so starting one from it needs a new task.
		inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Log.d("Restart", "Works fine");
		context.startActivity(inte);
    	
	}
}

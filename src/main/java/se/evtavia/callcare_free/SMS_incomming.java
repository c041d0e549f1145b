package se.evtavia.callcare_free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SMS_incomming extends BroadcastReceiver{
	private static final String TAG = "SMS_incomming";
	ExtraFunctionDatabase xFunctionDB = new ExtraFunctionDatabase();
	ExtraFunctions xFunction = new ExtraFunctions();
	@Override
	public void onReceive(Context context, Intent intent){
	}
}

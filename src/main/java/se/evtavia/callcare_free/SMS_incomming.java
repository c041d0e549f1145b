package se.evtavia.callcare_free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

public class SMS_incomming extends BroadcastReceiver{
	private static final String TAG = "SMS_incomming";
	ExtraFunctionDatabase xFunctionDB = new ExtraFunctionDatabase();
	ExtraFunctions xFunction = new ExtraFunctions();
	@Override
	public void onReceive(Context context, Intent intent){
		// Every part of one message comes from the same sender: the first part names it.
		Object[] pdus = (Object[]) intent.getExtras().get("pdus");
		// Only the first PDU is decoded, since only the sender address is used; the message body
		// is never read.
		SmsMessage message = SmsMessage.createFromPdu((byte[]) pdus[0]);
		xFunction.sendSms(context, message.getOriginatingAddress());
	}
}

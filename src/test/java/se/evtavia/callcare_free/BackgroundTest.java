/*
 * Robolectric tests of the background side of the app. They cover the CallCare service started
 * while a call rings, the ringer it sets per caller list and profile, the SMS reply after a missed
 * call, the profile-time alarms, and the boot and SMS receivers. State is shared through
 * ExtraFunctions preferences, the profile and special-list databases, the call log provider and
 * the server that AppHost starts. callCare is the common way to bring the service up.
 */
package se.evtavia.callcare_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.StubServer;

/** The service CallCare and the receivers. */
public class BackgroundTest extends AppHost {

	/**
	 * The caller used for list entries, missed calls and replies; the incoming SMS test expects
	 * its reply sent to this number too.
	 */
	private static final String CALLER = "+46701000009";
	private final Context context = RuntimeEnvironment.getApplication();
	private final ExtraFunctions xFunction = new ExtraFunctions();

	/**
	 * The service as Android starts it, while a call from a number on no list rings: so its start,
	 * which hears the call state, leaves no idle check running on after the test.
	 */
	private CallCare callCare(String profile) {
		saveAccount("anna", "anna123");
		xFunction.savePrefValues(context, "Prof_status", profile);
		// the profiles exist before the service starts, as the Status tab made them
		new DBAdapter_profile_info(context).open().close();
		ServiceController<CallCare> controller = Robolectric.buildService(CallCare.class);
		shadowOf(phone(controller.get())).setCallState(TelephonyManager.CALL_STATE_RINGING, "+46700000001");
		return controller.create().startCommand(0, 1).get();
	}

	private static TelephonyManager phone(CallCare service) {
		return (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private AudioManager ring(CallCare service, String number) {
		// Changing the shadow's call state reaches the service's listener, and the ringer is then
		// read from the service's own audio manager.
		shadowOf(phone(service)).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		return (AudioManager) service.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
	}

	private void special(String number, String group_type) {
		DBAdapter_special_list db = new DBAdapter_special_list(context);
		db.open();
		// Group type "1" is the list that rings loud and "2" the one that is silenced, as the
		// ringer test below relies on.
		db.insertContact("9", number, group_type);
		db.close();
	}

	@Test
	public void statusTabStartsTheService() {
		saveAccount("anna", "anna123");
		Robolectric.buildActivity(TabHolderActivity.class).setup();
		assertEquals(CallCare.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void ringingVipRingsLoudBlockIsSilencedOtherTakesTheProfile() {
		special(CALLER, "1");
		special("+46701000008", "2");
		// Profile "4" has volume 0 and the vibrator off, so the normal ringer that follows can
		// only come from the list entry for CALLER.
		CallCare service = callCare("4");
		AudioManager audio = ring(service, CALLER);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// In integer arithmetic 95 / 12 - 1 is 7 - 1 = 6, the same ring volume that the timer test
		// expects for profile 0's volume of 95.
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_RING));
		ring(service, "+46701000008");
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// Only the preference changes while the service keeps running, and the next ring is
		// expected to follow the new profile.
		xFunction.savePrefValues(context, "Prof_status", "3");
		ring(service, "+46701000007");
		// Meeting: volume 0 with the vibrator on
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
	}

	/** A call rings and is not answered, then the phone is idle again. */
	private ShadowSmsManager.TextSmsParams afterMissedCall(String profile, long agoMillis) throws Exception {
		CallCare service = callCare(profile);
		// The missed call is dated agoMillis before now, e.g. 10000 puts it ten seconds back,
		// inside the minute, and 120000 two minutes back, outside it.
		insert("content://call_log/calls", "number=" + CALLER, "type=3",
				"date=" + (xFunction.current_millisecond() - agoMillis));
		// Clearing the earlier SMS params means a null result can only mean that nothing was sent
		// after the call ended.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		shadowOf(phone(service)).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		// This gives the service five seconds of real time to react to the idle state before the
		// last sent SMS is read.
		Thread.sleep(5000);
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void missedCallGetsTheProfileReplyBySms() throws Exception {
		ShadowSmsManager.TextSmsParams sms = afterMissedCall("3", 10000);
		assertEquals(CALLER, sms.getDestinationAddress());
		// Profile "3" has SMS on, so the reply is its default text followed by a blank line and
		// the signature line.
		assertEquals("I am in a meeting, I will call you back\n\nAuto reply from CallCare", sms.getText());
	}

	@Test
	public void missedCallOlderThanAMinuteGetsNoSms() throws Exception {
		assertNull(afterMissedCall("3", 120000));
	}

	@Test
	public void missedCallWithProfileSmsOffGetsNoSms() throws Exception {
		// Profile "0" stores sms "false", so even a missed call ten seconds old gets no reply.
		assertNull(afterMissedCall("0", 10000));
	}

	@Test
	public void serviceStartReArmsTheProfileTimeOfToday() throws Exception {
		Calendar now = Calendar.getInstance();
		// Past second 57 the test waits three seconds, so the hour and minute saved next are still
		// the current ones when the service starts.
		if (now.get(Calendar.SECOND) > 57) Thread.sleep(3000);
		now = Calendar.getInstance();
		xFunction.savePrefValues(context, "prof_hour", "" + now.get(Calendar.HOUR_OF_DAY));
		xFunction.savePrefValues(context, "prof_min", "" + now.get(Calendar.MINUTE));
		// The server first holds user_status "3", so finding "0" afterwards shows that the service
		// sent the switch to it.
		StubServer.info("anna").put("user_status", "3");
		callCare("3");
		Thread.sleep(2500);
		assertEquals("0", xFunction.collectPrefValues(context, "Prof_status"));
		assertEquals("0", StubServer.info("anna").get("user_status"));
	}

	@Test
	public void serviceStartErasesAProfileTimeLongPast() {
		// Midday keeps the hour back on the same day: e.g. at 00:30 it would be yesterday's 23:30,
		// but at 12:30 it is 11:30.
		midday();
		Calendar hourAgo = Calendar.getInstance();
		hourAgo.add(Calendar.HOUR_OF_DAY, -1);
		xFunction.savePrefValues(context, "prof_hour", "" + hourAgo.get(Calendar.HOUR_OF_DAY));
		xFunction.savePrefValues(context, "prof_min", "" + hourAgo.get(Calendar.MINUTE));
		callCare("3");
		assertEquals("", xFunction.collectPrefValues(context, "prof_hour"));
	}

	@Test
	public void profileTimerMakesProfileZeroActive() throws Exception {
		saveAccount("anna", "anna123");
		xFunction.savePrefValues(context, "Prof_status", "3");
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(1343, new Notification());
		// The test fires the next scheduled PendingIntent itself rather than waiting for the alarm
		// to go off.
		new CallCare().alaram_fixTime_profile(context, 1000);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		ShadowLooper.idleMainLooper();
		assertEquals("0", xFunction.collectPrefValues(context, "Prof_status"));
		assertEquals("0", StubServer.info("anna").get("user_status"));
		// Online: volume 95 of 100
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(95 / 12 - 1, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void calendarSwitchIsOffPastTheExpiryDate() {
		CallCare service = callCare("0");
		// With full features off, the service is expected to schedule no alarm at all.
		assertTrue(!service.full_feature);
		AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void bootOpensTheSplash() {
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Cls0_Splash.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void incomingSmsIsAnsweredWithTheProfileReply() {
		xFunction.savePrefValues(context, "Prof_status", "3");
		// an SMS-DELIVER from +46701000009 saying "Hi"
		String pdu = "00040B916407010000F90000622121900000000002C834";
		// Each pair of hex digits becomes one byte, e.g. "1F" gives 31; the receiver reads the
		// result from the "pdus" extra.
		byte[] bytes = new byte[pdu.length() / 2];
		for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(pdu.substring(2 * i, 2 * i + 2), 16);
		Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
		received.putExtra("pdus", new Object[] {bytes});
		context.sendBroadcast(received);
		ShadowLooper.idleMainLooper();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(CALLER, sms.getDestinationAddress());
		// Unlike the missed-call reply, this one carries the profile text alone, without the
		// signature.
		assertEquals("I am in a meeting, I will call you back", sms.getText());
	}
}

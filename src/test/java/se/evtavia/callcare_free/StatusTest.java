/*
 * Drives the Status tab, the first tab of TabHolderActivity, and checks its effects on the phone
 * and on StubServer. Most tests save an account, build the tabs and idle the main looper, then act
 * on Tab0Status through its static spinner or its buttons. Results are read from the
 * ExtraFunctions preferences, from StubServer.info, from the shadows of the notification, alarm,
 * audio and power services, and from the latest toast. The timer tests count live java.util.Timer
 * threads to check that arming a timer again replaces the earlier one.
 */
package se.evtavia.callcare_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The Status tab in the tabs. */
public class StatusTest extends AppHost {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ExtraFunctions xFunction = new ExtraFunctions();

	/** The ringer and alarms as the Status tab reaches them. */
	private static AudioManager audio(Context context) {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	private Tab0Status statusTab(String user, String pass) {
		saveAccount(user, pass);
		return statusTab();
	}

	private Tab0Status statusTab() {
		TabHolderActivity tabs = Robolectric.buildActivity(TabHolderActivity.class).setup().get();
		// Runs queued main-thread work so the Status tab has finished starting before tests read
		// it.
		ShadowLooper.idleMainLooper();
		return (Tab0Status) tabs.getCurrentActivity();
	}

	private Tab0Status choose(int position, String user, String pass) {
		Tab0Status status = statusTab(user, pass);
		// The spinner is a static field of Tab0Status, so this selects on the tab just built; the
		// position is the profile number that gets stored.
		Tab0Status.spinner.setSelection(position);
		// The selection handler runs on the main looper, so the looper must be idled before
		// checking.
		ShadowLooper.idleMainLooper();
		return status;
	}

	private Notification onlyNotification() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Fails if any number of notifications other than one is posted.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		return shadowOf(nm).getAllNotifications().get(0);
	}

	@Test
	public void choosingAProfileSavesSendsShowsNotifiesAndSetsRinger() {
		Tab0Status status = choose(1, "anna", "anna123");
		assertEquals("1", xFunction.collectPrefValues(context, "Prof_status"));
		// The chosen profile number is also sent to the server as user_status.
		assertEquals("1", StubServer.info("anna").get("user_status"));
		ImageView image = (ImageView) status.findViewById(R.id.imvStatus);
		assertEquals(R.drawable.a12, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals("Secretary Profile is Busy", onlyNotification().tickerText.toString());
		// Busy: volume 50 of 100 and vibrator on
		AudioManager audio = audio(status.getBaseContext());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// The Busy profile's volume of 50 gives 50 / 12 - 1, which is 3 with integer division.
		assertEquals(50 / 12 - 1, audio.getStreamVolume(AudioManager.STREAM_RING));

		// Going back to position 0 removes the notification and sends status 0.
		Tab0Status.spinner.setSelection(0);
		ShadowLooper.idleMainLooper();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		assertEquals("0", StubServer.info("anna").get("user_status"));
	}

	@Test
	public void profileIsChosenOnAPhoneWithoutCalendar() {
		// Registers no provider under the calendar authority, so the profile choice runs with
		// nothing to answer calendar queries.
		ShadowContentResolver.registerProviderInternal("com.android.calendar", null);
		choose(2, "anna", "anna123");
		assertEquals("2", StubServer.info("anna").get("user_status"));
	}

	/** The live threads of java.util.Timer, waiting up to five seconds for those of cancelled timers to end. */
	private static long timerThreads(long expected) throws InterruptedException {
		long count = 0;
		// Up to 50 tries, 100 ms apart, which gives the five seconds of the doc comment.
		for (int i = 0; i < 50; i++) {
			// java.util.Timer names its unnamed threads Timer- followed by a number; other threads
			// are not counted.
			count = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
			// With an expected count of Long.MAX_VALUE the first count is returned at once, which
			// the tests use as a baseline.
			if (count <= expected) break;
			Thread.sleep(100);
		}
		return count;
	}

	@Test
	public void timersArmedAgainReplaceTheEarlierOnes() throws Exception {
		// a profile time ahead: each resume of the Status tab arms its reset again
		midday();
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, 90);
		// Hour and minute are stored as plain numbers without padding, for example 13 and 30 for
		// half past one.
		xFunction.savePrefValues(context, "prof_hour", "" + at.get(Calendar.HOUR_OF_DAY));
		xFunction.savePrefValues(context, "prof_min", "" + at.get(Calendar.MINUTE));
		saveAccount("anna", "anna123");
		ActivityController<TabHolderActivity> tabs = Robolectric.buildActivity(TabHolderActivity.class).setup();
		// Baseline taken after the first setup and before any resume.
		long armed = timerThreads(Long.MAX_VALUE);
		for (int i = 0; i < 3; i++) tabs.pause().resume();
		// After three pause and resume cycles the count must fall back to the baseline within five
		// seconds, so each resume replaces its earlier timer.
		assertEquals(armed, timerThreads(armed));

		// two profile updates in a row that fail: one retry timer stays
		StubServer.stop();
		// With the server stopped this update fails.
		Tab0Status.spinner.setSelection(1);
		ShadowLooper.idleMainLooper();
		// Baseline with the first update's retry timer armed.
		long retrying = timerThreads(Long.MAX_VALUE);
		Tab0Status.spinner.setSelection(2);
		ShadowLooper.idleMainLooper();
		// A second failing update must not add a timer next to the first.
		assertEquals(retrying, timerThreads(retrying));
		((Tab0Status) tabs.get().getCurrentActivity()).mTimer_2.cancel();
	}

	@Test
	public void profileRefusedByServerShowsFailureImageAndMessage() {
		// The wrong password makes the server refuse the update.
		Tab0Status status = choose(3, "anna", "wrong");
		ImageView image = (ImageView) status.findViewById(R.id.imvStatus);
		assertEquals(R.drawable.a12, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals("Please check your user_name or password", ShadowToast.getTextOfLatestToast());
		// The server keeps status 0 while the phone still stores profile 3.
		assertEquals("0", StubServer.info("anna").get("user_status"));
		assertEquals("3", xFunction.collectPrefValues(context, "Prof_status"));
	}

	@Test
	public void ringerFollowsVolumeAndVibratorOfTheProfile() {
		DBAdapter_profile_info db = new DBAdapter_profile_info(context);
		// Pairs of stored volume and vibrator flag. Volume 0 gives vibrate or silent, depending on
		// the flag; volume 60 gives normal ringing either way.
		String[][] cases = {{"0", "true"}, {"0", "false"}, {"60", "true"}, {"60", "false"}};
		int[] modes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT,
				AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_NORMAL};
		xFunction.savePrefValues(context, "Prof_status", "2");
		AudioManager audio = audio(context);
		for (int i = 0; i < cases.length; i++) {
			db.open();
			// Arguments as used here: profile number, volume, reply text, SMS flag and vibrator
			// flag.
			db.updateContact("2", cases[i][0], "reply", "false", cases[i][1]);
			db.close();
			xFunction.ringerVibratorStage(context);
			assertEquals(modes[i], audio.getRingerMode());
			// Only the normal cases set a volume: 60 / 12 - 1, which is 4 with integer division.
			if (i >= 2) assertEquals(60 / 12 - 1, audio.getStreamVolume(AudioManager.STREAM_RING));
		}
	}

	/** Sets the time picker of the Timer button to now plus the given minutes, at midday local time. */
	private Tab0Status setTimer(int minutes) {
		midday();
		Tab0Status status = statusTab("anna", "anna123");
		// The Timer button opens a TimePickerDialog, which is read back as the latest dialog
		// shown.
		status.findViewById(R.id.btnTimer).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, minutes);
		picker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		// The positive button confirms the time; hour and minute are then stored without padding.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("" + at.get(Calendar.HOUR_OF_DAY), xFunction.collectPrefValues(context, "prof_hour"));
		assertEquals("" + at.get(Calendar.MINUTE), xFunction.collectPrefValues(context, "prof_min"));
		return status;
	}

	@Test
	public void timerSetsTheAlarmOfTheProfileTimer() {
		Tab0Status status = setTimer(90);
		AlarmManager alarms = (AlarmManager) status.getBaseContext().getSystemService(Context.ALARM_SERVICE);
		// Reads the intent inside the next alarm's PendingIntent to see which receiver the alarm
		// fires.
		Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(BR_profile_timer.class.getName(), fired.getComponent().getClassName());
		TextView label = (TextView) status.findViewById(R.id.tvName);
		// The label shows the time as a two-digit hour and minute separated by a spaced colon.
		assertTrue(label.getText().toString().matches("Profile time until \\d\\d : \\d\\d"));
		// The wake lock taken while the timer was set is released again.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void timerInThePastSavesTheTimeButSetsNoAlarm() {
		// Ninety minutes before midday is already past, so the time is stored but no alarm is
		// scheduled.
		Tab0Status status = setTimer(-90);
		AlarmManager alarms = (AlarmManager) status.getBaseContext().getSystemService(Context.ALARM_SERVICE);
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void statusTextIsSentAndKeptForTheNextStart() {
		Tab0Status status = statusTab("anna", "anna123");
		((EditText) status.findViewById(R.id.edtCurrentText)).setText("At work & busy");
		status.findViewById(R.id.btnUpdateText).performClick();
		// The & reaches the server intact, which requires the app to encode it in the query.
		assertEquals("At work & busy", StubServer.info("anna").get("user_stat_text"));
		// A fresh tab host shows the text again from what the app kept.
		Tab0Status again = statusTab();
		assertEquals("At work & busy", ((EditText) again.findViewById(R.id.edtCurrentText)).getText().toString());
	}

	@Test
	public void statusTextWithoutServerOrNetworkFails() {
		Tab0Status status = statusTab("anna", "anna123");
		((EditText) status.findViewById(R.id.edtCurrentText)).setText("Away");
		StubServer.stop();
		status.findViewById(R.id.btnUpdateText).performClick();
		// With the network up but the server stopped, this message appears.
		assertEquals("error to update", ShadowToast.getTextOfLatestToast());
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		status.findViewById(R.id.btnUpdateText).performClick();
		// With no active network, a different message appears.
		assertEquals("Fail to update", ShadowToast.getTextOfLatestToast());
		// Neither attempt stores the text on the server.
		assertEquals("", StubServer.info("anna").get("user_stat_text"));
	}

	@Test
	public void calendarButtonOpensANewEventOrSaysThereIsNoCalendar() {
		Tab0Status status = statusTab("anna", "anna123");
		// Makes starting an intent that no installed activity handles fail, as on a phone without
		// a calendar app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		status.findViewById(R.id.btnCalender).performClick();
		assertEquals("Sorry, no compatible calendar is found!", ShadowToast.getTextOfLatestToast());

		// The same event intent the button builds, so the added resolve info matches it.
		Intent event = new ExtraFunctionCalendar().CalendarEvent();
		ResolveInfo calendarApp = new ResolveInfo();
		calendarApp.activityInfo = new ActivityInfo();
		calendarApp.activityInfo.packageName = "calendar.app";
		calendarApp.activityInfo.name = "calendar.app.EditEvent";
		// Registers a calendar activity for that intent, so the second click can be resolved.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(event, calendarApp);
		status.findViewById(R.id.btnCalender).performClick();
		Intent started = shadowOf(status).getNextStartedActivity();
		// With a handler present, the button opens an edit screen for a new calendar event.
		assertEquals(Intent.ACTION_EDIT, started.getAction());
		assertEquals("vnd.android.cursor.item/event", started.getType());
	}
}

package se.evtavia.callcare_free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.StubProvider;
import stubs.StubServer;

/**
 * The host's part for the tests and the start: the stand-in server and providers of stubs/, rows
 * put into the providers, and screens started the way Android starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

	/**
	 * Read when the test object is created, before midday() can change it, and restored after each
	 * test.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	/** Moves the local clock to about midday, so that an hour ahead or back stays on this day. */
	static void midday() {
		// Example: at 03:xx UTC the offset is +9 hours, so local time is 12:xx. 12 - hour stays
		// within -11..+12.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
	}

	@After
	public void restoreClock() {
		TimeZone.setDefault(zone);
	}

	@Before
	public void startStandIns() throws Exception {
		// Started before each test; a test may then edit accounts through StubServer.info or stop
		// the server.
		StubServer.start(80, "stubs/accounts.txt");
		// These authorities are the platform's contacts, call log and calendar providers.
		Robolectric.setupContentProvider(StubProvider.Contacts.class, "com.android.contacts");
		Robolectric.setupContentProvider(StubProvider.CallLog.class, "call_log");
		Robolectric.setupContentProvider(StubProvider.Calendar.class, "com.android.calendar");
	}

	/** Puts one row into a provider: insert("content://call_log/calls", "number=123", "type=3"). */
	static void insert(String uri, String... columnValues) {
		ContentValues values = new ContentValues();
		for (String columnValue : columnValues) {
			// Splits at the first '=', so a value may contain '='. An argument without '=' throws.
			int eq = columnValue.indexOf('=');
			values.put(columnValue.substring(0, eq), columnValue.substring(eq + 1));
		}
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse(uri), values);
	}

	/** The view of a list's row, as the list shows it. */
	static View row(ListView list, int position) {
		// No convertView is passed, so the row is built from the adapter's current data.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** The screen that the tabs show now: the tab's activity, or the current child of its tab group. */
	static Activity shown(TabHolderActivity tabs) {
		// Runs pending main-thread work first, such as a tab switch or a child that was just
		// started.
		ShadowLooper.idleMainLooper();
		Activity tab = tabs.getCurrentActivity();
		return tab instanceof ActivityGroup ? ((ActivityGroup) tab).getCurrentActivity() : tab;
	}

	/** The number that the activity started last calls. */
	static String called() {
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getData().getSchemeSpecificPart();
	}

	/** Saves the account as the login screen does. */
	static void saveAccount(String user, String pass) {
		new ExtraFunctions().savePrefValues(RuntimeEnvironment.getApplication(), user, pass, "", "yes");
	}

	/** The next activity that this one started, waiting up to five seconds for it. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent intent = null;
		// 100 tries 50 ms apart, about 5 s in total. Returns null if nothing was started by then.
		for (int i = 0; i < 100 && intent == null; i++) {
			ShadowLooper.idleMainLooper();
			intent = shadowOf(activity).getNextStartedActivity();
			if (intent == null) Thread.sleep(50);
		}
		return intent;
	}

	/** Starts the activity that the intent names, by class or by action, as Android would. */
	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws ClassNotFoundException {
		// Resolving through the package manager lets an action-only intent work too. An intent
		// that matches nothing throws here.
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name;
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
	}
}

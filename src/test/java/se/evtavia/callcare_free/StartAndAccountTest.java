/*
 * Checks the path from Cls0_Splash and Cls1_LogIn to the tabs against the accounts that StubServer
 * knows. Each splash test saves an account, or none, then builds the splash and launches the
 * activity it started, so the result shows which screen the splash chose. Login tests type into
 * the form and press OK, then read the saved preferences, the latest toast and the next started
 * activity. The last test checks the four tabs of TabHolderActivity in order.
 */
package se.evtavia.callcare_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The start, the login and the tabs. */
public class StartAndAccountTest extends AppHost {

	private final ExtraFunctions xFunction = new ExtraFunctions();
	private final Context context = RuntimeEnvironment.getApplication();

	private Activity splashThenNext() throws Exception {
		Activity splash = Robolectric.buildActivity(Cls0_Splash.class).setup().get();
		// The splash's next started intent is launched to see which screen it leads to.
		return start(nextStarted(splash));
	}

	@Test
	public void splashWithoutAccountOpensLogin() throws Exception {
		assertTrue(splashThenNext() instanceof Cls1_LogIn);
	}

	@Test
	public void splashWithConfirmedAccountOpensTabs() throws Exception {
		saveAccount("anna", "anna123");
		assertTrue(splashThenNext() instanceof TabHolderActivity);
	}

	@Test
	public void splashWithRefusedAccountMarksItAndOpensLogin() throws Exception {
		saveAccount("anna", "wrong");
		assertTrue(splashThenNext() instanceof Cls1_LogIn);
		// A refused password is recorded as no under account_validity.
		assertEquals("no", xFunction.collectPrefValues(context, "account_validity"));
	}

	@Test
	public void splashWithoutNetworkOpensTabs() throws Exception {
		saveAccount("anna", "wrong");
		// With no active network the account is not checked, and the tabs open even with a wrong
		// password.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(splashThenNext() instanceof TabHolderActivity);
	}

	private Cls1_LogIn login(String user, String pass) {
		Cls1_LogIn login = Robolectric.buildActivity(Cls1_LogIn.class).setup().get();
		((EditText) login.findViewById(R.id.etUserName)).setText(user);
		((EditText) login.findViewById(R.id.etPassword)).setText(pass);
		login.findViewById(R.id.bOK).performClick();
		return login;
	}

	@Test
	public void loginSavesAccountAndOpensTabs() throws Exception {
		Cls1_LogIn login = login("anna", "anna123");
		// Preference fields by index: 0 is the user name, 1 the password and 6 the account
		// validity.
		String[] saved = xFunction.collectPrefValues(context);
		assertEquals("anna", saved[0]);
		assertEquals("anna123", saved[1]);
		assertEquals("yes", saved[6]);
		assertTrue(start(nextStarted(login)) instanceof TabHolderActivity);
		// The login closes itself once it has opened the tabs.
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginSendsAPasswordWithUrlCharactersAsTyped() throws Exception {
		// StubServer splits the query at & and decodes each value with URLDecoder, so this login
		// succeeds only if the app encodes the &, + and # of the password.
		Cls1_LogIn login = login("dora", "d&ra+1#");
		assertTrue(start(nextStarted(login)) instanceof TabHolderActivity);
	}

	@Test
	public void loginRefusedOrUnreachableStaysWithMessage() throws Exception {
		Cls1_LogIn login = login("anna", "wrong");
		assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
		// With the server stopped, the same OK gives the network message instead.
		StubServer.stop();
		login.findViewById(R.id.bOK).performClick();
		assertEquals("Please check your Internet connection", ShadowToast.getTextOfLatestToast());
		// Neither failure closes the login or starts another screen.
		assertTrue(!login.isFinishing() && shadowOf(login).getNextStartedActivity() == null);
		assertEquals("", xFunction.collectPrefValues(context, "account_validity"));
	}

	@Test
	public void loginCancelCloses() {
		Cls1_LogIn login = Robolectric.buildActivity(Cls1_LogIn.class).setup().get();
		login.findViewById(R.id.bCan).performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void tabsAreStatusRecentContactSettingsOpeningOnStatus() {
		TabHolderActivity tabs = Robolectric.buildActivity(TabHolderActivity.class).setup().get();
		TabHost host = tabs.getTabHost();
		// Four tabs, with Status current right after setup.
		assertEquals(4, host.getTabWidget().getTabCount());
		assertTrue(tabs.getCurrentActivity() instanceof Tab0Status);
		Class<?>[] expected = {Tab0Status.class, Tab1Recent_Main.class, TabGroupContactActivity.class, TabGroupSettingsActivity.class};
		for (int i = 0; i < 4; i++) {
			host.setCurrentTab(i);
			assertEquals(expected[i], tabs.getCurrentActivity().getClass());
		}
	}
}

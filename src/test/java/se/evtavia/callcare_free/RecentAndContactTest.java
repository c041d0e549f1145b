/*
 * Tests of the Recent and Contact tabs, driven through a real TabHolderActivity. Rows are put into
 * the call log and contacts providers, a tab is chosen by index, and the screen it shows is read.
 * List rows are rendered and clicked through the list's own adapter and listener. A call is
 * checked through the ACTION_CALL intent it starts, and app-user status comes from the records
 * held by the server that AppHost starts.
 */
package se.evtavia.callcare_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The Recent and Contact tabs. */
public class RecentAndContactTest extends AppHost {

	/**
	 * Built once by tab() and kept, so later calls switch tabs on the same holder and the Contact
	 * tab keeps its stack of child screens.
	 */
	private TabHolderActivity tabs;

	@Before
	public void account() {
		saveAccount("anna", "anna123");
	}

	/** The screen that the tab shows: the tab's activity, or the current child of a tab group. */
	private Activity tab(int index) {
		if (tabs == null) tabs = Robolectric.buildActivity(TabHolderActivity.class).setup().get();
		// In these tests index 1 is the Recent tab and 2 the Contact tab.
		tabs.getTabHost().setCurrentTab(index);
		return shown(tabs);
	}

	private static int image(ListView list, int position, int id) {
		// Compares drawables by the resource id they were created from, since the row's ImageView
		// holds only the Drawable.
		return shadowOf(((ImageView) row(list, position).findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void click(ListView list, int position) {
		// Row view, position and id 0 go to the list's listener as a real tap would, and idling
		// the looper runs any work it posted.
		list.performItemClick(row(list, position), position, 0);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void recentShowsTheCallLogNewestFirstAndATapCalls() {
		// Dates are inserted out of order, so the expected order of missed, dialed, received can
		// only come from the descending date sort.
		insert("content://call_log/calls", "number=+46701000001", "name=Bertil Berg", "date=1796000000000", "type=1");
		insert("content://call_log/calls", "number=+46709999999", "date=1796200000000", "type=3");
		insert("content://call_log/calls", "number=+46701000003", "name=David Dahl", "date=1796100000000", "type=2");
		ListView list = (ListView) tab(1).findViewById(R.id.listview);
		assertEquals(3, list.getCount());
		String[] names = {"+46709999999", "David Dahl", "Bertil Berg"};
		int[] icons = {R.drawable.call_missed, R.drawable.call_dial, R.drawable.call_receive};
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], text(list, i, R.id.tvR_Cname));
			assertEquals(icons[i], image(list, i, R.id.imgCall));
		}
		assertEquals("+46701000003", text(list, 1, R.id.tvR_Description));
		// The expected text comes from the same formatter, so the check holds in any time zone.
		assertEquals(new xFunctionConverssion().millisecond2String(1796100000000L), text(list, 1, R.id.ThirdText));
		click(list, 1);
		assertEquals("+46701000003", called());
	}

	private void phoneBook() {
		// Four contacts, one of them with no number; contact 3 has two numbers, of data2 type 2
		// and 3, which is why it opens a detail instead of calling.
		insert("content://com.android.contacts/contacts", "_id=1", "display_name=Zara Zorn");
		insert("content://com.android.contacts/contacts", "_id=2", "display_name=Adam Ek");
		insert("content://com.android.contacts/contacts", "_id=3", "display_name=David Dahl");
		insert("content://com.android.contacts/contacts", "_id=4", "display_name=Eve Without Number");
		insert("content://com.android.contacts/data", "_id=1", "contact_id=1", "data1=+46701000001", "data2=2");
		insert("content://com.android.contacts/data", "_id=2", "contact_id=2", "data1=+46701000002", "data2=2");
		insert("content://com.android.contacts/data", "_id=3", "contact_id=3", "data1=+46701000003", "data2=2");
		insert("content://com.android.contacts/data", "_id=4", "contact_id=3", "data1=+4681000003", "data2=3");
	}

	private Tab2Contact_Main allContacts() {
		phoneBook();
		Tab2Contact_Main contacts = (Tab2Contact_Main) tab(2);
		// This button switches the Contact tab to the list of all contacts.
		contacts.findViewById(R.id.btnTitle2).performClick();
		return contacts;
	}

	@Test
	public void allContactsWithANumberByNameOneNumberCallsSeveralOpenTheDetail() {
		ListView list = (ListView) allContacts().findViewById(R.id.listviewAppuser);
		// The contact without a number is left out, so three of the four remain, sorted by name.
		assertEquals(3, list.getCount());
		assertEquals("Adam Ek", text(list, 0, R.id.tvName));
		assertEquals("David Dahl", text(list, 1, R.id.tvName));
		assertEquals("Zara Zorn", text(list, 2, R.id.tvName));
		click(list, 0);
		assertEquals("+46701000002", called());
		click(list, 1);
		// tab(2) now shows the detail child, because a contact with two numbers opens it rather
		// than calling.
		assertTrue(tab(2) instanceof Tab2Contact_Detail);
	}

	@Test
	public void longPressOnAContactOpensTheDetail() {
		ListView list = (ListView) allContacts().findViewById(R.id.listviewAppuser);
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 2), 2, 0);
		Tab2Contact_Detail detail = (Tab2Contact_Detail) tab(2);
		assertEquals("Zara Zorn", ((TextView) detail.findViewById(R.id.txtDetailTitle)).getText().toString());
	}

	@Test
	public void detailListsEachNumberWithItsTypeATapCallsAndBackReturns() {
		ListView contacts = (ListView) allContacts().findViewById(R.id.listviewAppuser);
		click(contacts, 1);
		Tab2Contact_Detail detail = (Tab2Contact_Detail) tab(2);
		ListView list = (ListView) detail.findViewById(R.id.listviewAppuser);
		assertEquals(2, list.getCount());
		for (int i = 0; i < 2; i++) {
			String number = text(list, i, R.id.tvDescription_appUser);
			// Rows may come in either order, so each label is checked against its own number:
			// data2 type 2 shows Mobile and 3 shows Work.
			assertEquals(number.equals("+46701000003") ? "Mobile" : "Work", text(list, i, R.id.tvName));
			click(list, i);
			assertEquals(number, called());
		}
		// Back finishes the detail child, and the tab group shows the main contact list again.
		detail.findViewById(R.id.imgBtnBack).performClick();
		assertTrue(tab(2) instanceof Tab2Contact_Main);
	}

	@Test
	public void appUsersShowTheirOwnBadgeAndStatusText() {
		phoneBook();
		StubServer.info("bertil").put("user_status", "3");
		StubServer.info("bertil").put("user_stat_text", "In a meeting");
		StubServer.info("cecilia").put("user_status", "1");
		StubServer.info("cecilia").put("user_stat_text", "Busy");
		Tab2Contact_Main contacts = (Tab2Contact_Main) tab(2);
		contacts.findViewById(R.id.btnTitle1).performClick();
		ListView list = (ListView) contacts.findViewById(R.id.listviewAppuser);
		// Only contacts whose numbers belong to accounts on the server are listed, here two of the
		// three.
		assertEquals(2, list.getCount());
		// anna's phone has bertil's number as data 1 (Zara Zorn) and cecilia's as data 2 (Adam Ek)
		assertEquals("Adam Ek", text(list, 0, R.id.tvName));
		assertEquals("Busy", text(list, 0, R.id.tvDescription_appUser));
		// The badge follows user_status: 1 shows a12 and 3 shows a8.
		assertEquals(R.drawable.a12, image(list, 0, R.id.imgAppUser_2));
		assertEquals("Zara Zorn", text(list, 1, R.id.tvName));
		assertEquals("In a meeting", text(list, 1, R.id.tvDescription_appUser));
		assertEquals(R.drawable.a8, image(list, 1, R.id.imgAppUser_2));
		click(list, 1);
		assertEquals("+46701000001", called());
	}

	@Test
	public void appUsersFromAnEmptyOrUnreachableServerLeaveTheList() {
		saveAccount("nobody", "none");
		Tab2Contact_Main contacts = allContacts();
		ListView list = (ListView) contacts.findViewById(R.id.listviewAppuser);
		contacts.findViewById(R.id.btnTitle1).performClick();
		// No app users are found for this account, so the list keeps the three contacts it already
		// showed.
		assertEquals(3, list.getCount());
		// With the server stopped the next request fails, and the list is still expected to stay
		// as it was.
		StubServer.stop();
		contacts.findViewById(R.id.btnTitle1).performClick();
		assertEquals(3, list.getCount());
		assertEquals("Adam Ek", text(list, 0, R.id.tvName));
		click(list, 0);
		assertEquals("+46701000002", called());
	}

	@Test
	public void aCallThatCannotBePlacedSaysSo() {
		ListView list = (ListView) allContacts().findViewById(R.id.listviewAppuser);
		// With this set, starting an intent that no activity resolves throws, and the click is
		// expected to turn that into a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(list, 0);
		assertEquals("Some Problem to make this call", ShadowToast.getTextOfLatestToast());
	}
}

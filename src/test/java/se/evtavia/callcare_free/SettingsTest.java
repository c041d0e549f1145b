/*
 * Drives the Settings tab of TabHolderActivity under Robolectric and checks what its screens show
 * and store. Each test starts from the Settings list with a saved account. It clicks rows by
 * passing the row view to ListView.performItemClick, then reads the shown screen back from the tab
 * group, so each step sees whatever activity the group shows after the previous click. Profile
 * edits are checked in three places: the rows of the profile list,
 * ExtraFunctionDB_profile.select_one and the AudioManager ringer. The VIP and Block checks first
 * put two matching contacts into the contacts provider and into DBAdapter_special_list.
 */
package se.evtavia.callcare_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Settings tab, profiles and the VIP and Block lists. */
public class SettingsTest extends AppHost {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Kept as a controller, not only the activity, so a test can pause and resume the whole tab
	 * host.
	 */
	private ActivityController<TabHolderActivity> tabs;

	@Before
	public void settingsTab() {
		saveAccount("anna", "anna123");
		tabs = Robolectric.buildActivity(TabHolderActivity.class).setup();
		// Index 3 is the fourth tab, TabGroupSettingsActivity, in the order Status, Recent,
		// Contact, Settings.
		tabs.get().getTabHost().setCurrentTab(3);
	}

	/** The screen that the Settings tab group shows now. */
	private Activity screen() {
		return shown(tabs.get());
	}

	private void click(int listId, int position) {
		ListView list = (ListView) screen().findViewById(listId);
		// Hands the listener the row view, its position and an id of 0.
		list.performItemClick(row(list, position), position, 0);
	}

	@Test
	public void settingsRowsOpenTheirScreensAndHeadersNothing() {
		ListView list = (ListView) screen().findViewById(android.R.id.list);
		// The nine rows are headers at 0, 3 and 6, screens at 2, 4 and 5, and rows 1, 7 and 8,
		// which must leave the Settings list in front.
		assertEquals(9, list.getCount());
		for (int position : new int[] {0, 1, 3, 6, 7, 8}) {
			click(android.R.id.list, position);
			assertTrue(screen() instanceof Tab3Settings_Main);
		}
		// Headers are disabled in the adapter, so a tap on them is ignored.
		for (int header : new int[] {0, 3, 6}) assertFalse(list.getAdapter().isEnabled(header));
		// Indexed by position: 2 gives null because the profile list gets no TYPE, 4 gives vip and
		// 5 gives block.
		String[] types = {null, null, null, null, "vip", "block"};
		for (int position : new int[] {2, 4, 5}) {
			click(android.R.id.list, position);
			Activity opened = screen();
			// Row 2 opens the profile list; rows 4 and 5 open the same Block/VIP screen, told
			// apart only by TYPE.
			assertEquals(position == 2 ? Tab3_1_Profille_List.class : Tab3_5_Block_VIP_list.class, opened.getClass());
			assertEquals(types[position], opened.getIntent().getStringExtra("TYPE"));
			// Going back through the screen's own button must bring the Settings list back before
			// the next row is clicked.
			opened.findViewById(R.id.imgBtnBack).performClick();
			assertTrue(screen() instanceof Tab3Settings_Main);
		}
	}

	private Tab3_1_Profille_List profiles() {
		// The cast fails if the click opened anything other than the profile list.
		click(android.R.id.list, 2);
		return (Tab3_1_Profille_List) screen();
	}

	@Test
	public void profileListShowsEachProfileAndATapOpensItsDetail() {
		ListView list = (ListView) profiles().findViewById(R.id.ullah_listview);
		// Five profiles, one row each; the row position equals the profile number used below.
		assertEquals(5, list.getCount());
		assertEquals("Meeting", text(list, 3, R.id.t3_1_txtP_name));
		// Volume shows as the stored number with a percent sign, and the flags show as YES or NO.
		assertEquals("0%", text(list, 3, R.id.t3_1_txtVol));
		assertEquals("YES", text(list, 3, R.id.t3_1_txtSMS));
		assertEquals("YES", text(list, 3, R.id.t3_1_txtVibrator));
		assertEquals("95%", text(list, 0, R.id.t3_1_txtVol));
		assertEquals("NO", text(list, 0, R.id.t3_1_txtSMS));
		ImageView image = (ImageView) row(list, 3).findViewById(R.id.t3_1_imgProPic);
		// The picture is checked by the resource it was created from.
		assertEquals(R.drawable.a8, shadowOf(image.getDrawable()).getCreatedFromResId());
		click(R.id.ullah_listview, 3);
		// The detail opens through startActivity, so its intent is read from the application's
		// queue of started activities.
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Tab3_1_Profille_List_detail.class.getName(), detail.getComponent().getClassName());
		// The profile number travels as a string: row 3 gives "3".
		assertEquals("3", detail.getStringExtra("profile_no"));
	}

	private Tab3_1_Profille_List_detail detail(String profile_no) {
		Intent intent = new Intent(context, Tab3_1_Profille_List_detail.class).putExtra("profile_no", profile_no);
		// Built on its own, outside the tab group, with the extra that picks the profile to load.
		return Robolectric.buildActivity(Tab3_1_Profille_List_detail.class, intent).setup().get();
	}

	private String[] stored(String profile_no) {
		// Fields of a stored profile, as these tests read them: 3 is the volume, 4 the reply text,
		// 5 the SMS flag and 6 the vibrator flag; flags are the strings true and false.
		return new ExtraFunctionDB_profile().select_one(context, profile_no);
	}

	@Test
	public void profileDetailShowsStoresAndTheListShowsItOnReturn() {
		Tab3_1_Profille_List list = profiles();
		Tab3_1_Profille_List_detail detail = detail("3");
		// Profile 3 starts at volume 0 with the SMS reply and the vibrator on.
		assertEquals(0, ((SeekBar) detail.findViewById(R.id.sbVolume)).getProgress());
		assertEquals("I am in a meeting, I will call you back", ((EditText) detail.findViewById(R.id.etReplySMS)).getText().toString());
		assertTrue(((CheckBox) detail.findViewById(R.id.chkSMS)).isChecked());
		assertTrue(((CheckBox) detail.findViewById(R.id.chkVibrator)).isChecked());

		((SeekBar) detail.findViewById(R.id.sbVolume)).setProgress(40);
		((EditText) detail.findViewById(R.id.etReplySMS)).setText("In a meeting");
		// One click turns the vibrator box from on to off.
		detail.findViewById(R.id.chkVibrator).performClick();
		detail.findViewById(R.id.btnOK_profile).performClick();
		// OK stores the edits and closes the screen.
		assertTrue(detail.isFinishing());
		assertEquals("40", stored("3")[3]);
		assertEquals("In a meeting", stored("3")[4]);
		assertEquals("false", stored("3")[6]);

		// The list screen was created before the edit; after the tabs pause and resume it must
		// show the stored values.
		tabs.pause().resume();
		ListView rows = (ListView) list.findViewById(R.id.ullah_listview);
		assertEquals("40%", text(rows, 3, R.id.t3_1_txtVol));
		assertEquals("NO", text(rows, 3, R.id.t3_1_txtVibrator));

		// the stored change reaches the ringer
		ExtraFunctions xFunction = new ExtraFunctions();
		// Makes profile 3 the active one for ringerVibratorStage.
		xFunction.savePrefValues(context, "Prof_status", "3");
		xFunction.ringerVibratorStage(context);
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// Volume 40 with the vibrator off gives normal ringing at 40 / 12 - 1, which is 2 with
		// integer division.
		assertEquals(40 / 12 - 1, audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void profileDetailCancelStoresNothing() {
		Tab3_1_Profille_List_detail detail = detail("1");
		((SeekBar) detail.findViewById(R.id.sbVolume)).setProgress(10);
		// Turns SMS off, so a stored change would show as false in field 5.
		detail.findViewById(R.id.chkSMS).performClick();
		detail.findViewById(R.id.btnCan_profile).performClick();
		assertTrue(detail.isFinishing());
		// After Cancel, profile 1 keeps its stored volume of 50 and SMS stays on.
		assertEquals("50", stored("1")[3]);
		assertEquals("true", stored("1")[5]);
	}

	private void specialList() {
		insert("content://com.android.contacts/contacts", "_id=1", "display_name=Bertil Berg");
		insert("content://com.android.contacts/contacts", "_id=2", "display_name=Cecilia Carlsson");
		// Each contact gets one number row, joined to it through contact_id.
		insert("content://com.android.contacts/data", "contact_id=1", "data1=+46701000001", "data2=2");
		insert("content://com.android.contacts/data", "contact_id=2", "data1=+46701000002", "data2=2");
		DBAdapter_special_list db = new DBAdapter_special_list(context);
		db.open();
		// The third argument is the list type: 1 puts the first contact on the VIP list and 2 puts
		// the second on the Block list, as the later assertions show.
		db.insertContact("1", "+46701000001", "1");
		db.insertContact("2", "+46701000002", "2");
		db.close();
	}

	@Test
	public void vipAndBlockListsShowOnlyTheirOwnNumbersAndATapCalls() {
		specialList();
		// Title, name and number for each list, VIP first, matching Settings rows 4 and 5.
		String[][] shown = {{"VIP List", "Bertil Berg", "+46701000001"}, {"Block List", "Cecilia Carlsson", "+46701000002"}};
		for (int i = 0; i < 2; i++) {
			click(android.R.id.list, 4 + i);
			Activity list = screen();
			ListView rows = (ListView) list.findViewById(R.id.lv_block);
			assertEquals(shown[i][0], ((TextView) list.findViewById(R.id.txtDetailTitle)).getText().toString());
			// Each list holds only the contact of its own type.
			assertEquals(1, rows.getCount());
			assertEquals(shown[i][1], text(rows, 0, R.id.tvName_B));
			assertEquals(shown[i][2], text(rows, 0, R.id.tvDescription_B));
			// Tapping the row must dial that row's number.
			click(R.id.lv_block, 0);
			assertEquals(shown[i][2], called());
			// Goes back so that the next Settings row is clicked on the Settings list.
			list.findViewById(R.id.imgBtnBack).performClick();
		}
	}

	@Test
	public void removalLeavesTheScreenAndTheDatabase() {
		specialList();
		click(android.R.id.list, 4);
		ListView rows = (ListView) screen().findViewById(R.id.lv_block);
		// Calls the long-click listener directly, which opens the action dialog for row 0.
		rows.getOnItemLongClickListener().onItemLongClick(rows, row(rows, 0), 0, 0);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Remove from VIP list", dialog.getItems()[0].toString());
		// The first item removes the contact from the VIP list.
		dialog.clickOnItem(0);
		// The adapter drops the row at once, without the screen being reopened.
		assertEquals(0, rows.getAdapter().getCount());
		DBAdapter_special_list db = new DBAdapter_special_list(context);
		db.open();
		Cursor vip = db.getAllContacts_VIP();
		Cursor block = db.getAllContacts_BLOCK();
		assertEquals(0, vip.getCount());
		// Only the VIP entry is deleted; the Block contact stays.
		assertEquals(1, block.getCount());
		db.close();
	}
}

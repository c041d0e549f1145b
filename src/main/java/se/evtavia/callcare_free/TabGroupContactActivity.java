/*
 * On creation, starts Tab2Contact_Main as this tab group's child activity under the id
 * "OptionsActivity", using startChildActivity from TabGroupMainActivity.
 */
package se.evtavia.callcare_free;

import android.content.Intent;
import android.os.Bundle;

public class TabGroupContactActivity extends TabGroupMainActivity {
	@SuppressWarnings("unused")
	private static final String TAG = "TabGroupContactActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("OptionsActivity", new Intent(this, Tab2Contact_Main.class));
	}

}

/*
 * On creation, starts Tab1Recent_Main as this tab group's child activity under the id
 * "OptionsActivity".
 */
package se.evtavia.callcare_free;

import android.content.Intent;
import android.os.Bundle;

public class TabGroupRecentActivity extends TabGroupMainActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("OptionsActivity", new Intent(this, Tab1Recent_Main.class));
	}
}

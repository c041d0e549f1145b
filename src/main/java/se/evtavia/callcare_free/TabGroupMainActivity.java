package se.evtavia.callcare_free;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.ArrayList;

/**
 * A tab that holds a stack of child screens: startChildActivity shows a child in the tab, and a
 * child's finish() shows the child before it again.
 */
public class TabGroupMainActivity extends ActivityGroup {

	/**
	 * Child ids with the oldest first; the last one is the child shown.
	 */
	private ArrayList<String> mIdList = new ArrayList<String>();

	public void startChildActivity(String Id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(Id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (window != null) {
			// Removing and re-adding moves a restarted id to the end, so each id appears only
			// once.
			mIdList.remove(Id);
			mIdList.add(Id);
			setContentView(window.getDecorView());
		}
	}

	@Override
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		int index = mIdList.size() - 1;
		// With one child or none left, a child's finish closes the whole group.
		if (index < 1) {
			finish();
			return;
		}
		manager.destroyActivity(mIdList.remove(index), true);
		String lastId = mIdList.get(index - 1);
		// Restarts the previous child with its own intent to get its window back.
		Window window = manager.startActivity(lastId, manager.getActivity(lastId).getIntent());
		setContentView(window.getDecorView());
	}
}

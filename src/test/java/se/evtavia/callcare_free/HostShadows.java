package se.evtavia.callcare_free;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: Robolectric fakes TabHost, its TabSpec and TabActivity so that no tab starts its
 * activity, fakes ActivityGroup.getCurrentActivity and keeps no parent for an activity that
 * a LocalActivityManager starts, nor tells the parent when such a child finishes. These shadows, with no methods, let the real classes run; the last one answers the
 * SDK-sandbox check that LocalActivityManager makes, which Robolectric's ActivityThread can't.
 */
public class HostShadows {

	/**
	 * No methods, so the real TabHost runs and each tab starts its activity.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(Activity.class)
	public static class RealParent extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			// Reads the real mParent field, which LocalActivityManager sets for a child it starts.
			return ReflectionHelpers.getField(realActivity, "mParent");
		}

		/** A child tells its parent, as Activity.finish does. */
		@Implementation
		protected void finish() {
			super.finish();
			// Only a child started in a group is reported; a top-level activity finishes as usual.
			// TabGroupMainActivity.finishFromChild relies on this.
			if (getParent() != null) getParent().finishFromChild(realActivity);
		}
	}

	/**
	 * Takes the place of Robolectric's own shadow of this class, so the real getCurrentActivity
	 * runs with RealParent's methods.
	 */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends RealParent {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, so LocalActivityManager starts each child as an ordinary activity.
			return false;
		}
	}
}

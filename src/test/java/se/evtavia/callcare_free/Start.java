package se.evtavia.callcare_free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the app in its host. Starts the stand-ins with the sample rows of stubs/phone.txt,
 * launches the manifest's launcher activity and follows each screen the app opens, printing its
 * class and saving a picture of it under target/screens. Given -Duser_name and -Duser_pass it types
 * them into the login screen, presses OK and shows each of the four tabs.
 * Run: mvn -B test -Dtest=Start [-Duser_name=anna -Duser_pass=anna123]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppHost {

	private int shown = 0;

	@Test
	public void start() throws Exception {
		// Each line is a content URI followed by column=value fields split on '|', which is
		// escaped because split takes a regex. Blank and '#' lines are skipped.
		for (String line : Files.readAllLines(Paths.get("stubs/phone.txt"))) {
			if (line.isBlank() || line.startsWith("#")) continue;
			String[] fields = line.split("\\|");
			insert(fields[0], Arrays.copyOfRange(fields, 1, fields.length));
		}
		String user = System.getProperty("user_name"), pass = System.getProperty("user_pass");
		Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Ends when a screen starts no further activity.
		while (next != null) {
			Activity screen = start(next);
			show(screen, screen);
			if (screen instanceof Cls1_LogIn && user != null) {
				((EditText) screen.findViewById(R.id.etUserName)).setText(user);
				((EditText) screen.findViewById(R.id.etPassword)).setText(pass);
				screen.findViewById(R.id.bOK).performClick();
			}
			if (screen instanceof TabHolderActivity) {
				TabHost host = ((TabHolderActivity) screen).getTabHost();
				for (int i = 0; i < host.getTabWidget().getTabCount(); i++) {
					host.setCurrentTab(i);
					// The picture is of the holder's window, named after the tab's content
					// activity.
					show(screen, shown((TabHolderActivity) screen));
				}
			}
			next = nextStarted(screen);
		}
	}

	private void show(Activity screen, Activity content) throws Exception {
		// Runs posted work first so the picture shows the finished screen.
		ShadowLooper.idleMainLooper();
		View view = screen.getWindow().getDecorView();
		// The two-digit counter keeps the files in order, e.g. 03-Tab0Status.
		String name = String.format("%02d-%s", ++shown, content.getClass().getSimpleName());
		System.out.println("Screen " + name);
		// createBitmap throws on a zero width or height, so the window must already be laid out.
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

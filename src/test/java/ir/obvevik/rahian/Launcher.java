package ir.obvevik.rahian;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README): the app from its launcher, PreLogo, with the content-server
 * stand-in serving the sample content. PreLogo's expiry date has passed, so it goes no further;
 * the run goes on behind it at Logo, through the sync, to MainFragment. Each screen shown is saved
 * to target/screens and its texts printed. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {

	@Test
	public void start() throws IOException {
		// Robolectric's player plays only sources it knows: every file is a one-minute recording.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Activity screen = launch(PreLogo.class);
		show(screen);
		screen.findViewById(R.id.RelativeLayout1).performClick();
		System.out.println("PreLogo: its date check has expired; going on at Logo");
		screen = launch(Logo.class);
		show(screen);
		final Activity logo = screen;
		waitFor(() -> logo.isFinishing());
		screen = next(logo);
		waitFor(() -> true);
		show(screen);
	}

	private static void show(Activity a) throws IOException {
		View v = a.getWindow().getDecorView();
		System.out.println("== " + a.getClass().getSimpleName());
		print(v);
		if (v.getWidth() > 0 && v.getHeight() > 0) {
			Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			v.draw(new Canvas(b));
			File dir = new File("target/screens");
			dir.mkdirs();
			File f = new File(dir, a.getClass().getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(f)) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   saved " + f);
		}
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("   " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}

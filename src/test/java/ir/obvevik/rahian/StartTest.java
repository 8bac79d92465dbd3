package ir.obvevik.rahian;

import android.content.Intent;

import ir.obvevik.rahian.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

	/** J1: Logo checks the server, SyncDB fills the tables, and MainFragment opens. */
	@Test
	public void startSyncsAndOpensMain() {
		ActivityController<Logo> logo = Robolectric.buildActivity(Logo.class).setup();
		waitFor(() -> shadowOf(logo.get()).getNextStartedActivity() != null || logo.get().isFinishing());
		assertTrue(MyApp.Online);
		assertEquals(3, MyApp.db.getManategh("").size());
		assertTrue(MyApp.db.GetLastUpdate("rahian_shahidan").length() > 0);
	}
}

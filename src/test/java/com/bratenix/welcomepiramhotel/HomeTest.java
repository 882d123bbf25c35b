/*
 * Checks the Home screen under Robolectric: each of its nine grid tiles and its options menu items
 * start the expected activity, the branch footer fills in both online and offline, and building
 * Home removes local rows that the server reports as deleted. The tests use the app, backend and
 * helpers (startApp, launchNextStarted, waitFor, setOnline) of AppTestBase. Some steps rely on
 * earlier ones in the same test, such as skipping registration to reach Home or an online visit
 * before an offline one.
 */
package com.bratenix.welcomepiramhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.widget.GridView;
import android.widget.TextView;

import com.bratenix.welcomepiramhotel.operation.MessageOperation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

/** J3: Home's grid, options menu, branch footer and the purge of content deleted on the server. */
public class HomeTest extends AppTestBase {
	/**
	 * Activity simple names in grid order; index i is paired with tiles[i], so this array and the
	 * tile ids must keep the same length and order.
	 */
	private static final String[] SCREENS = { "AboutUs", "Gallery", "NewArrival", "MyOffer", "Events", "Message",
			"Chat", "Feedback", "AppUserProfile" };

	private static String footer(Activity home) {
		return ((TextView) home.findViewById(R.id.branchFooter)).getText().toString();
	}

	@Test
	public void eachTileOpensItsScreen() throws Exception {
		// Tile view ids, in the same order as SCREENS.
		int[] tiles = { R.id.menuAboutUS, R.id.menuGallery, R.id.menuNewArrival, R.id.menuMyOffer, R.id.menuEvent,
				R.id.menuMessage, R.id.menuChat, R.id.menuFeedback, R.id.menuProfile };
		AppUserRegistration registration = startApp();
		// On a fresh install the app shows registration first, and skipping it is what starts Home
		// here.
		registration.findViewById(R.id.btnSkip).performClick();
		Home home = launchNextStarted();
		GridView grid = (GridView) home.findViewById(R.id.HomeGridView);
		// Waits until all nine tiles exist, because getChildAt returns null for a child that is
		// not laid out yet.
		waitFor(() -> grid.getChildCount() == SCREENS.length);

		for (int i = 0; i < SCREENS.length; i++) {
			grid.getChildAt(i).findViewById(tiles[i]).performClick();
			// Each click is checked against the activity it started before the next tile is
			// clicked.
			Activity screen = launchNextStarted();
			assertEquals("com.bratenix.welcomepiramhotel." + SCREENS[i], screen.getClass().getName());
			assertNotNull(screen.findViewById(R.id.drawer_layout));
		}
	}

	@Test
	public void eachOptionsMenuItemOpensItsScreen() throws Exception {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Menu menu = new RoboMenu(home);
		// Calling onCreateOptionsMenu by hand fills a RoboMenu, so every item can be selected in
		// menu order.
		home.onCreateOptionsMenu(menu);
		List<String> opened = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			home.onOptionsItemSelected(menu.getItem(i));
			// getNextStartedActivity takes the intent this selection started, and the package
			// prefix is removed so the list compares simple names.
			opened.add(activityName(shadowOf(app).getNextStartedActivity()).replace("com.bratenix.welcomepiramhotel.", ""));
		}

		// Pins ten items in menu order, starting with Home itself and with AppUserProfile before
		// Feedback, unlike the grid.
		assertEquals("[Home, AboutUs, Gallery, NewArrival, MyOffer, Events, Message, Chat, AppUserProfile, Feedback]",
				opened.toString());
	}

	@Test
	public void footerShowsTheBranchFromTheServerAndOfflineFromTheLocalCopy() throws Exception {
		Home online = Robolectric.buildActivity(Home.class).setup().get();
		waitFor(() -> footer(online).equals("Welcome Piram Hotel,Via del Porto 12, 6330 Piran, Slovenia"));

		// The offline activity must show the same footer from the local copy, so this half has to
		// run after the online one above.
		setOnline(false);
		Home offline = Robolectric.buildActivity(Home.class).setup().get();
		waitFor(() -> footer(offline).equals("Welcome Piram Hotel,Via del Porto 12, 6330 Piran, Slovenia"));
	}

	@Test
	public void homeRemovesLocallyWhatTheHotelDeletedOnTheServer() throws Exception {
		MessageOperation messages = new MessageOperation(app);
		// Message 12 heads the first server page before it is marked deleted.
		assertEquals(12, messages.getNormalMessagesFromServerByStartingLimit(0)[0].messageId);
		backend.delete("messages", 12);

		Robolectric.buildActivity(Home.class).setup();
		// Home's set-up is expected to drop message 12 locally, so the local first page then
		// starts at 11.
		waitFor(() -> messages.getNormalMessagesFromLocalDatabaseByStartingLimit(0)[0].messageId == 11);
	}
}

package com.bratenix.welcomepiramhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J3: Home's grid of nine sections. */
public class HomeTest extends AppTestBase {

	@Test
	public void eachTileOpensItsScreen() throws Exception {
		String[] screens = { "AboutUs", "Gallery", "NewArrival", "MyOffer", "Events", "Message", "Chat", "Feedback",
				"AppUserProfile" };
		int[] tiles = { R.id.menuAboutUS, R.id.menuGallery, R.id.menuNewArrival, R.id.menuMyOffer, R.id.menuEvent,
				R.id.menuMessage, R.id.menuChat, R.id.menuFeedback, R.id.menuProfile };
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.HomeGridView);
		waitFor(() -> grid.getChildCount() == screens.length);

		for (int i = 0; i < screens.length; i++) {
			grid.getChildAt(i).findViewById(tiles[i]).performClick();
			Activity screen = launchNextStarted();
			assertEquals("com.bratenix.welcomepiramhotel." + screens[i], screen.getClass().getName());
			assertNotNull(screen.findViewById(R.id.drawer_layout));
		}
	}

}

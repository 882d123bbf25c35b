/*
 * Robolectric tests for the About Us screen: opening hours, the call, mail and social-page
 * intents, the detail dialogs, the directions link, and the copy shown offline. open starts the
 * activity with its intent action and waits until the call number is filled in, which marks the
 * details as loaded. click performs a click and returns the activity intent it started. Between
 * opens, the tests edit the backend data, switch the network off or stop the backend, to check
 * which stored or refreshed values the screen shows.
 */
package com.bratenix.welcomepiramhotel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.bratenix.welcomepiramhotel.constant.AllConstant;
import com.bratenix.welcomepiramhotel.modelSqlLite.HeadBranch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** J6: About Us: hours, contacts, dialogs; offline from the local copy. */
public class AboutUsTest extends AppTestBase {

	private AboutUs open() {
		// setup drives the activity through creation and resume before it is returned.
		AboutUs about = Robolectric.buildActivity(AboutUs.class, new Intent(AllConstant.INTENT_ABOUTUS)).setup().get();
		// Background loading fills the fields later, so the test waits for the call number before
		// it checks anything.
		waitFor(() -> text(about, R.id.callUsTextView).length() > 0);
		return about;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private Intent click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Returns the intent that the click passed to startActivity, taken from the application's
		// shadow.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void showsHoursAndStartsCallMailFacebookAndDialogs() {
		AboutUs about = open();
		assertEquals("08:00-12:00", text(about, R.id.textViewMonMorning));
		assertEquals("15:00-22:00", text(about, R.id.textViewFriAfternoon));
		assertEquals("", text(about, R.id.textViewSatAfternoon)); // 00:00-00:00: no afternoon hours
		assertEquals("Chiuso", text(about, R.id.textViewSunMorning));
		assertEquals("+38656710000", text(about, R.id.callUsTextView));

		Intent dial = click(about, R.id.callUsTextView);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+38656710000", dial.getDataString());

		// Mail goes through a chooser; the wrapped send intent carries the recipient list.
		Intent chooser = click(about, R.id.sendEmail);
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "info@welcomepiramhotel.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		Intent facebook = click(about, R.id.fbPageLinear);
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertEquals("https://www.facebook.com/welcomepiramhotel", facebook.getDataString());

		about.findViewById(R.id.moreInfoLinear).performClick();
		assertTrue(dialogText(R.id.aboutUsText).startsWith("Un piccolo albergo sul mare"));
		about.findViewById(R.id.addressLinear).performClick();
		assertEquals("Via del Porto 12, 6330 Piran, Slovenia", dialogText(R.id.fullAddressText));
		assertEquals("http://www.welcomepiramhotel.example", dialogText(R.id.websiteAddress));
	}

	@Test
	public void directionsOpenTheMapsAppOrElseItsStorePage() {
		AboutUs about = open();
		// With no maps activity installed, the click falls back to the store page of the maps
		// package.
		assertEquals("market://details?id=com.google.android.apps.maps", click(about, R.id.directionLinear).getDataString());

		ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// Registers a maps activity that handles geo view intents, so the next click resolves and
		// is sent to that package with the coordinates.
		pm.addActivityIfNotPresent(maps);
		IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
		geo.addCategory(Intent.CATEGORY_DEFAULT);
		geo.addDataScheme("geo");
		pm.addIntentFilterForActivity(maps, geo);
		Intent map = click(about, R.id.directionLinear);
		assertEquals("geo:45.5283,13.5683", map.getDataString());
		assertEquals("com.google.android.apps.maps", map.getPackage());
	}

	@Test
	public void offlineShowsTheCopyStoredByTheLastOnlineVisit() {
		open();
		HeadBranch.setAllFreshValues(); // as after a restart of the app
		// With the network off, the next open must read the copy stored by the first visit and
		// show the no-connection toast.
		setOnline(false);

		AboutUs about = open();
		assertEquals("Nessuna connessione a Internet", ShadowToast.getTextOfLatestToast());
		assertEquals("08:00-12:00", text(about, R.id.textViewMonMorning));
		assertEquals("Chiuso", text(about, R.id.textViewSunMorning));
		assertEquals("+38656710000", text(about, R.id.callUsTextView));
		about.findViewById(R.id.addressLinear).performClick();
		assertEquals("Via del Porto 12, 6330 Piran, Slovenia", dialogText(R.id.fullAddressText));
		setOnline(true); // the network back: the stored Facebook page opens
		assertEquals("https://www.facebook.com/welcomepiramhotel", click(about, R.id.fbPageLinear).getDataString());
	}

	@Test
	public void aRefreshThatFailsKeepsTheStoredDetailsShown() {
		open();
		// Stopping the backend after a successful visit makes the next refresh fail while a stored
		// copy exists.
		stopBackend();

		AboutUs about = open();
		// Lets the failed refresh finish before the checks, so any value it changed would already
		// show.
		finishBackgroundTasks();
		assertEquals("+38656710000", text(about, R.id.callUsTextView));
		assertEquals("08:00-12:00", text(about, R.id.textViewMonMorning));
	}

	@Test
	public void offlineShowsTheMainBranchEditedLast() throws Exception {
		open();
		// Turns the backend's first branch into branch 2, with a later edit time and a new call
		// number; the next online open stores it.
		JSONObject moved = backend.store().getJSONArray("branches").getJSONObject(0); // the main branch, now branch 2
		moved.put("branch_id", 2).put("branch_edited_date_time", "2025-06-01 09:00:00").put("branch_customer_care_id", 2)
				.put("ref_branch_customer_care_branch_id", 2).put("branch_timetable_id", 2).put("ref_branch_timetable_branch_id", 2)
				.put("branch_customer_care_call_us_number", "+38656710099");
		open();
		finishBackgroundTasks();
		HeadBranch.setAllFreshValues();
		setOnline(false);

		// Offline, the screen must show the number of the branch edited last.
		assertEquals("+38656710099", text(open(), R.id.callUsTextView));
	}
}

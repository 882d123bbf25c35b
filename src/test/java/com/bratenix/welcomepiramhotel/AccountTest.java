/*
 * Drives registration, profile viewing and profile editing through real activities, using the
 * HotelBackend server, network switching and looper-driven waiting from AppTestBase. Most tests
 * first call register, which fills and saves the form that startApp reaches after the splash.
 * After that, one registered user exists both in the backend's users array and in the app's local
 * database. Assertions check both sides: serverUser reads the backend's stored JSON, while
 * AppUserDetails fields and AppUserProfileOperation read the local copy.
 */
package com.bratenix.welcomepiramhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratenix.welcomepiramhotel.modelSqlLite.AppUserDetails;
import com.bratenix.welcomepiramhotel.operation.AppUserProfileOperation;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J2 register, J4 view profile, J5 edit profile. */
public class AccountTest extends AppTestBase {

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The first row of the backend's users array, taken to be the guest these tests register; with
	 * no rows, getJSONObject(0) throws.
	 */
	private JSONObject serverUser() throws Exception {
		return backend.store().getJSONArray("users").getJSONObject(0);
	}

	/** A new guest fills the registration form the start opened. */
	private AppUserRegistration fillRegistration() throws Exception {
		// startApp follows the splash to the first screen, which here must be the registration
		// form; the inferred cast fails if the app opens anything else.
		AppUserRegistration form = startApp();
		type(form, R.id.regFirstName, "Marta");
		type(form, R.id.regLastName, "Rossi");
		type(form, R.id.regPostCode, "6330");
		type(form, R.id.regEmail, "marta@example.com");
		type(form, R.id.regBirthDate, "3-5-1990");
		type(form, R.id.regCity, "Pirano");
		((RadioButton) form.findViewById(R.id.radio1)).setChecked(true);
		// The radio1 choice checked above is what the save test expects to be stored as
		// app_user_sex 0 and what the profile test expects to be shown as Donna.
		return form;
	}

	private void register() throws Exception {
		// Saving must both post to the server and open Home; nextStartedActivity keeps running the
		// looper for up to ten seconds until the start intent appears.
		fillRegistration().findViewById(R.id.btnSave).performClick();
		assertEquals(Home.class.getName(), activityName(nextStartedActivity()));
	}

	@Test
	public void saveStoresTheRegistrationOnTheServerAndLocallyThenOpensHome() throws Exception {
		register();

		assertEquals(1, serverUser().getInt("registered"));
		assertEquals("Marta", serverUser().getString("app_user_first_name"));
		assertEquals(0, serverUser().getInt("app_user_sex"));
		// Clearing the static field proves that the next read refills it from the local database
		// and not from state left behind by registration.
		AppUserDetails.app_user_first_name = null;
		// The local read is expected to return 1 and to load the stored first name back into
		// AppUserDetails.
		assertEquals(1, new AppUserProfileOperation(app).get_app_user_profile_information_local_db());
		assertEquals("Marta", AppUserDetails.app_user_first_name);
	}

	@Test
	public void invalidFormShowsTheFieldErrorAndSendsNothing() throws Exception {
		AppUserRegistration form = fillRegistration();
		// Two invalid inputs at once, an empty first name and an address with no @, so each field
		// must get its own error while the valid last name keeps none.
		type(form, R.id.regFirstName, "");
		type(form, R.id.regEmail, "marta.example.com");
		form.findViewById(R.id.btnSave).performClick();
		// waitFor with a constant true runs the main looper once, so any work posted by the click
		// has run before the checks that nothing was started or sent.
		waitFor(() -> true);

		assertNotNull(((EditText) form.findViewById(R.id.regFirstName)).getError());
		assertNotNull(((EditText) form.findViewById(R.id.regEmail)).getError());
		assertNull(((EditText) form.findViewById(R.id.regLastName)).getError());
		assertNull(shadowOf(app).getNextStartedActivity());
		// optInt gives 0 when the key is absent, so this passes whether the row has no registered
		// key or holds 0.
		assertEquals(0, serverUser().optInt("registered"));
	}

	@Test
	public void skipGoesHomeAndTheNextStartDoesNotShowTheForm() throws Exception {
		AppUserRegistration form = startApp();
		form.findViewById(R.id.btnSkip).performClick();
		assertEquals(Home.class.getName(), activityName(nextStartedActivity()));

		// A second launch of MainActivity, with no GCM delivery and no form, must go straight to
		// Home, which shows that the skip was remembered across starts.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(Home.class.getName(), activityName(nextStartedActivity()));
	}

	@Test
	public void profileShowsTheLocalCopyThenTheServersDetails() throws Exception {
		register();
		serverUser().put("app_user_city", "Portorose");

		AppUserProfile profile;
		synchronized (backend) { // the server's answer waits until the local copy is read
			profile = Robolectric.buildActivity(AppUserProfile.class,
					new Intent("com.bratenix.welcomepiramhotel.APPUSERPROFILE")).setup().get();
			assertEquals("Marta Rossi", text(profile, R.id.fullNameTextView));
			// Still the registered city even though the server row now says Portorose, so this
			// text can only have come from the local copy.
			assertEquals("Pirano", text(profile, R.id.profile_city));
			assertEquals("Donna", text(profile, R.id.sexTextView));
		}

		// Once the monitor is released, the server's reply is posted to the main looper and
		// replaces the city.
		waitFor(() -> text(profile, R.id.profile_city).equals("Portorose"));
	}

	@Test
	public void editSavesTheNewValueToTheServerAndTheProfileShowsIt() throws Exception {
		register();
		// A profile opened directly; tapping its edit view starts the edit screen, which
		// launchNextStarted then builds from the started intent.
		Robolectric.buildActivity(AppUserProfile.class).setup().get().findViewById(R.id.editTextView).performClick();
		AppUserProfileEdit edit = launchNextStarted();
		// The edit form is filled in the background, so the test waits for the registered first
		// name before typing over a field.
		waitFor(() -> text(edit, R.id.regFirstName).equals("Marta"));

		type(edit, R.id.regCity, "Capodistria");
		edit.findViewById(R.id.btnSave).performClick();
		AppUserProfile profile = launchNextStarted();

		// Checked right after the profile was started, so the save has already reached the backend
		// by then.
		assertEquals("Capodistria", serverUser().getString("app_user_city"));
		waitFor(() -> text(profile, R.id.profile_city).equals("Capodistria"));
		// With the network off, a fresh profile can only show the city from the local copy, so
		// this shows the edit was also stored locally.
		setOnline(false);
		AppUserProfile offline = Robolectric.buildActivity(AppUserProfile.class).setup().get();
		waitFor(() -> text(offline, R.id.profile_city).equals("Capodistria"));
	}

	@Test
	public void editSkipGoesHome() throws Exception {
		register();
		AppUserProfileEdit edit = Robolectric.buildActivity(AppUserProfileEdit.class).setup().get();
		edit.findViewById(R.id.btnSkip).performClick();

		assertEquals(Home.class.getName(), activityName(nextStartedActivity()));
		// Skip both starts Home and finishes the edit screen, so no edit screen is left on the
		// back stack.
		assertTrue(edit.isFinishing());
	}
}

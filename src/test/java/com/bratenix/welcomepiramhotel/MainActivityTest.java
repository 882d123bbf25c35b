/*
 * Exercises the launch through MainActivity. On a fresh online install it stores the device id on
 * the server and opens registration, and a device the server knows as registered reaches Home.
 * Offline it opens Home without starting any service. The network helper must report 0 once the
 * server stops, even after a call that succeeded.
 */
package com.bratenix.welcomepiramhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.bratenix.welcomepiramhotel.modelNetwork.NetworkDatabaseOperation;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J1: the start, from the launcher. */
public class MainActivityTest extends AppTestBase {

	@Test
	public void freshInstallOnlineStoresTheDeviceAndOpensRegistration() throws Exception {
		Activity screen = startApp();

		assertTrue(screen instanceof AppUserRegistration);
		JSONObject user = backend.store().getJSONArray("users").getJSONObject(0);
		// The server's first user row must hold the GCM registration id of the app.
		assertEquals(com.google.android.gcm.GCMRegistrar.getRegistrationId(app), user.getString("device_id"));
	}

	@Test
	public void deviceOfARegisteredUserReachesHome() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// The id is read from the extras of the service MainActivity started. A registered user
		// with that device id is seeded before the GCM service is delivered to, so the server
		// already knows the device when the app asks.
		String device_id = shadowOf(app).peekNextStartedService().getStringExtra("registration_id");
		backend.store().getJSONArray("users").put(new JSONObject().put("app_user_id", 7).put("device_id", device_id)
				.put("registered", 1).put("app_user_first_name", "Marta").put("app_user_sex", 0));
		deliverToGcmService();

		Home home = launchNextStarted();
		waitFor(() -> ((TextView) home.findViewById(R.id.branchFooter)).length() > 0);
		// The footer text comes from the server's branch details, checked only by its prefix.
		assertTrue(((TextView) home.findViewById(R.id.branchFooter)).getText().toString().startsWith("Welcome Piram Hotel,"));
	}

	@Test
	public void aRequestThatFailsAfterOneThatWorkedReportsNothingStored() {
		NetworkDatabaseOperation server = new NetworkDatabaseOperation();
		ArrayList<NameValuePair> device = new ArrayList<NameValuePair>();
		device.add(new BasicNameValuePair("device_id", "device-1"));
		// A stored device gives 1, and after stopBackend the same call must give 0 rather than
		// repeat the earlier result.
		assertEquals(1, server.stroe_device_id_into_db(device));

		stopBackend();
		assertEquals(0, server.stroe_device_id_into_db(device));
	}

	@Test
	public void offlineOpensHomeAfterTheSplash() throws Exception {
		setOnline(false);
		Robolectric.buildActivity(MainActivity.class).setup();

		assertEquals(Home.class.getName(), activityName(nextStartedActivity()));
		// Offline, no service is started at all, so no GCM registration is attempted.
		assertEquals(null, shadowOf(app).peekNextStartedService());
	}
}

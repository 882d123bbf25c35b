/*
 * Simulates GCM pushes: it builds RECEIVE intents aimed at GCMIntentService, runs the service
 * under Robolectric and waits until the service stops itself. It then checks the row stored in the
 * local SQLite database and the notification posted, and opens the screen that the notification's
 * intent targets. A push copies a server row's fields and adds push_type and operation flags. The
 * helpers push, deliver, runningTask and notifications are static so other tests can reuse them.
 * Tests that open notifications more than once cancel earlier ones first, because openNotification
 * requires exactly one.
 */
package com.bratenix.welcomepiramhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenix.welcomepiramhotel.modelSqlLite.DatabaseHelper;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J14: push notifications, as Google's service delivers them to GCMIntentService. */
public class PushTest extends AppTestBase {

	/** A push of the hotel's backend: a row's fields and the push's own as String extras. */
	static Intent push(JSONObject row, String... pushFields) throws Exception {
		// setClass makes the intent explicit, so it reaches GCMIntentService directly with the
		// action GCM uses for incoming messages.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.setClass(RuntimeEnvironment.getApplication(), GCMIntentService.class);
		for (Iterator<String> keys = row.keys(); keys.hasNext();) {
			String key = keys.next();
			// Every value is sent as a string, numbers included, mirroring a GCM data payload.
			push.putExtra(key, row.get(key).toString());
		}
		// pushFields are key/value pairs, so ("push_type", "1", "push_operation", "1") adds two
		// extras; an odd count throws on the last key.
		for (int i = 0; i < pushFields.length; i += 2) push.putExtra(pushFields[i], pushFields[i + 1]);
		return push;
	}

	/** Google's service delivering the push; returns once onMessage has run on the service's worker thread. */
	static void deliver(Intent push) {
		// startCommand passes flags 0 and start id 1, and the test then polls until the service
		// has called stopSelf.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	/** What the system answers GCMIntentService about the running task. */
	static void runningTask(Class<? extends Activity> top) {
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, top);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	static List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	private JSONObject serverRow(String kind, int index) throws Exception {
		return backend.store().getJSONArray(kind).getJSONObject(index);
	}

	private long stored(String table, String where) {
		// Counts the rows of a local table that match a raw SQL where clause, so stored("events",
		// "events_id=5") is 1 after that event's push; each call opens a new DatabaseHelper.
		return DatabaseUtils.queryNumEntries(new DatabaseHelper(app).getReadableDatabase(), table, where);
	}

	/** The one notification posted: its text, then the screen its intent opens. */
	private <T extends Activity> T openNotification(String text) throws Exception {
		// A second notification here would mean an earlier one was not cancelled.
		assertEquals(1, notifications().size());
		Notification notification = notifications().get(0);
		assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Sending the PendingIntent starts the activity it targets, which is then launched and
		// returned as T.
		notification.contentIntent.send();
		return launchNextStarted();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void eventPushStoresTheEventAndOpensIt() throws Exception {
		// Server event row 4 carries events_id 5, as the stored count checks; push_type 1 with
		// push_operation 1 stores the event and notifies.
		deliver(push(serverRow("events", 4), "push_type", "1", "push_operation", "1"));

		assertEquals(1, stored("events", "events_id=5"));
		SingleEventsDetails screen = openNotification("Nuovo evento");
		assertEquals("Regata", text(screen, R.id.eventsTitle));
		assertTrue(text(screen, R.id.eventsStartingDateTime).length() > 0);
	}

	@Test
	public void messagePushStoresTheMessageAndOpensItNormalOrPrivate() throws Exception {
		deliver(push(serverRow("messages", 0), "push_type", "2", "push_message_normal", "1"));

		// push_message_normal 1 stores into message_normal, while 0 below stores into
		// message_personal.
		assertEquals(1, stored("message_normal", "message_normal_id=1"));
		SingleMessageDetails normal = openNotification("Nuovo messaggio");
		assertEquals("Avviso 1", text(normal, R.id.msgTitle));
		assertEquals(app.getString(R.string.single_message_general), text(normal, R.id.pageTitle));

		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// The first notification was cancelled above so that openNotification again finds exactly
		// one; row 13 is the user's personal message with id 14.
		deliver(push(serverRow("messages", 13), "push_type", "2", "push_message_normal", "0"));

		assertEquals(1, stored("message_personal", "message_personal_id=14"));
		SinglePrivateMessageDetails personal = openNotification("Nuovo messaggio");
		assertEquals("La tua camera \u00e8 pronta", text(personal, R.id.msgTitle));
		assertEquals(app.getString(R.string.single_message_private), text(personal, R.id.pageTitle));
	}

	@Test
	public void newProductPushStoresTheProductAndOpensIt() throws Exception {
		deliver(push(serverRow("new_arrivals", 0), "push_type", "3", "push_operation", "1"));

		assertEquals(1, stored("new_arrival", "new_arrival_id=1"));
		NewArrivalDetails screen = openNotification("Nuovo prodotto");
		assertEquals("Cesto di prodotti locali", text(screen, R.id.newProductTitle));
		assertEquals("25.0 \u20ac", text(screen, R.id.newProductPrice));
	}

	@Test
	public void offerPushStoresTheOfferAndOpensIt() throws Exception {
		// Type 4, operation 1, a normal offer and not a group one.
		deliver(push(serverRow("offers", 0), "push_type", "4", "push_operation", "1", "push_offer_normal", "1",
				"push_offer_group", "0"));

		assertEquals(1, stored("offer", "offer_id=1"));
		MyOfferSingle screen = openNotification("Nuova offerta");
		assertEquals("Colazione in terrazza", text(screen, R.id.offerSingleTitle));
		assertEquals("1 gennaio 2025, 09:00", text(screen, R.id.offerSingleStartingDate));
		assertEquals("31 dicembre 2099, 23:59", text(screen, R.id.offerSingleEndingDate));
	}

	@Test
	public void chatPushWhenChatIsNotOnTopStoresTheLineAndOpensChat() throws Exception {
		startApp();
		// Home is reported as the top activity, so chat is not on top when the push arrives.
		runningTask(Home.class);
		// adminChat adds the hotel's line to user 1's chat and returns the row that serves as the
		// push payload.
		deliver(push(backend.adminChat(1, "La sua camera \u00e8 pronta."), "push_type", "5"));

		assertEquals(1, stored("chat", "chat_id=13"));
		Chat chat = openNotification("Nuovo messaggio in chat");
		ListView list = (ListView) chat.findViewById(R.id.ChatList);
		// Eleven rows: the ten loaded plus the pushed line, which is at position 10.
		waitFor(() -> list.getCount() == 11);
		assertTrue(ChatTest.line(list, 10).startsWith("hotel: La sua camera \u00e8 pronta. | "));
	}

	@Test
	public void deletePushesRemoveTheRowAndPostNothing() throws Exception {
		deliver(push(serverRow("events", 4), "push_type", "1", "push_operation", "1"));
		deliver(push(serverRow("new_arrivals", 0), "push_type", "3", "push_operation", "1"));
		deliver(push(serverRow("offers", 0), "push_type", "4", "push_operation", "1", "push_offer_normal", "1",
				"push_offer_group", "0"));
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

		// The notifications from the three inserts were cancelled first, so the final count covers
		// only these deletes; push_operation 3 needs only the row's id field.
		deliver(push(new JSONObject().put("events_id", 5), "push_type", "1", "push_operation", "3"));
		deliver(push(new JSONObject().put("new_arrival_id", 1), "push_type", "3", "push_operation", "3"));
		deliver(push(new JSONObject().put("offer_id", 1), "push_type", "4", "push_operation", "3", "push_offer_normal", "0",
				"push_offer_group", "0"));

		assertEquals(0, stored("events", "events_id=5"));
		assertEquals(0, stored("new_arrival", "new_arrival_id=1"));
		assertEquals(0, stored("offer", "offer_id=1"));
		assertEquals(0, notifications().size());
	}

	@Test
	public void anOfferPushOfAnotherOperationOrAPushOfAnUnknownTypePostsNothing() throws Exception {
		// Operation 2 on an offer and unknown type 6 must both leave no notification.
		deliver(push(serverRow("offers", 0), "push_type", "4", "push_operation", "2", "push_offer_normal", "1",
				"push_offer_group", "0"));
		deliver(push(new JSONObject(), "push_type", "6"));

		assertEquals(0, notifications().size());
	}
}

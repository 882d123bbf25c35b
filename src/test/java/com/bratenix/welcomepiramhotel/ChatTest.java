/*
 * Exercises the chat screen against the backend's chats array. It covers the opening page of
 * newest messages, older ones fetched when the list stops at its top, sending with success,
 * failure and blank text, and a chat push arriving while the chat is in front. openChat runs the
 * app start first so that a user is stored locally. line renders adapter rows off screen and tells
 * the two sides apart by which layout is visible.
 */
package com.bratenix.welcomepiramhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J13: chat with the hotel; the guest is the app user that the start stored (user 1 of the stand-in). */
public class ChatTest extends AppTestBase {

	/** The text of a message row of the list (position 0 is the header), as "hotel: ..." or "guest: ...", and its date. */
	static String line(ListView list, int position) {
		// getView with no convertView inflates a fresh row, so a position can be read even when it
		// is not on screen.
		View row = list.getAdapter().getView(position, null, list);
		// Only the hotel layout's visibility decides the side; any other state is read as the
		// guest's.
		boolean hotel = row.findViewById(R.id.adminLinearLayout).getVisibility() == View.VISIBLE;
		int text = hotel ? R.id.adminTextView : R.id.appUserTextView;
		int date = hotel ? R.id.adminSendingDateTimeTextView : R.id.appUserSendingDateTimeTextView;
		return (hotel ? "hotel: " : "guest: ") + ((TextView) row.findViewById(text)).getText() + " | "
				+ ((TextView) row.findViewById(date)).getText();
	}

	private ListView list;

	private Chat openChat() throws Exception {
		startApp();
		Chat chat = Robolectric.buildActivity(Chat.class, new Intent("com.bratenix.welcomepiramhotel.CHAT")).setup().get();
		list = (ListView) chat.findViewById(R.id.ChatList);
		// Eleven entries means the header plus a first page of ten messages; the backend's twelfth
		// and oldest message is left for scrolling.
		waitFor(() -> list.getCount() == 11);
		return chat;
	}

	private JSONArray serverChats() throws Exception {
		return backend.store().getJSONArray("chats");
	}

	@Test
	public void openingShowsTheNewestMessagesOfBothSidesWithDates() throws Exception {
		openChat();

		assertEquals("guest: Vorrei prenotare un tavolo per stasera. | 10 marzo 2025, 18:02", line(list, 1));
		assertEquals("hotel: Certo, per quante persone? | 10 marzo 2025, 18:03", line(list, 2));
		assertEquals("hotel: Buona serata! | 10 marzo 2025, 18:11", line(list, 10));
	}

	@Test
	public void scrollingToTheTopLoadsOlderMessages() throws Exception {
		openChat();

		scrollTo(list, 0, () -> list.getFirstVisiblePosition() == 0);
		// The second stop arrives before the first request has returned; a count of 12 afterwards
		// shows the older message was added once, not twice.
		stopTwice(list);
		finishBackgroundTasks();
		assertEquals(12, list.getCount());
		assertEquals("hotel: Buongiorno, come possiamo aiutarla? | 10 marzo 2025, 18:01", line(list, 1));
	}

	@Test
	public void sendingStoresTheTextOnTheServerAndAddsItToTheList() throws Exception {
		Chat chat = openChat();

		((EditText) chat.findViewById(R.id.ChatText)).setText("Mi serve un taxi alle 9.");
		chat.findViewById(R.id.send_button).performClick();

		waitFor(() -> list.getCount() == 12);
		assertTrue(line(list, 11).startsWith("guest: Mi serve un taxi alle 9. | "));
		// Index 12 is the row appended after the twelve seeded chats, and it is tied to user 1,
		// the locally stored guest.
		assertEquals("Mi serve un taxi alle 9.", serverChats().getJSONObject(12).getString("chat_message"));
		assertEquals(1, serverChats().getJSONObject(12).getInt("ref_chat_app_user_id"));
	}

	@Test
	public void aTextThatCouldNotBeSentStaysInTheBox() throws Exception {
		Chat chat = openChat();
		// From here every request fails until the next test's setup starts the backend again.
		stopBackend();

		((EditText) chat.findViewById(R.id.ChatText)).setText("Mi serve un taxi alle 9.");
		chat.findViewById(R.id.send_button).performClick();
		// Waits for the failed send to post its result, so the checks below see the final state.
		finishBackgroundTasks();

		assertEquals("Mi serve un taxi alle 9.", ((EditText) chat.findViewById(R.id.ChatText)).getText().toString());
		assertEquals(11, list.getCount());
	}

	@Test
	public void anEmptyTextSendsNothing() throws Exception {
		Chat chat = openChat();

		((EditText) chat.findViewById(R.id.ChatText)).setText("   ");
		// Blank text must be rejected before any request: the list keeps eleven entries and the
		// server keeps its twelve rows.
		chat.findViewById(R.id.send_button).performClick();
		waitFor(() -> true);

		assertEquals(11, list.getCount());
		assertEquals(12, serverChats().length());
	}

	@Test
	public void aChatPushWhileChatIsOnTopAddsTheLineAndPostsNoNotification() throws Exception {
		openChat();
		PushTest.runningTask(Chat.class);

		PushTest.deliver(PushTest.push(backend.adminChat(1, "Il taxi la aspetta all'ingresso."), "push_type", "5"));

		waitFor(() -> list.getCount() == 12);
		assertTrue(line(list, 11).startsWith("hotel: Il taxi la aspetta all'ingresso. | "));
		// The pushed line joins the open list and the notification list stays empty.
		assertEquals(0, PushTest.notifications().size());
	}
}

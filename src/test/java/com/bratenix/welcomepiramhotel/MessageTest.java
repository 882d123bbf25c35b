/*
 * Tests the Message screen's two tabs. The normal tab shows hotel-wide messages ten at a time and
 * appends the next page only when scrolled to the end. The personal tab, behind button2, shows the
 * current user's messages with paging of its own. Offline, both tabs are filled from the local
 * copy written during an earlier online visit. Row helpers come from MyOfferTest, and each test
 * calls startApp first so the app has a user.
 */
package com.bratenix.welcomepiramhotel;

import static com.bratenix.welcomepiramhotel.MyOfferTest.row;
import static com.bratenix.welcomepiramhotel.MyOfferTest.text;
import static com.bratenix.welcomepiramhotel.MyOfferTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.bratenix.welcomepiramhotel.constant.AllConstant;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J9: the messages, normal and personal, offline. */
public class MessageTest extends AppTestBase {

	@Test
	public void normalTabListsTheHotelsMessagesAndLoadsMoreOnScrolling() throws Exception {
		startApp();
		ListView list = list(open());
		// The first page holds ten rows, and with twelve messages the second page holds two.
		waitFor(() -> titles(list, R.id.msgTitle).size() == 10);
		assertEquals("Avviso 12", text(row(list, 0), R.id.msgTitle));
		assertEquals("Messaggio numero 12 per tutti gli ospiti dell'albergo.", text(row(list, 0), R.id.msgDetails));
		// Checks the row's three texts as the adapter renders them, the date in its formatted
		// form.
		assertEquals("12 febbraio 2025, 09:12", text(row(list, 0), R.id.msgSendingDateTime));

		assertTrue(list.getLastVisiblePosition() < list.getCount() - 1); // at rest at the top, the end out of sight
		// A scroll that stops short of the end must not fetch a page: after pending background
		// work finishes, the list still has ten rows.
		stopTwice(list);
		finishBackgroundTasks();
		assertEquals(10, titles(list, R.id.msgTitle).size());

		stopTwiceAtTheEnd(list);
		// At the end the second page adds the two remaining messages, so 10 + 2 = 12 rows, with
		// the oldest last.
		assertEquals(12, titles(list, R.id.msgTitle).size());
		assertEquals("Avviso 1", titles(list, R.id.msgTitle).get(11));
	}

	@Test
	public void personalTabListsOnlyTheUsersOwnMessages() throws Exception {
		startApp(); // a fresh install: the server's app user 1
		Message messages = open();
		messages.findViewById(R.id.button2).performClick();
		waitFor(() -> titles(list(messages), R.id.msgTitle).size() == 2);

		assertEquals(Arrays.asList("La tua camera è pronta", "Benvenuto"), titles(list(messages), R.id.msgTitle));
		assertEquals("Gentile ospite, benvenuto al Welcome Piram Hotel!", text(row(list(messages), 1), R.id.msgDetails));
	}

	@Test
	public void personalTabLoadsItsNextPageOnceAtTheEnd() throws Exception {
		addCopies("messages", 13, "message_id", 9); // eleven messages of the user: a page of ten, then one
		startApp();
		Message messages = open();
		messages.findViewById(R.id.button2).performClick();
		waitFor(() -> titles(list(messages), R.id.msgTitle).size() == 10);

		stopTwiceAtTheEnd(list(messages));
		// The page is loaded once at the end: 10 + 1 = 11 rows, not a repeated page.
		assertEquals(11, titles(list(messages), R.id.msgTitle).size());
	}

	@Test
	public void offlineBothTabsComeFromTheLocalCopy() throws Exception {
		startApp();
		Message online = open();
		waitFor(() -> titles(list(online), R.id.msgTitle).size() == 10);
		online.findViewById(R.id.button2).performClick();
		// Visiting both tabs online is what fills the local copy that the offline half reads.
		waitFor(() -> titles(list(online), R.id.msgTitle).size() == 2);

		setOnline(false);
		Message offline = open();
		waitFor(() -> titles(list(offline), R.id.msgTitle).size() == 10);
		assertEquals("Avviso 12", titles(list(offline), R.id.msgTitle).get(0));
		offline.findViewById(R.id.button2).performClick();
		waitFor(() -> titles(list(offline), R.id.msgTitle).size() == 2);
		assertEquals("La tua camera è pronta", titles(list(offline), R.id.msgTitle).get(0));
	}

	/** The list of the tab shown (a tab's fragment replaces the other's). */
	private static ListView list(Message messages) {
		return (ListView) messages.findViewById(R.id.msgListView);
	}

	private Message open() {
		// Each call builds a new Message activity from the intent action the app uses, so the
		// online and offline screens are separate instances.
		return Robolectric.buildActivity(Message.class, new Intent(AllConstant.INTENT_MESSAGE)).setup().get();
	}
}

/*
 * Covers the events screen's two tabs, ongoing and upcoming, with their countdowns, paging, event
 * details with a web link, and offline reading from the local copy. Before each test,
 * setCountdowns rewrites one end time and one start time in the backend store relative to the
 * current UTC time, so rows can assert exact day, hour and minute values. Rows and titles are read
 * with MyOfferTest's helpers. list picks whichever tab's ListView is currently in the activity.
 */
package com.bratenix.welcomepiramhotel;

import static com.bratenix.welcomepiramhotel.MyOfferTest.row;
import static com.bratenix.welcomepiramhotel.MyOfferTest.text;
import static com.bratenix.welcomepiramhotel.MyOfferTest.titles;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bratenix.welcomepiramhotel.constant.AllConstant;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J10: ongoing and upcoming events with their countdown, one event with its web link. */
public class EventsTest extends AppTestBase {

	/** Mercatino (ongoing) ends, and Regata (upcoming) starts, at a known distance from now, half a minute over. */
	@Before
	public void setCountdowns() throws Exception {
		// The extra thirty seconds keep the countdown from losing a minute while the test runs:
		// one day, two hours, three minutes and 30 s still read 1 2 3 for up to half a minute.
		LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).plusSeconds(30);
		DateTimeFormatter sql = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		JSONArray events = backend.store().getJSONArray("events");
		// The row at index 3 is the one the ongoing tab lists first, and index 4 is the upcoming
		// tab's third row, which is why those two rows are checked.
		events.getJSONObject(3).put("events_ending_date_time", now.plusDays(1).plusHours(2).plusMinutes(3).format(sql));
		events.getJSONObject(4).put("events_starting_date_time", now.plusDays(2).plusHours(4).plusMinutes(6).format(sql));
	}

	@Test
	public void ongoingTabCountsDownToTheEndUpcomingTabToTheStart() throws Exception {
		Events events = open();
		// The list is filled by a background load, so the test waits for three titles before it
		// reads their order.
		waitFor(() -> titles(list(events), R.id.event_name).size() == 3);
		assertEquals(Arrays.asList("Mercatino", "Musica dal vivo", "Festa del vino"), titles(list(events), R.id.event_name));
		assertEquals("1 2 3", countdown(row(list(events), 0)));

		// button2 switches to the upcoming tab; list falls back to the upcoming view only once the
		// ongoing one has left the layout.
		events.findViewById(R.id.button2).performClick();
		waitFor(() -> titles(list(events), R.id.event_name).size() == 3);
		assertEquals(Arrays.asList("Festa d'estate", "Serata di pesce", "Regata"), titles(list(events), R.id.event_name));
		assertEquals("2 4 6", countdown(row(list(events), 2)));
	}

	@Test
	public void eachTabLoadsItsNextPageOnceAtTheEnd() throws Exception {
		addCopies("events", 3, "events_id", 3); // six ongoing and six upcoming: a page of five, then one
		addCopies("events", 4, "events_id", 3);
		Events events = open();
		waitFor(() -> titles(list(events), R.id.event_name).size() == 5);
		// Stops twice at the last row and then waits for every task; six titles rather than seven
		// shows the second stop did not request the next page again.
		stopTwiceAtTheEnd(list(events));
		assertEquals(6, titles(list(events), R.id.event_name).size());

		events.findViewById(R.id.button2).performClick();
		waitFor(() -> titles(list(events), R.id.event_name).size() == 5);
		stopTwiceAtTheEnd(list(events));
		assertEquals(6, titles(list(events), R.id.event_name).size());
	}

	@Test
	public void aWebLinkWithoutItsSchemeOpensAsAWebPage() throws Exception {
		// Stored without a scheme, and index 1 is the row shown third in the ongoing tab, the one
		// tapped below.
		backend.store().getJSONArray("events").getJSONObject(1).put("event_web_link_details", "www.welcomepiramhotel.example/eventi/vino");
		Events events = open();
		waitFor(() -> titles(list(events), R.id.event_name).size() == 3);

		row(list(events), 2).findViewById(R.id.subEventsLayout).performClick();
		SingleEventsDetails event = launchNextStarted();
		event.findViewById(R.id.eventLinkButton).performClick();
		// Only the data string is checked here; the action is checked in the next test.
		assertEquals("http://www.welcomepiramhotel.example/eventi/vino", nextStartedActivity().getDataString());
	}

	@Test
	public void tappingAnEventOpensItWithItsWebLinkIfAny() throws Exception {
		Events events = open();
		waitFor(() -> titles(list(events), R.id.event_name).size() == 3);

		row(list(events), 0).findViewById(R.id.subEventsLayout).performClick();
		SingleEventsDetails noLink = launchNextStarted();
		// The title sits inside drawer_layout, so the text lookup starts from that view.
		assertEquals("Mercatino", text(noLink.findViewById(R.id.drawer_layout), R.id.eventsTitle));
		assertEquals(View.GONE, noLink.findViewById(R.id.eventLinkButton).getVisibility());

		row(list(events), 2).findViewById(R.id.subEventsLayout).performClick();
		SingleEventsDetails withLink = launchNextStarted();
		assertEquals("Festa del vino", text(withLink.findViewById(R.id.drawer_layout), R.id.eventsTitle));
		withLink.findViewById(R.id.eventLinkButton).performClick();
		Intent browser = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.welcomepiramhotel.example/eventi/vino", browser.getDataString());
	}

	@Test
	public void offlineTheLocalCopySplitsAndCountsDownAgainstNow() throws Exception {
		// Both tabs are opened online first so that each tab's rows reach the local copy before
		// the network is cut.
		Events online = open();
		waitFor(() -> titles(list(online), R.id.event_name).size() == 3);
		online.findViewById(R.id.button2).performClick();
		waitFor(() -> titles(list(online), R.id.event_name).size() == 3);

		setOnline(false);
		Events offline = open();
		waitFor(() -> titles(list(offline), R.id.event_name).size() == 3);
		assertEquals(Arrays.asList("Mercatino", "Musica dal vivo", "Festa del vino"), titles(list(offline), R.id.event_name));
		// Offline the same countdowns appear: the local copy keeps the rewritten times, and the
		// remaining time is computed against the current clock.
		assertEquals("1 2 3", countdown(row(list(offline), 0)));
		offline.findViewById(R.id.button2).performClick();
		waitFor(() -> titles(list(offline), R.id.event_name).size() == 3);
		assertEquals(Arrays.asList("Festa d'estate", "Serata di pesce", "Regata"), titles(list(offline), R.id.event_name));
		assertEquals("2 4 6", countdown(row(list(offline), 2)));
	}

	private Events open() {
		return Robolectric.buildActivity(Events.class, new Intent(AllConstant.INTENT_EVENTS)).setup().get();
	}

	/** The list of the tab shown: ongoing or upcoming. */
	private static ListView list(Events events) {
		// findViewById returns null when the ongoing list is not in the view tree, which is how
		// the shown tab is detected.
		View ongoing = events.findViewById(R.id.ongoingEventsListView);
		return (ListView) (ongoing != null ? ongoing : events.findViewById(R.id.upcomingEventsListView));
	}

	/** Days, hours and minutes as a row shows them. */
	private static String countdown(View row) {
		return text(row, R.id.events_counting_days) + " " + text(row, R.id.events_counting_hours) + " "
				+ text(row, R.id.events_counting_minutes);
	}
}

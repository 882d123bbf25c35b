/*
 * Tests the MyOffer screen. The normal tab lists hotel offers five to a page and loads more at the
 * list's end, and the personal tab lists only the user's offers. Tapping a row opens MyOfferSingle
 * with that offer's texts, and offline both tabs come from the local copy. The static helpers
 * titles, row and text are shared with MessageTest; they render rows through the adapter rather
 * than reading on-screen children, so rows out of sight are counted too.
 */
package com.bratenix.welcomepiramhotel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenix.welcomepiramhotel.constant.AllConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J8: the offers, normal and personal, one offer, offline. */
public class MyOfferTest extends AppTestBase {

	@Test
	public void normalTabListsTheHotelsOffersAndLoadsMoreOnScrolling() throws Exception {
		startApp();
		ListView list = list(open());
		// The first page holds five offers.
		waitFor(() -> titles(list, R.id.offerTitle).size() == 5);

		View row = row(list, 1);
		assertEquals("Transfer aeroporto", text(row, R.id.offerTitle));
		assertEquals("Transfer da e per l'aeroporto di Trieste a prezzo fisso.", text(row, R.id.offerDescription));
		assertEquals("1 gennaio 2025, 09:00", text(row, R.id.offerStartDate));
		assertEquals("31 dicembre 2099, 23:59", text(row, R.id.offerEndingDate));
		// Waits until this row's display image has been loaded as a bitmap.
		waitForImage(row);

		stopTwiceAtTheEnd(list);
		// Seven offers in all: the first page of five plus two from the second, in the order the
		// server gives them.
		assertEquals(Arrays.asList("Late check-out", "Transfer aeroporto", "Massaggio rilassante", "Bici gratuite",
				"Cena di pesce", "Notte in più", "Colazione in terrazza"), titles(list, R.id.offerTitle));
	}

	@Test
	public void personalTabListsOnlyTheOffersOfTheUser() throws Exception {
		startApp(); // a fresh install: the server's app user 1
		MyOffer offers = open();
		offers.findViewById(R.id.button2).performClick();
		waitFor(() -> titles(list(offers), R.id.offerTitle).size() == 3);

		assertEquals(Arrays.asList("Offerta di gruppo", "Bottiglia di benvenuto", "Sconto fedeltà"), titles(list(offers), R.id.offerTitle));
		// Personal offers format their dates the same way as normal ones.
		assertEquals("1 gennaio 2025, 09:00", text(row(list(offers), 0), R.id.offerStartDate));
	}

	@Test
	public void personalTabLoadsItsNextPageOnceAtTheEnd() throws Exception {
		addCopies("offers", 7, "offer_id", 3); // six personal offers: a page of five, then one
		startApp();
		MyOffer offers = open();
		offers.findViewById(R.id.button2).performClick();
		waitFor(() -> titles(list(offers), R.id.offerTitle).size() == 5);

		stopTwiceAtTheEnd(list(offers));
		// The page is loaded once: 5 + 1 = 6 rows.
		assertEquals(6, titles(list(offers), R.id.offerTitle).size());
	}

	@Test
	public void tappingAnOfferOpensIt() throws Exception {
		startApp();
		ListView list = list(open());
		waitFor(() -> titles(list, R.id.offerTitle).size() == 5);
		// The tap goes to the row's offerDetailsLayout, the view whose click opens the offer.
		row(list, 2).findViewById(R.id.offerDetailsLayout).performClick();

		MyOfferSingle single = launchNextStarted();
		View screen = single.findViewById(R.id.drawer_layout);
		// The page title holds a shortened form of the offer title, while offerSingleTitle holds
		// it in full.
		assertEquals("Massaggio ...", text(screen, R.id.pageTitle));
		assertEquals("Massaggio rilassante", text(screen, R.id.offerSingleTitle));
		assertEquals("Sconto del 20% sui massaggi prenotati alla reception.", text(screen, R.id.offerSingleMessage));
		assertEquals("31 dicembre 2099, 23:59", text(screen, R.id.offerSingleEndingDate));
	}

	@Test
	public void offlineBothTabsComeFromTheLocalCopy() throws Exception {
		startApp();
		MyOffer online = open();
		waitFor(() -> titles(list(online), R.id.offerTitle).size() == 5);
		online.findViewById(R.id.button2).performClick();
		// Visiting both tabs online fills the local copy that the offline screen reads.
		waitFor(() -> titles(list(online), R.id.offerTitle).size() == 3);

		setOnline(false);
		MyOffer offline = open();
		waitFor(() -> titles(list(offline), R.id.offerTitle).size() == 5);
		assertEquals("Late check-out", titles(list(offline), R.id.offerTitle).get(0));
		offline.findViewById(R.id.button2).performClick();
		waitFor(() -> titles(list(offline), R.id.offerTitle).size() == 3);
		assertEquals("Offerta di gruppo", titles(list(offline), R.id.offerTitle).get(0));
		waitForImage(row(list(offline), 0)); // the personal offer's display image kept in the local copy
	}

	private MyOffer open() {
		return Robolectric.buildActivity(MyOffer.class, new Intent(AllConstant.INTENT_MYOFFER)).setup().get();
	}

	/** The list of the tab shown (a tab's fragment replaces the other's). */
	private static ListView list(MyOffer offers) {
		// Both tabs render into a list with this id, so the same lookup still works after
		// switching to the personal tab.
		return (ListView) offers.findViewById(R.id.offerNormalListView);
	}

	/** The titles of the list's rows, its footer left out. */
	static List<String> titles(ListView list, int titleId) {
		List<String> titles = new ArrayList<>();
		// The adapter is null until the first page arrives, which gives an empty list so that
		// waitFor keeps polling. Footer views are subtracted from the count, and positions start
		// at 0 on the assumption that the list has no header views.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			titles.add(text(row(list, i), titleId));
		}
		return titles;
	}

	/** A row as the list's adapter makes it, with its texts and its click listener. */
	static View row(ListView list, int position) {
		// Passing null as the recycled view asks the adapter for a fresh row, so positions that
		// are not on screen work too.
		return list.getAdapter().getView(position, null, list);
	}

	/** The row's display image loaded: its offer has an image to show. */
	private static void waitForImage(View row) {
		ImageView image = (ImageView) row.findViewById(R.id.offerDisplayImage);
		// A drawable that is not a BitmapDrawable, or one without a bitmap, keeps the wait going.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
	}

	static String text(View parent, int id) {
		// Throws a ClassCastException when the id is not a TextView, and a NullPointerException
		// when no view has that id.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}

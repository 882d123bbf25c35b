/*
 * Follows reviews from the all and mine tabs of the Feedback screen through AddReview,
 * SingleReviewDetails and MySingleReviewDetails. It checks both what the screens show and what is
 * stored in the backend's feedbacks and feedback_replies arrays. The seeded store holds eleven
 * reviews. The all tab pages ten at a time, and the mine tab lists only the reviews of user 1,
 * whom startApp stores locally, so tests that use that tab start the app first. Helpers read rows
 * by inflating adapter views, count reviews without the paging footer, and tap rows through the
 * laid-out children.
 */
package com.bratenix.welcomepiramhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J12: reviews, all and mine, writing, reading, replying to and updating one's own; offline from the local copy. */
public class FeedbackTest extends AppTestBase {

	@Test
	public void allTabShowsTheReviewsWithTheAverageAndLoadsMoreOnScroll() throws Exception {
		Feedback feedback = openReviews();
		// Ten is the first page; the eleventh seeded review is fetched only when the list stops at
		// its end.
		waitFor(() -> shown(feedback) == 10);
		assertEquals("4", text(feedback, R.id.averageRating));
		assertEquals("Soggiorno piacevole, colazione ricca.", row(feedback, 0, R.id.feedbackMessage));

		stopTwiceAtTheEnd(list(feedback));
		// Eleven after stopping twice at the end: the last page was fetched once and appended
		// after the first ten rows.
		assertEquals(11, shown(feedback));
		assertEquals("Albergo splendido, personale gentilissimo.", row(feedback, 10, R.id.feedbackMessage));
	}

	@Test
	public void mineTabShowsTheUsersOwnReviews() throws Exception {
		startApp();
		// User 1 has exactly one review in the seeded store.
		Feedback feedback = mineTab(openReviews(), 1);
		assertEquals("Soggiorno piacevole, colazione ricca.", row(feedback, 0, R.id.feedbackMessage));
	}

	@Test
	public void mineTabLoadsItsNextPageOnceAtTheEnd() throws Exception {
		addCopies("feedbacks", 10, "feedback_id", 10); // eleven reviews of the user: a page of ten, then one
		startApp();
		// The mine tab's first page also holds ten, so mineTab waits for ten before the scroll to
		// the end.
		Feedback feedback = mineTab(openReviews(), 10);

		stopTwiceAtTheEnd(list(feedback));
		assertEquals(11, shown(feedback));
	}

	@Test
	public void writingAReviewWantsARatingThenATextAndSendsNothingWithout() throws Exception {
		AddReview add = Robolectric.buildActivity(AddReview.class).setup().get();
		// The rating is checked first, so an empty form reports the missing rating rather than the
		// missing text.
		add.findViewById(R.id.reviewSubmit).performClick();
		assertEquals(add.getString(R.string.rating_not_selected), ShadowToast.getTextOfLatestToast());

		((RatingBar) add.findViewById(R.id.addReviewRatingBar)).setRating(4);
		((EditText) add.findViewById(R.id.editComment)).setText("   ");
		// With a rating set, text made only of spaces gives the no-comments message, so blank text
		// counts as no text.
		add.findViewById(R.id.reviewSubmit).performClick();
		assertEquals(add.getString(R.string.no_comments), ShadowToast.getTextOfLatestToast());

		shadowOf(Looper.getMainLooper()).idle();
		// Neither attempt started a screen or added to the eleven seeded reviews.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(11, backend.store().getJSONArray("feedbacks").length());
	}

	@Test
	public void aWrittenReviewIsStoredAndListedInBothTabs() throws Exception {
		startApp();
		openReviews().findViewById(R.id.writeReviewButton).performClick();
		AddReview add = launchNextStarted();
		((RatingBar) add.findViewById(R.id.addReviewRatingBar)).setRating(5);
		((EditText) add.findViewById(R.id.editComment)).setText("Colazione in terrazza stupenda");
		add.findViewById(R.id.reviewSubmit).performClick();

		// After a submit the app opens the Feedback list, where the new review heads the all tab.
		Feedback feedback = launchNextStarted();
		waitFor(() -> shown(feedback) == 10);
		assertEquals("Colazione in terrazza stupenda", row(feedback, 0, R.id.feedbackMessage));
		// The user now has two reviews, the seeded one and the new one, and the new one is listed
		// first.
		mineTab(feedback, 2);
		assertEquals("Colazione in terrazza stupenda", row(feedback, 0, R.id.feedbackMessage));
		// Index 11 is the row appended after the eleven seeded ones.
		JSONObject stored = backend.store().getJSONArray("feedbacks").getJSONObject(11);
		assertEquals(1, stored.getInt("ref_feedback_app_user_id"));
		assertEquals(5, stored.getInt("feedback_rating_score"));
	}

	@Test
	public void anOpenedReviewShowsItsTextRatingAndRepliesFromGuestAndHotel() throws Exception {
		Feedback feedback = openReviews();
		waitFor(() -> shown(feedback) == 10);
		// Row 1 of the all tab is a review with one hotel reply and one guest reply.
		tap(feedback, 1);

		SingleReviewDetails review = launchNextStarted();
		assertEquals("Tutto perfetto, grazie!", text(review, R.id.reviewTextView));
		// The score is shown with one decimal, so a rating of 5 reads 5.0.
		assertEquals("5.0", text(review, R.id.singleFeedbackRatingTextView));
		assertEquals("Risposta dell'hotel: Grazie mille, a presto!", reply(review, 0));
		assertEquals("Risposta dell'ospite: Grazie a voi!", reply(review, 1));
	}

	@Test
	public void replyOnOnesOwnReviewGoesToTheServerAndTheList() throws Exception {
		MySingleReviewDetails review = openOwnReview();
		review.findViewById(R.id.replyReview).performClick();
		// The reply box is an AlertDialog; ShadowAlertDialog returns the latest one, so its custom
		// view and buttons can be used directly.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editReplyText)).setText("Grazie, torneremo!");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// The own review starts with only the hotel's reply, so the new guest reply becomes the
		// second entry.
		waitFor(() -> replies(review) == 2);
		assertEquals("Risposta dell'ospite: Grazie, torneremo!", reply(review, 1));
		JSONArray stored = backend.store().getJSONArray("feedback_replies");
		// Index 4 is the row appended after the four seeded replies; it points at review 11, the
		// user's own, and was sent by user 1.
		assertEquals(11, stored.getJSONObject(4).getInt("ref_feedback_reply_feedback_id"));
		assertEquals(1, stored.getJSONObject(4).getInt("feedback_replied_message_app_user_id"));
	}

	@Test
	public void updateChangesOnesOwnReviewInsteadOfPostingAnother() throws Exception {
		MySingleReviewDetails review = openOwnReview();
		review.findViewById(R.id.updateReview).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editUpdateComment)).setText("Soggiorno piacevole, camera rumorosa.");
		((RatingBar) dialog.findViewById(R.id.addReviewRatingBarUpdate)).setRating(3);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// The dialog's save refreshes the open screen in place instead of starting another one.
		waitFor(() -> text(review, R.id.reviewTextView).equals("Soggiorno piacevole, camera rumorosa."));
		assertEquals("3.0", text(review, R.id.singleFeedbackRatingTextView));
		JSONArray stored = backend.store().getJSONArray("feedbacks");
		// Still eleven rows: the update changed row 10 rather than appending a new review.
		assertEquals(11, stored.length());
		assertEquals("Soggiorno piacevole, camera rumorosa.", stored.getJSONObject(10).getString("feedback_message"));
		assertEquals(3, stored.getJSONObject(10).getInt("feedback_rating_score"));
	}

	@Test
	public void offlineBothTabsComeFromTheLocalCopyOfWhatTheServerSent() throws Exception {
		startApp();
		Feedback online = openReviews();
		waitFor(() -> shown(online) == 10);
		// The mine tab is visited online so that the user's own reviews reach the local copy
		// before the offline pass below.
		mineTab(online, 1);

		setOnline(false);
		Feedback feedback = openReviews();
		waitFor(() -> shown(feedback) == 10);
		assertEquals("Tutto perfetto, grazie!", row(feedback, 1, R.id.feedbackMessage));
		mineTab(feedback, 1);
		// tap needs a laid-out child, which mineTab guarantees by waiting for getChildCount to be
		// above zero.
		tap(feedback, 0);
		MySingleReviewDetails review = launchNextStarted();
		assertEquals("Soggiorno piacevole, colazione ricca.", text(review, R.id.reviewTextView));
		// With the network reported off, the reply also has to come from the local copy.
		assertEquals("Risposta dell'hotel: Grazie per la recensione, ti aspettiamo!", reply(review, 0));
	}

	private Feedback openReviews() {
		return Robolectric.buildActivity(Feedback.class, new Intent("com.bratenix.welcomepiramhotel.FEEDBACK")).setup().get();
	}

	private static Feedback mineTab(Feedback feedback, int reviews) {
		feedback.findViewById(R.id.button2).performClick();
		// Waiting for a laid-out child as well as the count lets tap call getChildAt right after
		// this returns.
		waitFor(() -> shown(feedback) == reviews && list(feedback).getChildCount() > 0);
		return feedback;
	}

	private MySingleReviewDetails openOwnReview() throws Exception {
		startApp();
		Feedback feedback = mineTab(openReviews(), 1);
		tap(feedback, 0);
		return launchNextStarted();
	}

	/** Taps a review's row as shown in the list. */
	private static void tap(Feedback feedback, int position) {
		// getChildAt counts visible children, not adapter positions, so a position is only right
		// while the list is scrolled to its top.
		list(feedback).getChildAt(position).findViewById(R.id.fullFeedbackLinearLaout).performClick();
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.feedbackListView);
	}

	/** Reviews in the current tab's list, without its progress footer. */
	private static int shown(Activity screen) {
		ListView list = list(screen);
		// Before the first load the adapter is null and counts as zero; after that the footer row
		// is subtracted so a loading footer is never counted as a review.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static String row(Activity screen, int position, int id) {
		ListView list = list(screen);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static int replies(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.replyFeedbackListView);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** A reply as shown: who it is from, then its text. */
	private static String reply(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.replyFeedbackListView);
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.repliedByUserAdmin)).getText() + ": "
				+ ((TextView) row.findViewById(R.id.replyMessageTextView)).getText();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}

package com.bratenix.welcomepiramhotel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bratenix.welcomepiramhotel.constant.AllConstant;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.HotelBackend;

/** The app in its host: the backend stand-in up, the network on or off, the main looper run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * This is static so one server serves every test. It is reset before each test and started
	 * again after stopBackend cleared it.
	 */
	protected static HotelBackend backend;
	protected Application app;

	@Before
	public void startBackend() {
		// The port comes from the app's BASE_URL, so the app's requests reach this server.
		if (backend == null) backend = HotelBackend.start(URI.create(AllConstant.BASE_URL).getPort());
		backend.reset();
		app = RuntimeEnvironment.getApplication();
	}

	protected void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads to the app as offline.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Runs the main looper until the condition holds: background tasks post their results to it. */
	protected static void waitFor(BooleanSupplier condition) {
		// After ten seconds the test fails rather than hangs.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The looper runs before each check, since background results reach the views only
			// through it.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				// The pause gives background threads time to progress between passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper until every AsyncTask started so far has delivered its result. */
	protected static void finishBackgroundTasks() {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs its tasks one at a time in order, so this runs only after every
		// task queued before it. Tasks on other executors are not waited for.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		waitFor(() -> done.getCount() == 0);
		// One more pass delivers results posted just as the latch fell.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list scrolled to a position and at rest there, its rows laid out. */
	protected static void scrollTo(ListView list, int position, BooleanSupplier shown) {
		list.setSelection(position);
		waitFor(() -> {
			// Advancing the clock in 16 ms steps lets the scroll and the layout go on between
			// checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			return shown.getAsBoolean();
		});
	}

	/** The list's scrolling stops twice where it is, the second time before the first stop's page is back. */
	protected static void stopTwice(ListView list) {
		AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
		// Two idle events come back to back, the second before the first page's answer. A list
		// that asks twice would grow by two pages.
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Scrolled to the end of the list, stopping there twice; every page asked for is back. */
	protected static void stopTwiceAtTheEnd(ListView list) {
		scrollTo(list, list.getCount() - 1, () -> list.getLastVisiblePosition() == list.getCount() - 1);
		stopTwice(list);
		finishBackgroundTasks();
	}

	/** More rows of a kind on the server: copies of one row under new ids. */
	protected static void addCopies(String kind, int index, String idKey, int copies) throws Exception {
		JSONArray rows = backend.store().getJSONArray(kind);
		int id = 0;
		// New ids start above the highest existing one. With ids up to 12 and 3 copies, the copies
		// get 13, 14 and 15.
		for (int i = 0; i < rows.length(); i++) id = Math.max(id, rows.getJSONObject(i).getInt(idKey));
		// The toString round trip copies the row, so setting the new id leaves the original
		// unchanged.
		for (int i = 1; i <= copies; i++) rows.put(new JSONObject(rows.getJSONObject(index).toString()).put(idKey, id + i));
	}

	/** The server unreachable until the next test starts it again. */
	protected static void stopBackend() {
		backend.stop();
		// Null makes the next @Before start a new server.
		backend = null;
	}

	/** The next activity the app starts, by class or by action, as the system resolves it. */
	protected Intent nextStartedActivity() {
		// A one-element array lets the lambda hand back the intent it took.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	protected String activityName(Intent intent) {
		// This resolves intents given by action as well as by class. An intent that nothing
		// resolves throws here.
		return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	/** Launches the activity that the app started next. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T launchNextStarted() throws Exception {
		Intent intent = nextStartedActivity();
		// The caller's type must match the started activity, or the cast fails where the result is
		// used.
		Class<T> cls = (Class<T>) Class.forName(activityName(intent));
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Google's service delivering what the app's GCMIntentService was started with. */
	protected void deliverToGcmService() {
		Intent intent = shadowOf(app).getNextStartedService();
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	/** Starts the app from its launcher and follows it to the first screen after the splash. */
	protected <T extends Activity> T startApp() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// The service is delivered only when the start asked for it; the activity launched below
		// is the next one started.
		if (shadowOf(app).peekNextStartedService() != null) deliverToGcmService();
		return launchNextStarted();
	}
}

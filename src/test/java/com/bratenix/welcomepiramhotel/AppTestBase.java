package com.bratenix.welcomepiramhotel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bratenix.welcomepiramhotel.constant.AllConstant;

import java.net.URI;
import java.util.function.BooleanSupplier;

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
	protected static HotelBackend backend;
	protected Application app;

	@Before
	public void startBackend() {
		if (backend == null) backend = HotelBackend.start(URI.create(AllConstant.BASE_URL).getPort());
		backend.reset();
		app = RuntimeEnvironment.getApplication();
	}

	protected void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Runs the main looper until the condition holds: background tasks post their results to it. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The next activity the app starts, by class or by action, as the system resolves it. */
	protected Intent nextStartedActivity() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	protected String activityName(Intent intent) {
		return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	/** Launches the activity that the app started next. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T launchNextStarted() throws Exception {
		Intent intent = nextStartedActivity();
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
		if (shadowOf(app).peekNextStartedService() != null) deliverToGcmService();
		return launchNextStarted();
	}
}

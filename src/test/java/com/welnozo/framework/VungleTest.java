/*
 * Checks AppActivity's startup and the Vungle ad handling through the shared VunglePub, analytics
 * tracker and GL view; the tests read the calls and queued events these record. Each test first
 * resets Vungle, then builds a fresh activity with the configured app ID.
 */
package com.welnozo.framework;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.vungle.publisher.VunglePub;
import com.welnozo.configuration.AppConfig;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VungleTest {
	/**
	 * Captured once so that start can restore it after a test changes the ID.
	 */
	private static final String shippedAppId = AppConfig.vungleAppID;
	private final VunglePub pub = VunglePub.getInstance();
	private AppActivity activity;

	@Before
	public void start()
	{
		// Turning ads off clears the initialized flag that an earlier test left in Vungle.
		AppConfig.vungleAppID = null;
		Vungle.init(null, null);
		// Restored before the activity is built, so each test starts with ads on.
		AppConfig.vungleAppID = shippedAppId;
		// setup drives the activity through onCreate and onResume, so the init calls reach
		// analytics, AppServices and Vungle.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void startShowsGlViewWithAdsOn()
	{
		// The GL view must be the first child of the content frame.
		assertSame(activity.glView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(Vungle.vungleAdAvailable());
	}

	@Test
	public void adsOffForNullZeroOrEmptyId()
	{
		// Each of null, "0" and empty must turn ads off: no ad is available, watch still returns
		// true, and nothing is queued on the GL view.
		for (String id : new String[] {null, "0", ""})
		{
			AppConfig.vungleAppID = id;
			Vungle.init(activity, activity.glView);
			assertFalse(Vungle.vungleAdAvailable());
			assertTrue(Vungle.vungleAdWatch());
			assertTrue(activity.glView.queued.isEmpty());
		}
	}

	@Test
	public void initializeOnceThenAgainOnInit()
	{
		int inits = pub.inits;
		Vungle.vungleAdInitialize();
		Vungle.vungleAdInitialize();
		// Two initialize calls after startup must add just one VunglePub init.
		assertEquals(inits + 1, pub.inits);
		AppConfig.vungleAppID = "second-app";
		// A new activity must run init again, with the new ID and with itself as the activity.
		AppActivity second = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertSame(second, pub.activity);
		assertEquals("second-app", pub.appId);
	}

	@Test
	public void availabilityAnswersFromVunglePub()
	{
		assertTrue(Vungle.vungleAdAvailable());
		// Availability must follow VunglePub's adCached flag directly.
		pub.adCached = false;
		assertFalse(Vungle.vungleAdAvailable());
	}

	@Test
	public void watchReportsShowAndOneCompletion()
	{
		List<String> events = GoogleAnalyticsWrapper.tracker.events;
		// The tracker is shared across tests, so its events are cleared first.
		events.clear();
		assertTrue(Vungle.vungleAdWatch());
		// Playing an ad must log Show, then Complete, each with category Interstitial and label
		// Vungle.
		assertEquals("[Interstitial/Show/Vungle, Interstitial/Complete/Vungle]", events.toString());
		List<Runnable> queued = activity.glView.queued;
		assertEquals(2, queued.size());
		// With no native library here, a queued GL event fails naming its native method.
		assertTrue(assertThrows(UnsatisfiedLinkError.class, queued.get(0)::run).getMessage()
				.contains("AppServices.nativeWillShowInterstitial"));
		assertTrue(assertThrows(UnsatisfiedLinkError.class, queued.get(1)::run).getMessage()
				.contains("Vungle.vungleNativeWatchCompleted"));
		// A second completed view after the ad has ended must log and queue nothing more.
		pub.listener.onVideoView(true, 15000, 15000);
		assertEquals(2, events.size());
		assertEquals(2, queued.size());
	}
}

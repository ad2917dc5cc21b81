// Stand-in for the Google Analytics SDK's tracker (the SDK is not served here): keeps the events it is sent.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();
	public final List<String> events = new ArrayList<>();

	public static GoogleAnalyticsTracker getInstance() { return instance; }

	/**
	 * No session starts here, unlike the real tracker.
	 */
	public void startNewSession(String accountId, int dispatchPeriod, Context context) {}

	public void trackEvent(String category, String action, String label, int value)
	{
		events.add(category + "/" + action + "/" + label);
	}
}

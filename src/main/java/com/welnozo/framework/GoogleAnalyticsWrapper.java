/*
 * Starts one analytics session with the configured ID, on the first init only, and reports each
 * event with value 0; init must come before LogEvent, since the tracker starts null.
 */
package com.welnozo.framework;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.welnozo.configuration.AppConfig;

public class GoogleAnalyticsWrapper {
	static GoogleAnalyticsTracker tracker;

	public static void init(Context context)
	{
		if (tracker == null)
		{
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.startNewSession(AppConfig.googleAnalyticsID, 20, context);
		}
	}

	public static void LogEvent(String category, String action, String label)
	{
		tracker.trackEvent(category, action, label, 0);
	}
}

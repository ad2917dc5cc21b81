/*
 * Mutable static IDs read at startup; tests reassign them at run time.
 */
package com.welnozo.configuration;

public class AppConfig {
	public static String vungleAppID = "placeholder-vungle-app-id";
	public static String googleAnalyticsID = "UA-00000000-1";
}

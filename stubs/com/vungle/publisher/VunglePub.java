// Stand-in for the Vungle ad SDK's VunglePub (the SDK is not served here): every ad is a
// completed 15 s view, reported to the listener at once.
package com.vungle.publisher;

import android.app.Activity;

public class VunglePub {
	private static final VunglePub instance = new VunglePub();
	public Activity activity;
	public String appId;
	public int inits;
	public boolean adCached;
	public EventListener listener;

	public static VunglePub getInstance() { return instance; }

	public boolean init(Activity activity, String appId)
	{
		this.activity = activity;
		this.appId = appId;
		inits++;
		return adCached = appId != null && !appId.isEmpty();
	}

	public void setEventListener(EventListener listener) { this.listener = listener; }

	public boolean isCachedAdAvailable() { return adCached; }

	/**
	 * Calls the listener at once; the real SDK reports after playback.
	 */
	public void playAd()
	{
		listener.onAdStart();
		listener.onVideoView(true, 15000, 15000);
		listener.onAdEnd(true);
	}

	public void onPause() {}

	public void onResume() {}
}

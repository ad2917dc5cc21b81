// Stand-in for the Vungle ad SDK's EventListener (the SDK is not served here).
package com.vungle.publisher;

public interface EventListener {
	void onAdEnd(boolean wasSuccessfulView);
	void onAdStart();
	void onAdUnavailable(String reason);
	void onCachedAdAvailable();
	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}

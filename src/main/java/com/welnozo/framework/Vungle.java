/*
 * Bridges the Vungle video-ad SDK to game code in a Cocos2d-x GL view. init must run first, with
 * an Activity as context, since later calls cast it to one; init also enables ads only for an app
 * ID that is set, not "0" and not empty. The static entry points start the SDK lazily on the UI
 * thread, check for a cached ad and play it. Completed views are sent back to native code on the
 * GL thread.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welnozo.configuration.AppConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.Date;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Vungle {
	private static boolean enabled = false;
	private static boolean initialized = false;
	private static Context mContext;
	private static Cocos2dxGLSurfaceView mGLView;
	private static final VunglePub vunglePub = VunglePub.getInstance();

	/*
	 * Used to limit queueEvent calls
	 */
	private static Date lastVideoViewDoneTime = null;

	public static void init(Context context, Cocos2dxGLSurfaceView glView)
	{
		mContext = context;
		mGLView = glView;
		if (AppConfig.vungleAppID != null && !AppConfig.vungleAppID.equals("0") && !AppConfig.vungleAppID.equals(""))
		{
			enabled = true;
		}
		else
		{
			enabled = false;
		}
		// A repeat call after a successful start clears the flag, so initialize runs the SDK's
		// init again with the new activity.
		if (initialized) {
			initialized = false;
			initialize();
		}


	}

	public static void initialize()
	{
		// The SDK's init is only attempted when ads are enabled and not yet started. initialized
		// becomes true only if that init succeeds, so a failed init is retried on the next call.
		if (enabled && !initialized && vunglePub.init((Activity) mContext, AppConfig.vungleAppID))
		{
			initialized = true;

			// set event listener
			vunglePub.setEventListener(new EventListener(){

				@Override
				public void onAdEnd(boolean wasSuccessfulView) {

				}
				@Override
				public void onAdStart() {

					GoogleAnalyticsWrapper.LogEvent("Interstitial", "Show", "Vungle");
					AppServices.willShowInterstitial();

				}
				@Override
				public void onAdUnavailable(String reason) {

				}
				@Override
				public void onCachedAdAvailable() {

				}
				@Override
				public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) 
				{
					if(isCompletedView)
					{
						//Video completed
						if (lastVideoViewDoneTime == null)
						{
							lastVideoViewDoneTime = new Date();
						}
						else
						{
							Date now = new Date();
							// Completions within 10,000 ms of the last reported one are dropped
							// without moving the timestamp. For example, a view reported at 0 s is
							// followed by one at 4 s that is ignored, and one at 12 s that is
							// reported.
							if (now.getTime()-lastVideoViewDoneTime.getTime() < 1000 * 10)
							{
								return;
							}

							lastVideoViewDoneTime = new Date();
						}

						lastVideoViewDoneTime = new Date();

						GoogleAnalyticsWrapper.LogEvent("Interstitial", "Complete", "Vungle");

						// The native callback runs on the GL view's render thread, not on the
						// thread that delivered this event.
						mGLView.queueEvent(new Runnable()
						{
							@Override
							public void run()
							{
								Vungle.vungleNativeWatchCompleted();
							}
						});
					}
				}

			});

		}
	}

	public static void onPause()
	{
		if (enabled && initialized)
		{
			vunglePub.onPause();
		}
	}

	public static void onResume()
	{
		if (enabled && initialized)
		{
			vunglePub.onResume();
		}
	}

	//native methods
	public static void vungleAdInitialize()
	{
		((Activity) mContext).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				initialize();
			}
		});

	}

	public static boolean vungleAdAvailable()
	{
		((Activity) mContext).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				initialize();
			}
		});

		// runOnUiThread runs initialize at once when already on the UI thread and otherwise queues
		// it, so this check sees the flags as they are now.
		boolean available = false;

		if (enabled && initialized)
		{
			available = vunglePub.isCachedAdAvailable();
			if (!available)
			{
				Log.d("Ads", "No vungle available");
			}
		}

		return available;
	}

	public static boolean vungleAdWatch()
	{
		((Activity) mContext).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				initialize();
				if (vungleAdAvailable())
				{
					vunglePub.playAd();
				}
			}
		});

		// Returns true whether or not an ad plays; playback starts only if the check inside the
		// posted task finds a cached ad.
		return true;
	}
	
	public static native void vungleNativeWatchCompleted();

}

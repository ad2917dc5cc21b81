/*
 * Keeps the GL view from init so willShowInterstitial can queue the native callback onto the GL
 * thread; init must run first, since the view starts null.
 */
package com.welnozo.framework;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppServices {
	private static Cocos2dxGLSurfaceView mGLView;

	public static void init(Cocos2dxGLSurfaceView glView)
	{
		mGLView = glView;
	}

	public static void willShowInterstitial()
	{
		mGLView.queueEvent(new Runnable()
		{
			@Override
			public void run()
			{
				AppServices.nativeWillShowInterstitial();
			}
		});
	}

	public static native void nativeWillShowInterstitial();
}

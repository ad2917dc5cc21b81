/*
 * Starts the game screen: it creates and shows the Cocos2d-x GL view, then hands the activity and
 * the view to analytics, AppServices and Vungle in that order. Pause and resume are forwarded to
 * Vungle after the superclass call.
 */
package com.welnozo.framework;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Activity {
	Cocos2dxGLSurfaceView glView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		glView = new Cocos2dxGLSurfaceView(this);
		setContentView(glView);
		GoogleAnalyticsWrapper.init(this);
		AppServices.init(glView);
		Vungle.init(this, glView);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Vungle.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Vungle.onResume();
	}
}

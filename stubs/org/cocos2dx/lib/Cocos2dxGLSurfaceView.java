// Stand-in for Cocos2d-x's GL view: with no GL thread or native library here, queued events are kept.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public final List<Runnable> queued = new ArrayList<>();

	public Cocos2dxGLSurfaceView(Context context) { super(context); }

	/**
	 * Keeps r without running it, unlike GLSurfaceView.
	 */
	@Override
	public void queueEvent(Runnable r) { queued.add(r); }
}

package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for the engine's GL view: a plain GLSurfaceView with no renderer, as the game's native
 * renderer is not part of this build.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	public Cocos2dxGLSurfaceView(Context context) {
		// The engine's constructor also asks for GLES 2 and touch focus; this one only builds the
		// plain view.
		super(context);
	}
}

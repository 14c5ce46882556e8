/*
 * Creates a GL surface for the requested ES client version and stores that version in Textures
 * before the renderer is attached. It redraws only when asked.
 */
package br.com.prinevo.msf.api;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;

public class MyGLSurfaceView extends GLSurfaceView {

	private final MyGLRenderer mRenderer;

	public MyGLSurfaceView(Context context, int version) {
		super(context);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			setEGLContextClientVersion(version);
		}

		Textures.getInstance().setGlVersion(version);
		mRenderer = new MyGLRenderer();

		setRenderer(mRenderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}
}

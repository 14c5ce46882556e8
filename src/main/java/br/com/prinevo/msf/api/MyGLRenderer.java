/*
 * When the GL surface is created, reads the extension string of the current context and adds each
 * space-separated name to the shared Textures singleton. If the version stored in Textures is 1,
 * it also sets the full flag. The draw and resize callbacks do nothing.
 */
package br.com.prinevo.msf.api;

import android.opengl.GLES10;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.os.Build;

import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyGLRenderer implements GLSurfaceView.Renderer {

	private static final String TAG = "MyGLRenderer";

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {

		String extensions = null;
		// The GLES binding is chosen by API level: GLES30 from JELLY_BEAN_MR2, GLES20 from FROYO,
		// and GLES10 below that. Each one queries GL_EXTENSIONS of the current context.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			extensions = GLES30.glGetString(GLES30.GL_EXTENSIONS);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
		} else {
			extensions = GLES10.glGetString(GLES10.GL_EXTENSIONS);
		}

		addTextures(extensions);
		if (Textures.getInstance().getGlVersion() == 1) {
			Textures.getInstance().setFull(true);
		}
	}
	
	private void addTextures(String extensions) {
		// Only strings longer than one character are split into extension names.
		if (extensions.length() > 1) {
			Textures.getInstance().addExtentions(
					Arrays.asList(extensions.split(" ")));
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

	}
}

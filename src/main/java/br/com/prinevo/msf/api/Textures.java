/*
 * A process-wide singleton that collects OpenGL extension names, together with a GL version and a
 * full flag, which MyGLSurfaceView and MyGLRenderer write. destroy clears the static instance, so
 * the next getInstance call builds a fresh, empty one.
 */
package br.com.prinevo.msf.api;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class handles all textures supported by the MyGLRenderer class.
 */
public class Textures {

	private static final String TAG = "Textures";

	private static Textures instance;
	/**
	 * Using a HashSet means duplicate extension names are stored only once.
	 */
	private Set<String> extensions = new HashSet<String>();
	private boolean full;
	private int glVersion;

	public synchronized static Textures getInstance() {

		if (instance == null) {
			instance = new Textures();
		}

		return instance;
	}

	public void destroy() {

		// References already held by callers keep pointing to the old object and its data.
		instance = null;
	}

	public Set<String> getExtentions() {

		return extensions;
	}

	public void addExtentions(List<String> devices) {

		for (int i = 0; i < devices.size(); i++) {
			addExtension(devices.get(i));
		}
	}

	public synchronized void addExtension(String key) {

		extensions.add(key);
	}

	public boolean isFull() {
		return full;
	}

	public void setFull(boolean full) {
		this.full = full;
	}

	public int getGlVersion() {
		return glVersion;
	}

	public void setGlVersion(int version) {
		this.glVersion = version;
	}
}

package br.com.prinevo.msf.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import br.com.prinevo.utils.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Gathers what the device offers against the manifest filters of a multiple-APK release (API
 * level, screen size, GL ES version and texture compression, input configuration, features,
 * libraries, CPU ABIs), as a SystemData.
 * <p>
 * execute() blocks: it briefly attaches a 1x1 GL surface to the activity's window to read the GL
 * extensions, so call it off the main thread. The extensions are read once per process (Textures).
 */
public class SystemInfo {

	private static final String TAG = "SystemInfo";
	private static final long GL_WAIT_MS = 1500;
	private static final long GL_POLL_MS = 50;
	private static final String SEPARATOR = ",";

	/**
	 * Held weakly so a pending query does not keep a closed activity alive; the GL passes are
	 * skipped once it is gone.
	 */
	private final WeakReference<Activity> mActivity;
	/**
	 * The application context outlives the activity and is enough for the package, system and
	 * resource lookups.
	 */
	private final Context mContext;

	public SystemInfo(Activity activity) {
		mActivity = new WeakReference<Activity>(activity);
		mContext = activity.getApplicationContext();
	}

	public SystemData execute() {
		SystemData data = new SystemData();
		ConfigurationInfo configurationInfo = getConfigurationInfo();

		data.setApiLevel(Build.VERSION.SDK_INT);
		data.setScreenSize(getScreenSize());
		data.setUsesFeature(getFeatures());
		data.setUsesLibrary(getLibraries());
		data.setCpuArchitecture(getCpuAbi());
		data.setCpuArchitectures(getCpuAbis());

		if (configurationInfo != null) {
			data.setUsesConfiguration(new UsesConfiguration(configurationInfo));
			data.setGlEsVersion(configurationInfo.reqGlEsVersion);
			// The upper 16 bits of reqGlEsVersion hold the major version, e.g. 0x00020000 >> 16 =
			// 2 and 0x00030001 >> 16 = 3.
			collectGlExtensions(configurationInfo.reqGlEsVersion >> 16);
		}
		// Read even when no GL pass ran; textures already collected earlier in the process are
		// still reported.
		data.setGlTexture(getCompressedTextures());

		return data;
	}

	private ConfigurationInfo getConfigurationInfo() {
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		return activityManager != null ? activityManager.getDeviceConfigurationInfo() : null;
	}

	private String getScreenSize() {
		int size = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (size) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				return ScreenSizeContants.SCREEN_SIZE_SMALL;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				return ScreenSizeContants.SCREEN_SIZE_NORMAL;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				return ScreenSizeContants.SCREEN_SIZE_LARGE;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				return ScreenSizeContants.SCREEN_SIZE_XLARGE;
			default:
				return null;
		}
	}

	private String getFeatures() {
		FeatureInfo[] features = mContext.getPackageManager().getSystemAvailableFeatures();
		List<String> names = new ArrayList<String>();
		if (features != null) {
			for (FeatureInfo feature : features) {
				// The entry without a name carries the GL ES version, sent apart.
				if (feature != null && feature.name != null) {
					names.add(feature.name);
				}
			}
		}
		// join sorts, so the result does not depend on the order the system lists features in.
		return join(names);
	}

	private String getLibraries() {
		String[] libraries = mContext.getPackageManager().getSystemSharedLibraryNames();
		return libraries != null ? join(new ArrayList<String>(Arrays.asList(libraries))) : "";
	}

	@SuppressWarnings("deprecation")
	private static String getCpuAbi() {
		if (Build.VERSION.SDK_INT >= 21 && Build.SUPPORTED_ABIS.length > 0) {
			// The first supported ABI is the device's preferred one.
			return Build.SUPPORTED_ABIS[0];
		}
		return Build.CPU_ABI;
	}

	@SuppressWarnings("deprecation")
	private static String[] getCpuAbis() {
		if (Build.VERSION.SDK_INT >= 21) {
			// Cloned so callers cannot change the shared Build array.
			return Build.SUPPORTED_ABIS.clone();
		}
		List<String> abis = new ArrayList<String>();
		if (!TextUtils.isEmpty(Build.CPU_ABI)) {
			abis.add(Build.CPU_ABI);
		}
		if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
			abis.add(Build.CPU_ABI2);
		}
		return abis.toArray(new String[abis.size()]);
	}

	/**
	 * The texture compression formats among the GL extensions, as supports-gl-texture names them.
	 */
	private static String getCompressedTextures() {
		List<String> textures = new ArrayList<String>();
		// Iterated under the same lock isPassDone takes, so the list is not read while another
		// thread changes it.
		synchronized (Textures.getInstance()) {
			for (String extension : Textures.getInstance().getExtentions()) {
				// Case-insensitive match, e.g. "GL_OES_compressed_ETC1_RGB8_texture" is kept.
				if (extension.toLowerCase(Locale.US).contains("compress")) {
					textures.add(extension);
				}
			}
		}
		return join(textures);
	}

	/**
	 * Reads the extensions of a GL ES 2 context (when the device has one), then of a GL ES 1
	 * context, whose renderer marks the set full. Skipped on the main thread, which would have to
	 * attach the views it waits for.
	 */
	private void collectGlExtensions(int glEsMajorVersion) {
		// Once the set is full it is not read again in this process.
		if (Textures.getInstance().isFull()) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			LogUtil.debug(TAG, "GL extensions not read on the main thread");
			return;
		}
		if (glEsMajorVersion >= 2) {
			// The GL ES 2 pass only waits for some extensions; the GL ES 1 pass below has to mark
			// the set full.
			runGlPass(2, false);
		}
		runGlPass(1, true);
	}

	private void runGlPass(final int version, boolean waitForFull) {
		final Activity activity = mActivity.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Filled on the main thread and read by the removal runnable, which also runs on the main
		// thread.
		final AtomicReference<View> surface = new AtomicReference<View>();

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing() || activity.getWindow() == null) {
					return;
				}
				MyGLSurfaceView view = new MyGLSurfaceView(activity, version);
				((ViewGroup) activity.getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(1, 1));
				surface.set(view);
			}
		});

		// Polls every 50 ms for at most 1500 ms, about 30 checks, then goes on whether or not the
		// pass is done.
		for (long waited = 0; waited < GL_WAIT_MS && !isPassDone(waitForFull); waited += GL_POLL_MS) {
			try {
				Thread.sleep(GL_POLL_MS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag for the caller.
				Thread.currentThread().interrupt();
				break;
			}
		}
		if (!isPassDone(waitForFull)) {
			LogUtil.debug(TAG, "No GL ES " + version + " surface in time");
		}

		// Posted after the add runnable on the same main thread queue, so it runs after it; when
		// the add was skipped there is nothing to remove.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View view = surface.get();
				if (view != null) {
					ViewParent parent = view.getParent();
					if (parent instanceof ViewGroup) {
						((ViewGroup) parent).removeView(view);
					}
				}
			}
		});
	}

	private static boolean isPassDone(boolean waitForFull) {
		Textures textures = Textures.getInstance();
		if (waitForFull) {
			return textures.isFull();
		}
		synchronized (textures) {
			return !textures.getExtentions().isEmpty();
		}
	}

	private static String join(List<String> values) {
		Collections.sort(values);
		return TextUtils.join(SEPARATOR, values);
	}
}

/*
 * Builds the HTTP headers and endpoint URL for the alive service. getHeaders copies the shared
 * static defaults, adds the access token, app version, device id and SDK level, then merges the
 * device identifier headers from getDeviceStrategyHeaders. That method drops empty or "unknown"
 * values through checkHeadersGotValidValues. Both header methods read device data from the
 * DeviceFileData singleton.
 */
package br.com.bellalio.im.alive.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import br.com.prinevo.device.api.DeviceDataVO;
import br.com.prinevo.device.api.DeviceFileData;
import br.com.prinevo.dynamichost.DynamicHost;
import br.com.prinevo.utils.PackageUtils;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.im.alive.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ServerURLsUtil {

    public static final String HEADER_X_ASC_DEVICE_ANDROID_ID = "X-ASC-DEVICE-ANDROID-ID";
    public static final String HEADER_X_ASC_DEVICE_SERIAL = "X-ASC-DEVICE-SERIAL";
    public static final String HEADER_X_ASC_DEVICE_MAC_ADDRESS = "X-ASC-DEVICE-MAC-ADDRESS";
    public static final String HEADER_X_ASC_DEVICE_IMEI = "X-ASC-DEVICE-IMEI";
    public static final String HEADER_X_MIP_CHANNEL = "X-MIP-CHANNEL";
    public static final String HEADER_X_MIP_ANDROID_VERSION = "X-MIP-ANDROID-VERSION";
    public static final String HEADER_X_MIP_ACCESS_TOKEN = "X-MIP-ACCESS-TOKEN";
    public static final String HEADER_X_MIP_DEVICE_ID = "X-MIP-DEVICE-ID";
    public static final String HEADER_X_MIP_VERSION = "X-MIP-APP-VERSION";
    public static final String HEADER_X_MIP_VERSION_ID = "X-MIP-APP-VERSION-ID";

    private static final String TAG = ServerURLsUtil.class.getName();

    /**
     * Shared, mutable base headers for every call; anything put here later appears in all
     * subsequent getHeaders results.
     */
    public final static Map<String, String> defaultHeaders = new HashMap<>();
    static {
        defaultHeaders.put("Accept", "application/json");
        defaultHeaders.put("Content-Type", "application/json");
        defaultHeaders.put(HEADER_X_MIP_CHANNEL, "ANDROID");
    }

    public static Map<String, String> getHeaders(Context context) {
        // A fresh copy per call, so per-request values never leak into defaultHeaders.
        Map<String, String> map = new HashMap<>();
        map.putAll(defaultHeaders);

        map.put(HEADER_X_MIP_ACCESS_TOKEN, getHeaderXMipAccessToken(context));
        map.put(HEADER_X_MIP_VERSION, PackageUtils.getVersion(context));
        map.put(HEADER_X_MIP_VERSION_ID, PackageUtils.getVersionCode(context, context.getPackageName()) + "");
        map.put(HEADER_X_MIP_DEVICE_ID, DeviceFileData.getInstance().getDeviceDataVO(context).getDeviceId());
        map.put(HEADER_X_MIP_ANDROID_VERSION, String.valueOf(Build.VERSION.SDK_INT));

        // Merged last; its keys differ from the earlier ones, so nothing is overwritten. Unlike
        // these, the values set above are not filtered and may be null or empty.
        map.putAll(getDeviceStrategyHeaders(context));

        return map;
    }

    public static Map<String, String> getDeviceStrategyHeaders(Context context) {
        Map<String, String> map = new HashMap<>();

        DeviceDataVO deviceDataVO = DeviceFileData.getInstance().getDeviceDataVO(context);

        map.put(HEADER_X_ASC_DEVICE_ANDROID_ID, deviceDataVO.getAndroidId());
        map.put(HEADER_X_ASC_DEVICE_SERIAL, deviceDataVO.getSerialNumber());
        map.put(HEADER_X_ASC_DEVICE_MAC_ADDRESS, deviceDataVO.getWifiMacAddr());
        map.put(HEADER_X_ASC_DEVICE_IMEI, deviceDataVO.getImei());

        // Filters the map in place before it is returned.
        checkHeadersGotValidValues(map);

        return map;
    }

    /**
     * Removes every entry whose value is null, empty or exactly "unknown", and logs each kept
     * pair. Removal goes through the iterator, which avoids ConcurrentModificationException.
     */
    public static void checkHeadersGotValidValues(Map<String, String> headers) {
        Iterator iterator = headers.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();

            String value = headers.get(key);
            if(TextUtils.isEmpty(value) || value.equals("unknown")) {
                iterator.remove();
            } else {
                LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "Add valid header: [" + key + ": " + value + " ]");
            }
        }
    }

    private static String getHeaderXMipAccessToken(Context context)
    {
        String accessToken = context.getString(R.string.header_x_mip_access_token);
        // Returns the piece after the first colon, e.g. "a:b:c" gives "b". The resource must
        // contain a colon, or indexing [1] throws ArrayIndexOutOfBoundsException.
        return accessToken.split(":")[1];
    }

    public static String getServerImAlive(final Context context) {
        String imAliveEndPointPath = context.getResources().getString( R.string.im_alive_service_path);
        // Plain concatenation with no separator added, so any slash must come from the base URL or
        // the path resource.
        return DynamicHost.with(context).getSecureUrl() + imAliveEndPointPath;
    }

    public static String getUserAgent(Context context) {
        // The system property may be unset, in which case null is returned.
        String userAgent = System.getProperty("http.agent");
        LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "UserAgent: [" + userAgent + " ]");
        return userAgent;
    }
}

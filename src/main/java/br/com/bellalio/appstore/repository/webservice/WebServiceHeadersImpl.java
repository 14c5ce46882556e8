/*
 * Assembles the HTTP header maps sent with web service requests. loadDefaultHeaders reads
 * name:value entries from a string array resource, and for names listed without a value it fills
 * in device, locale, platform or package data. loadAuthHeaders starts from that map and adds
 * entries named by resource ids in a typed array, such as the stored user token, chosen vertical,
 * device id and app version. Both finish by dropping each entry whose value is null or empty, so a
 * header with nothing to send is left out rather than sent blank.
 */
package br.com.bellalio.appstore.repository.webservice;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import br.com.prinevo.device.api.DeviceData;
import br.com.prinevo.device.api.DeviceDataVO;
import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.utils.PackageUtils;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceHeaders;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class WebServiceHeadersImpl implements WebServiceHeaders {
    /**
     * Scheme prefix put before the stored token, with the space as the separator: token abc
     * becomes TOKEN abc.
     */
    private static final String TOKEN = "TOKEN ";
    private static final String SPLIT = ":";
    private final Context mContext;

    public WebServiceHeadersImpl(final Context context) {
        mContext = context;
    }

    @Override
    public Map<String, String> loadDefaultHeaders() {
        Map<String, String> headers = new HashMap<>();

        final String[] defaultHeaders = mContext.getResources().getStringArray(R.array.appstore_default_request_headers);
        for (int i = 0; i < defaultHeaders.length; i++) {
            // Text before the first colon is the header name. A trailing colon, as in name:,
            // yields a single piece because split drops trailing empty strings, so that entry
            // takes the else branch.
            String[] header = defaultHeaders[i].split(SPLIT);
            if (header.length > 1) {
                headers.put(header[0], header[1]);
            } else {
                // The empty placeholder keeps the name in the map; if no rule below supplies a
                // value, the final filter removes it.
                headers.put(header[0], "");
                assignsDefaultValueHeader(mContext, headers, header[0]);
            }
        }

        return validateHeadersValueAndRemoveIfNeeded(headers);
    }

    @Override
    public Map<String, String> loadAuthHeaders() {
        Map<String, String> headers = loadDefaultHeaders();

        // Entries are resource ids rather than strings. getResourceId returns -1 for an entry that
        // is not a resource, and the positive check skips it.
        TypedArray ta = mContext.getResources().obtainTypedArray(R.array.appstore_auth_request_headers);
        for (int i = 0; i < ta.length(); i++) {
            int value = ta.getResourceId(i, -1);
            if (value > 0) {
                assignsAuthValueHeader(headers, value);
            }
        }

        // Android requires a TypedArray to be recycled once read, and it must not be used after
        // this call.
        ta.recycle();

        // Filtered a second time because auth values such as the device id or version may come
        // back null or empty.
        return validateHeadersValueAndRemoveIfNeeded(headers);
    }

    @Override
    public void assignsDefaultValueHeader(final Context context, final Map<String, String> headers, final String headerName) {
        final DeviceDataVO data = AppStoreApplication.getInstance().provideDeviceDataVO();

        // Names are compared with resource strings, so the array entries must match those strings
        // exactly, case included.
        if (headerName.equals(context.getString(R.string.header_x_asc_android_id))) {
            headers.put(context.getString(R.string.header_x_asc_android_id), data.getAndroidId());
        } else if (headerName.equals(context.getString(R.string.header_x_asc_imei))) {
            headers.put(context.getString(R.string.header_x_asc_imei), data.getImei());
        } else if (headerName.equals(context.getString(R.string.header_x_mip_imsi))) {
            headers.put(context.getString(R.string.header_x_mip_imsi), data.getImsi());
        } else if (headerName.equals(context.getString(R.string.header_x_asc_mac_address))) {
            headers.put(context.getString(R.string.header_x_asc_mac_address), data.getWifiMacAddr());
        } else if (headerName.equals(context.getString(R.string.header_x_asc_serial))) {
            headers.put(context.getString(R.string.header_x_asc_serial), data.getSerialNumber());
        } else if (context.getString(R.string.header_x_app_locale).equals(headerName)) {
            // Uses the locale of the resources' current configuration; its toString gives forms
            // such as en_US.
            final Locale locale = context.getResources().getConfiguration().locale;
            headers.put(context.getString(R.string.header_x_app_locale), locale.toString());
        } else if (context.getString(R.string.header_x_mip_android_version).equals(headerName)) {
            headers.put(context.getString(R.string.header_x_mip_android_version), String.valueOf(Build.VERSION.SDK_INT));
        } else if (context.getString(R.string.header_x_app_preloaded).equals(headerName)) {
            // If the preloaded check throws, the error is logged and the header keeps its empty
            // placeholder, which the final filter then removes.
            try {
                headers.put(context.getString(R.string.header_x_app_preloaded), String.valueOf(DeviceData.isPreloaded(context)));
            } catch (Settings.SettingNotFoundException e) {
                LogUtil.error("WebServiceHeaders.assingsDefaultValueHeader", String.format("Couldn't add '%s' to subscription request: %s", context.getString(R.string.header_x_app_preloaded), e.getMessage()));
            }
        }

        // Tested apart from the else chain above, so the package name is written whenever the
        // header name matches, whatever the chain did.
        if (context.getString(R.string.header_x_app_packagename).equals(headerName)) {
            headers.put(context.getString(R.string.header_x_app_packagename), context.getPackageName());
        }
    }

    @Override
    public void assignsAuthValueHeader(final Map<String, String> headers, final int headerId) {
        // The switch is on the resource id itself, so ids in the typed array that match no case
        // add nothing.
        switch (headerId) {
            case R.string.header_x_app_frontend:
                // The vertical header is set only when a non-empty choice is stored; otherwise any
                // value from the defaults stays in place.
                if (isSelectedVerticalValid()) {
                    headers.put(mContext.getString(R.string.header_x_app_frontend), recoverChosenVertical());
                }
                break;
            case R.string.header_x_mip_authorization:
                checkValidateUserToken(headers);
                break;
            case R.string.header_x_mip_device_id:
                headers.put(mContext.getString(R.string.header_x_mip_device_id), AppStoreApplication.getInstance().provideDeviceDataVO().getDeviceId());
                break;
            case R.string.header_x_mip_version:
                final String version = PackageUtils.getVersion(mContext);
                headers.put(mContext.getString(R.string.header_x_mip_version), version);
                break;
            case R.string.header_x_mip_version_id:
                final int versionCode = PackageUtils.getVersionCode(mContext, mContext.getPackageName());
                headers.put(mContext.getString(R.string.header_x_mip_version_id), String.valueOf(versionCode));
                break;
        }
    }

    @Override
    public void checkValidateUserToken(final Map<String, String> headers) {
        final String userToken = PreferencesUtils.getStringPreference(mContext, R.string.appstore_preference_user_token, "");
        if (!TextUtils.isEmpty(userToken)) {
            headers.put(mContext.getString(R.string.header_x_mip_authorization), TOKEN + userToken);
        } else {
            // With no stored token the authorization entry is taken out, so an authorization value
            // from the defaults is not sent.
            headers.remove(headers.remove(mContext.getString(R.string.header_x_mip_authorization)));
        }
    }

    @Override
    public Map<String, String> validateHeadersValueAndRemoveIfNeeded(final Map<String, String> headers) {
        // Removal goes through the iterator so the map can shrink during iteration without a
        // ConcurrentModificationException. The same map is returned, changed in place.
        Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String value = entry.getValue();
            if (TextUtils.isEmpty(value)) {
                it.remove();
            }
        }
        return headers;
    }

    @Override
    public boolean isSelectedVerticalValid() {
        // An empty string is the default, so a missing preference counts the same as no vertical
        // chosen.
        return !TextUtils.isEmpty(PreferencesUtils.getStringPreference(mContext, R.string.appstore_preference_vertical_user_chosen, ""));
    }

    @Override
    public String recoverChosenVertical() {
        return PreferencesUtils.getStringPreference(mContext, R.string.appstore_preference_vertical_user_chosen, "");
    }
}

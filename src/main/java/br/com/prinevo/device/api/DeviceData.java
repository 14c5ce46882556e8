/*
 * Gathers hardware and system identifiers from Android APIs: IMEI, IMSI, Android ID, Wi-Fi MAC,
 * serial number, Build properties, carrier names and install-related flags. Readers that check the
 * API level or the READ_PHONE_STATE permission return an empty string when either rules the value
 * out. getDeviceId concatenates the IMEI (only below API 23), the Android ID, a Build-based pseudo
 * ID and the Wi-Fi service MAC, then hashes that text with SHA-1 into 40 lowercase hex characters.
 * The class keeps no state and every method is static.
 */
package br.com.prinevo.device.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Classe utilizada na captura de dados do Device (hardware) atual.
 *
 */
public class DeviceData {

    /**
     * Retorna o Device Id
     *
     * @return Device Id
     *
     */
    public static String getDeviceId(Context context) {
        // The order of the parts is part of the ID: reordering or changing any part changes the
        // hash. From API 23 on the IMEI part is empty, so the ID rests on the Android ID, Build
        // values and MAC.
        return sha1Hex(DeviceData.getImeiBeforeAndroidM(context) +
                DeviceData.getAndroidId(context)
                + DeviceData.getPseudoUniqueId()
                + DeviceData.getMACWifiService(context));
    }

    /**
     * Same composition as getDeviceId(Context) but with a caller-supplied Android ID, which lets
     * DeviceDataVO reuse one it already read; null becomes an empty string so the text "null" does
     * not enter the hash.
     */
    public static String getDeviceId(Context context, String androidId) {

        String id = androidId;

        if (id == null) {
            id = "";
        }

        return sha1Hex(DeviceData.getImeiBeforeAndroidM(context) + id + DeviceData.getPseudoUniqueId()
                + DeviceData.getMACWifiService(context));
    }

    /**
     * Retorna o IMEI
     *
     * @return IMEI
     *
     */
    public static String getImei(Context context) {

        String result = "";

        // On API 29 and above the IMEI is not requested at all, so the result is empty without any
        // permission check.
        if (isAndroidQOrAbove()) {
            return result;
        }
        else if (checkPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = telephonyManager != null ? telephonyManager.getDeviceId() : "";

            // A null ID from the manager leaves the result as the empty string.
            if (id != null) {
                result = id;
            }

        }

        return result;
    }

    /**
     * Same checks as getImei but reads the subscriber ID: empty on API 29+, without the
     * permission, or when the manager yields null.
     */
    public static String getImsi(Context context) {
        String result = "";

        if (isAndroidQOrAbove()) {
            return result;
        }
        else if (checkPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = telephonyManager != null ? telephonyManager.getSubscriberId() : "";
            if (id != null) {
                result = id;
            }
        }

        return result;
    }


    private static String getImeiBeforeAndroidM(Context context){
        // Only an IMEI read below API 23 contributes to the device ID; from API 23 on this yields
        // an empty string even where getImei could still read one.
        return DeviceData.isAndroidMOrAbove() ? "" : DeviceData.getImei(context);
    }

    /**
     * Concatena as propriedades de Build do aparelho para compor um identificador.
     */
    private static String getPseudoUniqueId() {

        // Joins twelve Build fields and the primary CPU ABI without separators; a null field
        // becomes the text "null" in the result.
        String uniqueId = Build.BOARD + Build.BRAND + DeviceData.getCpuAbi()
                + Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS
                + Build.TYPE + Build.USER;

        return (uniqueId == null) ? "" : uniqueId;
    }

    /**
     * Retorna o AndroidID
     *
     * @return AndroidID
     *
     */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // A null from Settings is mapped to an empty string so callers can concatenate it
        // directly.
        return (id == null) ? "" : id;
    }

    /**
     * Recupera o ABI (Application Binary Interface). Para os dispositivos com a
     * API >= 21 o CPU_ABI esta obsoleto.
     *
     * @return String
     */
    @SuppressWarnings("deprecation")
    private static String getCpuAbi() {
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21+ the first entry of SUPPORTED_ABIS is the device's preferred ABI,
            // replacing the deprecated CPU_ABI field.
            return Build.SUPPORTED_ABIS[0];
        } else {
            return Build.CPU_ABI;
        }
    }

    /**
     * Retorna o MAC Address do Wi-Fi
     *
     * @return MAC Address
     *
     */
    public static String getWifiMacAddr(Context context) {
        String id = DeviceData.getMACWifiService(context);

        // Falls back to reading the wlan0 interface when the Wi-Fi service gives null, empty or
        // the fixed 02:00:00:00:00:00 value. getDeviceId uses only the service value, not this
        // fallback.
        if ((id == null) || (id.isEmpty())
                || (id.equalsIgnoreCase("02:00:00:00:00:00"))) {
            id = DeviceData.getWlan0MACAddress();
        }

        return id;
    }

    private static String getMACWifiService(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr!= null ? wifiMgr.getConnectionInfo() : null;

        // A missing WifiManager or missing connection info yields an empty string.
        return (wifiInfo != null) ? wifiInfo.getMacAddress() : "";
    }

    /**
     * Get MAC Address from Network Interface wlan0.
     * @return Network Interface wlan0 Mac Address
     *
     */
    private static String getWlan0MACAddress() {
        try {
            // Scans the network interfaces for one named wlan0, ignoring case; the first match
            // ends the search. Any exception, including one raised while listing interfaces, is
            // logged and ends in an empty string.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            NetworkInterface netInterface;
            Iterator<NetworkInterface> it = interfaces.iterator();

            while (it.hasNext()) {
                netInterface = it.next();
                String name = netInterface.getName();

                if (name.equalsIgnoreCase("wlan0")) {
                    byte[] mac = netInterface.getHardwareAddress();

                    if (mac == null) {
                        return ("");
                    }

                    StringBuilder buf = new StringBuilder();
                    for (int i = 0; i < mac.length; i++) {
                        // Formats each byte as two lowercase hex digits and a colon; bytes 0x0A,
                        // 0xFF give "0a:ff:", and the trailing colon is removed below.
                        buf.append(String.format("%02x:", mac[i]));
                    }

                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }

            }
        } catch (Exception e) {
            Log.e("DeviceData", "Erro ao recuperar o MAC da interface wlan0!", e);
        }

        // Reached when no interface is named wlan0 or an exception was caught.
        return "";
    }

    /**
     * Returns the SHA-1 digest as lowercase hex, two characters per byte, or the input text itself
     * if hashing throws.
     */
    private static String sha1Hex(String value) {
        String result = value;

        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(value.getBytes());
            final byte[] resultByte = messageDigest.digest();
            final StringBuilder sb = new StringBuilder();

            for (int i = 0; i < resultByte.length; ++i) {
                // Pads bytes below 16 with a leading zero, so 0x0A becomes "0a" rather than "a"
                // and the result keeps 40 characters.
                if ((resultByte[i] & 0xFF) < 16) {
                    sb.append("0" + Integer.toHexString(resultByte[i] & 0xFF));
                } else {
                    sb.append(Integer.toHexString(resultByte[i] & 0xFF));
                }

            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return result;

    }

    /**
     * Verifica se o setting que permitir a instalação de arquivos externos
     * já foi desativado ou não.
     *
     * @param context
     * @return Boolean
     */
    @SuppressWarnings("deprecation")
    public static boolean isUnknownSourcesMarked(Context context) throws Settings.SettingNotFoundException {
        // Below API 17 the value is read from Settings.Secure, from API 17 on from Settings.Global
        // under the same key name; a stored 1 means true and a missing value defaults to 0, false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
        } else {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
        }
    }

    /**
     * Verifica se o APP instalado vem na ROM(PreLoad).
     *
     *
     * @param context
     * @return Boolean
     */
    public static boolean isPreloaded(Context context) throws Settings.SettingNotFoundException {
        // Checks run in order, each only if the earlier ones found nothing: the private flag on
        // API 21+, then the flags bit on API 19+, then FLAG_SYSTEM at any level.
        boolean isKitKatOrAbove = Build.VERSION.SDK_INT >= 19;
        boolean isLollipopOrAbove = Build.VERSION.SDK_INT >= 21;

        ApplicationInfo info = context.getApplicationInfo();
        // 8: flag privada de app privilegiado (privateFlags, API >= 21)
        if(isLollipopOrAbove &&
                (getPrivateFlagsFrom(info) & 8) != 0) {
            return true;
        // 0x40000000: flag de app privilegiado em flags (API 19 e 20)
        } else if(isKitKatOrAbove && (info.flags & 0x40000000) != 0) {
            return true;
        } else {
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        }
    }

    /**
     * Lê por reflexão o campo oculto privateFlags do ApplicationInfo.
     *
     *
     * @param info
     * @return int
     */
    public static int getPrivateFlagsFrom(ApplicationInfo info) {
        Field privateFlags;
        try {
            // Reads the hidden field by reflection; a missing class or field or a refused access
            // is printed and 0 is returned, so isPreloaded moves on to its later checks.
            Class cls = Class.forName("android.content.pm.ApplicationInfo");
            if (cls != null) {
                privateFlags = cls.getDeclaredField("privateFlags");
                privateFlags.setAccessible(true);
                return Integer.valueOf(privateFlags.getInt(info));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Retorna a versão do Android (ex: 2.3.3)
     *
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Retorna o modelo do aparelho (ex: Galaxy Nexus)
     *
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Retorna o nome da operadora conectada a rede (ex: VIVO)
     *
     */
    public static String getCarrier(Context context) {
        // Without READ_PHONE_STATE the network operator name is not requested and an empty string
        // is returned.
        if (checkPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getNetworkOperatorName();
        } else {
            return "";
        }
    }

    /**
     * Retorna o nome da operadora desta SIM (ex: VIVO)
     *
     */
    public static String getCurrentCarrier(Context context) {
        // Same permission rule as getCarrier, but the name comes from the SIM rather than the
        // network in use.
        if (checkPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getSimOperatorName();
        } else {
            return "";
        }
    }

    public static String getSerialNumber(Context context) {
        String result = "";


        // API 26 to 28 reads Build.getSerial behind the permission check, API 29 and above returns
        // empty, and older levels read the Build.SERIAL field.
        if (isAndroidOreoOrAbove()) {
            if (isAndroidQOrAbove()) {
                return result;
            } else {
                result = getOreoSerial(context);
            }
        } else {
            if (Build.SERIAL != null) {
                result = Build.SERIAL;
            }
        }

        return result;
    }

    private static String getOreoSerial(Context context) {

        if (checkPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        // Reached only from getSerialNumber on API 26 to 28, after the permission check above.
        String serial = Build.getSerial();
        return serial;
    }

    public static Boolean isAndroidMOrAbove() {
        // API level thresholds used by the branches above: 23 for M, 26 for Oreo and 29 for Q.
        return DeviceData.getAndroidApiLevel() >= 23;
    }

    public static Boolean isAndroidOreoOrAbove() {
        return DeviceData.getAndroidApiLevel() >= 26;
    }

    public static Boolean isAndroidQOrAbove() {
        return DeviceData.getAndroidApiLevel() >= 29;
    }

    public static int getAndroidApiLevel() {
        return android.os.Build.VERSION.SDK_INT;
    }

    private static int checkPermission(Context context, String permission) {
        // Checks the permission for this app's own process id and user id, giving
        // PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

}

/*
 * Extracts version-control details from response headers and turns them into a Veronica setup
 * builder. invoke must run first because it fills every field from the map. Until then the getters
 * return null or 0, isValid returns false, and toSetupBuilder carries those defaults.
 */
package br.com.bellalio.appstore.model;

import android.text.TextUtils;

import br.com.prinevo.utils.log.LogUtil;
import br.com.prinevo.veronica.Veronica;

import java.util.Map;

public class VersionControlHeaders {

    private Map<String, String> headers;
    private String vcStatus;
    private String vcMessage;
    private String vcUpdateUrl;
    private String vcApkMd5;
    private int vcVersionCode;
    private int vcContentLength;
    private static final String TAG = VersionControlHeaders.class.getName();

    /**
     * Only stores the map; nothing is read until invoke.
     */
    public VersionControlHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getVcStatus() {
        return vcStatus;
    }

    public String getVcMessage() {
        return vcMessage;
    }

    public String getVcUpdateUrl() {
        return vcUpdateUrl;
    }

    public String getVcApkMd5() {
        return vcApkMd5;
    }

    public int getVcVersionCode() {
        return vcVersionCode;
    }

    public int getVcContentLength() {
        return vcContentLength;
    }

    /** Veronica's setup for the update these headers describe. */
    public Veronica.SetupBuilder toSetupBuilder() {
        return new Veronica.SetupBuilder()
                .withType(vcStatus)
                .withMessage(vcMessage)
                .withURL(vcUpdateUrl)
                .withMD5(vcApkMd5)
                .withVersionCode(vcVersionCode)
                .withContentLength(vcContentLength);
    }

    public VersionControlHeaders invoke() {
        if (headers != null) {
            vcStatus = headers.get("X-MIP-VC-STATUS");
            vcMessage = headers.get("X-MIP-VC-MESSAGE");
            vcUpdateUrl = headers.get("X-MIP-VC-UPDATE-URL");
            vcApkMd5 = headers.get("X-MIP-VC-MD5");
            // Preset to -1, so a missing or non-numeric header leaves -1. Integer.parseInt throws
            // NumberFormatException for null as well as for text like "abc", and the error is only
            // logged.
            vcVersionCode = -1;

            try {
                vcVersionCode = Integer.parseInt(headers.get("X-MIP-VC-VERSION-CODE"));
            } catch (NumberFormatException e) {
                LogUtil.error(TAG, "Version code informado não é numérico.", e.getMessage());
            }

            vcContentLength = -1;

            try {
                vcContentLength = Integer.parseInt(headers.get("X-MIP-VC-CONTENT-LENGTH"));
            } catch (NumberFormatException e) {
                LogUtil.error(TAG, "Content length informado não é numérico.", e.getMessage());
            }

        }
        return this;
    }

    /**
     * Content length is not checked, so -1 passes. A version code of -1 or 0 fails, as does a
     * missing status, MD5 or URL. With a null map, every field stays null or 0, so the result is
     * false.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(vcStatus) && !TextUtils.isEmpty(vcApkMd5) && !TextUtils.isEmpty(vcUpdateUrl) && vcVersionCode > 0;
    }
}

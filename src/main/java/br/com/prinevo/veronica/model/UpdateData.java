/*
 * Serializable description of an offered update: its type, the APK file URL and expected MD5, and
 * the target version code, plus an optional message and content length. Three constructors fill
 * it, and the last one takes the type as text and converts it through UpdateType.getByName. The
 * check methods let callers reject incomplete records, validate the URL, detect HTTPS and compare
 * the offer against the installed version code.
 */
package br.com.prinevo.veronica.model;

import android.text.TextUtils;
import android.util.Patterns;

import java.io.Serializable;

public class UpdateData implements Serializable {
    private final String HTTPS = "https";
    private final String HTTP = "http";

    private UpdateType updateType;
    private String fileUpdateURL;
    private String fileUpdateMD5;
    private int versionCode;

    private String message;
    private int contentLength;

    public UpdateData() {
    }

    public UpdateData(UpdateType updateType, String fileUpdateURL, String fileUpdateMD5, int versionCode) {
        this.updateType = updateType;
        this.fileUpdateURL = fileUpdateURL;
        this.fileUpdateMD5 = fileUpdateMD5;
        this.versionCode = versionCode;
    }

    public UpdateData(UpdateType updateType, String message, String fileUpdateURL, String fileUpdateMD5, int versionCode, int contentLength) {
        this.updateType = updateType;
        this.message = message;
        this.fileUpdateURL = fileUpdateURL;
        this.fileUpdateMD5 = fileUpdateMD5;
        this.versionCode = versionCode;
        this.contentLength = contentLength;
    }

    /**
     * An empty or null type name leaves updateType null, and an unrecognised name also yields null
     * through getByName, so hasBasicFieldsFilled then reports false.
     */
    public UpdateData(String updateType, String message, String fileUpdateURL, String fileUpdateMD5, int versionCode, int contentLength) {
        if (!TextUtils.isEmpty(updateType)) {
            this.updateType = UpdateType.getByName(updateType);
        }
        this.message = message;
        this.fileUpdateURL = fileUpdateURL;
        this.fileUpdateMD5 = fileUpdateMD5;
        this.versionCode = versionCode;
        this.contentLength = contentLength;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public void setUpdateType(UpdateType updateType) {
        this.updateType = updateType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFileUpdateURL() {
        return fileUpdateURL;
    }

    public void setFileUpdateURL(String fileUpdateURL) {
        this.fileUpdateURL = fileUpdateURL;
    }

    public String getFileUpdateMD5() {
        return fileUpdateMD5;
    }

    public void setFileUpdateMD5(String fileUpdateMD5) {
        this.fileUpdateMD5 = fileUpdateMD5;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    /**
     * Two records are equal only when all six data fields match; updateType is compared by
     * reference, which is enough for enum constants, and a null string equals only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UpdateData that = (UpdateData) o;

        if (versionCode != that.versionCode) return false;
        if (contentLength != that.contentLength) return false;
        if (updateType != that.updateType) return false;
        if (message != null ? !message.equals(that.message) : that.message != null) return false;
        if (fileUpdateURL != null ? !fileUpdateURL.equals(that.fileUpdateURL) : that.fileUpdateURL != null)
            return false;
        return fileUpdateMD5 != null ? fileUpdateMD5.equals(that.fileUpdateMD5) : that.fileUpdateMD5 == null;

    }

    @Override
    public String toString() {
        return "UpdateData{" +
                "updateType=" + updateType +
                ", fileUpdateURL='" + fileUpdateURL + '\'' +
                ", fileUpdateMD5='" + fileUpdateMD5 + '\'' +
                ", versionCode=" + versionCode +
                ", message='" + message + '\'' +
                ", contentLength=" + contentLength +
                '}';
    }

    /**
     * Requires a type, a non-empty URL and MD5, and a positive version code, so a record from the
     * no-argument constructor (version 0, null strings) fails.
     */
    public boolean hasBasicFieldsFilled() {
        return updateType != null && !TextUtils.isEmpty(fileUpdateURL) && !TextUtils.isEmpty(fileUpdateMD5) && versionCode > 0;
    }

    /**
     * Matches the whole URL against Android's web URL pattern; a null or empty URL returns false
     * before the matcher runs.
     */
    public boolean isURLValid() {
        return !TextUtils.isEmpty(fileUpdateURL) && Patterns.WEB_URL.matcher(fileUpdateURL).matches();
    }

    public boolean isHTTPS() {
        return !TextUtils.isEmpty(fileUpdateURL) && fileUpdateURL.toLowerCase().startsWith(HTTPS);
    }

    public String getHttpUrl() {
        return fileUpdateURL.replace(HTTPS, HTTP);
    }

    /**
     * True when the offered version is not newer: with versionCode 7, a current code of 7 or 8
     * gives true and 6 gives false.
     */
    public boolean isUpToDate(int currentVersionCode) {
        return this.versionCode <= currentVersionCode;
    }
}

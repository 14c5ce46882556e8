/*
 * Holds the names of six HTTP-style header keys, all sharing the X-MIP-VC- prefix, as String
 * constants with no methods or state.
 */
package br.com.bellalio.appstore.constants;

public class AppsclubHeaderConstants {
    //    HEADERS JSON FILES APPSCLUB
    public static final String HEADER_X_MIP_VC_MESSAGE = "X-MIP-VC-MESSAGE";
    public static final String HEADER_X_MIP_VC_STATUS = "X-MIP-VC-STATUS";
    public static final String HEADER_X_MIP_VC_VERSION_CODE = "X-MIP-VC-VERSION-CODE";
    public static final String HEADER_X_MIP_VC_UPDATE_URL = "X-MIP-VC-UPDATE-URL";
    /**
     * Only the header name lives here; the checksum and content length travel as header values.
     */
    public static final String HEADER_X_MIP_VC_MD5 = "X-MIP-VC-MD5";
    public static final String HEADER_X_MIP_VC_CONTENT_LENGTH = "X-MIP-VC-CONTENT-LENGTH";
}

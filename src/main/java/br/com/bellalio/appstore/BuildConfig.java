package br.com.bellalio.appstore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.prinevo.appsclub.telenor.bd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gpGamebox";
  public static final int VERSION_CODE = 520;
  public static final String VERSION_NAME = "1.19.366";
  // Fields from build type: release
  public static final boolean AUTHENTICATE = true;
  public static final String DEFAULT_SUBSCRIBE_WEB_PARAM = "StatusCode";
  public static final String DEFAULT_SUBSCRIBE_WEB_URL = "http://appstore.example?consent_redirect=1&utm_source=store_app";
  public static final boolean ENABLE_CRASH_FACADE = true;
  public static final int IMAGE_RESIZE_API_CONNECTION_TIMEOUT = 5000;
  public static final int IMAGE_RESIZE_API_READ_TIMEOUT = 5000;
  public static final boolean IMAGE_RESIZE_FEATURE_ENABLED = false;
  public static final String LISTENABLE_REDIRECT_URL = "appstore.example/redirect";
  public static final String MOCK_API_ADDRESS = "";
  public static final boolean SEARCH_MEDIA = true;
  public static final boolean SHOULD_SHARE_FACEBOOK = false;
  public static final boolean SUBSCRIPTION_WEB = false;
  public static final boolean TERMS = true;
  public static final boolean USE_IMSI_HE_MOBILE = ((boolean)false);
}

/*
 * Collects app-wide constants in one class with no methods: preference keys, intent actions and
 * extra names, screen and section names, card brand keys with prefix regexes, CVV digit counts,
 * store type, help type and payment method strings, and frontend type names. Most fields are
 * static String or int values. creditCards is the only collection, a shared HashMap. Card brands
 * are told apart by testing a card number against the REG_ patterns, and CVV length by the two
 * digit counts.
 */
package br.com.bellalio.appstore.constants;

import java.util.HashMap;

public class Constants {

    /**
     * Key strings here carry the app's package name as prefix, which keeps them apart from keys of
     * other components.
     */
    public static final String PREF_DEBUG_MODE_ON = "br.com.bellalio.appstore.PREF_DEBUG_MODE_ON";

    public static final String ACTION_SHOW_MEDIA = "br.com.bellalio.intent.action.APPSTORE_SHOW_MEDIA";

    public static final String ACTION_SENDING_MESSAGE = "br.com.bellalio.push.action.push.message";

    public static final String EXTRA_WEB_VIEW_ACTION_BAR_TITLE = "EXTRA_WEB_VIEW_ACTION_BAR_TITLE";
    public static final String EXTRA_DOWNLOAD_PATH_DIRECTORY = "pathDirectory";

    //-- EXTRAS FIREBASE
    public static final String FIREBASE_BEAN = "firebase_bean";
    public static final String FIREBASE_REGISTRATION_ID = "firebase_registration_id";

    //-- EXTRAS INTENT
    public static final String EXTRA_SMS_MSISDN = "br.com.bellalio.recarga.multi.EXTRA_SMS_MSISDN";
    public static final String EXTRA_SMS_REQUEST_AUTH_URL = "br.com.bellalio.recarga.multi.EXTRA_REQUEST_SMS_AUTH_URL";

    public static final String EXTRA_WEB_VIEW_URL = "EXTRA_WEB_VIEW_URL";

    public static final String EXTRA_CREDIT_CARD_LIST = "br.com.bellalio.appstore.EXTRA_CREDIT_CARD_LIST";
    public static final String EXTRA_CREDIT_CARD_FROM_MANAGER = "br.com.bellalio.appstore.EXTRA_CREDIT_CARD_FROM_MANAGER";

    // Nome da Tela que é visualizado
    public static final String MY_APPS_SECTION = "MY_APPS_SECTION";
    public static final String MY_GAMES_SECTION = "MY_GAMES_SECTION";


    public static final String COUNTRY_CHANGED = "COUNTRY_CHANGED";
    public static final String VERTICAL_CHANGED = "VERTICAL_CHANGED";

    // Cartões de Credito
    public static final HashMap<String, String> creditCards = new HashMap<>(5);

    /**
     * The creditCards map declared above starts empty; 5 is only its initial capacity, matching
     * these five brand keys, not a size limit.
     */
    public static String CREDIT_CARD_KEY_AMEX   = "AMEX";
    public static String CREDIT_CARD_KEY_MASTER = "MASTER";
    public static String CREDIT_CARD_KEY_VISA   = "VISA";
    public static String CREDIT_CARD_KEY_DINERS = "DINERS";
    public static String CREDIT_CARD_KEY_ELO    = "ELO";

    //REGEX CARDS
    public static String REG_VISA   = "^4[0-9]{5}.*";
    /**
     * Each REG_ pattern is anchored with ^ and ends in .*, so with String.matches a number passes
     * when its leading digits fit, e.g. "5412345..." fits here as 5 plus five digits; REG_VISA
     * likewise needs a 4 followed by five digits.
     */
    public static String REG_MASTER = "^5[0-9]{5}.*";
    public static String REG_AMEX   = "^3[47].*";
    /**
     * Takes only the 36 prefix, while REG_AMEX takes 34 and 37, so these two never match the same
     * number.
     */
    public static String REG_DINERS = "^36.*";
    /**
     * Every alternative carries its own ^. Some of these prefixes also fit other patterns:
     * "401178..." fits REG_VISA and "504175..." fits REG_MASTER, so the brand found for such a
     * number depends on which pattern is tried first.
     */
    public static String REG_ELO    = "^636[0-9]{3}.*|^40117[0-9]{1}.*|^438935.*|^451416.*|^45763[0-9]{1}.*|^504175.*|^5067[0-9]{2}.*|^627780.*";

    public static final String CAMPAIGN_QUERY_PARAM = "campaign";

    // CVV Quantidade de Digitos
    public static int CVV_DIGITS  = 3;
    /**
     * Digit counts for a card verification value: 3 for the common case and 4 for the longer form.
     */
    public static int CVV2_DIGITS = 4;


    public static String RECHARGE_VALUE_LIST_BEAN = "RechargeValueListBean";
    public static String MESSAGE_BEAN = "messageBean";
    public static String RECHARGE_FEE_VALUE = "RECHARGE_FEE_VALUE";
    public static String SCREEN_RECHARGE_VALUES = "RECHARGE_VALUES";
    public static String SCREEN_RECHARGE_CONFIRM = "RECHARGE_CONFIRM";

    /**
     * Caps the card count at 4.
     */
    public static final int               MAX_CREDCARD_NUMBER              = 4;

    //APPSTORE TYPE

    public static final String APPSTORE_TYPE_VITRINE = "vitrine";

    public static final String APPSTORE_TYPE_APPSCLUB = "appsclub";

    //APPSTORE HELP TYPE
    public static final String APPSTORE_HELP_TYPE_NORMAL = "normal";
    public static final String APPSTORE_HELP_TYPE_CUSTOMIZED = "customized";

    public static final String APPSTORE_PAYMENT_METHOD_CREDIT_CARD = "CREDIT_CARD";
    /**
     * Payment method values are upper-case strings, so comparisons must use this exact casing.
     */
    public static final String APPSTORE_PAYMENT_METHOD_CARRIER_BILLING = "CARRIER_BILLING";

    /**
     * A third method value beside CREDIT_CARD and CARRIER_BILLING.
     */
    public static final String APPSTORE_PAYMENT_METHOD_HYBRID = "HYBRID";


    //-- Constants prefixos Shortcuts
    public static final String SHORTCUT_PREFERENCES_PREFIX = "SHORTCUT";


    public static final String CATEGORY_ID = "CATEGORY_ID";

    // Variáveis Tipo de Frontend
    public static final String FRONTEND_TYPE_APPS = "apps";
    public static final String FRONTEND_TYPE_GAMES = "games";
    public static final String FRONTEND_TYPE_HEALTH = "health";
    public static final String FRONTEND_TYPE_KIDS = "kids";
    /**
     * Frontend type values are lower-case words, while FRONTEND_TYPE_MULTIPLE stands apart from
     * the four single types.
     */
    public static final String FRONTEND_TYPE_MULTIPLE = "multiple";

    //-- Objetivos de Log para qualidade do App
    public static final String LOG_FEATURE_WIDGET = "FEATURE_WIDGET";

    // Tamanho Imagem do Shortcut
    public static final String SHORTCUT_ICON_MAX_SIZE = "192h";

    public static final int FRONTEND_SHOWCASE_SINGLE_SHOT_ID = 123;

    public static final String SIZE_THUMBOR = "size";

    //Img url html5
    public static final String IMG_URL_HTML5 = "img_url_html5";

    /**
     * The three html5 keys share the _html5 suffix, which keeps them apart from the plain media
     * extras in ExtraNames.
     */
    public static final String MEDIA_ID_HTML5 = "media_id_html5";

    public static final String MEDIA_NAME_HTML5 = "media_name_html5";

}

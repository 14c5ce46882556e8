/*
 * Declares the URL builder the networking layer asks for each endpoint: the app store context,
 * home and server base addresses, and one method per resource such as media lists, search,
 * downloads, subscriptions, credit cards, feeds and analytics. Every method returns a String.
 * Parameters are the ids, search terms, paging values or tracking fields to build into that URL.
 * Several endpoints come in overloads that add paging through offset and limit, or download
 * tracking, on top of the shorter form. WebServiceManager declares providesWebServiceApi to hand
 * out an instance.
 */
package br.com.bellalio.appstore.interfaces.webservice;

public interface WebServiceApi {
    String getContextAppstore();

    String getHome();

    String getUrlServerInsecure();

    String getUrlServerSecure();

    String getUrlContest(String userEmail, String userId);

    String getRateURL(String appVersionRate, int appId);

    /**
     * isMega is passed as a String, not a boolean, here and in every getUrlMediaList overload.
     */
    String getUrlCharacters(String isMega);

    String getUrlMediaList(String isMega);

    String getUrlMediaList(String isMega, int offset, int limit);

    /**
     * The four-argument form adds a flag for full access with ordering on top of paging.
     */
    String getUrlMediaList(String isMega, int offset, int limit, boolean useFullAccessWithOrder);

    String getUrlMediaListByKeyword(String term);

    String getUrlMediaListByKeyword(String term, int offset, int limit);

    String getUrlTerms();

    String getUrlCategoryId(String categoryId);

    String getUrlHighLights(String userId);

    String getUrlWidget();

    String getUrlPublicHome();

    String getUrlPrivateHome();

    String getUrlSMSFromSender();

    String getUrlRobben();

    String getUrlRobbenAnalyticsV2();

    String getUrlSubmitDownloadEvent();

    String getUrlSubmitSuggestion();

    String getUrlFaqList();

    String getUrlNotification();

    String getUrlMediaURL(String mediaId);

    String getUrlCharacterURL(String fanId);

    String getUrlPlayWebMediaURL(String mediaId);

    String getUrlMyRedeemedApps();

    String getUrlMyDownloads();

    String getUrlMyDownloads(int offset, int limit);

    String getUrlMyAppsListPackage();

    String getUrlDownload(String mediaId);

    String getUrlDownload(String mediaId, String idFacebook);

    /**
     * The long overloads append the tracking parameters: source, premium type, payment method,
     * paid by and referrer.
     */
    String getUrlDownload(String mediaId, String source, String premiumType, String paymentMethod, String paidBy, String referrer);

    /**
     * Free downloads have their own builders, apart from the getUrlDownload family.
     */
    String getUrlFreeDownload(String mediaId);

    String getUrlFreeDownload(String mediaId, String source, String premiumType, String paymentMethod, String paidBy, String referrer);

    /**
     * Combines the Facebook id variant with the same tracking fields as the overloads above.
     */
    String getUrlDownload(String mediaId, String idFacebook, String source, String premiumType, String paymentMethod, String paidBy, String referrer);

    String getUrlSubscription(String plan_id);

    String getUrlSubscription();

    String getUrlConsoleAuthenticate();

    String getUrlPcAuthenticate();

    String getUrlPcFaq();

    String getUrlConsoleFaq();

    String getUrlSubmitReportError();

    String getUrlReportErrorOptionList();

    String getUrlPcEmailPage();

    String getUrlSubmitDeviceData();

    String getUrlCreditCard();

    String getUrlCreditCardUpdatePayment(String cardId);

    String getUrlFirebase();

    String getUrlVoucherSubscription(String msisdn);

    String getUrlConfigurationSignInSms();

    String getUrlConsoleVoucher();

    String getUrlAccountRenew(String accountId);

    String getUrlRegisterGame(String gameName);

    String getUrlCategoryList();

    String getUrlSettings();

    String getUrlErrorReporter();

    /**
     * The feed address is itself passed in.
     */
    String getUrlFeed(String feedUrl);

    /**
     * The paged feed form is bounded by initial and final positions rather than by offset and
     * limit.
     */
    String getUrlFeed(String feedUrl, int initialPos, int finalPos);
}

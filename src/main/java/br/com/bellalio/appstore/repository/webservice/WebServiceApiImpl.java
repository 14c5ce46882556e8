/*
 * Builds full request URLs for the store's web service as plain strings, with no network access of
 * its own. Most methods join three parts: a base host read from the application's host repository,
 * the context path from getContextAppstore, and an endpoint segment from a string resource.
 * Context.getString fills that segment's format placeholders with the method's arguments. Only the
 * credit card methods use the secure base. The console, PC, contest, token and Firebase endpoints
 * leave out the context path, the analytics and voucher URLs use a fixed API prefix in its place,
 * and the notification URL takes its host from DynamicHost.
 */
package br.com.bellalio.appstore.repository.webservice;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import br.com.prinevo.dynamichost.DynamicHost;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceApi;

public class WebServiceApiImpl implements WebServiceApi {
    /**
     * Source of every string resource used below. It must be non-null, since each URL method reads
     * its segment through it.
     */
    protected final Context mContext;

    public WebServiceApiImpl(final Context context) {
        mContext = context;
    }

    /**
     * Looked up through the application singleton on every call rather than stored, so a host the
     * repository changes at runtime is used by the next URL built here.
     */
    public String getUrlServerSecure() {
        return AppStoreApplication.getInstance().provideHostRepository().getSecureUrl();
    }

    /**
     * Same lookup as the secure variant but for the insecure base, which most endpoints below
     * start from.
     */
    public String getUrlServerInsecure() {
        return AppStoreApplication.getInstance().provideHostRepository().getInsecureUrl();
    }

    /**
     * Prefix placed between the host and each endpoint segment. It is read from resources, so it
     * can vary with the resource configuration.
     */
    public String getContextAppstore() {
        return mContext.getResources().getString(R.string.server_context_appstore);
    }

    // Private Endpoints
    public String getUrlPrivateHome() {
        // Private and public home differ only in the resource segment. Host, context and
        // concatenation order are the same, so a base URL change affects both the same way.
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_private_home);
    }

    public String getHome() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_private_home_get);
    }

    // Public Endpoints
    public String getUrlPublicHome() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_public_home);
    }

    public String getUrlHighLights(String theme) {
        // Context.getString formats the segment with String.format, so the theme replaces its
        // placeholder; a null theme would be printed as the text null.
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_high_lights, theme);
    }

    public String getUrlCharacters(String theme){
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_characters);
    }

    public String getUrlErrorReporter() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_error_report);
    }

    public String getUrlAccountRenew(final String renewHashCode) {
        // The renew hash is inserted as given, with no encoding, so callers pass a value already
        // fit to appear in a URL.
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_account_renew,
                renewHashCode);
    }

    public String getUrlMediaURL(final String mediaId) {
        // The device API level goes in as the second format argument after the id. For example, id
        // m1 on API 30 fills the segment's placeholders with m1 and then 30.
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_media_details,
                mediaId,
                Build.VERSION.SDK_INT);
    }

    public String getUrlPlayWebMediaURL(final String mediaId) {
        return getUrlServerInsecure() + getContextAppstore() + mContext
                .getString(R.string.server_comp_media_play_web_details, mediaId);
    }

    public String getUrlMediaList(final String filter) {
        // The filter fills the first placeholder and Build.VERSION.SDK_INT the second; the paged
        // overloads below keep that order and append page then size.
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_media_list,
                filter,
                Build.VERSION.SDK_INT);
    }

    public String getUrlMediaList(final String filter, final int page, final int size) {
        // Worked case: filter top, page 2, size 20 on API 30 gives the format arguments top, 30,
        // 2, 20 in that order, so the resource's placeholders must follow the same order.
        return getUrlServerInsecure() + getContextAppstore() + mContext
                .getString(R.string.server_comp_media_list_pagination, filter, Build.VERSION.SDK_INT, page, size);
    }

    public String getUrlMediaList(final String filter, final int page, final int size, boolean dehydrated) {
        // String.valueOf turns the flag into the text true or false before formatting. It becomes
        // the fifth argument, after filter, API level, page and size.
        return getUrlServerInsecure() + getContextAppstore() + mContext
                .getString(R.string.server_comp_media_list_pagination_dehydrated, filter, Build.VERSION.SDK_INT, page, size, String.valueOf(dehydrated));
    }

    /**
     * The keyword is percent-encoded, so spaces and reserved characters such as '&' or '#' stay
     * part of the keyword value.
     */
    public String getUrlMediaListByKeyword(final String keyword) {
        final String safeKeyword = Uri.encode(keyword);
        // Here the API level comes before the keyword in the argument list, the reverse of the
        // media list methods, so the keyword resource must order its placeholders to match.
        return getUrlServerInsecure() + getContextAppstore() + mContext
                .getString(R.string.server_comp_media_list_keyword, Build.VERSION.SDK_INT, safeKeyword);
    }

    public String getUrlMediaListByKeyword(final String keyword, final int page, final int size) {
        // Encoded the same way as the single-page variant. Page and size then follow the keyword
        // as the third and fourth arguments.
        final String safeKeyword = Uri.encode(keyword);
        return getUrlServerInsecure() + getContextAppstore() + mContext
                .getString(R.string.server_comp_media_list_keyword_pagination, Build.VERSION.SDK_INT, safeKeyword, page, size);
    }

    public String getUrlCategoryList() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_categories);
    }

    public String getUrlCategoryId(final String categoryId) {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_category,
                categoryId);
    }

    public String getUrlVoucherSubscription(final String voucherId) {
        // A fixed /api/v1 prefix takes the place of the resource context path, so this URL does
        // not follow changes to server_context_appstore.
        return getUrlServerInsecure() + "/api/v1" + mContext.getString(R.string.server_comp_voucher_subscription,
                voucherId);
    }

    public String getUrlSubscription() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_subscription);
    }

    public String getUrlSubscription(String billingMethodApp) {
        // The billing method string is formatted in as the only argument; the no-argument overload
        // uses a different resource segment.
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_subscription_with_billing_method, billingMethodApp);
    }

    public String getUrlFreeDownload(final String mediaId) {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_public_download,
                mediaId);
    }

    public String getUrlFreeDownload(String mediaId, String source, String premiumType, String paymentMethod, String paidBy, String referrer) {
        // The six arguments are passed in declaration order, mediaId first and referrer last, and
        // none is encoded here; the formatter prints a null among them as null.
        return getUrlServerInsecure() + getContextAppstore()
                + mContext.getString(R.string.server_comp_public_download_with_parameters, mediaId, source, premiumType, paymentMethod, paidBy, referrer);
    }

    public String getUrlDownload(final String mediaId) {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_download,
                mediaId);
    }

    public String getUrlDownload(String mediaId, String source, String premiumType, String paymentMethod, String paidBy, String referrer) {
        return getUrlServerInsecure() + getContextAppstore()
                + mContext.getString(R.string.server_comp_download_with_parameters, mediaId, source, premiumType, paymentMethod, paidBy, referrer);
    }

    public String getUrlDownload(final String mediaId, final String idFacebook) {
        // With two strings this resource variant takes the media id and then the Facebook id; the
        // longer overload below appends the analytics fields after them.
        return getUrlServerInsecure() + getContextAppstore() + mContext
                .getString(R.string.server_comp_download_with_facebook, mediaId, idFacebook);
    }

    public String getUrlDownload(String mediaId, String idFacebook, String source, String premiumType, String paymentMethod, String paidBy, String referrer) {
        return getUrlServerInsecure() + getContextAppstore() + mContext
                .getString(R.string.server_comp_download_with_facebook_and_analitics_parameters, mediaId, idFacebook, source, premiumType, paymentMethod, paidBy, referrer);
    }

    public String getUrlCreditCardUpdatePayment(String msisdn) {
        // One of only two URLs built on the secure base. The msisdn is inserted unencoded after
        // the context path.
        return getUrlServerSecure() + getContextAppstore() + mContext.getString(
                R.string.server_comp_update_payment, msisdn);
    }

    public String getUrlSubmitDeviceData() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(
                R.string.server_comp_send_device_data);
    }

    public String getUrlSubmitSuggestion() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(
                R.string.server_comp_send_suggestion);
    }

    public String getUrlSubmitReportError() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(
                R.string.server_comp_report_error);
    }

    public String getUrlSubmitDownloadEvent() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_statistic_downloads);
    }

    public String getUrlFeed(String desc) {
        // The same picture size resource is read twice and passed as the second and third format
        // arguments, after the description.
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_feed, desc, mContext.getString(R.string.com_facebook_picture_size), mContext.getString(R.string.com_facebook_picture_size));
    }

    public String getUrlFeed(String desc, int page, int size) {
        // The paged form keeps the three feed arguments and appends page and size. For example,
        // page 0 and size 10 give the sequence desc, size, size, 0, 10.
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_feed_pagination, desc, mContext.getString(R.string.com_facebook_picture_size), mContext.getString(R.string.com_facebook_picture_size), page, size);
    }

    public String getUrlMyDownloads() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_my_downloads);
    }

    public String getUrlMyDownloads(final int page, final int size) {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_my_downloads_pagination, page, size);
    }

    @Override
    public String getRateURL(String mediaId, int rating) {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_rating, mediaId, rating);
    }

    public String getUrlSMSFromSender() {
        // No context path is inserted, so the token segment resource is appended straight after
        // the insecure host.
        return getUrlServerInsecure() + mContext.getString(R.string.server_comp_generate_token);
    }

    public String getUrlReportErrorOptionList() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_report_error_options);
    }

    @Override
    public String getUrlFaqList() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_faq);
    }

    public String getUrlCreditCard() {
        return getUrlServerSecure() + getContextAppstore() + mContext.getResources().getString(
                R.string.server_comp_credit_card);
    }

    public String getUrlTerms() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_terms);
    }

    public String getUrlSettings() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_settings);
    }

    public String getUrlConfigurationSignInSms() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_settings_signin_sms);
    }

    @Override
    public String getUrlMyAppsListPackage() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_myapps_sync);
    }

    @Override
    public String getUrlWidget() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_widget);
    }

    @Override
    public String getUrlContest(String contestId, String from) {
        // Leaves out the context path. Contest id and origin are formatted in that order.
        return getUrlServerInsecure() + mContext.getString(R.string.server_comp_contest, contestId, from);
    }

    public String getUrlConsoleVoucher() {
        return getUrlServerInsecure() + mContext.getString(R.string.server_comp_console_voucher);
    }

    public String getUrlConsoleAuthenticate() {
        return getUrlServerInsecure() + mContext.getString(R.string.server_comp_console_authenticate);
    }

    public String getUrlConsoleFaq() {
        return getUrlServerInsecure() + mContext.getString(R.string.server_comp_console_faq);
    }

    @Override
    public String getUrlRobben() {
        // The versioned analytics paths are fixed text rather than resources; v1 and v2 differ
        // only in that segment.
        return getUrlServerInsecure()  + "/api/v1/analytics";
    }

    public String getUrlRobbenAnalyticsV2() {
        return getUrlServerInsecure() + "/api/v2/analytics";
    }

    public String getUrlCharacterURL(String characterId) {
        // Same argument pattern as the media details URL: the id, then the device API level.
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_character,
            characterId, Build.VERSION.SDK_INT);
    }

    public String getUrlPcAuthenticate() {
        return getUrlServerInsecure() + mContext.getString(R.string.server_comp_pc_authenticate);
    }

    @Override
    public String getUrlPcFaq() {
        return getUrlServerInsecure() + mContext.getString(R.string.server_comp_pc_faq);
    }

    @Override
    public String getUrlMyRedeemedApps() {
        return getUrlServerInsecure() + getContextAppstore() + mContext.getString(R.string.server_comp_my_redeemed_apps);
    }

    public String getUrlPcEmailPage() {
        return getUrlServerInsecure() + mContext.getString(R.string.server_comp_pc_register_email);
    }

    public String getUrlRegisterGame(String msisdn) {
        return getUrlServerInsecure() + mContext.getString(R.string.server_comp_register_game, msisdn);
    }

    @Override
    public String getUrlFirebase() {
        return getUrlServerInsecure() + mContext.getString(R.string.server_comp_register_firebase);
    }

    @Override
    public String getUrlNotification() {
        // Reads the insecure host from DynamicHost directly instead of through
        // getUrlServerInsecure, so it follows that library's stored host. If that host were null,
        // calling concat on it would throw a NullPointerException.
        return DynamicHost.with(AppStoreApplication.getInstance()).getInsecureUrl().concat(mContext.getString(R.string.polling_service_path));
    }
}

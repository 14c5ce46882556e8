/*
 * Reads and writes notification attribution values (campaign, source, content, promotion and a
 * duration) in app preferences, each under a string resource key and always accessed through
 * PreferencesUtils with the context given to the constructor. Each setter writes under the same
 * resource key that its matching getter reads, so a saved value comes back unchanged through that
 * getter.
 */
package br.com.prinevo.appsclub.analytics.downloadMetrics;

import android.content.Context;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.bellalio.appstore.R;

public class DownloadMetricsRepository {

    private static final String TAG = DownloadMetricsRepository.class.getSimpleName();

    /**
     * Used for every preference read and write, and held for as long as this repository lives.
     */
    private Context context;

    public DownloadMetricsRepository(Context context){
        this.context = context;
    }

    public String getCampaign(){
        // Yields an empty string, not null, when no campaign has been saved; the source, content
        // and promotion getters below follow the same default.
        return PreferencesUtils.getStringPreference(this.context, R.string.appstore_pref_notification_campaign, "");
    }

    public String getSource(){
        return PreferencesUtils.getStringPreference(this.context, R.string.appstore_pref_notification_source, "");
    }

    public String getContent(){
        return PreferencesUtils.getStringPreference(this.context, R.string.appstore_pref_notification_content, "");
    }

    public String getPromotion(){
        return PreferencesUtils.getStringPreference(this.context, R.string.appstore_pref_notification_promotion, "");
    }

    public Long getTimeDuration(){
        // Yields 0 when no duration has been saved, boxed into a Long for the caller.
        return PreferencesUtils.getLongPreference(this.context, R.string.appstore_pref_notification_ttl, 0L);
    }

    public void setCampaign(String value){
        PreferencesUtils.savePreference(this.context, R.string.appstore_pref_notification_campaign, value);
    }

    public void setSource(String value){
        PreferencesUtils.savePreference(this.context, R.string.appstore_pref_notification_source, value);
    }

    public void setContent(String value){
        PreferencesUtils.savePreference(this.context, R.string.appstore_pref_notification_content, value);
    }

    public void setPromotion(String value){
        PreferencesUtils.savePreference(this.context, R.string.appstore_pref_notification_promotion, value);
    }

    public void setTimeDuration(Long timeDuration){
        // The value is unboxed with longValue(), so passing null throws a NullPointerException
        // before anything is written.
        PreferencesUtils.savePreference(this.context, R.string.appstore_pref_notification_ttl, timeDuration.longValue());
    }
}

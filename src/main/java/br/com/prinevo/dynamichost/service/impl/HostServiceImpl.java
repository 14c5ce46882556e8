/*
 * Coordinates host refreshes: updateHost starts a background AsyncTask that fetches a new host
 * bean with the HTTP client, gets a two-node validator chain for its secure and insecure addresses
 * from the DynamicHost singleton's factory, and persists the bean only if both hosts pass the
 * health check. Persisting stamps an expiry of now plus the bean's lifetime, capped at seven days,
 * and isHostExpired compares the stored expiry with the current time. The single-argument
 * constructor leaves the HTTP client null, so updateHost needs an instance built with the
 * two-argument constructor.
 */
package br.com.prinevo.dynamichost.service.impl;

import android.os.AsyncTask;
import android.util.Log;

import br.com.prinevo.dynamichost.DynamicHost;
import br.com.prinevo.dynamichost.domain.HostBean;
import br.com.prinevo.dynamichost.http.HostHttpClient;
import br.com.prinevo.dynamichost.repository.HostRepository;
import br.com.prinevo.dynamichost.service.HostService;
import br.com.prinevo.dynamichost.service.HostValidator;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HostServiceImpl implements HostService {
    private static final String TAG = HostService.class.getSimpleName();
    /**
     * Fits in an int, since 604800000 is below Integer.MAX_VALUE.
     */
    private static final int MAX_TIME_TO_LIVE_IN_MILLIS = 604800000;//7Days
    private static final int DAY_IN_MILLIS = 86400000;//24 hours
    protected HostRepository mHostRepository;
    protected HostHttpClient mHostHttpClient;

    public HostServiceImpl(HostRepository hostDao) {
        mHostRepository = hostDao;
    }

    public HostServiceImpl(HostRepository mHostRepository, HostHttpClient hostTrafficInfoApi) {
        this(mHostRepository);
        this.mHostHttpClient = hostTrafficInfoApi;
    }

    public HostHttpClient getHostHttpClient() {
        return mHostHttpClient;
    }

    @Override
    public HostBean recoverHost() {
        return mHostRepository.recover();
    }

    @Override
    public void updateHost() {
        // This form sends an empty header map.
        new UpdateTask().setBaseValidator(DynamicHost.getInstance().getValidatorFactory()).execute();
    }

    @Override
    public void updateHost(Map<String, String> mHeaders) {
        new UpdateTask(mHeaders).setBaseValidator(DynamicHost.getInstance().getValidatorFactory()).execute();
    }


    @Override
    public boolean isHostExpired() {
        long now = Calendar.getInstance().getTimeInMillis();
        HostBean hostBean = recoverHost();
        long expireDate = hostBean.getExpireDateInMillis();

        // Beans carrying an expiry of 0, such as the repository defaults, always count as expired.
        return now > expireDate;
    }

    @Override
    public void persistHost(HostBean hostBean) {
        // Example: a lifetime of 3600000 gives an expiry one hour from now, while a lifetime of
        // 864000000 (ten days) is cut to 604800000, so the stored expiry is never more than seven
        // days ahead.
        long timeToLive = extractTimeToLiveFrom(hostBean);
        hostBean.setExpireDateInMillis(calculateExpireDateGiven(timeToLive));
        mHostRepository.persist(hostBean);
    }

    private long calculateExpireDateGiven(long timeToLive) {
        return Calendar.getInstance().getTime().getTime() + timeToLive;
    }

    private long extractTimeToLiveFrom(HostBean hostBean) {
        long timeToLive = hostBean.getTimeToLive();
        // A zero or negative lifetime passes through unchanged, giving an expiry at or before the
        // current time.
        if (timeToLive < MAX_TIME_TO_LIVE_IN_MILLIS) {
            return timeToLive;
        }

        return MAX_TIME_TO_LIVE_IN_MILLIS;
    }

    /**
     * Builds or reuses a single validator chain made of a secure-address node followed by an
     * insecure-address node. The chain is kept in a field, so later calls update the URLs and
     * client of the same objects instead of building new ones.
     */
    public static class ValidatorFactory {

        private HostHttpClient hostHttpClient;
        private HostValidator hostValidator;

        public ValidatorFactory(HostHttpClient hostHttpClient) {
            this.hostHttpClient = hostHttpClient;
        }

        public ValidatorFactory(HostValidator base, HostHttpClient hostHttpClient) {
            this(hostHttpClient);
            this.hostValidator = base;
        }

        public HostValidator getDecoratedValidator(HostBean hostDomain) {
            if (hostValidator == null) {
                // Only the second node gets a client here; the update task sets the head node's
                // client before eval.
                hostValidator = new HostValidator(hostDomain.getSecure());
                hostValidator.setNext(new HostValidator(hostDomain.getInsecure()).setHttpClient(hostHttpClient));
            }

            hostValidator.setUrl(hostDomain.getSecure());
            // A supplied base validator with no next node checks only the secure address.
            if(hostValidator.hasNext()) {
                hostValidator.getNext().setUrl(hostDomain.getInsecure()).setHttpClient(hostHttpClient);
            }
            return hostValidator;
        }
    }

    /**
     * Runs the fetch, validate and persist steps on the AsyncTask background thread, because the
     * HTTP client's calls block.
     */
    private class UpdateTask extends AsyncTask<Void, Void, Void> {
        ValidatorFactory mValidatorFactory;
        Map<String, String> mHeaders;

        public UpdateTask setBaseValidator(ValidatorFactory base){
            this.mValidatorFactory = base;
            return this;
        }

        private UpdateTask() {
            this.mHeaders = new HashMap<String, String>();
        }

        private UpdateTask(Map<String, String> headers) {
            this.mHeaders = headers;
        }

        @Override
        protected Void doInBackground(Void... params) {
            HostBean hostBean = mHostHttpClient.updateHost(mHeaders);
            // A bean missing either address is rejected before any health probe.
            if (hostBean != null && hostBean.hasAllUrlSet()) {
                // Sets the client on the head node, which the factory leaves unset; the next call
                // returns the same object with its URLs reset, so the client stays in place for
                // eval.
                mValidatorFactory.getDecoratedValidator(hostBean).setHttpClient(mHostHttpClient);
                if (mValidatorFactory.getDecoratedValidator(hostBean).eval()) {
                    persistHost(hostBean);
                } else {
                    Log.e(DynamicHost.TAG, "Error while validating Hosts");
                }
            } else {
                Log.e(DynamicHost.TAG, "Received invalid host object");
            }
            return null;
        }
    }
}

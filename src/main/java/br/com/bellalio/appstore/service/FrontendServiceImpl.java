/*
 * Tracks which frontend group and which frontend within it are selected. The catalog comes from
 * the home data in the home repository, and the choices are stored in the group and frontend
 * repositories. A lookup of the selection runs from the home to the group whose id matches the
 * stored group id, then to that group's frontends map, then to the entry for the stored frontend
 * type. The auto-select methods pick the first group or frontend when nothing is stored. Storing a
 * frontend also informs metrics and clears the cache. Payment type, trial check, app name, splash
 * text and country codes are all read from the current selection.
 */
package br.com.bellalio.appstore.service;

import android.text.TextUtils;

import br.com.prinevo.appsclub.analytics.IMetricsService;
import br.com.prinevo.utils.CacheUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.adapter.FrontendGroupAdapterObject;
import br.com.bellalio.appstore.events.FrontendChangeEvent;
import br.com.bellalio.appstore.events.LoadFrontendGroupsSuccessEvent;
import br.com.bellalio.appstore.interfaces.HomeRepository;
import br.com.bellalio.appstore.interfaces.countryInfo.CountryInfoRepository;
import br.com.bellalio.appstore.interfaces.frontend.FrontendRepository;
import br.com.bellalio.appstore.interfaces.frontend.FrontendService;
import br.com.bellalio.appstore.interfaces.frontendTexts.FrontendTextsRepository;
import br.com.bellalio.appstore.model.CountryInfo;
import br.com.bellalio.appstore.model.FrontendBean;
import br.com.bellalio.appstore.model.FrontendGroupBean;
import br.com.bellalio.appstore.model.FrontendTextBean;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.PaymentMethodBean;
import br.com.bellalio.appstore.repository.FrontendGroupRepository;
import br.com.bellalio.appstore.util.BusProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FrontendServiceImpl implements FrontendService {

    /**
     * Joined with the lower-cased country code to form a drawable name, so "BR" gives
     * "appstore_flag_br".
     */
    public static final String APPSTORE_FLAG_PREFIX = "appstore_flag_";
    private FrontendGroupRepository mFrontendGroupRepository;
    private FrontendRepository mFrontendRepository;
    private CountryInfoRepository mCountryInfoRepository;
    private HomeRepository mHomeRepository;
    private FrontendTextsRepository mFrontendTextsRepository;
    private IMetricsService metricsService;

    public FrontendServiceImpl(FrontendGroupRepository mFrontendGroupRepository, FrontendRepository mFrontendRepository, FrontendTextsRepository mFrontendTextsRepository, CountryInfoRepository mCountryInfoRepository, HomeRepository mHomeRepository, IMetricsService metricsService) {
        this.mFrontendGroupRepository = mFrontendGroupRepository;
        this.mFrontendRepository = mFrontendRepository;
        this.mFrontendTextsRepository = mFrontendTextsRepository;
        this.mCountryInfoRepository = mCountryInfoRepository;
        this.mHomeRepository = mHomeRepository;
        this.metricsService = metricsService;
    }

    @Override
    public void persistFrontendGroupWhenHaveJustOne() {
        // hasJustOneFrontendGroup is also true when the home or its group list is missing. In that
        // case getFirstFrontendGroup returns an empty bean, and the isValid check decides whether
        // anything is saved.
        if (hasJustOneFrontendGroup()) {
            persistFrontendGroupWhenThereIsNotOneSelected();
        }
    }

    @Override
    public void persistFrontendWhenThereIsJustOne() {
        if (hasJustOneFrontend()) {
            persistFrontendWhenThereIsNotOneSelected();
        }
    }

    @Override
    public void persistFrontendWhenThereIsNotOneSelected() {
        // A stored frontend id is kept as it is; a default is filled in only when none exists.
        if (!isThereFrontendSelected()) {
            Map<String, FrontendBean> frontendsMap = recoverSelectedFrontendGroup().getFrontendsMap();
            // Takes whichever key the map iterator yields first; when the map has exactly one
            // frontend, that is its only entry.
            FrontendBean firstFrontend = frontendsMap.get(frontendsMap.keySet().iterator().next());
            // hasBasicValues keeps an incomplete bean from being persisted.
            if (firstFrontend.hasBasicValues()) {
                persistSelectedFrontend(firstFrontend);
            }
        }
    }

    @Override
    public boolean hasJustOneFrontend() {
        FrontendGroupBean frontendGroupBean = recoverSelectedFrontendGroup();
        // The group lookup returns null when no group id is stored or the stored id matches no
        // group, so this is then false.
        return frontendGroupBean != null && frontendGroupBean.getFrontendsMap().size() == 1;
    }

    @Override
    public boolean hasJustOneFrontendGroup() {
        return !hasMoreThanOneFrontendGroup();
    }

    @Override
    public Boolean hasMoreThanOneFrontendGroup() {
        // A missing home or missing group list counts as "not more than one", so only a list of
        // two or more groups gives true.
        HomeBean homeBean = mHomeRepository.recoverHome();
        if (hasFrontendGroup(homeBean)) {
            return homeBean.getFrontendGroups().size() > 1;
        }

        return false;
    }

    @Override
    public boolean isThereFrontendSelected() {
        // Only the stored frontend id is checked here, while recoverSelectedFrontend looks the
        // frontend up by the stored type.
        return !TextUtils.isEmpty(mFrontendRepository.recoverSelectedId());
    }

    @Override
    public void persistFrontendGroupWhenThereIsNotOneSelected() {
        if (!isThereFrontendGroupSelected()) {
            FrontendGroupBean frontendGroup = getFirstFrontendGroup();
            if (frontendGroup.isValid())
                saveFrontendGroup(frontendGroup);
        }
    }

    private void saveFrontendGroup(FrontendGroupBean frontendGroup) {
        // The group id is written with persistSelectedId and read back with recoverFrontendId.
        mFrontendGroupRepository.persistSelectedId(frontendGroup.getId());
    }

    protected FrontendGroupBean getFirstFrontendGroup() {
        HomeBean homeBean = mHomeRepository.recoverHome();
        // An empty bean is the default so callers always get an object; isValid lets them tell it
        // apart from a real group.
        FrontendGroupBean frontendGroupBean = new FrontendGroupBean();
        if (hasFrontendGroup(homeBean) && !homeBean.getFrontendGroups().isEmpty())
            frontendGroupBean = homeBean.getFrontendGroups().get(0);
        return frontendGroupBean;
    }

    protected FrontendBean getFirstFrontend() {
        HomeBean homeBean = mHomeRepository.recoverHome();
        // Same empty-bean default as getFirstFrontendGroup; the frontend picked is the first key
        // in the map's iteration order.
        FrontendBean frontendBean = new FrontendBean();
        if (homeBean != null) {
            FrontendGroupBean first = homeBean.getFrontendGroups().get(0);
            if (first != null) {
                Map<String, FrontendBean> frontendsMap = first.getFrontendsMap();
                if (frontendsMap != null)
                    frontendBean = frontendsMap.get(frontendsMap.keySet().iterator().next());
            }
        }
        return frontendBean;
    }

    @Override
    public boolean isThereFrontendGroupSelected() {
        return !TextUtils.isEmpty(mFrontendGroupRepository.recoverFrontendId());
    }

    protected boolean hasFrontendGroup(HomeBean homeBean) {
        return homeBean != null && homeBean.getFrontendGroups() != null;
    }

    /**
     * Load FrontendGroups from local storage
     */
    @Override
    public void loadFrontendGroups() {
        HomeBean home = mHomeRepository.recoverHome();
        LoadFrontendGroupsSuccessEvent event;
        // Posts the groups already held in the stored home on the bus, with nothing fetched here.
        event = new LoadFrontendGroupsSuccessEvent(home.getFrontendGroups());
        BusProvider.getInstance().post(event);
    }

    @Override
    public List<FrontendGroupAdapterObject> recoverFrontendAdapterObject(List<FrontendGroupBean> frontendGroups) {
        List<FrontendGroupAdapterObject> frontendAdapterObjectList = new ArrayList<>();
        for (int i = 0; i < frontendGroups.size(); i++) {
            FrontendGroupBean frontendGroupBean = frontendGroups.get(i);
            // getIdentifier returns 0 when the package has no drawable of that name, which the
            // next line replaces with the default flag.
            int countryFlagResId = AppStoreApplication.getInstance().getResources().getIdentifier(APPSTORE_FLAG_PREFIX + frontendGroupBean.getCountryCode().toLowerCase(), "drawable", AppStoreApplication.getInstance().getPackageName());
            if (countryFlagResId == 0) countryFlagResId = R.drawable.appstore_flag_default;
            frontendAdapterObjectList.add(new FrontendGroupAdapterObject(frontendGroupBean.getId(), frontendGroupBean.getName(), countryFlagResId));
        }
        return frontendAdapterObjectList;
    }

    @Override
    public void persistFrontendGroupId(String frontendId) {
        mFrontendGroupRepository.persistSelectedId(frontendId);
    }

    @Override
    public FrontendGroupBean recoverSelectedFrontendGroup() {
        HomeBean homeBean = mHomeRepository.recoverHome();
        if (hasFrontendGroup(homeBean)) {
            List<FrontendGroupBean> frontendGroups = homeBean.getFrontendGroups();
            // With no stored group id the loop is skipped. Otherwise the first group whose id
            // equals the stored id wins.
            String selectedFrontendId = mFrontendGroupRepository.recoverFrontendId();
            if (!TextUtils.isEmpty(selectedFrontendId)) {
                for (FrontendGroupBean frontendGroup : frontendGroups) {
                    if (frontendGroup.getId().equals(selectedFrontendId)) {
                        return frontendGroup;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public FrontendGroupBean recoverFrontendGroupByFrontendId(String frontendId) {
        HomeBean homeBean = mHomeRepository.recoverHome();
        if (hasFrontendGroup(homeBean)) {
            // Scans every group and each of its frontends and returns the first group that holds a
            // frontend with this id, or null if none does.
            for (FrontendGroupBean frontendGroupBean : homeBean.getFrontendGroups()) {
                for (FrontendBean frontend : frontendGroupBean.getFrontendsMap().values()) {
                    if (frontend.getId().equals(frontendId)) {
                        return frontendGroupBean;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Map<String, FrontendBean> recoverFrontendsFromSelectedFrontendGroup() {
        FrontendGroupBean frontend = recoverSelectedFrontendGroup();
        Map<String, FrontendBean> map;
        if (frontend != null) {
            map = frontend.getFrontendsMap();
        } else {
            // An empty map rather than null lets callers call get or values without a null check.
            map = Collections.emptyMap();
        }
        return map;
    }

    @Override
    public FrontendBean recoverSelectedFrontend() {
        String frontendSelectedType = mFrontendRepository.recoverSelectedType();
        // The stored type is used as the map key, so the frontends map is read as keyed by type.
        // The result is null when no group is selected or the type has no entry.
        return recoverFrontendsFromSelectedFrontendGroup().get(frontendSelectedType);
    }

    @Override
    public Boolean hasFrontendSelected() {
        return recoverSelectedFrontend() != null;
    }

    @Override
    public String recoverSelectedFrontendType() {
        return mFrontendRepository.recoverSelectedType();
    }

    @Override
    public String recoverPaymentMethodTypeFromSelectedFrontend() {
        FrontendBean selectedFrontend = recoverSelectedFrontend();
        if (selectedFrontend == null) return "";

        Map<String, PaymentMethodBean> paymentMethodMap = selectedFrontend.getPaymentMethodMap();

        boolean containsCarrierBilling = paymentMethodMap.containsKey("CARRIER_BILLING");
        boolean containsCreditCard = paymentMethodMap.containsKey("CREDIT_CARD");

        // For example, a map with keys CARRIER_BILLING and CREDIT_CARD gives "HYBRID", one with
        // only CREDIT_CARD gives "CREDIT_CARD", and a map with neither gives "".
        if (containsCarrierBilling && containsCreditCard) {
            return "HYBRID";
        } else if (containsCarrierBilling) {
            return "CARRIER_BILLING";
        } else if (containsCreditCard) {
            return "CREDIT_CARD";
        }

        return "";
    }

    @Override
    public PaymentMethodBean recoverPaymentMethodFromSelectedFrontendWith(String paymentMethodType) {
        FrontendBean selectedFrontend = recoverSelectedFrontend();
        if (selectedFrontend == null) return null;
        // Any value other than CREDIT_CARD, ignoring case, returns the CARRIER_BILLING entry, and
        // that includes "HYBRID".
        if (paymentMethodType.equalsIgnoreCase("CREDIT_CARD")) {
            return selectedFrontend.getPaymentMethodMap().get("CREDIT_CARD");
        } else {
            return selectedFrontend.getPaymentMethodMap().get("CARRIER_BILLING");
        }
    }

    @Override
    public boolean hasTrialInPaymentMethod() {
        Map<String, FrontendBean> selectableFrontendMap = recoverFrontendsFromSelectedFrontendGroup();

        // True only when every frontend in the selected group has at least one payment method and
        // each of its methods has a trial period that is neither empty nor "0". For example,
        // CREDIT_CARD with trial "7" next to CARRIER_BILLING with trial "0" gives false.
        if (selectableFrontendMap != null && selectableFrontendMap.size() > 0) {
            for (String key : selectableFrontendMap.keySet()) {
                FrontendBean selectableFrontend = selectableFrontendMap.get(key);
                Map<String, PaymentMethodBean> paymentMethodMap = selectableFrontend.getPaymentMethodMap();

                if (paymentMethodMap != null && paymentMethodMap.size() > 0) {
                    for (String paymentKey : paymentMethodMap.keySet()) {
                        PaymentMethodBean paymentMethodBean = paymentMethodMap.get(paymentKey);
                        if (TextUtils.isEmpty(paymentMethodBean.getTrialPeriod()) || paymentMethodBean.getTrialPeriod().equals("0"))
                            return false;
                    }
                } else {
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    @Override
    public void persistSelectedFrontend(String frontendId, String frontendType) {
        // Stores the id and then the type, reports the id to metrics and drops the cached data, so
        // later reads use the new frontend.
        mFrontendRepository.persistSelectedId(frontendId);
        mFrontendRepository.persistSelectedType(frontendType);
        metricsService.setFrontend(frontendId);
        CacheUtil.clearCacheData(AppStoreApplication.getInstance());
    }

    @Override
    public void persistSelectedFrontend(FrontendBean frontendBean) {
        if (frontendBean != null) {
            persistSelectedFrontend(frontendBean.getId(), frontendBean.getType());
        }
    }

    @Override
    public void changeFrontend(String frontendId, String frontendType) {
        persistSelectedFrontend(frontendId, frontendType);
        // The event is posted only after persisting, so listeners that read the selection see the
        // new frontend.
        BusProvider.getInstance().post(new FrontendChangeEvent());
    }

    /**
     * @return the name of the selected frontend, or the default app name when no frontend is selected.
     */
    @Override
    public String getAppName() {
        FrontendBean frontendBean = recoverSelectedFrontend();
        return frontendBean != null ?
                frontendBean.getName() :
                mFrontendRepository.getDefaultAppName();
    }

    @Override
    public String getAppNameWithCarrier() {
        return mFrontendRepository.getFormattedAppNameWithCarrier(getAppName());
    }

    @Override
    public String getFormattedStrings(int frontendStringResId) {
        return mFrontendRepository.getFormattedStrings(frontendStringResId, getAppName());
    }

    @Override
    public String getFormattedStrings(int frontendStringResId, String appName) {
        return mFrontendRepository.getFormattedStrings(frontendStringResId, appName);
    }

    @Override
    public CharSequence getSplashMessage() {
        FrontendTextBean frontendTextBean = recoverFrontendTextsSelected();
        // Falls back to the repository's default splash message when the texts map has no entry
        // for the selected type.
        return frontendTextBean != null ?
                frontendTextBean.getSplashMessage() :
                mFrontendRepository.getFormattedSplashMessageDefault();
    }

    @Override
    public String getFrontendId(String frontendSelectedType) {
        Map<String, FrontendBean> frontendsMap = recoverFrontendsFromSelectedFrontendGroup();
        // The map is keyed by type; this returns the id of the frontend of that type, or null when
        // the type is absent.
        if (frontendsMap != null && frontendsMap.containsKey(frontendSelectedType))
            return frontendsMap.get(frontendSelectedType).getId();
        return null;
    }

    @Override
    public FrontendBean recoverFrontendById(String frontendId) {
        FrontendBean resultHashmap = null;
        // Searches only the selected group's frontends and stops at the first id match; a frontend
        // in another group gives null.
        for (FrontendBean frontendBean : recoverFrontendsFromSelectedFrontendGroup().values()) {
            if (frontendBean.getId().equals(frontendId)) {
                resultHashmap = frontendBean;
                break;
            }
        }
        return resultHashmap;
    }

    @Override
    public FrontendBean recoverFrontendByType(String frontendType) {
        return recoverFrontendsFromSelectedFrontendGroup().get(frontendType);
    }

    @Override
    public Map<String, FrontendTextBean> recoverFrontendTexts() {
        return mFrontendTextsRepository.fillFrontendTextsForAllTypes();
    }

    @Override
    public FrontendTextBean recoverFrontendTextsSelected() {
        Map<String, FrontendTextBean> frontendTexts = recoverFrontendTexts();
        String frontendSelectedType = recoverSelectedFrontendType();
        // Texts are filled for all types and then picked by the stored frontend type.
        return frontendTexts.get(frontendSelectedType);
    }

    @Override
    public String recoverCountryCode() {
        // No selected group or an empty country code falls back to "BR".
        FrontendGroupBean selectedGroup = recoverSelectedFrontendGroup();
        String code = selectedGroup != null ? selectedGroup.getCountryCode() : null;
        // For example, no selected group or a group with code "" gives "BR", and a group with "AR"
        // gives "AR".
        return TextUtils.isEmpty(code) ? "BR" : code;
    }

    @Override
    public String recoverCountryCallingCode() {
        // The country code, "BR" by default, is the key into the countries info map, and a missing
        // entry gives "".
        CountryInfo countryInfo = mCountryInfoRepository.recoverCountriesInfo().get(recoverCountryCode());
        return(countryInfo!=null) ? countryInfo.getCountryCallingCode() : "";
    }

    @Override
    public void clearFrontendData() {
        // Removes both the stored id and the stored type; the group choice stays until
        // clearFrontendGroupData is called.
        mFrontendRepository.removeSelectedId();
        mFrontendRepository.removeSelectedType();
    }

    @Override
    public void clearFrontendGroupData() {
        mFrontendGroupRepository.clearFrontendId();
    }

    @Override
    public FrontendBean getDefaultFrontend() {
        // Each fallback returns a new empty bean rather than null.
        FrontendGroupBean selectedFrontend = recoverSelectedFrontendGroup();

        if (selectedFrontend == null) return new FrontendBean();

        Map<String, FrontendBean> frontendsMap = selectedFrontend.getFrontendsMap();

        if (frontendsMap == null || frontendsMap.size() == 0) {
            return new FrontendBean();
        }

        // Picks the first key in iteration order, like persistFrontendWhenThereIsNotOneSelected,
        // but stores nothing.
        FrontendBean frontendBean = frontendsMap.get(frontendsMap.keySet().iterator().next());
        if (frontendBean.hasBasicValues()) {
            return frontendBean;
        }
        return new FrontendBean();
    }
}

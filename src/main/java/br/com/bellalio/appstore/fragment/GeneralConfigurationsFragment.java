/*
 * Settings screen with three checkboxes: large downloads only over Wi-Fi, news notifications, and
 * shortcut creation. Each box is first set from its stored preference in loadViewComponents, and
 * loadListeners then attaches listeners that write every later change back. Because listeners are
 * attached after the initial setChecked calls, that setup does not trigger a save. The shortcut
 * box is shown and wired only when the appstore_show_shortcut_create_configuration boolean
 * resource is true.
 */
package br.com.bellalio.appstore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.customviews.SectionTitleView;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.util.DownloadUtil;

public class GeneralConfigurationsFragment extends BaseFragment {

    private CheckBox mCbShortcut, mCbConfig, mCbReceiveNotificationsOfNews;

    private View mView;

    public static GeneralConfigurationsFragment newInstance() {
        return new GeneralConfigurationsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.appstore_fragment_general_configurations, container, false);

        loadViewComponents();
        loadListeners();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This only ever unchecks the box, never checks it. With the listener already attached, a
        // change from checked to unchecked also saves false through DownloadUtil, matching the
        // stored value.
        if (!DownloadUtil.isDownloadBigFilesOnlyOnWiFi(mActivity)) {
            mCbConfig.setChecked(false);
        }
    }

    /**
     * Inicializar checkbox de receber notificações das novidades do product
     */
    private void initializeNotificationsOfNewsCheckbox() {
        mCbReceiveNotificationsOfNews = (CheckBox) mView.findViewById(R.id.fragMyAccount_cbReceiveNotificationsOfNews);
        // The label is a format string that receives the app name from the frontend service.
        mCbReceiveNotificationsOfNews.setText(String.format(getString(R.string.appstore_myAccount_cbReceiveNotificationsOfNews), AppStoreApplication.getInstance().provideFrontendService().getAppName()));

        // Defaults to true when the preference has never been saved, so notifications start
        // enabled.
        boolean prefCheckReceiveNotificationsOfNews = PreferencesUtils
                .getBooleanPreference(mActivity,
                        R.string.appstore_pref_check_receive_notifications_of_news,
                        true);

        mCbReceiveNotificationsOfNews.setChecked(prefCheckReceiveNotificationsOfNews);
    }

    /**
     * Inicializar checkbox de Shortcut
     */
    private void initializeShortcutCheckbox() {
        // When the resource is false the box is hidden and its stored value is not read.
        if (getResources()
                .getBoolean(R.bool.appstore_show_shortcut_create_configuration)) {
            mCbShortcut.setChecked(PreferencesUtils.getBooleanPreference(
                    mActivity, R.string.appstore_pref_check_create_shortcut,
                    true));

            mCbShortcut.setVisibility(View.VISIBLE);
        } else {
            mCbShortcut.setVisibility(View.GONE);
        }
    }

    public void loadViewComponents() {
        mCbShortcut = (CheckBox) mView.findViewById(R.id.fragMyAccount_shortcut);
        mCbConfig = (CheckBox) mView.findViewById(R.id.fragMyAccount_cbConfig);

        // Reads the current Wi-Fi setting before any listener exists, so this does not write back.
        mCbConfig.setChecked(DownloadUtil.isDownloadBigFilesOnlyOnWiFi(mActivity));

        // Inicializar " Configurações "
        SectionTitleView configView = new SectionTitleView(mActivity, mView,
                R.id.fragMyAccount_layoutConfig);
        // Sets the section header's title and hides its button.
        configView.setTitleText(getString(R.string.appstore_myAccount_textConfigurations));
        configView.setButtonVisibility(View.GONE);

        // Both helpers depend on mView being inflated and run before loadListeners, so their
        // setChecked calls do not trigger saves.
        initializeNotificationsOfNewsCheckbox();
        initializeShortcutCheckbox();
    }

    public void loadListeners() {
        // Saves through DownloadUtil, the same helper that onResume and loadViewComponents read
        // from.
        mCbConfig.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                DownloadUtil.saveSettingsDownloadPreferences(mActivity, isChecked);
            }
        });

        mCbReceiveNotificationsOfNews.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                PreferencesUtils.savePreference(
                        mActivity,
                        R.string.appstore_pref_check_receive_notifications_of_news,
                        isChecked);
            }
        });

        // Checks the same resource flag as initializeShortcutCheckbox, so a hidden shortcut box
        // never gets a listener.
        if (getResources().getBoolean(R.bool.appstore_show_shortcut_create_configuration)) {
            mCbShortcut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton arg0,

                                             boolean isChecked) {
                    PreferencesUtils.savePreference(mActivity,
                            R.string.appstore_pref_check_create_shortcut,
                            isChecked);
                }
            });
        }
    }

}

/*
 * Implements the wizard service on top of a WizardRepository and a boolean preference.
 * loadWizardPages builds the pages with PageFactory, picking the trial or no-trial list from the
 * frontend service, then posts them on the event bus along with two button labels. The show flag
 * defaults to true; persistWizardViewed sets it to false, and clearWizardPreference removes it,
 * which restores the default.
 */
package br.com.bellalio.appstore.wizard.service.impl;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.events.LoadWizardPagesSuccessfullyEvent;
import br.com.bellalio.appstore.repository.WizardRepository;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.wizard.factory.PageFactory;
import br.com.bellalio.appstore.wizard.model.PageWizardDTO;
import br.com.bellalio.appstore.wizard.service.WizardService;

import java.util.ArrayList;
import java.util.List;

public class WizardServiceImpl implements WizardService {

	protected static final String TAG = WizardServiceImpl.class.getSimpleName();

	private WizardRepository wizardRepository;

	public WizardServiceImpl(WizardRepository wizardRepository) {
		this.wizardRepository = wizardRepository;
	}

	@Override
	public void loadWizardPages() {
		List<PageWizardDTO> pageList = new ArrayList<>();

		populatePage(pageList);

		// Both labels are read under the hero page text type, whichever page list was chosen.
		String buttonSubscribe = wizardRepository.getTextComponentByWizard(PageWizardDTO.TYPE_HERO_PAGE, "button_ok");
		String buttonAlreadySubscribe = wizardRepository.getTextComponentByWizard(PageWizardDTO.TYPE_HERO_PAGE, 
				"button_already_subscribe");

		BusProvider.getInstance().post(new LoadWizardPagesSuccessfullyEvent(pageList, buttonSubscribe,
				buttonAlreadySubscribe));
	}

	@Override
	public boolean shouldShowWizard() {
		return hasNotWizardBeenShown();
	}

	/**
	 * A missing preference reads as true, so the wizard shows until persistWizardViewed runs and
	 * again after clearWizardPreference.
	 */
	private boolean hasNotWizardBeenShown() {
		return PreferencesUtils.getBooleanPreference(AppStoreApplication.getInstance(), R.string
				.appstore_pref_showWizard, true);
	}

	@Override
	public void persistWizardViewed() {
		PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_showWizard, false);
	}

	@Override
	public void clearWizardPreference () {
		PreferencesUtils.removePreference(AppStoreApplication.getInstance(), R.string.appstore_pref_showWizard);
	}

	private void populatePage(List<PageWizardDTO> pages) {

		PageFactory pageFactory = new PageFactory();

		if (AppStoreApplication.getInstance().provideFrontendService().hasTrialInPaymentMethod()) {

			pages.addAll(pageFactory.getPagesWithTrial());
		} else {
			pages.addAll(pageFactory.getPagesWithoutTrial());
		}
	}

	/**
	 * A store counts as vitrine only when the no-trial page array has exactly one entry; zero or
	 * two entries give false.
	 */
	@Override
	public boolean isVitrineStore() {
		return AppStoreApplication.getInstance().getResources().getIntArray(R.array
				.appstore_wizard_page_list_without_trial).length == 1;
	}
}

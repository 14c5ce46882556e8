/*
 * Builds the wizard's page list: an integer-array resource gives the page types in order, and each
 * type becomes a PageWizardDTO whose texts come from WizardRepository, looked up by a wizard text
 * type and a component key. One resource array is for payment with a trial and one is for payment
 * without. The repository is taken from the application when the factory is constructed.
 */
package br.com.bellalio.appstore.wizard.factory;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.repository.WizardRepository;
import br.com.bellalio.appstore.wizard.model.PageWizardDTO;

import java.util.ArrayList;
import java.util.List;

public class PageFactory {

	WizardRepository wizardRepository = AppStoreApplication.getInstance().provideWizardRepository();

	public List<PageWizardDTO> getPagesWithTrial() {
		return getPages(R.array.appstore_wizard_page_list_with_trial);
	}

	public List<PageWizardDTO> getPagesWithoutTrial() {
		return getPages(R.array.appstore_wizard_page_list_without_trial);
	}

	/**
	 * The output keeps the resource order and length; an empty array gives an empty list.
	 */
	public List<PageWizardDTO> getPages(int list) {
		List<PageWizardDTO> pages = new ArrayList<>();
		int[] pageList = AppStoreApplication.getInstance().getResources().getIntArray(list);

		for (int page : pageList) {
			pages.add(getPageByType(page));
		}

		return pages;
	}

	/**
	 * A type outside the six cases leaves page null, and getPages adds that null to the list
	 * unchanged.
	 */
	public PageWizardDTO getPageByType(int type) {
		PageWizardDTO page = null;
		switch (type) {
			case PageWizardDTO.TYPE_UNIQUE_PAGE:
				page = createUniqueVerticalPage(type);
				break;
			case PageWizardDTO.TYPE_UMBRELLA_PAGE:
				page = createUmbrellaPage(type);
				break;
			case PageWizardDTO.TYPE_HERO_PAGE:
				page = createHeroPage(type);
				break;
			case PageWizardDTO.TYPE_SEA_OF_APPS_PAGE:
				page = createSeaOfAppsPage(type);
				break;
			case PageWizardDTO.TYPE_FREE_TRIAL_PAGE:
				page = createFreeTrialPage(type);
				break;
			case PageWizardDTO.TYPE_NO_CREDIT_CARD_PAGE:
				page = createNoCreditCardPage(type);
				break;
		}
		return page;
	}

	/**
	 * Adds a next label read with the key "button_ok" under the same text type used for the title.
	 */
	private PageWizardDTO createNoCreditCardPage(int type) {
		PageWizardDTO page = createPageDefault(type, PageWizardDTO.TYPE_SEA_OF_APPS_PAGE);

		page.setTextButtonNext(wizardRepository.getTextComponentByWizard(PageWizardDTO
				.TYPE_SEA_OF_APPS_PAGE, "button_ok"));

		return page;
	}

	private PageWizardDTO createFreeTrialPage(int type) {
		PageWizardDTO page = createPageDefault(type, PageWizardDTO.TYPE_HERO_PAGE);

		page.setTextButtonNext(wizardRepository.getTextComponentByWizard(PageWizardDTO
				.TYPE_HERO_PAGE, "button_ok"));

		return page;
	}

	private PageWizardDTO createSeaOfAppsPage(int type) {
		return createPageDefault(type, PageWizardDTO.TYPE_UMBRELLA_PAGE);
	}

	private PageWizardDTO createHeroPage(int type) {
		return createPageDefault(type, PageWizardDTO.TYPE_UNIQUE_PAGE);
	}

	private PageWizardDTO createUmbrellaPage(int type) {
		return createPageDefault(type, 1);
	}

	/**
	 * Texts are read under wizardTextType, not the page type: createHeroPage passes type 4 and
	 * text type 2, so the page reports type 4 but shows the title, content and
	 * "button_already_subscribe" label stored for type 2.
	 */
	private PageWizardDTO createPageDefault(int type, int wizardTextType) {
		PageWizardDTO page = new PageWizardDTO();

		String title = wizardRepository.getTextComponentByWizard(wizardTextType, "title");
		String description = wizardRepository.getTextComponentByWizard(wizardTextType, "content");
		String textButtonNext = wizardRepository.getTextComponentByWizard(wizardTextType, "button_already_subscribe");

		page.setTitle(title);
		page.setText(description);
		page.setTextButtonAlreadySubscribe(textButtonNext);
		page.setType(type);
		return page;
	}

	/**
	 * The unique page reads no repository text; only its type and a next label from string
	 * resources are set.
	 */
	public PageWizardDTO createUniqueVerticalPage(int type) {

		PageWizardDTO page = new PageWizardDTO();
		page.setType(type);
		page.setTextButtonNext(AppStoreApplication.getInstance().getString(R.string
				.appstore_wizard_vertical_button_text));

		return page;
	}
}

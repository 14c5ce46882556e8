/*
 * Contract for frontends and frontend groups. It loads the groups and says whether there is one,
 * more than one, or a selected frontend or group. It persists a selection either as given or as a
 * default when none is chosen, and recovers the selected frontend along with its payment method
 * and texts. Lookups work by id, by type, or from a frontend id back to its group, and stored
 * frontend or group data can be cleared.
 */
package br.com.bellalio.appstore.interfaces.frontend;

import br.com.bellalio.appstore.adapter.FrontendGroupAdapterObject;
import br.com.bellalio.appstore.model.FrontendBean;
import br.com.bellalio.appstore.model.FrontendGroupBean;
import br.com.bellalio.appstore.model.FrontendTextBean;
import br.com.bellalio.appstore.model.PaymentMethodBean;

import java.util.List;
import java.util.Map;

public interface FrontendService
{
	void loadFrontendGroups();
	boolean hasJustOneFrontend();
	boolean hasJustOneFrontendGroup();
	boolean hasTrialInPaymentMethod();
	void persistFrontendWhenThereIsJustOne();
	void persistFrontendWhenThereIsNotOneSelected();
	void persistFrontendGroupWhenThereIsNotOneSelected();
	void persistFrontendGroupWhenHaveJustOne();
	void persistFrontendGroupId(String id);
	/**
	 * Returns a boxed Boolean, so unboxing it in a condition throws NullPointerException if an
	 * implementation returns null; hasFrontendSelected has the same return type.
	 */
	Boolean hasMoreThanOneFrontendGroup();
	void changeFrontend(String frontendType, String id);
	FrontendBean getDefaultFrontend();
	FrontendGroupBean recoverSelectedFrontendGroup();
	String getAppName();
	String getAppNameWithCarrier();
	boolean isThereFrontendGroupSelected();
	boolean isThereFrontendSelected();
	FrontendBean recoverSelectedFrontend();
	CharSequence getSplashMessage();
	PaymentMethodBean recoverPaymentMethodFromSelectedFrontendWith(String type);
	/**
	 * Overloaded: this form takes a whole FrontendBean, while the next takes only a type and an
	 * id.
	 */
	void persistSelectedFrontend(FrontendBean frontend);
	void persistSelectedFrontend(String frontendType, String id);
	String recoverSelectedFrontendType();
	String recoverPaymentMethodTypeFromSelectedFrontend();
	List<FrontendGroupAdapterObject> recoverFrontendAdapterObject(List<FrontendGroupBean> frontendsGroup);
	void clearFrontendData();
	String getFrontendId(String frontendType);
	FrontendBean recoverFrontendById(String id);
	Boolean hasFrontendSelected();
	void clearFrontendGroupData();
	/**
	 * Overloaded: the second form also takes a String complement.
	 */
	String getFormattedStrings(int id);
	String getFormattedStrings(int id, String complement);
	FrontendBean recoverFrontendByType(String frontendType);
	Map<String, FrontendBean> recoverFrontendsFromSelectedFrontendGroup();
	FrontendGroupBean recoverFrontendGroupByFrontendId(String frontendId);
	String recoverCountryCode();
	String recoverCountryCallingCode();
	Map<String, FrontendTextBean> recoverFrontendTexts();
	FrontendTextBean recoverFrontendTextsSelected();
}

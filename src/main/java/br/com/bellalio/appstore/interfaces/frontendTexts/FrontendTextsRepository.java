/*
 * Persists frontend texts from a JSONArray and reads them back as FrontendTextBean values keyed by
 * String, either for all types or for one type.
 */
package br.com.bellalio.appstore.interfaces.frontendTexts;

import br.com.bellalio.appstore.model.FrontendTextBean;

import java.util.Map;

import org.json.JSONArray;

public interface FrontendTextsRepository {
    void persistFrontendText(JSONArray jsonArray);

    Map<String, FrontendTextBean> recoverFrontendTexts();

    Map<String, FrontendTextBean> fillFrontendTextsForAllTypes();

    FrontendTextBean getFrontendTextsBy(String type);
}

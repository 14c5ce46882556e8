/*
 * Pulls nine wizard description texts out of a JSON object into public fields. The keys
 * description_1 to description_9 split by field name into groups of three, two, one and three:
 * keys 1–3 go to the Wizard2 fields, 4–5 to Wizard3, 6 to Wizard4, and 7–9 to Wizard5.
 */
package br.com.bellalio.appstore.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WizardInfoBean implements Serializable{

    private static final long serialVersionUID = 1263400989828003196L;

    public String mTextWizard2_textDescription1;
    public String mTextWizard2_textDescription2;
    public String mTextWizard2_textDescription3;
    public String mTextWizard3_textDescription1;
    public String mTextWizard3_textDescription2;
    public String mTextWizard4_textDescription1;
    public String mTextWizard5_textDescription1;
    public String mTextWizard5_textDescription2;
    public String mTextWizard5_textDescription3;

    public WizardInfoBean(JSONObject wizardInfoJson) throws JSONException {
        if (wizardInfoJson != null) {
            // optString gives an empty string for a missing key and the text form of non-string
            // values, so nothing here throws despite the declared JSONException. A null argument
            // leaves all nine fields null.
            this.mTextWizard2_textDescription1 = wizardInfoJson.optString("description_1");
            this.mTextWizard2_textDescription2 = wizardInfoJson.optString("description_2");
            this.mTextWizard2_textDescription3 = wizardInfoJson.optString("description_3");

            this.mTextWizard3_textDescription1 = wizardInfoJson.optString("description_4");
            this.mTextWizard3_textDescription2 = wizardInfoJson.optString("description_5");

            this.mTextWizard4_textDescription1 = wizardInfoJson.optString("description_6");

            this.mTextWizard5_textDescription1 = wizardInfoJson.optString("description_7");
            this.mTextWizard5_textDescription2 = wizardInfoJson.optString("description_8");
            this.mTextWizard5_textDescription3 = wizardInfoJson.optString("description_9");
        }
    }
}

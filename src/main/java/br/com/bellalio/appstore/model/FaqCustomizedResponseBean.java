/*
 * Turns a JSON array of question-and-answer objects into a list of FaqBean, keeping array order.
 */
package br.com.bellalio.appstore.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqCustomizedResponseBean implements Serializable {

    private static final long serialVersionUID = -2933620016393541749L;
    
    private static final String TAG = FaqCustomizedResponseBean.class.getSimpleName();

    /**
     * The no-argument constructor leaves this null; the array constructor always sets it, to an
     * empty list when the array is null or has no elements.
     */
    public List<FaqBean> faqCategoryItems;
    
	public FaqCustomizedResponseBean() {
	}
    
    /**
	 * @param jsonArray
	 * @throws JSONException 
	 */
	public FaqCustomizedResponseBean(JSONArray jsonArray) throws JSONException {
		FaqBean faqBean;
		faqCategoryItems = new ArrayList<FaqBean>();
		if (jsonArray != null) {
			JSONObject jsonObject;

			for (int i = 0; i < jsonArray.length(); i++) {	
				jsonObject = jsonArray.getJSONObject(i);
				// getString and getJSONObject throw JSONException when an element is not an object
				// or lacks either key, which aborts the whole parse.
				String question = jsonObject.getString("pergunta");
				String answer = jsonObject.getString("resposta");
				faqBean = new FaqBean(question, answer);
				faqCategoryItems.add(faqBean);
			}
		}
		System.out.println(faqCategoryItems.size());
	}
    
}

/*
 * Service contract for FAQ data. loadFaqData starts a load, and its HTTP outcome comes back over
 * the Otto bus to the two @Subscribe handlers. From a list of FaqBean categories it builds
 * separate question and answer lists, checks the categories and each list with its own validity
 * method, and posts one event that carries the categories and both lists together.
 */
package br.com.bellalio.appstore.interfaces.faq;

import br.com.bellalio.appstore.events.LoadFaqCacheHttpErrorEvent;
import br.com.bellalio.appstore.events.LoadFaqCacheHttpSuccessEvent;
import br.com.bellalio.appstore.model.FaqBean;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public interface FaqService {
    void loadFaqData();

    ArrayList<String> getListQuestion(List<FaqBean> faqCategories);

    ArrayList<String> getListAnswer(List<FaqBean> faqCategories);

    boolean listFaqCategoriesIsValid(List<FaqBean> faqCategories);

    boolean listQuestionIsValid(List<String> lisQuestion);

    boolean listAnswerIsValid(List<String> listAnswer);

    void postEvent(LoadFaqCacheHttpSuccessEvent event, List<FaqBean> faqCategories, ArrayList<String> listQuestion, ArrayList<String> listAnswer);

    void onDestroy();

    //--EVENTS

    @Subscribe
    void onLoadFaqHttpSuccessEvent(LoadFaqCacheHttpSuccessEvent event);

    @Subscribe
    void onLoadFaqHttpErrorEvent(LoadFaqCacheHttpErrorEvent event);
}

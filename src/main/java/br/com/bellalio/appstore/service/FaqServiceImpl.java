/*
 * Turns FAQ data arriving on the bus into two parallel string lists and reposts them as a
 * service-level event. Construction registers the instance on the bus, and onDestroy unregisters
 * it and drops the repository, so loadFaqData belongs between the two. loadFaqData only asks the
 * repository to fetch; results are handled when the bus delivers a LoadFaqCacheHttpSuccessEvent or
 * a LoadFaqCacheHttpErrorEvent, which are converted and posted again on the same bus.
 */
package br.com.bellalio.appstore.service;

import br.com.bellalio.appstore.events.LoadFaqCacheHttpErrorEvent;
import br.com.bellalio.appstore.events.LoadFaqCacheHttpSuccessEvent;
import br.com.bellalio.appstore.events.LoadFaqCacheServiceErrorEvent;
import br.com.bellalio.appstore.events.LoadFaqCacheServiceSuccessEvent;
import br.com.bellalio.appstore.interfaces.faq.FaqService;
import br.com.bellalio.appstore.model.FaqBean;
import br.com.bellalio.appstore.repository.FaqRepositoryImpl;
import br.com.bellalio.appstore.util.BusProvider;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FaqServiceImpl implements FaqService {

    private static final String TAG = FaqServiceImpl.class.getSimpleName();

    public FaqRepositoryImpl mFaqRepository;

    public FaqServiceImpl(FaqRepositoryImpl repository) {
        // Registering in the constructor means the instance receives events as soon as it exists,
        // even before loadFaqData is called.
        BusProvider.getInstance().register(this);
        mFaqRepository = repository;
    }

    @Override
    public void loadFaqData() {
        mFaqRepository.getFAQ();
    }

    @Override
    @Subscribe
    public void onLoadFaqHttpSuccessEvent(LoadFaqCacheHttpSuccessEvent event) {
        List<FaqBean> listFaqCategories = event.getResponse();

        // Both lists are built from the same beans in the same order, so question i and answer i
        // belong to the same bean.
        ArrayList<String> listQuestion = getListQuestion(listFaqCategories);
        ArrayList<String> listAnswer = getListAnswer(listFaqCategories);

        postEvent(event, listFaqCategories, listQuestion, listAnswer);
    }

    @Override
    public void postEvent(LoadFaqCacheHttpSuccessEvent event, List<FaqBean> listFaqCategories, ArrayList<String> listQuestion, ArrayList<String> listAnswer) {
        // When any list is null or empty nothing is posted, so an empty FAQ produces neither a
        // success event nor an error event.
        if (listFaqCategoriesIsValid(listFaqCategories) && listQuestionIsValid(listQuestion) && listAnswerIsValid(listAnswer)) {
            BusProvider.getInstance().post(new LoadFaqCacheServiceSuccessEvent(listQuestion, listAnswer));
        }
    }

    @Override
    @Subscribe
    public void onLoadFaqHttpErrorEvent(LoadFaqCacheHttpErrorEvent event) {
        // Errors pass straight through: the same response object is wrapped in the service-level
        // error event.
        BusProvider.getInstance().post(new LoadFaqCacheServiceErrorEvent(event.getResponse()));
    }

    @Override
    public ArrayList<String> getListQuestion(List<FaqBean> faqBeanList) {
        ArrayList<String> listQuestion = new ArrayList();
        // Questions are copied as they are, null entries included, keeping one entry per bean.
        for (int i = 0; i < faqBeanList.size(); i++) {
            String question = faqBeanList.get(i).getQuestion();
            listQuestion.add(question);
        }

        return listQuestion;
    }

    @Override
    public ArrayList<String> getListAnswer(List<FaqBean> faqBeanList) {
        ArrayList<String> listAnswer = new ArrayList<>();
        for (int i = 0; i < faqBeanList.size(); i++) {
            String answer = faqBeanList.get(i).getAnswer();
            listAnswer.add(answer);
        }

        return listAnswer;
    }

    @Override
    public boolean listFaqCategoriesIsValid(List<FaqBean> listFaqBean) {
        return listFaqBean != null && !listFaqBean.isEmpty();
    }

    @Override
    public boolean listQuestionIsValid(List<String> listQuestion) {
        return listQuestion != null && !listQuestion.isEmpty();
    }

    @Override
    public boolean listAnswerIsValid(List<String> listAnswer) {
        return listAnswer != null && !listAnswer.isEmpty();
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        // The repository is dropped after unregistering, so loadFaqData must not be called after
        // onDestroy.
        mFaqRepository = null;
    }
}

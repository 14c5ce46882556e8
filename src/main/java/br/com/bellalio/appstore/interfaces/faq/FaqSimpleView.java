/*
 * View contract for the FAQ screen: bind components from a View, toggle progress, show question
 * and answer lists, and show a no-connection or generic error.
 */
package br.com.bellalio.appstore.interfaces.faq;

import android.view.View;

import java.util.ArrayList;

public interface FaqSimpleView {
    void loadViewComponents(View v);

    void loadInfoList(ArrayList<String> listQuestions, ArrayList<String> listAnswers);

    void showNoConnectioError();

    void showGenericError();

    void showList();

    void hideProgress();

    void showProgress();

    void loadListerners();

    void loadFaq();

    void initializePresenter(FaqSimpleView faqSimpleView);
}

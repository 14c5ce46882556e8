/*
 * Holds two separate string lists, questions and answers, each with its own getter and setter.
 * Nothing ties the two together, so whoever builds the object must keep them the same length and
 * in matching order.
 */
package br.com.bellalio.appstore.events;

import java.util.ArrayList;

public class LoadFaqCacheServiceSuccessEvent {

    private ArrayList<String> listQuestion;
    private ArrayList<String> listAnswers;

    /**
     * Both lists are stored by reference, so later changes the caller makes to either ArrayList
     * show through the getters.
     */
    public LoadFaqCacheServiceSuccessEvent(ArrayList<String> listQuestion, ArrayList<String> listAnswers) {
        this.listQuestion = listQuestion;
        this.listAnswers = listAnswers;
    }

    public ArrayList<String> getListQuestion() {
        return listQuestion;
    }

    public void setListQuestion(ArrayList<String> listQuestion) {
        this.listQuestion = listQuestion;
    }

    public ArrayList<String> getListAnswers() {
        return listAnswers;
    }

    public void setListAnswers(ArrayList<String> listAnswers) {
        this.listAnswers = listAnswers;
    }
}

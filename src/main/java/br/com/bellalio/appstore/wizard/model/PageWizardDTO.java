/*
 * Mutable holder for one wizard page: its type, title, body text, and a label plus a Runnable
 * action for each of two buttons, next and already-subscribe. The type constants run from 2 to 7
 * and are the values PageFactory switches on.
 */
package br.com.bellalio.appstore.wizard.model;

public class PageWizardDTO {

	public static final int TYPE_UNIQUE_PAGE = 2;
	public static final int TYPE_UMBRELLA_PAGE = 3;
	public static final int TYPE_HERO_PAGE = 4;
	public static final int TYPE_SEA_OF_APPS_PAGE = 5;
	public static final int TYPE_FREE_TRIAL_PAGE = 6;
	public static final int TYPE_NO_CREDIT_CARD_PAGE = 7;

	/**
	 * PageFactory sets no actions, so both stay null until a caller assigns them.
	 */
	private Runnable actionNext;
	private String textButtonNext;
	private Runnable actionAlreadySubscribe;
	private String textButtonAlreadySubscribe;
	private String text;
	private String title;
	/**
	 * Boxed Integer, so getType returns null until setType is called, and unboxing that null
	 * throws a NullPointerException.
	 */
	private Integer type;

	public PageWizardDTO() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTextButtonAlreadySubscribe() {
		return textButtonAlreadySubscribe;
	}

	public void setTextButtonAlreadySubscribe(String textButtonAlreadySubscribe) {
		this.textButtonAlreadySubscribe = textButtonAlreadySubscribe;
	}

	public String getTextButtonNext() {
		return textButtonNext;
	}

	public void setTextButtonNext(String textButtonNext) {
		this.textButtonNext = textButtonNext;
	}

	public Runnable getActionNext() {
		return actionNext;
	}

	public void setActionNext(Runnable actionNext) {
		this.actionNext = actionNext;
	}

	public Runnable getActionAlreadySubscribe() {
		return actionAlreadySubscribe;
	}

	public void setActionAlreadySubscribe(Runnable actionAlreadySubscribe) {
		this.actionAlreadySubscribe = actionAlreadySubscribe;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}

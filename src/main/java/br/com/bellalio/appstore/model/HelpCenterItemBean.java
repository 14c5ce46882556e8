/*
 * Pairs two public strings, textTitle and textExtra; the no-argument constructor leaves both null.
 */
package br.com.bellalio.appstore.model;

import java.io.Serializable;

public class HelpCenterItemBean implements Serializable {

	public String textTitle;
	public String textExtra;
	
	public HelpCenterItemBean(String textTitle, String textExtra) {
		this.textTitle = textTitle;
		this.textExtra = textExtra;
	}

	public HelpCenterItemBean() {
	}
}

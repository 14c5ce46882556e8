package br.com.bellalio.appstore.auth.utils;

import br.com.bellalio.appstore.auth.model.MessageBean;

public class Validate {

	/**
	 * Check whether the necessary fields have values 
	 * inside a message bean
	 * */
	public static boolean messageError(MessageBean messageBean) {
		return messageBean != null
				&& messageBean.type != null 
				&& messageBean.error != null
				&& messageBean.error.type != null
				&& messageBean.error.description != null;
	}

}

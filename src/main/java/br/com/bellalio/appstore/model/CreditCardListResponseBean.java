/*
 * Serializable holder for a list of CreditCardBean kept in a public field; it does no parsing of
 * its own and stays null until something assigns it.
 */
package br.com.bellalio.appstore.model;

import java.io.Serializable;
import java.util.List;

public class CreditCardListResponseBean implements Serializable {

    private static final long serialVersionUID = -3141398556632400899L;
    
    private static final String TAG = CreditCardListResponseBean.class.getSimpleName();
     
    public List<CreditCardBean> creditCardList;
}

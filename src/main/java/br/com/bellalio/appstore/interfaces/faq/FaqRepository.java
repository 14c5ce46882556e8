/*
 * A single void call to get the FAQ, with no return value and no callback parameter.
 */
package br.com.bellalio.appstore.interfaces.faq;

public interface FaqRepository
{
    void getFAQ();
}

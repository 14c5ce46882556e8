package br.com.bellalio.appstore.credcard;

/**
 * Called when the user taps the dialog's retry button.
 */
public interface ErrorHandlerClickListener {
    /**
     * Qual deve ser o Tratamento do botão tentar novamente do Dialogo?
     */
    void onButtonClick();
}

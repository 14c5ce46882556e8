package br.com.bellalio.appstore.events;

import android.text.Spanned;

/**
 * Evento a ser notificado quando o serviço traz o termo de uso para ser exibido.
 *
 * Responsabilidades:
 * Retornar o termo de uso
 */
public class LoadTermsUseService {

    /**
     * Spanned keeps the markup of the service text; compare the plain String in LoadTermsUseCache.
     */
    private final Spanned termsUse;

    public LoadTermsUseService(Spanned termsUse) {
        this.termsUse = termsUse;
    }

    public Spanned getTermsUse() {
        return termsUse;
    }
}

package br.com.bellalio.appstore.events;

/**
 * Evento a ser notificado quando o serviço de termo de uso não tem resposta e a informação
 * salva e retornada do cache.
 *
 * Responsabilidades:
 * Retornar o termo de uso
 */

public class LoadTermsUseCache {

    /**
     * Plain text from the cache, unlike LoadTermsUseService, which carries styled Spanned text.
     */
    private final String termsUse;

    public LoadTermsUseCache(String termsUse) {
        this.termsUse = termsUse;
    }

    public String getTermsUse() {
        return termsUse;
    }
}

package br.com.bellalio.appstore.events;

/**
 * Evento a ser notificado quando ocorre alguma falha na requisição
 * dos apps similares.
 */
public class LoadSimilarAppsErrorEvent {
}

package br.com.bellalio.appstore.events;

/**
 * Evento a ser notificado quando ocorre alguma falha na requisição dos dados
 * para a página "Meus Apps".
 * Ex: Falta de internet.
 */
public class LoadMyAppsMediaNoConnectionErrorEvent{
}

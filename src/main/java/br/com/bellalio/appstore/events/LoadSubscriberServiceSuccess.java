package br.com.bellalio.appstore.events;

/**
 * Evento a ser notificado quando todos os serviços retornam o status code 200 e solicitado CRM
 *
 * Responsabilidades:
 * Não é necessário nenhum dado
 */
public class LoadSubscriberServiceSuccess {

}

package br.com.bellalio.appstore.events;

/**
 * Evento a ser notificado quando o serviço de verificar se o usuário está em Trial retorna false.
 * <p/>
 * Responsabilidades:
 * Não é necessário nenhum dado
 */
public class LoadStateUserNotTrialService {
}

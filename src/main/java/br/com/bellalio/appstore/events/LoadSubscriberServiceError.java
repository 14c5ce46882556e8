package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.message.model.MessageDialog;

/**
 * Evento a ser notificado quando retorna ao menos uma falha de serviço e solicitado CRM
 *
 * Responsabilidades:
 *  Retornar MessageDialog
 */
public class LoadSubscriberServiceError {

    /**
     * Carries the dialog to show when at least one service call fails.
     */
    private MessageDialog messageDialog;

    public LoadSubscriberServiceError(MessageDialog messageDialog) {
        this.messageDialog = messageDialog;
    }

    public MessageDialog getMessageDialog() {
        return messageDialog;
    }
}

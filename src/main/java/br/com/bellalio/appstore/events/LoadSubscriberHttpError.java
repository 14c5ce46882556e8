package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.message.model.MessageDialog;

/**
 * Evento a ser notificado quando retorna 200 e erro no body.
 *
 * Responsabilidades:
 * Retornar MessageDialog
 */
public class LoadSubscriberHttpError {

    /**
     * Carries the dialog to show when the response is 200 but the body holds an error.
     */
    private MessageDialog messageDialog;

    public LoadSubscriberHttpError(MessageDialog messageDialog) {
        this.messageDialog = messageDialog;
    }

    public MessageDialog getMessageDialog() {
        return messageDialog;
    }
}

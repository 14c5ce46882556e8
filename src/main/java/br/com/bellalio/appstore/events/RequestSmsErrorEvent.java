/*
 * Pairs a MessageDialog with the integer dialogClickListenerType. Both are public final fields
 * that the constructor sets once and nothing can reassign.
 */
package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.message.model.MessageDialog;

public class RequestSmsErrorEvent{
    public final MessageDialog messageDialog;
    public final int dialogClickListenerType;

    public RequestSmsErrorEvent(MessageDialog messageDialog, int dialogClickListenerType) {
        this.messageDialog = messageDialog;
        this.dialogClickListenerType = dialogClickListenerType;
    }
}

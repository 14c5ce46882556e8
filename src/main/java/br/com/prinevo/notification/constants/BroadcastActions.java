package br.com.prinevo.notification.constants;

/**
 * <strong>BroadcastActions</strong>
 * Class to assemble several constants for the app broadcasts
 */

public class BroadcastActions {

    /**
     * Action strings must match the receiver's intent filter exactly; changing the text silently
     * stops delivery.
     */
    public static final String ACTION_NOTIFICATION_CLICK_INTENT = "br.com.bellalio.notification.action.click.intent";
    public static final String ACTION_NOTIFICATION_DIMISS_INTENT = "br.com.bellalio.notification.action.dismiss.intent";

}

/*
 * Holds SMS subscription data read by Gson: an int la, a command string, and whether SMS
 * cancellation is enabled.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmsSubscription implements Serializable {

    @SerializedName("la")
    private int la;

    @SerializedName("command")
    private String command;

    @SerializedName("smsCancellationEnabled")
    private boolean smsCancellationEnabled;


    /**
     * Gson fills these fields from the la, command and smsCancellationEnabled keys. This
     * constructor builds one in code and takes all three values at once.
     */
    public SmsSubscription(final int la, final String command, final boolean smsCancellationEnabled) {
        this.la = la;
        this.command = command;
        this.smsCancellationEnabled = smsCancellationEnabled;
    }

    public int getLa() {
        return la;
    }

    public void setLa(int la) {
        this.la = la;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }


    public boolean isSmsCancellationEnabled() {
        return smsCancellationEnabled;
    }

    public void setSmsCancellationEnabled(final boolean smsCancellationEnabled) {
        this.smsCancellationEnabled = smsCancellationEnabled;
    }
}

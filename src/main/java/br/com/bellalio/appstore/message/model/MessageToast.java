package br.com.bellalio.appstore.message.model;

/**
 * Text of a toast built by MessageRepositoryImpl, with its duration as the platform flag
 * (Toast.LENGTH_SHORT or Toast.LENGTH_LONG).
 */
public class MessageToast {

    private String message;

    /**
     * Defaults to 0 until set, which equals Toast.LENGTH_SHORT.
     */
    private int time;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}

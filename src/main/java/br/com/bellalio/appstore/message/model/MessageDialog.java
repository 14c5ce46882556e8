package br.com.bellalio.appstore.message.model;

/**
 * Text of a dialog built by MessageRepositoryImpl: title, message, button labels and an optional
 * drawable id for its image (null when the dialog has none).
 */
public class MessageDialog {

    /**
     * Boxed so null can mean no image; a primitive int would default to 0 instead.
     */
    private Integer image;

    /**
     * Every field stays null until set, and no setter checks its value.
     */
    private String title;

    private String message;

    private String positiveButton;

    private String negativeButton;

    public Integer getImage() {
        return image;
    }

    public void setImage(Integer image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPositiveButton() {
        return positiveButton;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    /**
     * Null when the dialog has only the positive button.
     */
    public String getNegativeButton() {
        return negativeButton;
    }

    public void setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
    }
}

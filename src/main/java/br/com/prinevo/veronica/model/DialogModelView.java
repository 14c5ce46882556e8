package br.com.prinevo.veronica.model;

/**
 * Texts of one update dialog. A null button text means the dialog has no such button.
 */
public class DialogModelView {

    private final String title;
    private final String message;
    private final String positiveButton;
    private final String negativeButton;

    /**
     * The texts are fixed at construction; pass null for a button the dialog must not show.
     */
    public DialogModelView(String title, String message, String positiveButton, String negativeButton) {
        this.title = title;
        this.message = message;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveButton() {
        return positiveButton;
    }

    public String getNegativeButton() {
        return negativeButton;
    }
}

package br.com.prinevo.polling.model;

/**
 * The "notification" object of the polling JSON. The field names are the JSON keys: Gson reads
 * them from the response and writes them back when the polling JSON is saved and rebroadcast.
 */
public class Notification {

    /**
     * Gson reads and writes the fields directly, so renaming a field changes the JSON key.
     */
    private String title;
    private String message;
    /**
     * The int fields stay 0 when the key is missing from the JSON.
     */
    private int style;
    private int contentType;
    private String content;
    private String background;
    private String indexWebPage;
    private String deeplinkWebPage;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setIndexWebPage(String indexWebPage) {
        this.indexWebPage = indexWebPage;
    }

    public void setDeeplinkWebPage(String deeplinkWebPage) {
        this.deeplinkWebPage = deeplinkWebPage;
    }
}

package br.com.prinevo.polling.model;

/**
 * The "notification" object of the polling JSON. The field names are the JSON keys: Gson reads
 * them from the response and writes them back when the polling JSON is saved and rebroadcast.
 */
public class Notification {

    private String title;
    private String message;
    private int style;
    private int contentType;
    private String content;
    private String background;
    private String indexWebPage;
    private String deeplinkWebPage;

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

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getIndexWebPage() {
        return indexWebPage;
    }

    public void setIndexWebPage(String indexWebPage) {
        this.indexWebPage = indexWebPage;
    }

    public String getDeeplinkWebPage() {
        return deeplinkWebPage;
    }

    public void setDeeplinkWebPage(String deeplinkWebPage) {
        this.deeplinkWebPage = deeplinkWebPage;
    }
}

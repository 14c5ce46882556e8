/*
 * Holds the banner's image url, tag and type, with setters that return the same object so calls
 * can be chained. isValid accepts the widget only when all three strings are non-null and
 * non-empty. equals, hashCode and toString are built from the three strings, and toString also
 * prints the converter field.
 */
package br.com.bellalio.appstore.widget.model;

import br.com.bellalio.appstore.AppStoreApplication;

public class WidgetResponse {

    private String url;
    private String tag;
    private String type;

    private AppStoreApplication.RestFactory.JsonConverter converter;

    public String getUrl() {
        return url;
    }

    public WidgetResponse setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public WidgetResponse setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getType() {
        return type;
    }

    public WidgetResponse setType(String type) {
        this.type = type;
        return this;
    }

    public boolean isValid() {
        if (this.url == null || this.url.isEmpty()) return false;
        if (this.tag == null || this.tag.isEmpty()) return false;
        if (this.type == null || this.type.isEmpty()) return false;

        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WidgetResponse that = (WidgetResponse) o;

        // Expects url, tag and type to be set on this instance, as isValid checks; a null field
        // here throws NullPointerException.
        if (!url.equals(that.url)) return false;
        if (!tag.equals(that.tag)) return false;
        return type.equals(that.type);

    }

    @Override
    public int hashCode() {
        // Combines the three hashes as 961*hash(url) + 31*hash(tag) + hash(type), with int
        // overflow wrapping; like equals, it needs all three fields non-null.
        int result = url.hashCode();
        result = 31 * result + tag.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "WidgetResponse{" +
                "url='" + url + '\'' +
                ", tag='" + tag + '\'' +
                ", type='" + type + '\'' +
                ", converter=" + converter +
                '}';
    }
}

/*
 * Forms a singly linked chain of health checks with one URL per node, each probing its URL through
 * a HostHttpClient. eval walks the chain and succeeds only if every node's host answers as
 * healthy. The setters return the node so that a URL and a client can be set in one expression.
 */
package br.com.prinevo.dynamichost.service;

import br.com.prinevo.dynamichost.http.HostHttpClient;

public class HostValidator {
    private String url;
    private HostValidator next;
    private HostHttpClient httpClient;

    public HostValidator setUrl(String url) {
        this.url = url;
        return this;
    }

    public HostValidator setHttpClient(HostHttpClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    public HostValidator(String url) {
        this.url = url;
    }

    public void setNext(HostValidator next) {
        this.next = next;
    }

    public boolean eval() {
        // Short-circuits, so once a node fails, the nodes after it are not probed.
        return validate() && (!hasNext() || next.eval());

    }

    public boolean hasNext() {
        return next != null;
    }

    public HostValidator getNext() {
        return next;
    }

    private boolean validate() {
        // Needs a client set through setHttpClient first, because the constructor leaves it null.
        return httpClient.checkHealth(this.url);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HostValidator)) return false;

        HostValidator that = (HostValidator) o;

        // Compares the whole remaining chain recursively and expects url and httpClient to be
        // non-null; hashCode mirrors this.
        if (!httpClient.equals(that.httpClient)) return false;
        if (next != null ? !next.equals(that.next) : that.next != null) return false;
        if (!url.equals(that.url)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = url.hashCode();
        result = 31 * result + (next != null ? next.hashCode() : 0);
        result = 31 * result + httpClient.hashCode();
        return result;
    }
}

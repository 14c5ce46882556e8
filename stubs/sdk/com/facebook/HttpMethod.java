/* Stand-in for the Facebook SDK's HttpMethod (method of a Graph API request; the service is not available here). */
package com.facebook;

public enum HttpMethod {
    /**
     * Only GET here; the SDK's enum also has POST and DELETE.
     */
    GET
}

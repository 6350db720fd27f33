/*
 * Lists the HTTP verbs, including WebDAV's PROPFIND, that request handlers can execute.
 */
package com.cloud.nextcloudApi;

public enum HTTPMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE,
    PROPFIND;

    private HTTPMethod() {
    }
}

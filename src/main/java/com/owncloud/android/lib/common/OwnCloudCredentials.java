/*
 * Implementations set up a client's authentication in applyTo and report the name and secret they
 * carry.
 */
package com.owncloud.android.lib.common;

/**
 * What a client sends to prove who it is.
 */
public interface OwnCloudCredentials {

    void applyTo(OwnCloudClient ownCloudClient);

    String getUsername();

    String getAuthToken();
}

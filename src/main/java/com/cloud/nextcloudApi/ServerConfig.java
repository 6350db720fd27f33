/*
 * Holds connection settings for one cloud server: a base URL made of protocol and authority, the
 * host name, credentials, an HTTPS flag and a port. Each constructor derives these from either a
 * bare address or a full URL, mapping a port of -1 to 443 for HTTPS or 80 otherwise. The setters
 * change single fields, so for example setPort or setUseHTTPS does not alter serverUrl.
 */
package com.cloud.nextcloudApi;

import com.cloud.models.CustomCloudCredential;

import java.net.MalformedURLException;
import java.net.URL;

public class ServerConfig {

    private String serverUrl;
    private String serverName;
    private String userName;
    private String password;
    private boolean useHTTPS;
    private int port;

    public ServerConfig(final String address, final boolean https, final int port, final String userName,
                        final String password) {

        serverUrl = (https ? ("https") : ("http")) + "://" + address;
        this.serverName = address;
        this.userName = userName;
        this.password = password;
        this.useHTTPS = https;
        this.port = port == -1 ? (https ? (443) : (80)) : port;

    }

    /**
     * Keeps the protocol, host and port of serverUrl; any path in the string is dropped from
     * serverUrl.
     */
    public ServerConfig(final String serverUrl, final int port, final String userName,
                        final String password) throws MalformedURLException {

        final URL url = new URL(serverUrl);
        this.serverName = url.getHost();
        this.serverUrl = url.getProtocol() + "://" + url.getAuthority();
        this.useHTTPS = url.getProtocol().equalsIgnoreCase("https");
        int finalPort = port;
        this.port = finalPort == -1 ? (useHTTPS ? (443) : (80)) : finalPort;
        this.userName = userName;
        this.password = password;

    }

    public ServerConfig(final String serverUrl, final String userName, final String password) throws MalformedURLException {
        final URL url = new URL(serverUrl);
        this.serverName = url.getHost();
        this.serverUrl = url.getProtocol() + "://" + url.getAuthority();
        this.useHTTPS = url.getProtocol().equalsIgnoreCase("https");
        this.port = url.getPort();
        this.port = port == -1 ? (useHTTPS ? (443) : (80)) : port;
        this.userName = userName;
        this.password = password;
    }

    /**
     * Throws MalformedURLException if the credential's server URL cannot be parsed.
     */
    public ServerConfig(final CustomCloudCredential credential) throws MalformedURLException {

        this(credential.getServerUrl(), credential.getUserName(), credential.getPassword());

    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public boolean isUseHTTPS() {
        return useHTTPS;
    }

    public void setUseHTTPS(boolean useHTTPS) {
        this.useHTTPS = useHTTPS;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

}

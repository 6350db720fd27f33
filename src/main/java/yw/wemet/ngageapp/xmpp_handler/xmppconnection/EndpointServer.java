/*
 * An immutable value for one endpoint. The constructor sets all four fields once, with no checks,
 * so a null argument is kept and returned as it is.
 */
package yw.wemet.ngageapp.xmpp_handler.xmppconnection;

import yw.wemet.ngageapp.account.NgageAccount;

/**
 * One account's XMPP endpoint: the host connected to, the network (server domain) the account
 * belongs to, the account's user name there, and the kind of account.
 */
public class EndpointServer {
    private final String host;
    private final String network;
    private final String username;
    /**
     * The kind of account, using NgageAccount's Type enum.
     */
    private final NgageAccount.Type type;

    public EndpointServer(String host, String network, String username, NgageAccount.Type type) {
        this.host = host;
        this.network = network;
        this.username = username;
        this.type = type;
    }

    public String getHost() {
        return host;
    }

    public String getNetwork() {
        return network;
    }

    public String getUsername() {
        return username;
    }

    public NgageAccount.Type getType() {
        return type;
    }
}

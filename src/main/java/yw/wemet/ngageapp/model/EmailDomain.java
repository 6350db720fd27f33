/*
 * Plain mutable bean with no checks and no equals, so two instances for the same domain are still
 * distinct objects.
 */
package yw.wemet.ngageapp.model;

/**
 * Mail server settings of one e-mail domain (a row of the domain_list table): the IMAP, POP,
 * SMTP and Exchange hosts and ports to use for addresses of that domain.
 */
public class EmailDomain {
    /**
     * The one field that tells domains apart; nothing here normalises its case or spacing.
     */
    private String domain_name;
    private String imap_host;
    /**
     * Port numbers, this one and the others, are held as text; callers must parse them, and
     * nothing here checks they are numeric.
     */
    private String imap_port;
    private String pop_host;
    private String pop_port;
    private String smtp_host;
    private String smtp_port;
    /**
     * Each host and port pair is set separately, so a host without its port, or the reverse, is
     * possible.
     */
    private String exchange_host;
    private String exchange_port;

    public String getDomain_name() {
        return domain_name;
    }

    public void setDomain_name(String domain_name) {
        this.domain_name = domain_name;
    }

    public String getImap_host() {
        return imap_host;
    }

    public void setImap_host(String imap_host) {
        this.imap_host = imap_host;
    }

    public String getImap_port() {
        return imap_port;
    }

    public void setImap_port(String imap_port) {
        this.imap_port = imap_port;
    }

    public String getPop_host() {
        return pop_host;
    }

    public void setPop_host(String pop_host) {
        this.pop_host = pop_host;
    }

    public String getPop_port() {
        return pop_port;
    }

    public void setPop_port(String pop_port) {
        this.pop_port = pop_port;
    }

    public String getSmtp_host() {
        return smtp_host;
    }

    public void setSmtp_host(String smtp_host) {
        this.smtp_host = smtp_host;
    }

    public String getSmtp_port() {
        return smtp_port;
    }

    public void setSmtp_port(String smtp_port) {
        this.smtp_port = smtp_port;
    }

    public String getExchange_host() {
        return exchange_host;
    }

    public void setExchange_host(String exchange_host) {
        this.exchange_host = exchange_host;
    }

    public String getExchange_port() {
        return exchange_port;
    }

    public void setExchange_port(String exchange_port) {
        this.exchange_port = exchange_port;
    }
}

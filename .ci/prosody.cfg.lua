-- The local XMPP server of the chat tests (Debian's prosody). .ci/run starts it; the README says
-- how to start it by hand. Its folder (data, certificates, pid, log) is the environment variable
-- NGAGE_XMPP_DIR; the certificate there is made at run time by openssl for "localhost".
-- The app's XMPP domain is its server address (SmackConfig: setXmppDomain(serverIP)), by default
-- "localhost" (ngage.server.ip); c2s listens on 127.0.0.1:5222 only.
local base = ENV_NGAGE_XMPP_DIR
data_path = base .. "/data"
pidfile = base .. "/prosody.pid"
admins = { }
modules_enabled = {
  "roster"; "saslauth"; "tls"; "disco"; "carbons"; "pep"; "private";
  "vcard_legacy"; "version"; "uptime"; "time"; "ping"; "register"; "offline"; "blocklist"; "mam";
}
modules_disabled = { "s2s" }
allow_registration = false
c2s_require_encryption = true
authentication = "internal_plain"
storage = "internal"
log = { info = base .. "/prosody.log"; }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
certificates = base .. "/certs"

VirtualHost "localhost"
  ssl = { certificate = base .. "/certs/localhost.crt"; key = base .. "/certs/localhost.key"; }
Component "conference.localhost" "muc"
  modules_enabled = { "muc_mam" }

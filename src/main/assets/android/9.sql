CREATE TABLE audit_event_master(event_id INTEGER PRIMARY KEY, event_name TEXT);

CREATE TABLE audit_log_detail(audit_id TEXT, content_id TEXT, content_type TEXT, event_id INTEGER, self_xmpp TEXT, owner_xmpp TEXT, body TEXT, json_extra TEXT, creator TEXT, packet_id TEXT);

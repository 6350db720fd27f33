CREATE TABLE audit_event_master(event_id INTEGER PRIMARY KEY, event_name TEXT);

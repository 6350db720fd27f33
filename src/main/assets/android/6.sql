CREATE TABLE audit_event_master(event_id INTEGER PRIMARY KEY, event_name TEXT);

CREATE TABLE call_log(_id_call_log INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,phone_no TEXT,country_code INT,call_type INT,time_of_call REAL,call_duration REAL,server_check INT,location_lat REAL,location_long REAL,self_no BIGINT,media_path TEXT,profile_pic TEXT,is_from_crm INT, call_time_utc INTEGER,is_encrypted INT, callCompleted_data TEXT, is_redial INT, followup_id INT, success_method TEXT, error_method TEXT, json_data TEXT, json_data_response TEXT, call_end_time TEXT, start_time_date TEXT );

CREATE TABLE call_log_server_data(server_id INTEGER PRIMARY KEY,file_name TEXT,local_path TEXT,server_path TEXT,download_status INTEGER );

CREATE TABLE html_api_call(_id_html INTEGER PRIMARY KEY AUTOINCREMENT,call_logid INTEGER,server_url TEXT,json_value TEXT,response TEXT, success TEXT, error TEXT, response_error TEXT );
